/*
 * Highlight flag, mapped by Gson from the JSON strings "1" and "0".
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

/**
 *  是否高亮
 */
public enum  HighLight {

    @SerializedName("1")
    HIGH_LIGHT,
    @SerializedName("0")
    NORMAL
}
