/*
 * Holds one position's figures (amounts, prices, profit, asset value) and a UI expansion flag, and
 * flattens them into an Android Parcel so they can pass between components. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. Each nullable number is
 * written as a 1/0 presence marker, followed by the value only when present.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

data class HoldData(
    val availAmount: Int? = null,
    val avgPosPrice: Double? = null,
    val holdNo: String? = null,
    val newPrice: Double? = null,
    val posAmount: Int? = null,
    val productCode: String? = null,
    val productName: String? = null,
    val code: String? = null,
    val market: String? = null,
    val profit: Double? = null, //收益
    val profitRate: Double? = null, //盈亏比率
    val value: Double? = null, //持仓资产
    var isExpanded: Boolean = false
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. For each nullable number it
     * reads the marker first, and a 0 yields null without consuming a value. For example, a null
     * availAmount wrote only 0, so the next int read is avgPosPrice's marker.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readInt() != 0
    )

    /**
     * Strings go straight to writeString, which accepts null, so they need no marker of their own.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (availAmount != null) {
            parcel.writeInt(1)
            parcel.writeInt(availAmount)
        } else {
            parcel.writeInt(0)
        }
        if (avgPosPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(avgPosPrice)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(holdNo)
        if (newPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(newPrice)
        } else {
            parcel.writeInt(0)
        }
        if (posAmount != null) {
            parcel.writeInt(1)
            parcel.writeInt(posAmount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(productCode)
        parcel.writeString(productName)
        parcel.writeString(code)
        parcel.writeString(market)
        if (profit != null) {
            parcel.writeInt(1)
            parcel.writeDouble(profit)
        } else {
            parcel.writeInt(0)
        }
        if (profitRate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(profitRate)
        } else {
            parcel.writeInt(0)
        }
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } else {
            parcel.writeInt(0)
        }
        // isExpanded is stored as 1 or 0 and read back as != 0, so the UI state survives
        // parceling. Moving this write breaks the constructor's read order.
        parcel.writeInt(if (isExpanded) 1 else 0)
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a CREATOR to rebuild HoldData from a Parcel, so the companion must keep
     * this name.
     */
    companion object CREATOR : Parcelable.Creator<HoldData> {
        override fun createFromParcel(parcel: Parcel): HoldData {
            return HoldData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<HoldData?> {
            return arrayOfNulls(size)
        }
    }
}
