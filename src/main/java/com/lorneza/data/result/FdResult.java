/*
 * Gson-mapped response wrapper. code starts at -1, so a reply without a Code key fails isSuccess.
 */
package com.lorneza.data.result;

import com.google.gson.annotations.SerializedName;

public class FdResult<T> {

    @SerializedName("Code")
    public int code = -1;

    @SerializedName("Message")
    public String msg;

    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
