package com.brisazo.elderwand.quote.xuangu.lhb

/**
 * These constants are the columns a dragon-tiger list can be sorted by.
 */
enum class LHBSortType{
    ZDF,       //涨跌幅
    JMRE,     //净买入金额
    CJE,       //成交额
    MRE,      //买入额
    MRZB, //买入占比
    MCE,     //卖出额
    MCZB //卖出占比
}
