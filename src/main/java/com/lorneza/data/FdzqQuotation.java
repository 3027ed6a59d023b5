/*
 * Maps one quotation record to and from JSON through Gson. Each @SerializedName gives the JSON key
 * for a bar's open, high, low, close, time, volume, amount and day totals. The empty public
 * constructor lets Gson create instances before it fills the fields.
 */
package com.lorneza.data;

import com.google.gson.annotations.SerializedName;

public class FdzqQuotation {
    @SerializedName("AvPri")
    public double avg; //平均价

    @SerializedName("Tuov")
    public double amount; // 成交额
    @SerializedName("DayTuov")
    public double totalAmount; //日成交额
    @SerializedName("DayVol")
    public long totalVolumn;  // 总量
    @SerializedName("Vol")
    public long volumn;  // 秒量

    @SerializedName("ClPri")
    public double close; //k线收盘价
    @SerializedName("KlTm")
    public long time; //k线时间戳
    @SerializedName("PreClPri")
    public double preClose; // 前收盘价

    @SerializedName("HiPri")
    public double high; //k线最高价
    @SerializedName("LoPri")
    public double low; //k线最低价
    @SerializedName("OpPri")
    public double open; //k线开盘价
    @SerializedName("TrdDy")
    public String tradeDate;
    @SerializedName("DataTime")
    public String dataTime;

    public FdzqQuotation() {
    }

}
