/*
 * Holds live state, a link and an unread count, builds a prompt text from the count, and
 * round-trips through a Parcel in field order.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

class WelfareInfo(
  val isLiving: Boolean? = null,
  val jumpUrl: String? = null,
  val unReadCount: Int? = null
) : Parcelable{

  /**
   * With unReadCount 3 this yields "3条精品内容已更新"; with 0, a negative number or null it yields the
   * fixed fallback text.
   */
  fun getTipContent() = if(isHasRedDot()) "${unReadCount}条精品内容已更新" else "精品内容都在这里哦"
  /**
   * Null counts as 0, so only a positive count shows the dot.
   */
  fun isHasRedDot() = (unReadCount ?: 0) > 0
  /**
   * Reads isLiving, jumpUrl and unReadCount in the order writeToParcel wrote them, each nullable
   * primitive behind a 1/0 presence flag.
   */
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readInt() else null
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val isLiving = isLiving
    if (isLiving != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (isLiving) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(jumpUrl)
    val unReadCount = unReadCount
    if (unReadCount != null) {
      parcel.writeInt(1)
      parcel.writeInt(unReadCount)
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WelfareInfo> {
    override fun createFromParcel(parcel: Parcel): WelfareInfo {
      return WelfareInfo(parcel)
    }

    override fun newArray(size: Int): Array<WelfareInfo?> {
      return arrayOfNulls(size)
    }
  }
}
