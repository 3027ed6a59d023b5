/*
 * Extends VisionStock with nine nullable string metrics and parcels them by hand. writeToParcel
 * writes each string in constructor order. The CREATOR companion rebuilds an instance by reading
 * the strings back in that same order, so the two lists must stay aligned.
 */
package com.brisazo.data.square

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.VisionStock

class HotStock(
    val heatValue: String?,
    val debateValue: String?,
    val focusValue: String?,
    val changeSum: String?,
    val lrzb: String?,
    val mRTotalNum: String?,
    val secondIndustryName: String?,
    val dYNum: String?,
    val hGTjlr: String?
) : VisionStock() {
    /**
     * writeString accepts null, so absent metrics need no presence flag, unlike the nullable
     * numbers in EventTrendItem.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heatValue)
        parcel.writeString(debateValue)
        parcel.writeString(focusValue)
        parcel.writeString(changeSum)
        parcel.writeString(lrzb)
        parcel.writeString(mRTotalNum)
        parcel.writeString(secondIndustryName)
        parcel.writeString(dYNum)
        parcel.writeString(hGTjlr)

    }

    companion object CREATOR : Parcelable.Creator<HotStock> {
        /**
         * Each readString call consumes the next slot, so the first read fills heatValue and the
         * ninth fills hGTjlr.
         */
        override fun createFromParcel(parcel: Parcel): HotStock {
            return HotStock(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HotStock?> {
            return arrayOfNulls(size)
        }
    }

}
