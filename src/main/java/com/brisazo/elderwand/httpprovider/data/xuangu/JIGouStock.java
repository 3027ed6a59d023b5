/*
 * Rated stock from institution reports, carrying market and code, report count, average target
 * price and maximum change; it can be passed in a Parcel. Two helpers combine or classify market
 * and stockcode. writeToParcel and the Parcel constructor must stay in the same order: three
 * strings, one int, then two doubles.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

public class JIGouStock implements Parcelable {

    public String market;
    public String stockname;
    public String stockcode;

    public double max_chg; //（评级调整）最大增减幅
    public double average_target_price; //（评级过程点）平均目标价
    public int report_num; //（评级过程点）发出研报总数

    /**
     * Joins market and code with no separator, so market "sh" and stockcode "600000" give
     * "sh600000".
     */
    public String getMarketCode() {
        return market + stockcode;
    }

    /**
     * The comparison ignores case, so "SH" and "sz" both qualify; any other market string, or
     * null, returns false.
     */
    public boolean isAStock() {
        return "sh".equalsIgnoreCase(market) || "sz".equalsIgnoreCase(market);
    }

    /**
     * isAStock is checked first, so a code starting with 688 under any other market returns false.
     */
    public boolean isKCStock() {
        return isAStock() && stockcode.startsWith("688");
    }

    public JIGouStock() {
    }

    /**
     * Reads stockcode, stockname and market first, then report_num, average_target_price and
     * max_chg, mirroring writeToParcel.
     */
    protected JIGouStock(Parcel in) {
        stockcode = in.readString();
        stockname = in.readString();
        market = in.readString();
        report_num = in.readInt();
        average_target_price = in.readDouble();
        max_chg = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockcode);
        dest.writeString(stockname);
        dest.writeString(market);
        dest.writeInt(report_num);
        dest.writeDouble(average_target_price);
        dest.writeDouble(max_chg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<JIGouStock> CREATOR = new Parcelable.Creator<JIGouStock>() {
        @Override
        public JIGouStock createFromParcel(Parcel in) {
            return new JIGouStock(in);
        }

        @Override
        public JIGouStock[] newArray(int size) {
            return new JIGouStock[size];
        }
    };
}
