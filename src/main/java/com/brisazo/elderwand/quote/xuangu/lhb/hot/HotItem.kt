/*
 * Common shape of a list row: its payload plus a type code that picks the row's view.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

interface HotItem<T> {
    val data: T

    fun getItemType(): Int
}
