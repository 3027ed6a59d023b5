/*
 * Summary content kinds, image or text, mapped from Chinese labels.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

public enum  SummaryType {
    @SerializedName("图片")
    IMAGE,
    @SerializedName("文字")
    TEXT
}
