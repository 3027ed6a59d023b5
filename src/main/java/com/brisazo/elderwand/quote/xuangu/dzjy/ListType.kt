/*
 * Selects the ranking list kind; the presenter sends STOCK as 1 and HY as 2.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

enum class ListType {
    STOCK,
    HY
}
