/*
 * Generic response envelope in which code 0 means success and data holds the typed payload.
 */
package com.brisazo.elderwand.httpprovider.data;

public class Result<T> {
    public int code;
    public T data;
    public String message;

    /**
     * 判断是否访问数据成功，false则应该提示message
     */
    public boolean isSuccess() {
        return this.code == 0;
    }
}
