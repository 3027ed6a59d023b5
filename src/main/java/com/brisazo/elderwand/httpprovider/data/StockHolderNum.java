package com.brisazo.elderwand.httpprovider.data;

/**
 * Shareholder statistics, all kept as raw strings from the server.
 */
public class StockHolderNum {

    public String totalshrto;//社保持股占比
    public String kavgsh;//户均股份
    public String holderrto;//（公募基金）占比
    public String holdproportionpacc;//公募持股占比变化
    public String aholdproportionpacc;//社保持股占比变化
    public String otholderrto;//QFII占比
    public String enddate;//日期
    public String askshamt;//收购股本
    public String totalshamt;//社保持股数
    public String askavgsh;//收购户均股份
    public String askshrto;//社保持股占比
    public String price;//收购价格
}
