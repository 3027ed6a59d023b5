package com.brisazo.elderwand.httpprovider.data;

/**
 * A rights-issue record. Amounts, ratios and dates stay as strings, as received.
 */
public class ComProplacing {
    public String plantotraiseamt;//计划总募资
    public String actnetraiseamt;//实际净募资
    public String paybegdate;//交款开始日期
    public String payenddate;//交款结束日期
    public String allotprice;//配股价格
    public String num;//序号
    public String exrightdate;//除权日
    public String issuestatus;//方案进度
    public String placeyear;//配股年度
    public String acttotallotrt;//实际配股比例(非零股)
    public String equrecorddate;//股权登记日
    public String listdate;//上市日期
}
