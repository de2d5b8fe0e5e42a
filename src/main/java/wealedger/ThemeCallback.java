/*
 * Splits wallet answers by return code: 0 goes to onHandleSuccess, and any other code passes the
 * answer's description to onHandleError, as stream errors do with their message. onHandleError
 * does nothing unless overridden, and subscription and completion are ignored.
 */
package wealedger;

import base.ApiResponse;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a wallet answer to onHandleSuccess, or its error text to onHandleError.
 */
public abstract class ThemeCallback implements Observer<ApiResponse> {
    protected abstract void onHandleSuccess(ApiResponse response);

    protected void onHandleError(String resultMessage) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        if (response.getReturnCode() == 0) {
            onHandleSuccess(response);
        } else {
            onHandleError(response.getDescription());
        }
    }

    @Override
    public void onError(Throwable e) {
        // A Throwable's message may be null, so onHandleError can receive null.
        onHandleError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
