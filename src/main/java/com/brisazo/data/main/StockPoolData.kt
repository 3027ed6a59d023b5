/*
 * Holds one stock entry, which Gson fills with stockName mapped to name and reportNum mapped to
 * reportCount, and adds accessors that handle null.
 */
package com.brisazo.data.main

import com.google.gson.annotations.SerializedName

class StockPoolData(
    var id: Long? = null,
    var jumpUrl: String?,
    @SerializedName(value = "stockName")
    var name: String? = null,
    var market: String? = null,
    var code: String? = null,
    @SerializedName(value = "reportNum")
    var reportCount: Int? = null,
    var maxChg: Double? = null
) {
    val avgRose: Double get() = maxChg ?: 0.0
    /**
     * A missing market or code becomes an empty string, so when both are null the result is empty.
     */
    fun getMarketCode() = "${market ?: ""}${code ?: ""}"
    fun getReportCountOrZero() = reportCount ?: 0
}
