/*
 * Holds a vote's state and flattens it into an Android Parcel, with the nested Creator, exposed as
 * CREATOR, rebuilding it. Each nullable number or flag is written as a 1 or 0 presence marker,
 * followed by the value only when present. The options are written inline through VoteOption's own
 * writeToParcel, so reads must follow the exact write order.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

data class VoteInfo(
    var selectedOptionId: Int? = null,
    val lastVoteTime: String? = null,
    val title: String? = null,
    var totalCount: Int? = null,
    val popupTime: Int? = null,
    val optionList: List<VoteOption>? = null,
    var isClosed: Boolean? = null
) : Parcelable {

    /**
     * True once a non-zero selection exists or the vote is closed; a null isClosed counts as open.
     */
    fun disableShowVote(): Boolean {
        return isVoted() || isClosed == true
    }

    /**
     * Yields true only when selectedOptionId is non-null and not 0, so 0 counts as no selection.
     */
    fun isVoted(): Boolean {
        return selectedOptionId != null && (selectedOptionId == null || selectedOptionId != 0)
    }

    /**
     * Example: selectedOptionId 3 writes 1 then 3, while null writes a lone 0; isClosed false
     * writes 1 then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (selectedOptionId != null) {
            parcel.writeInt(1)
            parcel.writeInt(selectedOptionId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lastVoteTime)
        parcel.writeString(title)
        if (totalCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (popupTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(popupTime)
        } else {
            parcel.writeInt(0)
        }
        // The size goes before the options so the reader knows how many VoteOption records to
        // parse.
        if (optionList != null) {
            parcel.writeInt(1)
            parcel.writeInt(optionList.size)
            optionList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (isClosed != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isClosed!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<VoteInfo> {
        override fun createFromParcel(parcel: Parcel): VoteInfo {
            // Arguments evaluate left to right, so each marker read decides whether the next int
            // belongs to the same field.
            return VoteInfo(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    val list = ArrayList<VoteOption>(size)
                    repeat(size) {
                        list.add(VoteOption.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else null,
                if (parcel.readInt() != 0) (parcel.readInt() != 0) else null
            )
        }

        override fun newArray(size: Int): Array<VoteInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteInfo> = Creator()
    }
}
