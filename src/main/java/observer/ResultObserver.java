package observer;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer that needs only onNext: errors are logged, completion is ignored.
 */
public abstract class ResultObserver<T> extends DisposableObserver<T> {
    @Override
    public void onError(Throwable e) {
        ak.im.utils.Log.w("ResultObserver", "failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
