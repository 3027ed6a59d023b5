/*
 * Holds a topic's id, title and on/off flag behind non-null getters, and parcels them in the order
 * id, title, flag.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable

open class VideoTopic():Parcelable {
    var id:String?=null
        get() = field ?: ""
    var title: String? = null
        get() = field ?: ""
    var onOff: Boolean? = null
        get() = field ?: false

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        // The flag travels as an int: 1 reads back as true and any other value as false, so a null
        // flag returns as false.
        onOff = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(id)
        parcel?.writeString(title)
        parcel?.writeInt(if(onOff == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoTopic> {
        override fun createFromParcel(parcel: Parcel): VideoTopic {
            return VideoTopic(parcel)
        }

        override fun newArray(size: Int): Array<VideoTopic?> {
            return arrayOfNulls(size)
        }
    }
}
