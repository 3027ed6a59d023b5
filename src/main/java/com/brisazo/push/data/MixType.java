/*
 * Mix media type: Gson reads "audio" or "video", and value holds the same string.
 */
package com.brisazo.push.data;

import com.google.gson.annotations.SerializedName;

public enum  MixType {
    @SerializedName("audio")
    AUDIO("audio"),

    @SerializedName("video")
    VIDEO("video");

    public String value;

    MixType(String value) {
        this.value = value;
    }
}
