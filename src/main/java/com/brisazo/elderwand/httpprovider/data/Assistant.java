/*
 * Parcelable holder of an assistant's name, avatar and id, so an instance can be written to and
 * rebuilt from an Android Parcel.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Assistant implements Parcelable {
    public String name;
    public String avatar;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes name then avatar; a Parcel holds values by position, so the Parcel constructor must
     * read them back in this same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.avatar);
    }

    public Assistant() {
    }

    /**
     * Used by CREATOR and mirrors the write order of writeToParcel.
     */
    protected Assistant(Parcel in) {
        this.name = in.readString();
        this.avatar = in.readString();
    }

    public int id;

    /**
     * Android needs this static CREATOR field to rebuild instances from a Parcel and to make typed
     * arrays.
     */
    public static final Parcelable.Creator<Assistant> CREATOR = new Parcelable.Creator<Assistant>() {
        @Override public Assistant createFromParcel(Parcel source) {
            return new Assistant(source);
        }

        @Override public Assistant[] newArray(int size) {
            return new Assistant[size];
        }
    };
}
