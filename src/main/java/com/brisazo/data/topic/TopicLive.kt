/*
 * Carries a live-room section, with its anchor list, a more flag and a jump link, read from JSON
 * and passed between components as a Parcelable. writeToParcel and createFromParcel must stay in
 * step: each nullable field goes behind an int presence marker, and reading takes the same fields
 * in the same order.
 */
package com.brisazo.data.topic

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.brisazo.data.live.NLiveAnchor

class TopicLive(val id: Long? = null, val title: String? = null,
                @SerializedName(value = "list", alternate = ["roomList"]) val list: List<NLiveAnchor>? = null,
                val hasMore: Boolean? = null, val moreJumpUrl: String? = null) : Parcelable {

    /**
     * Never null: falls back to an empty list when list is null or empty, so callers can iterate
     * without checks.
     */
    val recommendData: List<NLiveAnchor>
        get() = if (!list.isNullOrEmpty()) {
            list
        } else {
            emptyList()
        }

    fun isShow(): Boolean {
        return !list.isNullOrEmpty()
    }

    fun showMore(): Boolean {
        return hasMore == true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        // Anchors are written inline after the count, each by its own writeToParcel, so they must
        // be read back with NLiveAnchor.CREATOR in the same order.
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (hasMore != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(hasMore) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(moreJumpUrl)
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<TopicLive> {
        override fun createFromParcel(parcel: Parcel): TopicLive {
            var id: Long? = null
            var title: String? = null
            var list: List<NLiveAnchor>? = null
            var hasMore: Boolean? = null
            var moreJumpUrl: String? = null

            if (parcel.readInt() != 0) {
                id = parcel.readLong()
            }
            title = parcel.readString()
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                val list2 = ArrayList<NLiveAnchor>(count)
                // Runs count times, for example 3, 2, 1 when count is 3; the index is unused, and
                // a count of 0 reads no items.
                for (i in count downTo 1) {
                    val item = NLiveAnchor.CREATOR.createFromParcel(parcel)
                    list2.add(item)
                }
                list = list2
            }
            if (parcel.readInt() != 0) {
                hasMore = parcel.readInt() != 0
            }
            moreJumpUrl = parcel.readString()
            return TopicLive(id, title, list, hasMore, moreJumpUrl)
        }

        override fun newArray(size: Int): Array<TopicLive?> {
            return arrayOfNulls(size)
        }

    }
}
