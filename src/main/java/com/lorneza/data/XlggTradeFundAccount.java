/*
 * Holds one market's fund figures for a trading account, all as strings, and lets Android pass
 * them through a Parcel. writeToParcel writes the nine fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two lists must change together. A field
 * added to only one side shifts every later value into the wrong field.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: Xlgg Trade 子资金账户信息
 */
public class XlggTradeFundAccount implements Parcelable {
    // 总资产(原币)
    public String total_asset_cash;
    // 金额（原币）
    public String total_cash;
    // 总市值（原币）
    public String total_mkt_value;
    // 购买力(已用) ---- 已用保证金金额
    public String used_pp;
    // 购买力(可用) ---- 可开立额
    public String avail_pp;
    // T+0交易
    public String tplus0;
    // 可动用孖展
    public String wind_control;
    // 孖展比率
    public String rate;
    // 总盈亏
    public String total_profit_loss;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A string written as null is
     * read back as null.
     */
    protected XlggTradeFundAccount(Parcel in) {
        total_asset_cash = in.readString();
        total_cash = in.readString();
        total_mkt_value = in.readString();
        used_pp = in.readString();
        avail_pp = in.readString();
        tplus0 = in.readString();
        wind_control = in.readString();
        rate = in.readString();
        total_profit_loss = in.readString();
    }

    public XlggTradeFundAccount() {
    }
    /**
     * Android uses this to rebuild instances from a Parcel and to size typed arrays of them.
     */
    public static final Creator<XlggTradeFundAccount> CREATOR = new Creator<XlggTradeFundAccount>() {
        @Override
        public XlggTradeFundAccount createFromParcel(Parcel in) {
            return new XlggTradeFundAccount(in);
        }

        @Override
        public XlggTradeFundAccount[] newArray(int size) {
            return new XlggTradeFundAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(total_asset_cash);
        parcel.writeString(total_cash);
        parcel.writeString(total_mkt_value);
        parcel.writeString(used_pp);
        parcel.writeString(avail_pp);
        parcel.writeString(tplus0);
        parcel.writeString(wind_control);
        parcel.writeString(rate);
        parcel.writeString(total_profit_loss);
    }

}
