package com.brisazo.elderwand.quote;

import com.brisazo.elderwand.httpprovider.data.Result;

/**
 * A failed quote API call as ResultSubscriber hands it to onApiError: the cause and the result
 * read from the error (its code and the server's message).
 */
public class ApiException extends RuntimeException {
    public Result result;
    public String errorMsg;

    public ApiException(Throwable cause, Result result) {
        super(result != null ? result.message : null, cause);
        this.result = result;
        this.errorMsg = result != null ? result.message : null;
    }

    public ApiException(String message) {
        super(message);
        this.result = new Result<>();
        this.result.code = 1;
        this.result.message = message;
        this.errorMsg = message;
    }
}
