/*
 * Dated row for one instrument with buy and sale sums, price change and net value; it can be
 * passed in a Parcel. exchangeID and netValue are declared after CREATOR but are still parcelled,
 * exchangeID first and netValue last. The Parcel constructor must mirror writeToParcel: three
 * strings, a long, then four doubles.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

public class LHBYZStock implements Parcelable {

    public String instName;
    public double upDown;//涨跌幅
    public long tradeDay;//日期
    public String instrumentID;

    public double buySum;//龙虎榜-买
    public double saleSum;//龙虎榜-卖

    protected LHBYZStock(Parcel in) {
        exchangeID = in.readString();
        instName = in.readString();
        instrumentID = in.readString();
        // tradeDay is a long and uses readLong; any other read width would shift the four doubles
        // after it.
        tradeDay = in.readLong();
        buySum = in.readDouble();
        saleSum = in.readDouble();
        upDown = in.readDouble();
        netValue = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchangeID);
        dest.writeString(instName);
        dest.writeString(instrumentID);
        dest.writeLong(tradeDay);
        dest.writeDouble(buySum);
        dest.writeDouble(saleSum);
        dest.writeDouble(upDown);
        // netValue is written last, so a field added to the stream must also be read after it in
        // the constructor.
        dest.writeDouble(netValue);
    }

    public LHBYZStock() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LHBYZStock> CREATOR = new Creator<LHBYZStock>() {
        @Override
        public LHBYZStock createFromParcel(Parcel in) {
            return new LHBYZStock(in);
        }

        @Override
        public LHBYZStock[] newArray(int size) {
            return new LHBYZStock[size];
        }
    };

    public String exchangeID;

    public double netValue;
}
