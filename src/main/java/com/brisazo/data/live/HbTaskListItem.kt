/*
 * Holds one task entry and moves it through Android Parcels. Each nullable number, enum or flag is
 * written as a presence int followed by its value, so the Parcel constructor can read the fields
 * back in the same order. getTaskActionText picks a button label from the task type.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class HbTaskListItem(
    var id: Int?,
    var taskName: String?,
    var taskType: HbTaskType?,
    var taskStatus: Boolean?,
    var autoComment: String? = null
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly: a 0 marker means null, and any other value means
     * the field follows. taskType is rebuilt through valueOf, which throws if the stored name is
     * no longer a constant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) HbTaskType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString()
    )

    /**
     * A null taskType falls through to the generic else label.
     */
    fun getTaskActionText() = when(taskType) {
        HbTaskType.SHARE -> "去分享"
        HbTaskType.LIKE -> "去点赞"
        HbTaskType.FOLLOW -> "去关注"
        HbTaskType.COMMENT -> "去评论"
        HbTaskType.JOIN_FANS_CLUB -> "立即加入"
        else -> "去完成"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(taskName)
        taskType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        taskStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(autoComment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HbTaskListItem> {
        override fun createFromParcel(parcel: Parcel): HbTaskListItem {
            return HbTaskListItem(parcel)
        }

        override fun newArray(size: Int): Array<HbTaskListItem?> {
            return arrayOfNulls(size)
        }
    }
}
