/*
 * Holds a login token with its expiry, broker and trade account, and passes it between Android
 * components as a Parcelable. Its Parcel constructor reads the four fields in the order
 * writeToParcel writes them.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FdTokenBean implements Parcelable {
    public String login_token;
    public int login_token_expire;
    public String broker;
    public String trade_account;
    public FdTokenBean () {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_token);
        dest.writeInt(this.login_token_expire);
        dest.writeString(this.broker);
        dest.writeString(this.trade_account);
    }

    /**
     * Order must match writeToParcel: token string, expiry int, broker, then trade account.
     */
    public FdTokenBean(Parcel in) {
        this.login_token = in.readString();
        this.login_token_expire = in.readInt();
        this.broker = in.readString();
        this.trade_account = in.readString();
    }

    /**
     * Rebuilds instances and arrays during Parcel unmarshalling.
     */
    public static final Creator<FdTokenBean> CREATOR = new Creator<FdTokenBean>() {
        @Override
        public FdTokenBean createFromParcel(Parcel source) {
            return new FdTokenBean(source);
        }

        @Override
        public FdTokenBean[] newArray(int size) {
            return new FdTokenBean[size];
        }
    };
}
