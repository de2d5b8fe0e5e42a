package task;

import android.content.Context;

import ak.im.sdk.manager.AKeyManager;

/**
 * Leaves security mode when the app goes to the background, then reports whether it stopped.
 */
public class BackgroundTask {
    /** Told whether security mode was stopped. */
    public interface Callback {
        void onDone(boolean stopped);
    }

    private final Callback callback;

    public BackgroundTask(Context context, Callback callback, boolean force) {
        this.callback = callback;
    }

    public void exec() {
        boolean wasOn = AKeyManager.isSecurity();
        AKeyManager.getInstance().stopSecurity();
        callback.onDone(wasOn);
    }
}
