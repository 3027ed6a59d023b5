/*
 * Holds one live room decoded from JSON by Gson and lets it pass between Android components as a
 * Parcelable. Annotations map the JSON keys status, type, id, vid, onlineNum and online onto
 * fields with other names. The state helpers read two enums: type holds the live status and
 * liveRoomType holds the room kind. writeToParcel and the Parcel constructor must walk the same
 * field order. Enums travel as ordinals, with -1 standing for null.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.LiveRoomType;
import com.brisazo.elderwand.httpprovider.data.enums.LiveType;

public class LiveRoom implements Parcelable {
    public String name;
    /**
     * 视频链接
     */
    public String video;
    /**
     * 视频封面
     */
    public String videoCover;
    /**
     * The JSON key status fills type, while the JSON key type fills liveRoomType further down, so
     * the names are crossed relative to the JSON.
     */
    @SerializedName("status")
    public LiveType type;
    /**
     * 标题
     */
    public String title;
    public PreviousVideo previousVideo;
    @SerializedName("type")
    public LiveRoomType liveRoomType;
    @SerializedName("id")
    public int roomId;
    @SerializedName("vid")
    public int videoId;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public String banner;
    public Professor professor;
    public String pid;
    /**
     * The JSON key onlineNum fills the base count, and online fills the reality count.
     */
    @SerializedName("onlineNum")
    public int onlineNumBase;
    @SerializedName("online")
    public int onlineNumReality;

    public LiveRoom() {
    }

    /**
     * 目前只有针对直播状态下的视频类型才判断
     */
    public boolean hasVideo() {
        // Returns true only when the status is LIVE and the kind is TACTICS or VIDEO. A TEXT room,
        // any other status, or a null enum gives false.
        return type == LiveType.LIVE && (liveRoomType == LiveRoomType.TACTICS || liveRoomType == LiveRoomType.VIDEO);
    }

    public boolean isLivingState() {
        return type == LiveType.LIVE;
    }

    public boolean isClosedState() {
        return type == LiveType.RECORDED;
    }

    public boolean isTacticsType() {
        // Needs both the TACTICS kind and the RECORDED status, so a TACTICS room that is currently
        // LIVE returns false here.
        return liveRoomType == LiveRoomType.TACTICS && isClosedState();
    }

    public boolean isVideoLive() {
        return liveRoomType == LiveRoomType.VIDEO;
    }

    public boolean isTextLive() {
        return liveRoomType == LiveRoomType.TEXT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeString(this.name);
        dest.writeString(this.video);
        dest.writeString(this.videoCover);
        dest.writeInt(this.videoId);
        // The enum is stored as its ordinal, or -1 for null. Reordering the LiveType constants
        // would change which constant is read back.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        dest.writeString(this.banner);
        // Nested Parcelables are written together with their class, so the reader can rebuild them
        // or get null.
        dest.writeParcelable(this.previousVideo, flags);
        dest.writeParcelable(this.professor, flags);
        dest.writeString(this.title);
        dest.writeString(this.pid);
        dest.writeInt(this.onlineNumBase);
        dest.writeInt(this.onlineNumReality);
        // The room kind is written last, after the counters, and the constructor reads it last as
        // well.
        dest.writeInt(liveRoomType != null ? liveRoomType.ordinal() : -1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one side must be
     * mirrored in the other, or every later field shifts.
     */
    protected LiveRoom(Parcel in) {
        this.roomId = in.readInt();
        this.name = in.readString();
        this.video = in.readString();
        this.videoCover = in.readString();
        this.videoId = in.readInt();
        int tmpType = in.readInt();
        // -1 restores null. Any other value indexes values(), so 0 yields the first declared
        // LiveType constant.
        this.type = tmpType == -1 ? null : LiveType.values()[tmpType];
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.banner = in.readString();
        // Passing the class loader lets the Parcel find the nested class while reading.
        this.previousVideo = in.readParcelable(PreviousVideo.class.getClassLoader());
        this.professor = in.readParcelable(Professor.class.getClassLoader());
        this.title = in.readString();
        this.pid = in.readString();
        this.onlineNumBase = in.readInt();
        this.onlineNumReality = in.readInt();
        int tmpLiveRoomType = in.readInt();
        this.liveRoomType = tmpLiveRoomType == -1 ? null : LiveRoomType.values()[tmpLiveRoomType];
    }

    public static final Creator<LiveRoom> CREATOR = new Creator<LiveRoom>() {
        @Override
        public LiveRoom createFromParcel(Parcel source) {
            return new LiveRoom(source);
        }

        @Override
        public LiveRoom[] newArray(int size) {
            return new LiveRoom[size];
        }
    };
}
