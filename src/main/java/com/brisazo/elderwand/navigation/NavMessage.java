/*
 * Parcelable carrier for a navigation request: the page and its parameters travel inside an
 * intent. The callback is not written to the parcel, so it is null in a copy read back.
 */
package com.brisazo.elderwand.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NavMessage implements Parcelable {

    public NavPage page;
    public HashMap<String, Object> params;
    public NavCallback callback;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The page is stored as its enum ordinal, with -1 for null, so writer and reader must
        // share the same NavPage declaration order.
        dest.writeInt(this.page == null ? -1 : this.page.ordinal());
        dest.writeSerializable(this.params);
    }

    public static final Creator<NavMessage> CREATOR = new Creator<NavMessage>() {
        @Override
        public NavMessage createFromParcel(Parcel source) {
            return new NavMessage(source);
        }

        @Override
        public NavMessage[] newArray(int size) {
            return new NavMessage[size];
        }
    };

    protected NavMessage(Parcel in) {
        int tmpPage = in.readInt();
        this.page = tmpPage == -1 ? null : NavPage.values()[tmpPage];
        this.params = (HashMap<String, Object>) in.readSerializable();
    }

    public NavMessage() {

    }
}
