package com.brisazo.elderwand.httpprovider.data;

/**
 * All values arrive as strings, including quantities, prices and dates.
 */
public class ComProd {
    public String actissqty;//实际发行量（股）
    public String actnetraiseamt;//实际净募资
    public String addisspubdate;//增发预案公布日
    public String csrcappdpubdate;//证监会批准公布日
    /**
        20:新股
        90:增发
     **/
    public String setype;//证券类别
    public String num;//序号
    public String planissmaxqty;//计划发行上限
    public String ispublic;//是否公募
    public String listdate;//上市日期
    public String listyear;//上市年度
    public String enquminprice;//发行询价底价
    public String issuestatus;//方案进度
    public String issprice;//发行价格或分配基准日收盘价
    public String publishdate;//公告日期
    public String csrcappragreedate;//证监会批准日期
    public String listpubdate;//上市公布日
    public String issuemode;//发行方式
    public String plantotraiseamt;//计划总募资
}
