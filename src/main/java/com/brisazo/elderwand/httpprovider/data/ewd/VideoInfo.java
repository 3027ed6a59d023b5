/*
 * Holds one video record and lets it pass between Android components as a Parcelable. A Parcel
 * carries no field names, so the Parcel constructor and writeToParcel must handle the same fields
 * with the same types in the same order. CREATOR is how the platform rebuilds instances through
 * that constructor.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoInfo implements Parcelable {

    public class DimInfo  {
        public String url;
        public float size;
        public float width;
        public float height;
    }

    public String id;
    public String createdAt;
    public String updatedAt;
    public String title;
    public String image;
    public float authorId;
    public String authorUid;
    public float duration;
    public float size;
    public float status;
    public boolean isPublished;
    public String publishedAt = null;
    public String videoId;
    public String auditorUid;
    public String auditedAt = null;
    public String auditRemark;
    public boolean isDeleted;
    public DimInfo play;
    public String shareUrl;
    public String miniUrl;

    /**
     * Package-private, unlike the other fields; it starts as an empty list, but the Parcel
     * constructor replaces it with the list read back from the Parcel.
     */
    ArrayList<String> tags = new ArrayList<>();

    public boolean isQuanzi;
    public String postsId;

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean comes from one byte, where any
     * non-zero value means true. tags sits between auditRemark and isDeleted in both methods, so
     * moving a line in only one method shifts every later field.
     */
    protected VideoInfo(Parcel in) {
        id = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        title = in.readString();
        image = in.readString();
        authorId = in.readFloat();
        authorUid = in.readString();
        duration = in.readFloat();
        size = in.readFloat();
        status = in.readFloat();
        isPublished = in.readByte() != 0;
        publishedAt = in.readString();
        videoId = in.readString();
        auditorUid = in.readString();
        auditedAt = in.readString();
        auditRemark = in.readString();
        tags = in.createStringArrayList();
        isDeleted = in.readByte() != 0;
        shareUrl = in.readString();
        miniUrl = in.readString();
        isQuanzi = in.readByte() != 0;
        postsId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeFloat(authorId);
        dest.writeString(authorUid);
        dest.writeFloat(duration);
        dest.writeFloat(size);
        dest.writeFloat(status);
        dest.writeByte((byte) (isPublished ? 1 : 0));
        dest.writeString(publishedAt);
        dest.writeString(videoId);
        dest.writeString(auditorUid);
        dest.writeString(auditedAt);
        dest.writeString(auditRemark);
        // Written as a length-prefixed list so that createStringArrayList in the constructor reads
        // it back at the same position.
        dest.writeStringList(tags);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeString(shareUrl);
        dest.writeString(miniUrl);
        dest.writeByte((byte) (isQuanzi ? 1 : 0));
        dest.writeString(postsId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The anonymous class is nested in VideoInfo, so it can reach the protected Parcel
     * constructor.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
