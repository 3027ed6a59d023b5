/*
 * Makes a live entry Parcelable. Each nullable non-string field is written as a presence int, 1
 * then the value or 0 alone, while strings go through writeString directly.
 * Creator.createFromParcel reads the same sequence in the same order, so adding, removing or
 * reordering a field means changing both methods together.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.live.NLiveAnchor

class MainLive(
    var openRecommendBar: Boolean?,
    var uid: String?,
    var id: Int?,
    var title: String?,
    var avatar: String?,
    var authorName: String?,
    var watchCount: Int?,
    var recommendRoomInfo: NLiveAnchor?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Boolean takes two ints when present. true is written as [1,1], false as [1,0], and
        // null as [0].
        if (openRecommendBar != null) {
            dest.writeInt(1)
            dest.writeInt(if (openRecommendBar !!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(uid)
        // The flag keeps null apart from a real value: id 7 is written as [1,7], id 0 as [1,0],
        // and null as [0].
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id !!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(title)
        dest.writeString(avatar)
        dest.writeString(authorName)
        if (watchCount != null) {
            dest.writeInt(1)
            dest.writeInt(watchCount !!)
        } else {
            dest.writeInt(0)
        }
        // The nested anchor writes its own fields after the 1 flag, and its format must match
        // NLiveAnchor.CREATOR on the read side.
        if (recommendRoomInfo != null) {
            dest.writeInt(1)
            recommendRoomInfo?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<MainLive> {
        override fun createFromParcel(source: Parcel): MainLive {
            val __openRecommendBar: Boolean?
            __openRecommendBar = if (source.readInt() != 0) {
                source.readInt() != 0
            } else {
                null
            }
            val __uid = source.readString()
            val __id: Int?
            __id = if (source.readInt() != 0) {
                source.readInt()
            } else {
                null
            }
            val __title = source.readString()
            val __avatar = source.readString()
            val __authorName = source.readString()
            val __watchCount: Int?
            __watchCount = if (source.readInt() != 0) {
                source.readInt()
            } else {
                null
            }
            val __recommendRoomInfo: NLiveAnchor?
            __recommendRoomInfo = if (source.readInt() != 0) {
                // This read is reached only when the flag is set, so a null anchor consumes just
                // one int.
                NLiveAnchor.CREATOR.createFromParcel(source)
            } else {
                null
            }
            // The constructor arguments follow the declared property order, which matches the
            // order they were read.
            return MainLive(__openRecommendBar, __uid, __id, __title, __avatar, __authorName, __watchCount, __recommendRoomInfo)
        }

        override fun newArray(size: Int): Array<MainLive?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainLive> = MainLive.Creator()
    }
}
