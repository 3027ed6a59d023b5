/*
 * Wraps an optional list of WelfareCircleLiveData for Parcel transport. Each item is written
 * through that class's own writeToParcel and read back through its CREATOR, so the two formats
 * must stay in step.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

class WelfareCircleLive(
  val list: List<WelfareCircleLiveData>? = null
): Parcelable {
  // Presence flag, then item count, then the items one after another
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() != 0) {
      val size = parcel.readInt()
      // Capacity comes from the written count. Items carry no flags of their own, so an empty list
      // writes 1 then 0 and reads back as empty, not null.
      val items = ArrayList<WelfareCircleLiveData>(size)
      repeat(size) {
        items.add(WelfareCircleLiveData.CREATOR.createFromParcel(parcel))
      }
      items
    } else {
      null
    }
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val list = list
    if (list != null) {
      parcel.writeInt(1)
      parcel.writeInt(list.size)
      for (data in list) {
        data.writeToParcel(parcel, 0)
      }
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WelfareCircleLive> {
    override fun createFromParcel(parcel: Parcel): WelfareCircleLive {
      return WelfareCircleLive(parcel)
    }

    override fun newArray(size: Int): Array<WelfareCircleLive?> {
      return arrayOfNulls(size)
    }
  }
}
