/*
 * Holds game entry data: capital ids, a game number, activity, joined and simulated-trade flags,
 * and a nested Config. It moves this data through Android Parcels. In each class, writeToParcel
 * fixes the order that its private Parcel constructor reads back. GameInfo embeds Config by
 * calling Config.writeToParcel inline, so Config.CREATOR must read exactly what that method wrote.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

class GameInfo(
        val capitalIds: List<String>? = null,
        val gameNo: String? = null,
        val isActivity: Boolean? = null,
        val isJoined: Boolean? = null,
        val config: Config? = null,
        val isSimulatedTrade: Boolean? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    private constructor(parcel: Parcel) : this(
            parcel.createStringArrayList(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) Config.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null)

    /**
     * capitalIds and gameNo go first without flags, since writeStringList and writeString store
     * null themselves; createStringArrayList and readString in the constructor read them back.
     * Each Boolean then takes two ints when set (true gives 1, 1) and a single 0 when null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(capitalIds)
        parcel.writeString(gameNo)
        if (isActivity != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isActivity) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isJoined != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isJoined) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Config is written inline after its flag, so the reader must call
        // Config.CREATOR.createFromParcel at exactly this position. Reordering any field here
        // shifts every later read.
        if (config != null) {
            parcel.writeInt(1)
            config.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isSimulatedTrade != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSimulatedTrade) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameInfo> {
        override fun createFromParcel(parcel: Parcel): GameInfo {
            return GameInfo(parcel)
        }

        override fun newArray(size: Int): Array<GameInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Game settings parcelled with the same flag scheme, where only the numeric fields get
     * presence flags.
     */
    class Config(
            val gameImage: String? = null,
            val imageUrl: String? = null,
            val initMoney: Long? = null,
            val openPoint: Int? = null,
            val buttonText: String? = null,
            val activityId: Int? = null
    ) : Parcelable {
        private constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null) {
        }

        /**
         * The order is gameImage, imageUrl, initMoney, openPoint, buttonText, activityId. With
         * initMoney 100000 and openPoint null, the middle reads 1, 100000, 0. The constructor
         * takes the Long, then sees 0 and leaves openPoint null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(gameImage)
            parcel.writeString(imageUrl)
            if (initMoney != null) {
                parcel.writeInt(1)
                parcel.writeLong(initMoney)
            } else {
                parcel.writeInt(0)
            }
            if (openPoint != null) {
                parcel.writeInt(1)
                parcel.writeInt(openPoint)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(buttonText)
            if (activityId != null) {
                parcel.writeInt(1)
                parcel.writeInt(activityId)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                return Config(parcel)
            }

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }
    }


}
