/*
 * Carries a price entry (current and pre-discount amount, period, unit, promotion details,
 * remaining stock) and moves it across Android Parcels. writeToParcel and the Parcel constructor
 * must handle the fields in the same order and with the same flag scheme, because a Parcel is read
 * back by position. CREATOR is what the platform calls to rebuild instances.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

// 入口费用信息
class EntranceInfo(
  var amount: Double?, // 价格
  var originAmount: Double?, // 折前价格
  var period: Int?, // 周期
  var unit: String?,
  var promotionStatus: Boolean?, // 是否促销
  var promotionEndTime: String?, // 促销结束时间
  var promotionName: String?, // 促销名称
  var remainStock: Int?,
) : Parcelable {
  // Each nullable primitive is preceded by a presence flag (1 = value follows, 0 = null)
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() != 0) parcel.readDouble() else null,
    if (parcel.readInt() != 0) parcel.readDouble() else null,
    if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Copied into a local so the null check smart-casts, since the var property could change
    // between the check and its use.
    val amount = amount
    if (amount != null) {
      parcel.writeInt(1)
      parcel.writeDouble(amount)
    } else {
      parcel.writeInt(0)
    }
    val originAmount = originAmount
    if (originAmount != null) {
      parcel.writeInt(1)
      parcel.writeDouble(originAmount)
    } else {
      parcel.writeInt(0)
    }
    val period = period
    if (period != null) {
      parcel.writeInt(1)
      parcel.writeInt(period)
    } else {
      parcel.writeInt(0)
    }
    // Strings go without a flag because writeString and readString carry null themselves.
    parcel.writeString(unit)
    val promotionStatus = promotionStatus
    if (promotionStatus != null) {
      parcel.writeInt(1)
      // The Boolean takes two ints: flag 1, then 1 for true or 0 for false, so false comes back as
      // false rather than null.
      parcel.writeInt(if (promotionStatus) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(promotionEndTime)
    parcel.writeString(promotionName)
    val remainStock = remainStock
    if (remainStock != null) {
      parcel.writeInt(1)
      parcel.writeInt(remainStock)
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<EntranceInfo> {
    override fun createFromParcel(parcel: Parcel): EntranceInfo {
      return EntranceInfo(parcel)
    }

    override fun newArray(size: Int): Array<EntranceInfo?> {
      return arrayOfNulls(size)
    }
  }
}
