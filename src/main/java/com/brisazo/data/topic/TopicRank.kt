/*
 * Describes one ranking list: its type, jump link, items, description, optional local background
 * resource and name, sent as a Parcelable. Items are written with writeParcelable and read back as
 * whatever ITopicRankItem implementation was written, such as TopicHotRank or VideoRank. The raw
 * list JsonArray and isTrackShown are not parcelled, so after a round trip they are back to null
 * and false.
 */
package com.brisazo.data.topic

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonArray
import com.brisazo.data.user.ITrackShow

class TopicRank(
    val type: TopicRankType? = null, val jumpUrl: String? = null,
    var itemList: List<ITopicRankItem>? = null,
    var rankingDesc: String? = null, var localBgResource: Int? = null,
    var name: String? = null
) : ITrackShow, Parcelable {
    override var isTrackShown: Boolean = false
    var list: JsonArray? = null
    /**
     * Empty when there are no items or no type; a typed rank with an empty item list is still
     * empty.
     */
    fun isEmpty() = itemList.isNullOrEmpty() || type == null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            // The type travels by its enum name and comes back through valueOf, so renaming a
            // constant stops parcels written under the old name from being read.
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(jumpUrl)
        if (itemList != null) {
            parcel.writeInt(1)
            parcel.writeInt(itemList!!.size)
            for (item in itemList!!) {
                parcel.writeParcelable(item, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(rankingDesc)
        if (localBgResource != null) {
            parcel.writeInt(1)
            parcel.writeInt(localBgResource!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<TopicRank> {
        override fun createFromParcel(parcel: Parcel): TopicRank {
            val type =
                if (parcel.readInt() != 0) TopicRankType.valueOf(parcel.readString()!!) else null
            val jumpUrl = parcel.readString()
            val itemList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = mutableListOf<ITopicRankItem>()
                for (i in 0 until size) {
                    // Items are loaded with this class's classloader; the non-null assertion
                    // throws if an item was written as null.
                    list.add(parcel.readParcelable(TopicRank::class.java.classLoader)!!)
                }
                list
            } else {
                null
            }
            val rankingDesc = parcel.readString()
            val localBgResource = if (parcel.readInt() != 0) parcel.readInt() else null
            val name = parcel.readString()
            return TopicRank(type, jumpUrl, itemList, rankingDesc, localBgResource, name)
        }

        override fun newArray(size: Int): Array<TopicRank?> {
            return arrayOfNulls(size)
        }
    }
}
