/*
 * Parcels an image URL with an optional height and width. Each double is preceded by a presence
 * int so that null survives the round trip.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class HighlightImg(
    val url: String? = null,
    val imageHeight: Double? = 0.0,
    val imageWidth: Double? = 0.0
) : Parcelable {
  /**
   * Each dimension read checks its marker first. A nonzero marker means a double follows;
   * otherwise the field becomes null, not the 0.0 default.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readInt().let{
        if(it != 0) parcel.readDouble() else null
    },
    parcel.readInt().let{
        if(it != 0) parcel.readDouble() else null
    }) {}

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(url)
    // Writes 1 and then the double, or only 0 when the value is null, matching the constructor's
    // reads.
    imageHeight.let{
      if(it != null) {
        parcel.writeInt(1)
        parcel.writeDouble(it)
      } else {
        parcel.writeInt(0)
      }
    }
    imageWidth.let{
      if(it != null) {
        parcel.writeInt(1)
        parcel.writeDouble(it)
      } else {
        parcel.writeInt(0)
      }
    }
  }

  companion object CREATOR : Parcelable.Creator<HighlightImg> {
    override fun createFromParcel(parcel: Parcel): HighlightImg {
      return HighlightImg(parcel)
    }

    override fun newArray(size: Int): Array<HighlightImg?> {
      return arrayOfNulls(size)
    }
  }
}
