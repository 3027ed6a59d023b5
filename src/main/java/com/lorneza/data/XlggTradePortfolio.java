/*
 * Gathers an account's overall portfolio figures in original currency and in USD, plus exchange
 * rates, margin thresholds, held products and per-market fund accounts for the US and Hong Kong;
 * every numeric value is a string. writeToParcel writes the twenty-nine strings, then the us and
 * hk accounts, then the product list, and the Parcel constructor reads in exactly that sequence.
 * The nested objects are handed to XlggTradeFundAccount and XlggTradeProduct, so their parcel
 * layouts become part of this one.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: Xlgg Trade 交易组合(包含子账户信息)
 */
public class XlggTradePortfolio implements Parcelable {
    // 总资产(原币)
    public String total_asset_cash;
    // 总可用资金（原币）
    public String total_avail_cash;
    // 金额（原币）
    public String total_cash;
    // 可动用孖展(原币)
    public String wind_control;
    // 总未交收金额（原币）
    public String total_uncleared_cash;
    // 当日盈亏（原币）
    public String td_profit_loss;
    // 可开立额，购买力（可用）
    public String avail_pp;
    // 已用保证金
    public String used_pp;
    // 总市值（原币）
    public String total_mkt_value;
    // 总盈亏
    public String total_profit_loss;
    // 总盈亏比例
    public String total_profit_loss_ratio;
    // 总现金金额
    public String total_cash_usd;
    // 未交收资金
    public String total_uncleared_cash_usd;
    // 当日盈亏
    public String td_profit_loss_usd;
    // 可开立额
    public String avail_pp_usd;
    // 已用保证金
    public String used_pp_usd;
    // 标记市值
    public String total_mkt_value_usd;
    // 标记盈亏
    public String total_profit_loss_usd;
    // 总可用资产（金额+市值）
    public String total_asset_cash_usd;
    // 总可用金额
    public String total_avail_cash_usd;
    // 孖展比率
    public String rate;
    // 美元转人民币汇率
    public String usd_cny_rate;
    // 港币转人民币汇率
    public String hkd_cny_rate;
    // 港币已用保证金
    public String used_margin_value;
    // 美元已用保证金
    public String used_margin_value_usd;
    // 第一线
    public String first_threshold;
    // 第二线
    public String second_threshold;
    // 第三线
    public String third_threshold;
    // 安全线
    public String safe_threshold;

    /**
     * Declared before us and hk but parceled after them. The two parcel methods must agree on
     * parcel order, not on declaration order.
     */
    public List<XlggTradeProduct> products;

    // 美国市场
    public XlggTradeFundAccount us;
    // 香港市场
    public XlggTradeFundAccount hk;


    /**
     * The reads mirror writeToParcel one for one: twenty-nine strings, then us, then hk, then
     * products.
     */
    protected XlggTradePortfolio(Parcel in) {
        total_asset_cash = in.readString();
        total_avail_cash = in.readString();
        total_cash = in.readString();
        wind_control = in.readString();
        total_uncleared_cash = in.readString();
        td_profit_loss = in.readString();
        avail_pp = in.readString();
        used_pp = in.readString();
        total_mkt_value = in.readString();
        total_profit_loss = in.readString();
        total_profit_loss_ratio = in.readString();
        total_cash_usd = in.readString();
        total_uncleared_cash_usd = in.readString();
        td_profit_loss_usd = in.readString();
        avail_pp_usd = in.readString();
        used_pp_usd = in.readString();
        total_mkt_value_usd = in.readString();
        total_profit_loss_usd = in.readString();
        total_asset_cash_usd = in.readString();
        total_avail_cash_usd = in.readString();
        rate = in.readString();
        usd_cny_rate = in.readString();
        hkd_cny_rate = in.readString();
        used_margin_value = in.readString();
        used_margin_value_usd = in.readString();
        first_threshold = in.readString();
        second_threshold = in.readString();
        third_threshold = in.readString();
        safe_threshold = in.readString();
        // us must be read before hk. Both have the same type, so only their position in the parcel
        // tells them apart. A null written for either is read back as null.
        us = in.readParcelable(XlggTradeFundAccount.class.getClassLoader());
        hk = in.readParcelable(XlggTradeFundAccount.class.getClassLoader());
        // Rebuilds products through XlggTradeProduct.CREATOR. A null list written by
        // writeTypedList is read back as null.
        products = in.createTypedArrayList(XlggTradeProduct.CREATOR);
    }

    public XlggTradePortfolio() {
    }

    public static final Creator<XlggTradePortfolio> CREATOR = new Creator<XlggTradePortfolio>() {
        @Override
        public XlggTradePortfolio createFromParcel(Parcel in) {
            return new XlggTradePortfolio(in);
        }

        @Override
        public XlggTradePortfolio[] newArray(int size) {
            return new XlggTradePortfolio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(total_asset_cash);
        parcel.writeString(total_avail_cash);
        parcel.writeString(total_cash);
        parcel.writeString(wind_control);
        parcel.writeString(total_uncleared_cash);
        parcel.writeString(td_profit_loss);
        parcel.writeString(avail_pp);
        parcel.writeString(used_pp);
        parcel.writeString(total_mkt_value);
        parcel.writeString(total_profit_loss);
        parcel.writeString(total_profit_loss_ratio);
        parcel.writeString(total_cash_usd);
        parcel.writeString(total_uncleared_cash_usd);
        parcel.writeString(td_profit_loss_usd);
        parcel.writeString(avail_pp_usd);
        parcel.writeString(used_pp_usd);
        parcel.writeString(total_mkt_value_usd);
        parcel.writeString(total_profit_loss_usd);
        parcel.writeString(total_asset_cash_usd);
        parcel.writeString(total_avail_cash_usd);
        parcel.writeString(rate);
        parcel.writeString(usd_cny_rate);
        parcel.writeString(hkd_cny_rate);
        parcel.writeString(used_margin_value);
        parcel.writeString(used_margin_value_usd);
        parcel.writeString(first_threshold);
        parcel.writeString(second_threshold);
        parcel.writeString(third_threshold);
        parcel.writeString(safe_threshold);
        // Passes the flags on, so the nested accounts are written with the same flags as this
        // object.
        parcel.writeParcelable(us, i);
        parcel.writeParcelable(hk, i);
        parcel.writeTypedList(products);
    }
}
