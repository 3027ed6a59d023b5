/*
 * Response envelope that counts as successful only when a nested result has a status code of 0.
 * The nested Result type here is separate from the package's top-level Result.
 */
package com.brisazo.elderwand.httpprovider.data;

public class SinaResult<T> {

    public Result<T> result;

    public boolean isSuccess() {
        // Checks result and status for null first, so a missing block counts as failure instead of
        // throwing.
        return result != null && result.status != null && result.status.code == 0;
    }


    public static class Status {
        public int code;
    }


    public static class Result<T> {
        public Status status;
        public T data;
    }

}
