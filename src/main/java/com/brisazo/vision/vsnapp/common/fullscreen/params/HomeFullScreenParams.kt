/*
 * Open parcelable fullscreen parameters that add a tab index to the start video id and type. The
 * two base properties are overridden with private backing fields set from the constructor.
 * HomeParamsCreator rebuilds an instance from a long, a string and an int, in writeToParcel order.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable

open class HomeFullScreenParams(
        startVideoId: Long,
        fullscreenType: String,
        open val tabIndex: Int
) : FullScreenParams(startVideoId, fullscreenType) {


    private var startVideoId9: Long = startVideoId
    private val fullscreenType9: String = fullscreenType

    override var startVideoId: Long
        get() = startVideoId9
        set(value) {
            startVideoId9 = value
        }

    override val fullscreenType: String
        get() = fullscreenType9

    override fun describeContents(): Int = 0

    /**
     * These reads go through the overridden getters, which return the private backing fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(startVideoId)
            writeString(fullscreenType)
            writeInt(tabIndex)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<HomeFullScreenParams> = HomeParamsCreator()
    }

    class HomeParamsCreator : Parcelable.Creator<HomeFullScreenParams> {
        override fun createFromParcel(source: Parcel): HomeFullScreenParams = HomeFullScreenParams(source.readLong(), source.readString(), source.readInt())
        override fun newArray(size: Int): Array<HomeFullScreenParams?> = arrayOfNulls(size)
    }
}
