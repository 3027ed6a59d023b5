/*
 * Wraps a nested result whose status code 0 means success; a missing result or status counts as
 * failure.
 */
package com.belromex.stock.chart.model;

public class SinaResult<T> {
    public Result<T> result;

    public boolean isSuccess() {
        if (result != null && result.status != null && result.status.code == 0) {
            return true;
        }

        return false;
    }

    public static class Status {
        public int code;
    }

    public static class Result<T> {
        public Status status;
        public T data;
    }
}
