/*
 * Session state: Gson maps JSON "0" to CLOSE and "1" to OPEN, and value holds the same number.
 */
package com.brisazo.push.data;

import com.google.gson.annotations.SerializedName;

public enum SessionStatus {
    @SerializedName("0")
    CLOSE(0),

    @SerializedName("1")
    OPEN(1),;

    public int value;

    SessionStatus(int value) {
        this.value = value;
    }
}
