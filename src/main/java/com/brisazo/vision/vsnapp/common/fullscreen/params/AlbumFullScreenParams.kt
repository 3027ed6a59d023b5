/*
 * Carries a start video id, a fullscreen type and an AlbumDetailInfo through a Parcel so that a
 * fullscreen album player can be opened with them. The two overridden properties are backed by
 * private fields, which the constructor fills and writeToParcel writes out. AlbumParamsCreator
 * reads the same three values back, in the same order, and passes them to the constructor.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.album.AlbumDetailInfo

class AlbumFullScreenParams : FullScreenParams {
    private var startVideoId2: Long = 0
    private val fullscreenType2: String
    private val albumDetailInfo: AlbumDetailInfo

    override var startVideoId: Long
        get() = startVideoId2
        set(value) {
            startVideoId2 = value
        }

    override val fullscreenType: String
        get() = fullscreenType2


    constructor(startVideoId: Long, fullscreenType: String, albumDetailInfo: AlbumDetailInfo) : super(startVideoId, fullscreenType) {
        this.startVideoId2 = startVideoId
        this.fullscreenType2 = fullscreenType
        this.albumDetailInfo = albumDetailInfo
    }

    fun getAlbumDetailInfo(): AlbumDetailInfo = albumDetailInfo

    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format: a long, then a string, then the nested parcelable.
     * createFromParcel must read in exactly this order, or every later value shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(startVideoId2)
            writeString(fullscreenType2)
            writeParcelable(albumDetailInfo, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AlbumFullScreenParams> = AlbumParamsCreator()
    }

    class AlbumParamsCreator : Parcelable.Creator<AlbumFullScreenParams> {
        override fun createFromParcel(source: Parcel): AlbumFullScreenParams = AlbumFullScreenParams(source.readLong(), source.readString(), source.readParcelable(AlbumFullScreenParams::class.java.classLoader))
        override fun newArray(size: Int): Array<AlbumFullScreenParams?> = arrayOfNulls(size)
    }
}
