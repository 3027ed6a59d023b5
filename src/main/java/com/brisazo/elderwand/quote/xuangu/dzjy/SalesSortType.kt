/*
 * Enumerates five sort keys; their ordinals follow the declaration order.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

enum class SalesSortType {
    SBCS,
    VOLUME,
    BUY_NET_AMOUNT,
    BUY_AMOUNT,
    SELL_AMOUNT
}
