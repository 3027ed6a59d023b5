/*
 * Holds an audited record with ids, timestamps, content, audit status and comment, an optional VIP
 * type and a User, and makes it Parcelable. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order; vipType travels as a presence flag plus value, and user as a
 * nested Parcelable.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.User

data class ApplyMember(
	var id: String = "",
	var createdAt: String?,
	var updatedAt: String?,
	var qId: String = "",
	var userId: String?,
	var content: String?,
	var auditStatus: String?,
	var auditComment: String?,
	var vipType: Int?,
	var user: User?
): Parcelable {
	companion object {
		
		@JvmField
		val CREATOR: Parcelable.Creator<ApplyMember> =
			object : Parcelable.Creator<ApplyMember> {
				override fun createFromParcel(source: Parcel): ApplyMember =
					ApplyMember(
						source.readString()!!,
						source.readString(),
						source.readString(),
						source.readString()!!,
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						// a non-zero flag precedes a present vipType
						if (source.readInt() != 0) source.readInt() else null,
						source.readParcelable(ApplyMember::class.java.classLoader)
					)
				
				override fun newArray(size: Int): Array<ApplyMember?> = arrayOfNulls(size)
			}
	}
	
	override fun describeContents(): Int = 0
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// This write order is the read order in createFromParcel, and changing one side alone
		// shifts every later field.
		parcel.writeString(id)
		parcel.writeString(createdAt)
		parcel.writeString(updatedAt)
		parcel.writeString(qId)
		parcel.writeString(userId)
		parcel.writeString(content)
		parcel.writeString(auditStatus)
		parcel.writeString(auditComment)
		// For example, vipType 3 writes 1 then 3, while null writes only 0.
		if (vipType != null) {
			parcel.writeInt(1)
			parcel.writeInt(vipType!!)
		} else parcel.writeInt(0)
		// user is written last, matching the final readParcelable call, which resolves its class
		// through ApplyMember's class loader.
		parcel.writeParcelable(user, flags)
	}
}
