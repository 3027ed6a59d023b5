/*
 * Block-trade stock row that extends OptionalStock and can travel in a Parcel. It writes three
 * doubles first, then the inherited name, code and market strings. The Parcel constructor and
 * readFromParcel read them back in exactly that order, and DZJYRankingData.SalesData relies on
 * CREATOR to rebuild its stocks list.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

public class DZJYStock extends OptionalStock implements Parcelable {

    public double involvedSum;
    public double preRate;
    public double dealTurnover;

    /**
     * Refills an existing instance; the Parcel must be positioned at the start of a record written
     * by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.involvedSum = source.readDouble();
        this.preRate = source.readDouble();
        this.dealTurnover = source.readDouble();
        this.name = source.readString();
        this.code = source.readString();
        this.market = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.involvedSum);
        dest.writeDouble(this.preRate);
        dest.writeDouble(this.dealTurnover);
        // name is written before code, the reverse of their declaration order in OptionalStock;
        // both readers follow this write order, not the declaration order.
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.market);
    }

    public DZJYStock() {
    }

    protected DZJYStock(Parcel in) {
        this.involvedSum = in.readDouble();
        this.preRate = in.readDouble();
        this.dealTurnover = in.readDouble();
        this.name = in.readString();
        this.code = in.readString();
        this.market = in.readString();
    }

    public static final Parcelable.Creator<DZJYStock> CREATOR = new Parcelable.Creator<DZJYStock>() {
        @Override
        public DZJYStock createFromParcel(Parcel source) {
            return new DZJYStock(source);
        }

        @Override
        public DZJYStock[] newArray(int size) {
            return new DZJYStock[size];
        }
    };
}
