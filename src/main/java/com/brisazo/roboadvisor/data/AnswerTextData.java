/*
 * Holds a text answer and a flag for hiding the avatar, and moves both through an Android Parcel,
 * text first and then the flag as one byte.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerTextData implements Parcelable {
    public String text;
    public boolean disAppear; // 是否隐藏头像

    public AnswerTextData() {
    }

    /**
     * Sets only the text; disAppear keeps its default of false.
     */
    public AnswerTextData(String text) {
        this.text = text;
    }

    public void readFromParcel(Parcel source) {
        this.text = source.readString();
        this.disAppear = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeByte(this.disAppear ? (byte) 1 : (byte) 0);
    }

    protected AnswerTextData(Parcel in) {
        this.text = in.readString();
        // Same reads in the same order as readFromParcel; any nonzero byte gives true.
        this.disAppear = in.readByte() != 0;
    }

    public static final Creator<AnswerTextData> CREATOR = new Creator<AnswerTextData>() {
        @Override
        public AnswerTextData createFromParcel(Parcel source) {
            return new AnswerTextData(source);
        }

        @Override
        public AnswerTextData[] newArray(int size) {
            return new AnswerTextData[size];
        }
    };
}
