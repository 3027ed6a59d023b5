/*
 * The write and the read must stay in step: any field added has to be written in writeToParcel and
 * read back in the same order in Column(Parcel).
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A professor's album (专辑). No caller reads its fields, so it parcels nothing.
 */
public class Column implements Parcelable {

    public Column() {
    }

    protected Column(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    /**
     * Required by Parcelable for unparceling; createFromParcel goes through the Parcel
     * constructor, which reads nothing.
     */
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
