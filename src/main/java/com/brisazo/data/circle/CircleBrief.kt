/*
 * Holds four optional text descriptions of a circle and makes them Parcelable. It writes and reads
 * the strings in the same fixed order, so each value lands back in its own field.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable

class CircleBrief(
	var ownerBrief: String?,
	var acquireBrief: String?,
	var contentBrief: String?,
	var suitablePeople: String?
): Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CircleBrief> =
			object : Parcelable.Creator<CircleBrief> {
				override fun createFromParcel(source: Parcel): CircleBrief =
					CircleBrief(
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString()
					)
				
				override fun newArray(size: Int): Array<CircleBrief?> = arrayOfNulls(size)
			}
	}
	
	override fun describeContents(): Int = 0
	
	/**
	 * Nulls survive the round trip, since writeString accepts null and readString returns it.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(ownerBrief)
		parcel.writeString(acquireBrief)
		parcel.writeString(contentBrief)
		parcel.writeString(suitablePeople)
	}
	
}
