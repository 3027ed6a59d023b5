/*
 * Lists eleven sort keys; the enum carries no data or behaviour.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class ZlzjSortField {
    JLR, JLR5, JLR10, JLR20, UP_DOWN, PRICE, TTM, CJE, CJL, HSL, ZSZ
}
