/*
 * Holds an author's id, brief and tag list, and getTagIds flattens the tags into an array of their
 * ids. Author itself is not Parcelable, but its nested Tag is, writing tagId and then name and
 * reading them back in the same order.
 */
package com.brisazo.elderwand.user.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Author {

    public String id;
    /**
     * The empty default applies only to the no-arg constructor; the three-argument constructor
     * stores whatever it is given, including null.
     */
    public String brief = "";
    public List<Tag> tags;

    public Author() {
    }

    public Author(String id, String brief, List<Tag> tags) {
        this.id = id;
        this.brief = brief;
        this.tags = tags;
    }

    public String[] getTagIds() {
        // Returns null rather than an empty array when there are no tags, so callers must check
        // for null.
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        // The array follows list order: tags with ids "a" and "b" give {"a", "b"}, and a tag with
        // a null tagId yields a null entry.
        String[] ids = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            ids[i] = tags.get(i).tagId;
        }
        return ids;
    }

    /** Parcelable, so the author cards that carry tags (AnchorInfo) can parcel them. */
    public static class Tag implements Parcelable {
        public String tagId;
        public String name;

        public Tag() {
        }

        protected Tag(Parcel in) {
            // Fields must be read in the same order writeToParcel writes them, or tagId and name
            // swap.
            tagId = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tagId);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }
}
