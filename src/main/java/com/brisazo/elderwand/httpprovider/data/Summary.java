/*
 * Summary record that can be passed between Android components as a Parcelable; its enum type is
 * stored as an ordinal integer.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisazo.elderwand.httpprovider.data.enums.SummaryType;

public class Summary implements Parcelable {
    public int id;

    public int cid;

    public SummaryType type;

    public String content;

    public String createdAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.cid);
        // A null type is written as -1; otherwise the enum ordinal is stored. Reordering the
        // SummaryType constants therefore changes which constant a stored number maps back to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.content);
        dest.writeString(this.createdAt);
    }

    public Summary() {
    }

    protected Summary(Parcel in) {
        this.id = in.readInt();
        this.cid = in.readInt();
        int tmpType = in.readInt();
        // Reads -1 back as null and any other number as an index into SummaryType.values(); a
        // number outside that range throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : SummaryType.values()[tmpType];
        this.content = in.readString();
        this.createdAt = in.readString();
    }

    public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel source) {
            return new Summary(source);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
