/*
 * Adapts a NewTopic into a rank item, mapping realTitle and realCover onto the inherited title and
 * cover. Parcelling is left to NewTopic: writeToParcel only calls the parent, and CREATOR passes
 * the parcel straight to the parent constructor, so the field order on the parcel is set entirely
 * by NewTopic.
 */
package com.brisazo.data.topic

import android.os.Parcel
import android.os.Parcelable

import com.brisazo.data.square.NewTopic

class TopicHotRank(parcel: Parcel?) : NewTopic(parcel), ITopicRankItem, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val realTitle: String?
        get() = title
    override val realCover: String?
        get() = cover

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicHotRank> =
            object : Parcelable.Creator<TopicHotRank> {
                override fun createFromParcel(source: Parcel): TopicHotRank {
                    return TopicHotRank(
                        source
                    )
                }

                override fun newArray(size: Int): Array<TopicHotRank?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
