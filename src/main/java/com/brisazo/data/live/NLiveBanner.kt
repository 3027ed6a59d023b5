/*
 * Holds one banner entry and presents it as an advertisement whose image is the banner image, with
 * no video and no cache content type. It also records whether the banner has been shown. It goes
 * into and out of a Parcel in a fixed field order that createFromParcel reads back in exactly the
 * same order. A 1 or 0 presence flag comes before the nullable id and before each nested object.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.IAdvertise
import com.brisazo.data.user.ITrackShow

data class NLiveBanner(
        val id: Int?,
        var image: String?,
        val jumpUrl: String?,
        val uid: String?,
        val remark: String?,
        val navigationInfo: NavigationInfo? = null,
        val labelText: String? = null,//分区名称
        val imageInfo: ImageInfo? = null,
        val flowBelongsTo: String? = null,
) : Parcelable, IAdvertise, ITrackShow {
    /**
     * Always null, so anything reading this banner as an advertisement never gets a video.
     */
    override val videoUrl: String?
        get() = null
    override val cacheContentType: String?
        get() = null

    /**
     * 广告图片Url
     */
    override val imageUrl: String?
        get() = image

    /**
     * Not a constructor parameter, so equals, hashCode, copy and the parcel all leave it out; a
     * copied or unparcelled banner starts as not shown.
     */
    private var _isTrackShown: Boolean = false

    /**
     * 是否展示过曝光
     */
    override var isTrackShown: Boolean
        get() = _isTrackShown
        set(value) {
            _isTrackShown = value
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeInt takes a non-null Int, so a 1 or 0 flag goes first and the value is written only
        // when present.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(image)
        parcel.writeString(jumpUrl)
        parcel.writeString(uid)
        parcel.writeString(remark)
        // Nested objects use the same flag scheme and write themselves inline, so any change to
        // this order must be mirrored in createFromParcel.
        if (navigationInfo != null) {
            parcel.writeInt(1)
            navigationInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(labelText)
        if (imageInfo != null) {
            parcel.writeInt(1)
            imageInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(flowBelongsTo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NLiveBanner> {
        override fun createFromParcel(parcel: Parcel): NLiveBanner {
            // Arguments are read in write order; a banner with id 7 and no navigationInfo reads 1,
            // 7, four strings, then 0, and NavigationInfo is skipped.
            return NLiveBanner(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) NavigationInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) ImageInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<NLiveBanner?> {
            return arrayOfNulls(size)
        }
    }
}
