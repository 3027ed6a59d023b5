/*
 * Holds one video's record as deserialized from JSON and passed between Android components as a
 * Parcelable. Ids, timestamps, duration and size arrive as text. Nested Play, Statistic,
 * PassStatus and Tag types carry playback data, counters, review state and tags, and each parcels
 * itself. getShowDuration, getShowSize and getShowTime turn raw fields into display strings, and
 * isReviewFail combines status with isPublished. writeToParcel and the Parcel constructor share
 * one fixed field sequence, so any change to one must be made in the other.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class VideoDetail implements Parcelable {


    /**
     * id : 45
     * createdAt : 2018-02-02T11:40:58Z
     * updatedAt : 2018-02-02T11:40:58Z
     * isDeleted : false
     * title : 嗖嗖嗖
     * authorId : 260
     * duration : 3047500
     * size : 45703750
     * status : 0
     * isPublished : true
     * publishAt : 2018-02-02T11:40:58Z
     * unpublishAt : 2018-02-02T11:40:58Z
     * successTagId : 0
     * successTagName :
     * auditedAt : 2018-03-27T16:55:71Z
     * auditRemark : 开了开了
     * source :
     * uploadedAt : 2018-03-27T16:55:71Z
     * statistic : {"commentCount":1,"playCount":1,"likeCount":1,"shareCount":1,"viewVisitorCount":1}
     * play : {"size":"1000","height":100,"width":100}
     */

    public String activityId;
    public String id;
    public String createdAt;
    public String updatedAt;
    public boolean isDeleted;
    public String title;
    public String image;
    public String authorId;
    public String authorUid;
    /**
     * getShowDuration parses this text as a whole number of seconds. Non-numeric text makes
     * Long.valueOf throw NumberFormatException.
     */
    public String duration;
    /**
     * This text field is separate from play.size, which is what getShowSize formats.
     */
    public String size;
    /**
     * isReviewFail reads the value 3 together with isPublished.
     */
    public int status;
    public boolean isPublished;
    /**
     * 上架时间
     */
    public String publishedAt;
    /**
     * 下架时间
     */
    public String unpublishAt;
    public String videoId;
    public String successTagId;
    public String successTagName;
    public String auditorUid;
    public String auditedAt;
    public String auditRemark;
    public String source;
    public String uploadedAt;

    public Statistic statistic;
    public Play play;

    public List<Tag> tags;
    /**
     * Subtitles are filled from JSON only. writeToParcel does not write them, so after a parcel
     * round trip they are null, as is activityId.
     */
    public List<Caption> subtitle;

    /**
     * Splits the seconds into whole minutes and remaining seconds. Example: "125" gives minute 2
     * and second 5, which formats as "2分05秒". A null or empty duration returns "--".
     */
    public String getShowDuration() {
        if (TextUtils.isEmpty(duration)) return "--";
        long temp = Long.valueOf(duration);
        long minute = temp / 60;
        // The "- +" is plain subtraction of minute * 60, so second equals temp % 60. For 125 that
        // is 125 - 120 = 5.
        long second = temp - +minute * 60;
        StringBuffer showDuration = new StringBuffer(minute + "分");
        // Pads single-digit seconds with a leading zero so seconds always show two digits. For
        // example, 600 gives "10分00秒".
        if (second < 10) {
            showDuration.append("0" + second + "秒");
        } else {
            showDuration.append(second + "秒");
        }
        return showDuration.toString();
    }

    /**
     * Formats play.size as bytes scaled to KB, MB or GB with one decimal, rounded half up. It
     * returns "--" when play is null.
     */
    public String getShowSize() {
        if (play != null) {
            // Sizes under 1024 are still shown in KB. Example: 512 / 1024 = 0.5 gives "0.5KB", and
            // 0 gives "0.0KB".
            if (play.size < 1024) {
                return new BigDecimal(play.size).divide(new BigDecimal(1024)).setScale(1, RoundingMode.HALF_UP).toString() + "KB";
            } else if (play.size < 1024 * 1024) {
                // Example: 1536 / 1024 = 1.5 gives "1.5KB". Every divisor is a power of two, so
                // the exact BigDecimal division always terminates and does not throw.
                return new BigDecimal(play.size).divide(new BigDecimal(1024)).setScale(1, RoundingMode.HALF_UP).toString() + "KB";
            } else if (play.size < 1024 * 1024 * 1024) {
                // Example: 1572864 / 1048576 = 1.5 gives "1.5MB".
                return new BigDecimal(play.size).divide(new BigDecimal(1024 * 1024)).setScale(1, RoundingMode.HALF_UP).toString() + "MB";

            } else {
                // Reached from 1073741824 upward. That product still fits in an int, and play.size
                // is an int, so the largest possible result is about "2.0GB".
                return new BigDecimal(play.size).divide(new BigDecimal(1024 * 1024 * 1024)).setScale(1, RoundingMode.HALF_UP).toString() + "GB";
            }
        }
        return "--";
    }

    /**
     * Parses createdAt as an ISO timestamp with Joda-Time, shifts it to Asia/Shanghai (UTC+8), and
     * formats it with the given pattern. Example: a UTC time of 11:40 with pattern "HH:mm" gives
     * "19:40". Empty or null createdAt returns "".
     */
    public String getShowTime(String pattern) {
        if (TextUtils.isEmpty(this.createdAt)) return "";
        return DateTime.parse(this.createdAt).toDateTime(DateTimeZone.forID("Asia/Shanghai")).toString(pattern);
    }

    /**
     * Only the fields written here survive parceling. The sequence runs through strings, status,
     * one byte for isPublished, more strings, a byte for isDeleted, then nested objects and tags.
     * It must match the Parcel constructor step by step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.authorId);
        dest.writeString(this.authorUid);
        dest.writeString(this.duration);
        dest.writeString(this.size);
        dest.writeInt(this.status);
        dest.writeByte(this.isPublished ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishedAt);
        dest.writeString(this.videoId);
        dest.writeString(this.auditorUid);
        dest.writeString(this.auditedAt);
        dest.writeString(this.auditRemark);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.source);
        dest.writeString(this.uploadedAt);
        dest.writeString(this.unpublishAt);
        dest.writeString(this.successTagId);
        dest.writeString(this.successTagName);
        // writeParcelable stores each nested object's class name before its data, and a null
        // object comes back as null.
        dest.writeParcelable(this.play, flags);
        dest.writeParcelable(this.statistic, flags);
        dest.writeParcelable(this.passStatus, flags);
        // Tags are written last, as a typed list without class names. A null list is read back as
        // null.
        dest.writeTypedList(this.tags);
    }

    public VideoDetail() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Reordering either side shifts
     * later values into the wrong fields.
     */
    protected VideoDetail(Parcel in) {
        this.id = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.authorId = in.readString();
        this.authorUid = in.readString();
        this.duration = in.readString();
        this.size = in.readString();
        this.status = in.readInt();
        this.isPublished = in.readByte() != 0;
        this.publishedAt = in.readString();
        this.videoId = in.readString();
        this.auditorUid = in.readString();
        this.auditedAt = in.readString();
        this.auditRemark = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.source = in.readString();
        this.uploadedAt = in.readString();
        this.unpublishAt = in.readString();
        this.successTagId = in.readString();
        this.successTagName = in.readString();
        // Each nested type's class loader lets readParcelable locate its CREATOR.
        this.play = in.readParcelable(Play.class.getClassLoader());
        this.statistic = in.readParcelable(Statistic.class.getClassLoader());
        this.passStatus = in.readParcelable(PassStatus.class.getClassLoader());
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Creator<VideoDetail> CREATOR = new Creator<VideoDetail>() {
        @Override
        public VideoDetail createFromParcel(Parcel source) {
            return new VideoDetail(source);
        }

        @Override
        public VideoDetail[] newArray(int size) {
            return new VideoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when status is 3 and the video is not published. A published video with status 3
     * returns false.
     */
    public boolean isReviewFail() {
        return status == 3 && !isPublished;
    }

    /**
     * Playback details. size is the byte count that getShowSize formats.
     */
    public static class Play implements Parcelable {
        /**
         * size : 1000
         * height : 100
         * width : 100
         */

        public int size;
        public String url;
        public int height;
        public int width;

        public Play() {
        }

        /**
         * Writes url, height, width and then size, which differs from the declaration order. The
         * Play Parcel constructor reads in this same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
            dest.writeInt(this.size);
        }

        protected Play(Parcel in) {

            this.url = in.readString();
            this.height = in.readInt();
            this.width = in.readInt();
            this.size = in.readInt();
        }

        public static final Creator<Play> CREATOR = new Creator<Play>() {
            @Override
            public Play createFromParcel(Parcel source) {
                return new Play(source);
            }

            @Override
            public Play[] newArray(int size) {
                return new Play[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Counters kept as text, parceled in the order play, like, comment, share and viewVisitor.
     */
    public static class Statistic implements Parcelable {
        /**
         * commentCount : 1
         * playCount : 1
         * likeCount : 1
         * shareCount : 1
         * viewVisitorCount : 1
         */

        public String playCount;
        public String likeCount;
        public String commentCount;
        public String shareCount;
        public String viewVisitorCount;

        public Statistic() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.playCount);
            dest.writeString(this.likeCount);
            dest.writeString(this.commentCount);
            dest.writeString(this.shareCount);
            dest.writeString(this.viewVisitorCount);
        }

        protected Statistic(Parcel in) {

            this.playCount = in.readString();
            this.likeCount = in.readString();
            this.commentCount = in.readString();
            this.shareCount = in.readString();
            this.viewVisitorCount = in.readString();
        }

        public static final Creator<Statistic> CREATOR = new Creator<Statistic>() {
            @Override
            public Statistic createFromParcel(Parcel source) {
                return new Statistic(source);
            }

            @Override
            public Statistic[] newArray(int size) {
                return new Statistic[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


    }

    /**
     * Parceled after statistic and before tags in VideoDetail's fixed sequence.
     */
    public PassStatus passStatus;

    /**
     * Review outcome with a status string, a label and a hasPass flag stored as one byte when
     * parceled.
     */
    public static class PassStatus implements Parcelable {
        public String status;
        public String label;
        public boolean hasPass;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.status);
            dest.writeString(this.label);
            dest.writeByte(this.hasPass ? (byte) 1 : (byte) 0);
        }

        public PassStatus() {
        }

        protected PassStatus(Parcel in) {
            this.status = in.readString();
            this.label = in.readString();
            this.hasPass = in.readByte() != 0;
        }

        public static final Creator<PassStatus> CREATOR = new Creator<PassStatus>() {
            @Override
            public PassStatus createFromParcel(Parcel source) {
                return new PassStatus(source);
            }

            @Override
            public PassStatus[] newArray(int size) {
                return new PassStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Video tag with id and name, parceled in that order. It is separate from TopicTag.Tag, which
     * carries only an id.
     */
    public static class Tag implements Parcelable {
        public String tagId;
        public String name;

        public Tag() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tagId);
            dest.writeString(this.name);
        }

        protected Tag(Parcel in) {
            this.tagId = in.readString();
            this.name = in.readString();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel source) {
                return new Tag(source);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
