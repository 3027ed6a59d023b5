/*
 * Carries one live-broadcast announcement with its date, cover, timestamps and Professor, and is
 * passed between components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveAnnouncement implements Parcelable {

    public int id;
    public String group;
    public String type;
    public int pid;
    public String liveDate;
    public String cover;
    public String createdAt;
    public String updatedAt;
    public Professor professor;

    /**
     * Reads must follow writeToParcel exactly, with ints and strings in the same positions, or
     * every later field is misread.
     */
    protected LiveAnnouncement(Parcel in) {
        id = in.readInt();
        group = in.readString();
        type = in.readString();
        pid = in.readInt();
        liveDate = in.readString();
        cover = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        // Professor's class loader lets the nested Parcelable be found when the Parcel is
        // unpacked.
        professor = in.readParcelable(Professor.class.getClassLoader());
    }

    /**
     * Empty constructor for instances built outside the Parcel path, such as from JSON.
     */
    public LiveAnnouncement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(group);
        dest.writeString(type);
        dest.writeInt(pid);
        dest.writeString(liveDate);
        dest.writeString(cover);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeParcelable(professor, flags);
    }

    public static final Creator<LiveAnnouncement> CREATOR = new Creator<LiveAnnouncement>() {
        @Override
        public LiveAnnouncement createFromParcel(Parcel in) {
            return new LiveAnnouncement(in);
        }

        @Override
        public LiveAnnouncement[] newArray(int size) {
            return new LiveAnnouncement[size];
        }
    };
}
