/*
 * Wraps a response code, message and payload; a code of exactly zero is the only value counted as
 * success.
 */
package com.brisazo.elderwand.user.data;

/**
 * Description: 基本的网络请求返回数据
 */

public class UResult<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
