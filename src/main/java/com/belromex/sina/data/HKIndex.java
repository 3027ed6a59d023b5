/*
 * Carries one quote snapshot for an index: identity strings, price levels, change figures and a
 * Joda timestamp. copy merges another snapshot into this one, and the Parcelable methods let it
 * pass between Android components. writeToParcel and the Parcel constructor walk the same field
 * order.
 */
package com.belromex.sina.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.joda.time.DateTime;

public class HKIndex implements Parcelable {

    public double upDropPercent;
    public double upDrop;

    public double preClose;
    public double volume;
    public double open;
    public double high;
    public double low;
    public double price;
    public double cje;
    public DateTime date;

    public String code;
    public String name;
    public String market;
    public String exchange;

    public HKIndex() {
    }

    /**
     * Merges rather than replaces: each identity string is kept when the source's is null or
     * empty, but every number and the date are always taken from the source. A source with a null
     * date therefore clears this one's date. A null argument throws NullPointerException.
     */
    public void copy(HKIndex data) {
        if (!TextUtils.isEmpty(data.name)) name = data.name;
        if (!TextUtils.isEmpty(data.code)) code = data.code;
        if (!TextUtils.isEmpty(data.market)) market = data.market;
        if (!TextUtils.isEmpty(data.exchange)) exchange = data.exchange;
        upDropPercent = data.upDropPercent;
        upDrop = data.upDrop;
        preClose = data.preClose;
        volume = data.volume;
        open = data.open;
        high = data.high;
        low = data.low;
        price = data.price;
        cje = data.cje;
        date = data.date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.market);
        dest.writeString(this.exchange);
        dest.writeDouble(this.upDropPercent);
        dest.writeDouble(this.upDrop);
        dest.writeDouble(this.preClose);
        // The date sits between preClose and volume, and the Parcel constructor reads it at the
        // same spot; any change to this sequence must be made in both places.
        dest.writeSerializable(this.date);
        dest.writeDouble(this.volume);
        dest.writeDouble(this.open);
        dest.writeDouble(this.high);
        dest.writeDouble(this.low);
        dest.writeDouble(this.price);
        dest.writeDouble(this.cje);
    }

    protected HKIndex(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.market = in.readString();
        this.exchange = in.readString();
        this.upDropPercent = in.readDouble();
        this.upDrop = in.readDouble();
        this.preClose = in.readDouble();
        // readSerializable returns Object, so the cast is needed; a date written as null reads
        // back as null.
        this.date = (DateTime) in.readSerializable();
        this.volume = in.readDouble();
        this.open = in.readDouble();
        this.high = in.readDouble();
        this.low = in.readDouble();
        this.price = in.readDouble();
        this.cje = in.readDouble();
    }

    public static final Creator<HKIndex> CREATOR = new Creator<HKIndex>() {
        @Override
        public HKIndex createFromParcel(Parcel source) {
            return new HKIndex(source);
        }

        @Override
        public HKIndex[] newArray(int size) {
            return new HKIndex[size];
        }
    };
}
