package com.belromex.retrofit2;

import com.belromex.logutil.LogUtil;
import com.belromex.retrofit2.error.ApiException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of an API call: every error reaches {@link #onApiError(ApiException)} as an
 * {@link ApiException}, with the HTTP response when the server answered with an error status.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    public final void onError(Throwable e) {
        ApiException apiException;
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else if (e instanceof HttpException) {
            apiException = new ApiException(((HttpException) e).response(), e);
        } else {
            apiException = new ApiException(null, e);
        }
        onApiError(apiException);
    }

    protected void onApiError(ApiException e) {
        LogUtil.logError("ApiObserver", e.getMessage(), e);
    }

    @Override
    public void onComplete() {
    }
}
