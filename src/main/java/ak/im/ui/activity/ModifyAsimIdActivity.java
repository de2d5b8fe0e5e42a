package ak.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import ak.im.sdk.manager.UserManager;
import app.im.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Setting the account's ID, while it has none: a field and Save, which the server keeps for the
 * account unless the ID is empty or another account holds it (then its message shows). The result
 * carries the new ID in "modify_asim_id".
 */
public class ModifyAsimIdActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.asimid);
        setContentView(R.layout.activity_modify_asim_id);
        EditText field = findViewById(R.id.asimid_edit);
        findViewById(R.id.asimid_save).setOnClickListener(v -> UserManager.getInstance().setMyAkeyId(field.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(me -> {
                    setResult(RESULT_OK, new Intent().putExtra("modify_asim_id", me.getAkeyId()));
                    finish();
                }, e -> getIBaseActivity().showToast(e.getMessage())));
    }
}
