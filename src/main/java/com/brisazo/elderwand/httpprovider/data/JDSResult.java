/*
 * Generic response envelope with a code, a message and a typed result.
 */
package com.brisazo.elderwand.httpprovider.data;

public class JDSResult<T> {
    /**
     * message :
     * code : 401
     * result : {}
     */
    public int code;
    public String message;
    public T result;

    /**
     * Only code 0 counts as success; 401, as in the sample, does not.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
