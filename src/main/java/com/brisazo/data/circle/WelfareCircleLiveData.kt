/*
 * Holds one live entry (id, link, title, status, start time) and writes it to a Parcel field by
 * field. Reading follows that exact order, and WelfareCircleLive nests these records inside its
 * own parcel.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

// 直播数据
class WelfareCircleLiveData(
  val id: Int? = null,
  val jumpUrl: String? = null,
  val title: String? = null,
  val status: CircleLiveStatus? = null,
  val startTime: String? = null
) : Parcelable {
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() != 0) java.lang.Enum.valueOf(CircleLiveStatus::class.java, parcel.readString()) else null,
    parcel.readString()
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val id = id
    if (id != null) {
      parcel.writeInt(1)
      parcel.writeInt(id)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(jumpUrl)
    parcel.writeString(title)
    val status = status
    if (status != null) {
      parcel.writeInt(1)
      // The name is written rather than the ordinal, to pair with the valueOf lookup in the Parcel
      // constructor.
      parcel.writeString(status.name)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(startTime)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WelfareCircleLiveData> {
    override fun createFromParcel(parcel: Parcel): WelfareCircleLiveData {
      return WelfareCircleLiveData(parcel)
    }

    override fun newArray(size: Int): Array<WelfareCircleLiveData?> {
      return arrayOfNulls(size)
    }
  }
}
