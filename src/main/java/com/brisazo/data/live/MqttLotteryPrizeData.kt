/*
 * Pairs a user id with an optional LuckyDrawData prize and parcels both. The prize is nested
 * inline rather than through writeParcelable, so no class name is written, and reading relies on
 * the same flag-then-fields order.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class MqttLotteryPrizeData(var userId: String? = null,
                                var prize: LuckyDrawData? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let { if (it != 0) LuckyDrawData.CREATOR.createFromParcel(parcel) else null })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        prize.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else
                parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MqttLotteryPrizeData> {
        override fun createFromParcel(parcel: Parcel): MqttLotteryPrizeData {
            return MqttLotteryPrizeData(parcel)
        }

        override fun newArray(size: Int): Array<MqttLotteryPrizeData?> {
            return arrayOfNulls(size)
        }
    }
}
