/*
 * One recorded video of a room, decoded by Gson with the JSON key id mapped to videoId, and passed
 * between Android components as a Parcelable. getVideoTag joins roomId and videoId into one key.
 * writeToParcel and the Parcel constructor walk the fields in a fixed order that differs from
 * declaration order, so the two must change together.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreviousVideo implements Parcelable {
    public int roomId;
    @SerializedName("id")
    public int videoId;
    public String title;
    public String description;
    public String img;
    public String video;
    public String date;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public Assistant assistant;
    public List<Summary> summary;
    public boolean hasGood;
    public String type;
    public int aid;
    public int likeCount;
    public int baseLikeCount;
    public int rid;

    public PreviousVideo() {
    }

    /**
     * 由roomid和视频id组成的标志
     */
    public String getVideoTag() {
        // For example, roomId 12 and videoId 345 give "12_345". Both default to 0, so an unset
        // object gives "0_0".
        return roomId + "_" + videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeInt(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.img);
        dest.writeString(this.video);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        // Written with its class so the reader can rebuild the Assistant or get null.
        dest.writeParcelable(this.assistant, flags);
        // The typed list is read back with Summary.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.summary);
        dest.writeString(this.type);
        dest.writeInt(this.aid);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.baseLikeCount);
        // date is written late rather than beside the other strings, and the constructor reads it
        // at the same point.
        dest.writeString(this.date);
        dest.writeInt(this.rid);
        // The boolean travels as byte 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.hasGood ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every later
     * field.
     */
    protected PreviousVideo(Parcel in) {
        this.roomId = in.readInt();
        this.videoId = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.img = in.readString();
        this.video = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        // The Assistant class loader lets the Parcel locate the nested class while reading.
        this.assistant = in.readParcelable(Assistant.class.getClassLoader());
        this.summary = in.createTypedArrayList(Summary.CREATOR);
        this.type = in.readString();
        this.aid = in.readInt();
        this.likeCount = in.readInt();
        this.baseLikeCount = in.readInt();
        this.date = in.readString();
        this.rid = in.readInt();
        this.hasGood = in.readByte() != 0;
    }

    public static final Creator<PreviousVideo> CREATOR = new Creator<PreviousVideo>() {
        @Override
        public PreviousVideo createFromParcel(Parcel source) {
            return new PreviousVideo(source);
        }

        @Override
        public PreviousVideo[] newArray(int size) {
            return new PreviousVideo[size];
        }
    };
}
