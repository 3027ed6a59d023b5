/*
 * Six trend column constants, with DATE first; their ordinals follow the declaration order.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

enum class TrendColumn {

    DATE,
    CLOSE,
    CJJ,
    CJL,
    YJL,
    CJE
}
