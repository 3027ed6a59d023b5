/*
 * Holds one stock of a strategy stock pool and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and both the Parcel constructor
 * (reached through CREATOR) and readFromParcel read them back in exactly that order. That order,
 * not the field declaration order, is the contract, so any field added or moved must change in all
 * three places at the same position.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 策略股票池 股票
 */
public class StrategyStock implements Parcelable {
    public String name;
    public String code;
    /**
     * 市场
     *
     * sh (上海) sz (深圳) hk (香港)
     */
    public String market;
    /**
     * 入选价格
     */
    public double inPrice;
    /***
     *  日收益率
     */
    public double dayReturn;
    /***
     * 收益率
     */
    public double returns;
    /**
     * 入选日期
     */
    public long inDate;

    /*板块行业*/
    public String industry;

    /*板块概念*/
    public String stocktype;

    /*市值*/
    public double totalMv;

    /*PE*/
    public double pe;

    /*利润增长*/
    public double profitChg;

    /*营业收入增长*/
    public double revenueChg;

    public String mkt;
    public String dyjg;
    public String institutionLevel;
    /*本日收盘价与主力成本比例*/
    public double mainRatio;

    public StrategyStock() {
    }


    /**
     * Refills an existing instance from a parcel using the same read sequence as the protected
     * constructor; the two must stay identical to writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        code = parcel.readString();
        market = parcel.readString();
        inPrice = parcel.readDouble();
        dayReturn = parcel.readDouble();
        returns = parcel.readDouble();
        inDate = parcel.readLong();

        // pe is read before totalMv although totalMv is declared first, matching the write order;
        // since both are doubles, swapping them would silently exchange the values instead of
        // failing.
        pe = parcel.readDouble();
        totalMv = parcel.readDouble();
        profitChg = parcel.readDouble();
        revenueChg = parcel.readDouble();

        industry = parcel.readString();
        stocktype = parcel.readString();

        mkt = parcel.readString();
        dyjg = parcel.readString();
        mainRatio = parcel.readDouble();
        institutionLevel = parcel.readString();

    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null strings are allowed: Parcel.writeString records the null and readString gives it
        // back.
        parcel.writeString(name);
        parcel.writeString(code);
        parcel.writeString(market);
        parcel.writeDouble(inPrice);
        parcel.writeDouble(dayReturn);
        parcel.writeDouble(returns);
        parcel.writeLong(inDate);

        parcel.writeDouble(pe);
        parcel.writeDouble(totalMv);
        parcel.writeDouble(profitChg);
        parcel.writeDouble(revenueChg);

        parcel.writeString(industry);
        parcel.writeString(stocktype);

        parcel.writeString(mkt);
        parcel.writeString(dyjg);
        parcel.writeDouble(mainRatio);
        parcel.writeString(institutionLevel);

    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; createFromParcel
     * delegates to the protected constructor and newArray only allocates an empty typed array.
     */
    public static final Creator<StrategyStock> CREATOR = new Creator<StrategyStock>() {

        public StrategyStock createFromParcel(Parcel parcel) {
            return new StrategyStock(parcel);
        }

        public StrategyStock[] newArray(int size) {
            return new StrategyStock[size];
        }
    };

    protected StrategyStock(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        inPrice = in.readDouble();
        dayReturn = in.readDouble();
        returns = in.readDouble();
        inDate = in.readLong();

        pe = in.readDouble();
        totalMv = in.readDouble();
        profitChg = in.readDouble();
        revenueChg = in.readDouble();

        industry = in.readString();
        stocktype = in.readString();
        mkt = in.readString();
        dyjg = in.readString();
        mainRatio = in.readDouble();
        institutionLevel = in.readString();
    }
}
