/*
 * Selects the column by which the ranking list is sorted.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

enum class RankingListSortType {
    /**
     * 股价排序
     */
    PRICE,

    /**
     * 目标排序，根据父节点排序类型
     * 可能是涨跌幅、成交量、净流入
     */
    TARGET,
}
