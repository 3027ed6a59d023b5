/*
 * Generic response envelope; a code of 0 means success.
 */
package com.belromex.stock.chart.model;

public class Result<T> {
    public int code;
    public T data;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
