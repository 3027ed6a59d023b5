/*
 * Carries available cash, buying power, sellable quantity and exchange rates as strings, and makes
 * them Parcelable so they can be passed through a Parcel. The seven fields are written and read in
 * one fixed sequence. Reordering one method without the other silently swaps values; for example,
 * cny_hkd_rate would receive avail_pp's text.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: Xlgg Trade 资金信息
 */

public class XlggTradeFundInfo implements Parcelable {
    //可用保证金
    public String avail_pp;
    //人民币转港元汇率
    public String cny_hkd_rate;
    //可用港币现金
    public String avail_cash_hkd;
    //可用股数
    public String avail_sell_qty;
    //可用总现金
    public String total_avail_cash;
    //可用美元现金
    public String avail_cash_usd;
    //美元转港币汇率
    public String usd_hkd_rate;

    /**
     * The order here mirrors writeToParcel field for field: the n-th readString fills the n-th
     * written field.
     */
    protected XlggTradeFundInfo(Parcel in) {
        avail_pp = in.readString();
        cny_hkd_rate = in.readString();
        avail_cash_hkd = in.readString();
        avail_sell_qty = in.readString();
        total_avail_cash = in.readString();
        avail_cash_usd = in.readString();
        usd_hkd_rate = in.readString();
    }

    public XlggTradeFundInfo() {
    }
    public static final Creator<XlggTradeFundInfo> CREATOR = new Creator<XlggTradeFundInfo>() {
        @Override
        public XlggTradeFundInfo createFromParcel(Parcel in) {
            return new XlggTradeFundInfo(in);
        }

        @Override
        public XlggTradeFundInfo[] newArray(int size) {
            return new XlggTradeFundInfo[size];
        }
    };

    /**
     * Zero means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(avail_pp);
        parcel.writeString(cny_hkd_rate);
        parcel.writeString(avail_cash_hkd);
        parcel.writeString(avail_sell_qty);
        parcel.writeString(total_avail_cash);
        parcel.writeString(avail_cash_usd);
        parcel.writeString(usd_hkd_rate);
    }

}
