/*
 * Parcelable wrapper around a list of tag ids. It lets CommunityTopic carry its tags through a
 * Parcel.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicTag implements Parcelable {

    public List<Tag> tags;

    /**
     * Each Tag parcels only its tagId string.
     */
    public static class Tag implements Parcelable {
        public String tagId;

        public Tag() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tagId);
        }

        protected Tag(Parcel in) {
            this.tagId = in.readString();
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

    public TopicTag() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the list length and then each Tag without class names. A null list
        // is written as -1.
        dest.writeTypedList(this.tags);
    }

    protected TopicTag(Parcel in) {
        // Rebuilds the list through Tag.CREATOR. A stored -1 length gives back null, so a null
        // list stays null.
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Creator<TopicTag> CREATOR = new Creator<TopicTag>() {
        @Override
        public TopicTag createFromParcel(Parcel source) {
            return new TopicTag(source);
        }

        @Override
        public TopicTag[] newArray(int size) {
            return new TopicTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
