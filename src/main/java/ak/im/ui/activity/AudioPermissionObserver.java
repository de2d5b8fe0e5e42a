package ak.im.ui.activity;

import observer.ResultObserver;

/**
 * The answer to the home screen's request for the audio permission; a refusal is remembered so
 * that the request is not made again.
 */
class AudioPermissionObserver extends ResultObserver<Boolean> {
    private final MainActivity activity;

    AudioPermissionObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Boolean granted) {
        ak.im.sdk.manager.AppConfigManager.getInstance().getMMKV().putBoolean("android.permission.READ_MEDIA_AUDIO", granted);
    }
}
