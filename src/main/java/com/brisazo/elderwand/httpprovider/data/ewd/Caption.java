/*
 * Timed subtitle sentence that Gson reads from sentenceBeginTime, sentenceEndTime and sentence
 * keys. It is also a Parcelable, so it can pass through Android intents and bundles. The start
 * time, end time and text are written and read in that fixed order.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Caption implements Parcelable{

    @SerializedName("sentenceBeginTime")
    public long startTime;
    @SerializedName("sentenceEndTime")
    public long endTime;
    @SerializedName("sentence")
    public String text;


    /**
     * The write order startTime, endTime, text must match the reads in the Parcel constructor, or
     * values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.text);
    }

    public Caption() {
    }

    public Caption(long startTime,long endTime,String text){
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }


    /**
     * Reads the fields back in the same sequence that writeToParcel used.
     */
    protected Caption(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.text = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild captions and caption arrays from a Parcel.
     */
    public static final Creator<Caption> CREATOR = new Creator<Caption>() {
        @Override
        public Caption createFromParcel(Parcel source) {
            return new Caption(source);
        }

        @Override
        public Caption[] newArray(int size) {
            return new Caption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
