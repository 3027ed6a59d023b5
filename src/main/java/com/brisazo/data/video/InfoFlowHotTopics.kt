/*
 * Info-flow item wrapping a list of hot topics, always shown with type code 17 and data type
 * "hotTopics" whatever dataType holds. It parcels dataType, then a presence flag, the list size
 * and each topic in turn, and the creator reads them back in that order. isTrackShown is neither
 * parcelled nor part of the data-class equals, so a restored copy starts unshown.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.IVideoItem
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.ITrackShow

data class InfoFlowHotTopics(
    val dataType: String? = null,
    val list: List<NewTopic>? = null
): Parcelable, IVideoItem, ITrackShow {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataType)
        list?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeParcelable(it, flags)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR: Parcelable.Creator<InfoFlowHotTopics> {
        override fun createFromParcel(parcel: Parcel): InfoFlowHotTopics = InfoFlowHotTopics(
            parcel.readString(),
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                (0 until size).map {
                    // The element type is non-null, so !! throws only if the parcel holds a null
                    // entry.
                    parcel.readParcelable<NewTopic>(InfoFlowHotTopics::class.java.classLoader)!!
                }.toList()
            } else null
        )

        override fun newArray(size: Int): Array<InfoFlowHotTopics?> = arrayOfNulls(size)
    }

    override val itemType: Int
        get() = 17

    override val lastTime: Long?
        get() = null

    override val theDataType: String
        get() = "hotTopics"

    @Transient
    private var _isTrackShown = false
    override var isTrackShown: Boolean
        get() = _isTrackShown
        set(shown) {
        _isTrackShown = shown
    }
}
