package com.brisazo.vision.vsnapp.videodetail.emoji.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji of the comment keyboard: the text it inserts. The sets are People, Nature and Objects,
 * shown on the keyboard's pages 1 to 3. Parcelable, so a grid page can keep its set in saved
 * state.
 */
public class Emojicon implements Parcelable {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emoji);
    }

    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
        @Override
        public Emojicon createFromParcel(Parcel in) {
            return new Emojicon(in.readString());
        }

        @Override
        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };

    /** The set of a keyboard page: 1 People, 2 Nature, 3 Objects; any other number People. */
    public static Emojicon[] getEmojicons(int type) {
        switch (type) {
            case 2:
                return Nature.DATA;
            case 3:
                return Objects.DATA;
            default:
                return People.DATA;
        }
    }
}
