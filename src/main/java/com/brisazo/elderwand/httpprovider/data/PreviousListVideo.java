/*
 * Groups videos under one date string and carries them between Android components as a Parcelable.
 * The list goes out through writeTypedList and comes back through createTypedArrayList with
 * PreviousVideo.CREATOR, so each element is rebuilt by PreviousVideo's own Parcel constructor.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreviousListVideo implements Parcelable {
    public String date;
    public List<PreviousVideo> videos;

    public PreviousListVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeTypedList(this.videos);
    }

    protected PreviousListVideo(Parcel in) {
        this.date = in.readString();
        // Must come after date, matching the write order. A null list written out is read back as
        // null.
        this.videos = in.createTypedArrayList(PreviousVideo.CREATOR);
    }

    public static final Creator<PreviousListVideo> CREATOR = new Creator<PreviousListVideo>() {
        @Override
        public PreviousListVideo createFromParcel(Parcel source) {
            return new PreviousListVideo(source);
        }

        @Override
        public PreviousListVideo[] newArray(int size) {
            return new PreviousListVideo[size];
        }
    };
}
