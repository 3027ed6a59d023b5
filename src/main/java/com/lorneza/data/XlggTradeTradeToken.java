/*
 * Carries a single trade token string, which may be null, between Android components through a
 * Parcel.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取交易token
 */
public class XlggTradeTradeToken implements Parcelable {
    public String tradeToken;

    public XlggTradeTradeToken() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tradeToken);
    }

    protected XlggTradeTradeToken(Parcel in) {
        this.tradeToken = in.readString();
    }

    /**
     * Android finds this field by its name to rebuild tokens from a Parcel.
     */
    public static final Parcelable.Creator<XlggTradeTradeToken> CREATOR = new Parcelable.Creator<XlggTradeTradeToken>() {
        @Override
        public XlggTradeTradeToken createFromParcel(Parcel source) {
            return new XlggTradeTradeToken(source);
        }

        @Override
        public XlggTradeTradeToken[] newArray(int size) {
            return new XlggTradeTradeToken[size];
        }
    };
}
