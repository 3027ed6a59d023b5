/*
 * Carries an album's fields between Android components by flattening them into a Parcel and
 * rebuilding them in the same order. writeToParcel and CREATOR.createFromParcel must stay in step:
 * each nullable number, flag or nested product is preceded by an int marker, 1 when present and 0
 * when null. The subscription and shown-tracking flags are not written, so a rebuilt copy starts
 * with isSub true and isTrackShown false.
 */
package com.brisazo.data.album

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.user.ITrackShow

class AlbumList(
    var id: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var name: String?,
    var description: String?,
    var cover: String?,
    var recommendedCover: String?,

    var followCount: Int?,
    var operatorUid: String?,
    var jumpUrl: String?,
    var videoCount: Int?,
    var shouldPay: Boolean? = null,
    val consumeProduct: ConsumeProduct? = null
) : Parcelable, ITrackShow {

    private var trackShown: Boolean = false
    private var sub: Boolean? = null

    // Albums count as subscribed unless told otherwise
    val isSub: Boolean?
        @JvmName("isSub")
        get() = sub ?: true

    /**
     * Passing null restores the default, so isSub reads true again.
     */
    fun setSub(value: Boolean?) {
        this.sub = value
    }

    override var isTrackShown
        get() = trackShown
        set(shown) {
        this.trackShown = shown
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(createdAt)
        writeString(updatedAt)
        writeString(name)
        writeString(description)
        writeString(cover)
        writeString(recommendedCover)
        followCount?.let {
            writeInt(1); writeInt(it)
        } ?: writeInt(0)
        writeString(operatorUid)
        writeString(jumpUrl)
        videoCount?.let {
            writeInt(1); writeInt(it)
        } ?: writeInt(0)
        shouldPay?.let {
            writeInt(1); writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        // The nested product writes its own fields right after the 1 marker, so the reader must
        // call ConsumeProduct.CREATOR at that same point.
        consumeProduct?.apply {
            writeInt(1)
            writeToParcel(parcel, 0)
        } ?: writeInt(0)

        // Needed so the with block returns Unit instead of the elvis result.
        Unit
    }

    companion object CREATOR : Parcelable.Creator<AlbumList> {
        override fun createFromParcel(parcel: Parcel): AlbumList = parcel.run {
            // For example, shouldPay false is written as 1 then 0 and read back as false, while
            // null is a single 0.
            AlbumList(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                if (readInt() != 0) readInt() else null,
                readString(),
                readString(),
                if (readInt() != 0) readInt() else null,
                if (readInt() != 0) readInt() != 0 else null,
                if (readInt() != 0) ConsumeProduct.CREATOR.createFromParcel(this) else null
            )
        }

        override fun newArray(size: Int): Array<AlbumList?> = arrayOfNulls(size)
    }

}
