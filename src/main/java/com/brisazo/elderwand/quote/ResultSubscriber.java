/*
 * Base reactive subscriber that turns any stream error into a Result and passes it to subclasses
 * as an ApiException. onError reads a JSON error body from a Retrofit HttpException or from the
 * other library's ApiException and parses it with Gson into a Result. For a local ApiException it
 * reuses the Result that exception carries; for any other error the Result keeps code 1. It then
 * gives the Result to handleResultCode and wraps the error and Result in an ApiException for
 * onApiError, which subclasses override. onComplete does nothing.
 */
package com.brisazo.elderwand.quote;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.visionapp.router.ErrorModule;

import io.reactivex.subscribers.DisposableSubscriber;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.HttpException;

@NBSInstrumented
public abstract class ResultSubscriber<T> extends DisposableSubscriber<T> {

    /**
     * Queries ErrorModule with code 401 and with codes 34007, 34022 and 34023; any other code
     * makes no call.
     */
    protected final void handleResultCode(Result result) {
        //指定错误消息过滤
        if(401==result.code){
            ErrorModule.Companion.getModule().isIgnoredError(401);
        }
        switch (result.code){
            case 34007:
                ErrorModule.Companion.getModule().isRetryableError(34007);
                break;
            case 34022:
                ErrorModule.Companion.getModule().isRetryableError(34022);
                break;
            case 34023:
                ErrorModule.Companion.getModule().isRetryableError(34023);
                break;
            default:
        }
    }

    @Override
    public void onComplete() {
    }

    public void onApiError(ApiException exception) {
        Log.d("NBSubscriber","--onError");
    }

    @Override
    public final void onError(Throwable e) {
        Result result = new Result<>();
        // Code 1 stays when no body is read or parsed, so an error that is neither exception type
        // yields a Result with code 1.
        result.code = 1;
        try {
            e.printStackTrace();
            String json = null;
            if (e instanceof HttpException || e instanceof com.belromex.retrofit2.error.ApiException) {
                try {
                    ResponseBody responseBody = null;
                    if (e instanceof HttpException) {
                        responseBody =  ((HttpException) e).response().errorBody();
                    } else {
                        if (e instanceof com.belromex.retrofit2.error.ApiException && ((com.belromex.retrofit2.error.ApiException) e).getResponse() != null) {
                            responseBody = ((com.belromex.retrofit2.error.ApiException) e).getResponse().errorBody();
                        // A 401 response stores 401 in result, but a non-empty body parsed below
                        // replaces the whole Result.
                        if (((com.belromex.retrofit2.error.ApiException) e).getResponse().code() == 401){
                           result.code = ((com.belromex.retrofit2.error.ApiException) e).getResponse().code();
                        }
                       }
                    }
                    if(responseBody!=null)
                        json = responseBody.string();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (e instanceof ApiException) {
                result = ((ApiException) e).result;
            }
            if (!TextUtils.isEmpty(json)) {
                result = NBSGsonInstrumentation.fromJson(new Gson(), json, Result.class);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // This runs even when extracting the Result throws, so onApiError is reached once per
            // error; anything it throws is printed and not rethrown.
            try {
                handleResultCode(result);
                onApiError(new ApiException(e, result));
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }
}
