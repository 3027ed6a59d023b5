/*
 * Numeric mix states, where Gson maps the JSON strings "0" through "6" to constants.
 */
package com.brisazo.push.data;

import com.google.gson.annotations.SerializedName;

/**
 * 连麦状态
 */
public enum MixStatus {

    @SerializedName("0")
    NONE(0),

    @SerializedName("1")
    WAITING(1),

    @SerializedName("2")
    WAITING_PUSH(2),

    @SerializedName("3")
    PUSHING(3),

    @SerializedName("4")
    MIX_PUSHING(4),

    @SerializedName("5")
    END(5),

    @SerializedName("6")
    MIX_ERROR(6),
    ;

    /**
     * Matches each constant's SerializedName, so PUSHING has value 3 and JSON "3".
     */
    public int value;

    MixStatus(int value) {
        this.value = value;
    }
}
