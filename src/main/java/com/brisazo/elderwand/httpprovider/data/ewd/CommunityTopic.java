/*
 * Community topic read from JSON and passed between Android components as a Parcelable. It holds
 * display text, a cover, an operator, a content count, nested TopicTag tags and a local hasFixed
 * flag. Parceling follows one fixed field sequence shared by writeToParcel and the Parcel
 * constructor.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityTopic implements Parcelable {

    public String id;
    /**
     *  标题
     */
    public String title;

    /**
     * 描述
     */
    public String description;

    /**
     *  封面图
     */
    public String cover;
    /**
     *  内容数量
     */
    public int contentCount;

    /**
     * 运营人员
     */
    public String operator;

    public TopicTag videoTags;

    /**
     * Defaults to false when the JSON has no such key, and survives parceling as a single byte.
     */
    public boolean hasFixed = false;

    public CommunityTopic() {
    }

    /**
     * Writes operator before contentCount, unlike the declaration order. The Parcel constructor
     * reads in exactly this sequence, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.cover);
        dest.writeString(this.operator);
        dest.writeInt(this.contentCount);
        // The nested TopicTag is written with its class name, and a null value returns as null
        // when read.
        dest.writeParcelable(this.videoTags, flags);
        dest.writeByte(this.hasFixed ? (byte) 1 : (byte) 0);
    }

    protected CommunityTopic(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.cover = in.readString();
        this.operator = in.readString();
        this.contentCount = in.readInt();
        // TopicTag's class loader lets readParcelable find the nested type's CREATOR.
        this.videoTags = in.readParcelable(TopicTag.class.getClassLoader());
        this.hasFixed = in.readByte() != 0;
    }

    public static final Creator<CommunityTopic> CREATOR = new Creator<CommunityTopic>() {
        @Override
        public CommunityTopic createFromParcel(Parcel source) {
            return new CommunityTopic(source);
        }

        @Override
        public CommunityTopic[] newArray(int size) {
            return new CommunityTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
