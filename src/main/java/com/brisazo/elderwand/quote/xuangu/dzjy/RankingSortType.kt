package com.brisazo.elderwand.quote.xuangu.dzjy

/**
 * CJE has no server field in sortFieldName and is sent as an empty string.
 */
enum class RankingSortType {

    // 涨跌幅
    ZDF,

    // 成交量
    CJL,

    // 折溢率
    ZYL,

    // 成交额
    CJE,

    // 五日涨跌幅
    ZDF_5,

    // 成交占比
    CJZB,

    // 成交次数
    SBCS,

    // 流通市值
    LTSZ,

}
