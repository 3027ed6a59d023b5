/*
 * Parcelable pairing a programme id with its Professor and LiveRoom, each nested as its own
 * Parcelable.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Programme implements Parcelable {

    public int rid;  //节目id
    public Professor professor;
    public LiveRoom room;  //节目所属直播间，可以为空

    public Programme(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rid);
        dest.writeParcelable(this.professor, flags);
        dest.writeParcelable(this.room, flags);
    }

    /**
     * Reads in write order. Each nested object is read with its own class's loader, and professor
     * or room comes back null if null was written.
     */
    protected Programme(Parcel in) {
        this.rid = in.readInt();
        this.professor = in.readParcelable(Professor.class.getClassLoader());
        this.room = in.readParcelable(LiveRoom.class.getClassLoader());
    }

    public static final Creator<Programme> CREATOR = new Creator<Programme>() {
        @Override
        public Programme createFromParcel(Parcel source) {
            return new Programme(source);
        }

        @Override
        public Programme[] newArray(int size) {
            return new Programme[size];
        }
    };

}
