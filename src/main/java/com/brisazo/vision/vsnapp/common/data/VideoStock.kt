/*
 * Parcelable reference to a stock or, when isPlate, a sector: code takes mSymbol for sectors and
 * mCode otherwise, and tagMarket swaps market for a fixed tag on the listed US and HK indexes.
 */
package com.brisazo.vision.vsnapp.common.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoStock(
    val market: String,
    val mCode: String,
    val mSymbol: String,
    val isPlate: Boolean,
    val exchange: String?,
    val name: String? = null
) : Parcelable {

    val code: String
        get() = if (isPlate) mSymbol else mCode

    val tagMarket: String
        get() = when {
            isUSIndex() -> "usindex"
            isHKIndex() -> "hkindex"
            else -> market
        }

    val type: String
        get() = if (isPlate) "sector" else "stock"

    /**
     * Joins market and mCode, then compares ignoring case, so market "HK" with mCode "hsi" gives
     * "HKhsi", which matches "hkHSI".
     */
    fun isHKIndex() = (market + mCode).run {
        equals("hkHSI", true) || equals("HKINDEXHSI", true) ||
                equals("hkHSCEI", true) || equals("HKINDEXHSCEI", true) ||
                equals("hkHSCCI", true) || equals("HKINDEXHSCCI", true)
    }

    fun isUSIndex() = (market + mCode).run {
        equals("usDJI", true) || equals("USINDEXDJI", true) ||
                equals("usIXIC", true) || equals("USINDEXIXIC", true) ||
                equals("usINX", true) || equals("USINDEXINX", true)
    }
}
