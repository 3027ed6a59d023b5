/*
 * Response envelope holding code, typed data and message, where isSuccess is true only for code 0.
 */
package com.brisazo.push.data;

public class PResult<T> {

    public int code;
    public T data;
    public String message;

    public boolean isSuccess() {
        return this.code == 0;
    }
}
