/*
 * Plain rank entry whose ITopicRankItem getters return its own fields; it is parcelled as a
 * presence-flagged id, then the title, then the cover.
 */
package com.brisazo.data.topic

import android.os.Parcel
import android.os.Parcelable

class SimpleTopicRankItem(
    var productId: Long? = null,
    var title: String? = null,
    var cover: String? = null
) : ITopicRankItem, Parcelable {
    override val realCover: String?
        get() = cover

    override val realProductId: Long?
        get() = productId

    override val realTitle: String?
        get() = title

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleTopicRankItem> = Creator()
    }

    class Creator : Parcelable.Creator<SimpleTopicRankItem> {

        override fun createFromParcel(parcel: Parcel): SimpleTopicRankItem {
            // Reads in the exact order writeToParcel writes: an int flag, a long only when the
            // flag is nonzero, then the title and the cover.
            return SimpleTopicRankItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SimpleTopicRankItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // presence flag followed by the value
            val productId = productId
            // A flag of 1 tells createFromParcel that a long follows; 0 means null and no long is
            // written, so reader and writer stay aligned.
            if (productId != null) {
                writeInt(1)
                writeLong(productId)
            } else {
                writeInt(0)
            }
            writeString(title)
            writeString(cover)
        }
    }
}
