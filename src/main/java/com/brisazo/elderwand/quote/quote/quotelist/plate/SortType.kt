/*
 * Lists the sort columns a plate stock list can use, including UP_DOWN and JLR.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

enum class SortType {
    /**
     * 涨跌幅
     */
    UP_DOWN,

    /**
     * 净流入
     */
    JLR,

    /**
     * 涨速
     */
    ZS,

    /**
     * 量比
     */
    LB,

    /**
     * 总成交额
     */
    ZCJE,

    ZDB


}
