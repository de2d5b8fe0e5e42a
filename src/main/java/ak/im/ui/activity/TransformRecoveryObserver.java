package ak.im.ui.activity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import ak.im.utils.Log;
import observer.ResultObserver;

/**
 * Takes one recovered forward task ([originals, peers, task name], or [null] when there is nothing
 * to resend), then goes on with the task before it. Resending goes through the chat connection,
 * which this build does not have, so the task is only logged.
 */
class TransformRecoveryObserver extends ResultObserver<Object[]> {
    private final MainActivity activity;
    private final int index;
    private final JSONObject table;
    private final ArrayList<String> names;

    TransformRecoveryObserver(MainActivity activity, int index, JSONObject table, ArrayList<String> names) {
        this.activity = activity;
        this.index = index;
        this.table = table;
        this.names = names;
    }

    @Override
    public void onNext(Object[] task) {
        if (task[0] != null) {
            Log.i("TransformRecovery", "forward task to resend: " + task[2]);
        }
        if (index > 0) {
            activity.recoverTransformTask(table, names, index - 1);
        }
    }
}
