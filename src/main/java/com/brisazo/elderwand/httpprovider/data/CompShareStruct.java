package com.brisazo.elderwand.httpprovider.data;

/**
 * Share capital breakdown. Every count stays a string, exactly as received.
 */
public class CompShareStruct {
    public String recircaamt;//A股流通受限股份(股)(回购专用账户)
    public String circskamt;//无限售条件流通股
    public String begindate;//公布日期
    public String ncircamt;//非流通股
    public String circaamt;//流通A股(股)
    public String totalshare;//总股本(股)
    public String recircbamt;//B股流通受限股份(股)(回购专用账户)
    public String othercircamt;//其他流通股（股）
    public String pubdate;//公告日期
    public String originatorskamt;//发起人股(股)
    public String transferplavol;//转配股（股）
    public String otherncircamt;//其他非流通股（股）
    public String recirchamt;//H股流通受限股份(股)(回购专用账户)
    public String offerskamt;//内部职工股(股)
    public String circhamt;//流通H股（股）
    public String limskamt;//有限售条件流通股
    public String circbamt;//流通B股（股）
    public String staffskamt;//流通受限股份(股)(其中，高管锁定股)
}
