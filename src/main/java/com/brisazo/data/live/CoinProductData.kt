/*
 * Holds the coin products and first-recharge offer data (activity, coupon, minimum recharge) shown
 * for recharging, and moves it through an Android Parcel. Each nullable Boolean or object is
 * written as a presence int (0 for null, 1 for set) followed by its value, while strings are
 * written directly. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them. Two predicates combine the three flags to decide which offer applies.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.pay.GrainCoin

class CoinProductData(
    var hasRecharge: Boolean? = null,
    val hasActivity: Boolean? = null,
    val hasCoupon: Boolean? = null,
    val activityTitle: String? = null,
    val activityImage: String? = null,
    val couponId: String? = null,
    val couponDes: String? = null,
    val minRechargeDes: String? = null,
    val coinProductDTOList: List<GrainCoin>? = null,
    val minCoinProduct: GrainCoin? = null,
) : Parcelable {

    /**
     * Mirrors writeToParcel field by field: a leading 0 yields null, otherwise the value follows.
     * For the list, the flag is followed by a count and then that many GrainCoin records, so the
     * sequence 1, 2, coin, coin restores two items.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else mutableListOf<GrainCoin>().apply { repeat(parcel.readInt()) { add(GrainCoin.CREATOR.createFromParcel(parcel)) } } },
        parcel.readInt().let { if (it != 0) GrainCoin.CREATOR.createFromParcel(parcel) else null }
    )

    /**
     * Null hasRecharge counts as not yet recharged, while a null hasActivity or hasCoupon gives
     * false, because both must be exactly true.
     */
    fun isFirstRechargeAndHasCoupon(): Boolean {
        return hasRecharge != true && hasActivity == true && hasCoupon == true
    }

    /**
     * Any change to field order or presence tags here must be matched in the parcel constructor,
     * or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            hasRecharge?.let { writeInt(1);writeInt(if (it) 1 else 0) } ?: writeInt(0)
            hasActivity?.let { writeInt(1);writeInt(if (it) 1 else 0) } ?: writeInt(0)
            hasCoupon?.let { writeInt(1);writeInt(if (it) 1 else 0) } ?: writeInt(0)
            writeString(activityTitle)
            writeString(activityImage)
            writeString(couponId)
            writeString(couponDes)
            writeString(minRechargeDes)
            // Items are written inline through their own writeToParcel, so GrainCoin.CREATOR must
            // read back the same layout. An empty list still writes 1 and a size of 0 and comes
            // back as an empty list, not null.
            coinProductDTOList?.let { writeInt(1);writeInt(it.size);it.forEach { item -> item.writeToParcel(parcel, 0) } } ?: writeInt(0)
            minCoinProduct?.let { writeInt(1);it.writeToParcel(parcel, 0) } ?: writeInt(0)
        }
    }

    /**
     * Same test as isFirstRechargeAndHasCoupon without the coupon check, so it holds whenever that
     * one does.
     */
    fun isShowFirstRechargeActivity(): Boolean {
        return hasRecharge != true && hasActivity == true
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinProductData> {
        override fun createFromParcel(parcel: Parcel): CoinProductData {
            return CoinProductData(parcel)
        }

        override fun newArray(size: Int): Array<CoinProductData?> {
            return arrayOfNulls(size)
        }
    }

}
