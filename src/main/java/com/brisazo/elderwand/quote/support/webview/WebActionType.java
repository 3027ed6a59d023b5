package com.brisazo.elderwand.quote.support.webview;

import com.google.gson.annotations.SerializedName;

public enum WebActionType {
    @SerializedName("0")
    None(0),
    @SerializedName("5")
    Login(5),
    @SerializedName("6")
    ShowImage(6),
    @SerializedName("7")
    ShareInfo(7);

    private int code;

    WebActionType(int v) {
        this.code = v;
    }

    public static WebActionType fromCode(int code) {
        for (WebActionType actionType : values()) {
            if (code == actionType.getCode()) {
                return actionType;
            }
        }

        return None;
    }

    public int getCode() {
        return this.code;
    }
}
