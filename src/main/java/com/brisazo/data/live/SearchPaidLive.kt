/*
 * Paid live search result; every field but promotionName has a default.
 */
package com.brisazo.data.live

/**
 * 付费直播
 */
class SearchPaidLive(
    val id: Int = 0,
    val title: String = "",
    val cover: String = "",
    val author: AuthorInfo? = null,
    val price: Double = 0.0,
    val originPrice: Double? = 0.0,
    var promotionName: String?,
    val type: String? = null
) {
    /**
     * A null or any other type gives false.
     */
    fun isSeriesLive() = type == "series"
}
