package com.belromex.retrofit2.error;

import retrofit2.Response;

/**
 * A failed API call: the HTTP response when there was one, and the cause.
 */
public class ApiException extends RuntimeException {

    private final Response<?> response;

    public ApiException(Response<?> response, Throwable cause) {
        super(cause != null ? cause.getMessage() : response != null ? response.message() : null, cause);
        this.response = response;
    }

    /** Null when the call failed before an HTTP response came back. */
    public Response<?> getResponse() {
        return response;
    }

    /** The HTTP status, or -1 without a response. */
    public int getCode() {
        return response != null ? response.code() : -1;
    }
}
