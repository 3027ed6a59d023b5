/*
 * User message approval states mapped from Chinese labels; constant names are used as they stand.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

public enum UserMessageStatus {
    @SerializedName("未审批")
    NIEZATWIERDZONY,
    @SerializedName("允许")
    ALLOW,
    @SerializedName("禁止")
    FORBID
}
