/*
 * Describes a titled stock-pool block and decides whether to show it and whether it renders in ad
 * mode.
 */
package com.brisazo.data.main

class StockPool(
        var title: String?,
        var showMore: Boolean?,
        var jumpUrl: String?,
        var uid: String?,
        var needLogin: Boolean?,
        var hasPermission: Boolean?,
        var datas: List<StockPoolData>?
) {
    /**
     * A null hasPermission counts as no permission, so ad mode turns on.
     */
    fun isAdMode() = hasPermission != true

    /**
     * Hidden only when the title is null or blank and the list is also null or empty.
     */
    fun isShow() = !(title.isNullOrBlank() && datas.isNullOrEmpty())
}
