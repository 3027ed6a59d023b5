/*
 * Models one recorded playback with its stream and file details, engagement counts, optional
 * author and anchor info, and display sizes, and exposes it to shared list code through
 * IVideoItem. It is passed between Android components by parceling, so writeToParcel and
 * createFromParcel must read and write the same fields in the same order. Each nullable numeric,
 * boolean or nested field is written as a 1/0 presence int, followed by its value only when
 * present, so the reader knows whether to read a value.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.IVideoItem
import com.brisazo.data.main.AnchorInfo

/**
 * The nullable Int fields default to 0 rather than null, so they are null only when given null
 * explicitly or when read from a parcel whose presence int is 0.
 */
data class NPlayback(
    val cover: String? = null,
    val createdAt: String? = null,
    val description: String? = null,
    val duration: Int = 0,
    val endTime: Int = 0,
    val fileFormat: String? = null,
    val fileId: String? = null,
    val fileSize: String? = null,
    val id: Int = 0,
    val startTime: Int = 0,
    val streamId: String? = null,
    val streamParam: String? = null,
    val taskId: String? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val userId: String? = null,
    val videoUrl: String? = null,

    val author: Author? = null,
    val chosenCommentCount: Int = 0,
    val commentCount: Int = 0,
    val diggCount: Int = 0,
    val isDigged: Boolean = false,
    val originCommentCount: Int = 0,

    val originWidth: Int? = 0,
    val originHeight: Int? = 0,

    val roomId: Int? = 0,

    val rectangleCover: String? = null,

    val showTime: String? = null,

    val height: Int? = 0,
    val width: Int? = 0,

    val user: AnchorInfo? = null,

    val timestamp: Long? = null,

    val dataType: String? = null,
    val artificial: Boolean? = false,
    
    private val hasPermission: Boolean? = true,
    
    val paidLiveId: Int? = 0

) : Parcelable, IVideoItem {

    /**
     * Passes timestamp through unchanged, so it can be null.
     */
    override val lastTime: Long?
        get() = timestamp

    override val theDataType: String?
        get() = dataType

    /**
     * Every playback reports the same item type, 9, whatever its dataType.
     */
    override val itemType: Int
        get() = 9

    // A missing permission flag counts as granted
    fun hasPermission(): Boolean {
        return hasPermission ?: true
    }

    /**
     * Strings are written directly because readString returns null for a written null. Plain Ints
     * and isDigged have no presence int, so they can never come back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cover)
        parcel.writeString(createdAt)
        parcel.writeString(description)
        parcel.writeInt(duration)
        parcel.writeInt(endTime)
        parcel.writeString(fileFormat)
        parcel.writeString(fileId)
        parcel.writeString(fileSize)
        parcel.writeInt(id)
        parcel.writeInt(startTime)
        parcel.writeString(streamId)
        parcel.writeString(streamParam)
        parcel.writeString(taskId)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        parcel.writeString(userId)
        parcel.writeString(videoUrl)
        // A nested Parcelable gets a presence int before its own fields, so the reader calls
        // Author.CREATOR only after reading a 1.
        if (author != null) {
            parcel.writeInt(1)
            author!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(chosenCommentCount)
        parcel.writeInt(commentCount)
        parcel.writeInt(diggCount)
        // The non-null Boolean is stored as an int, 1 for true and 0 for false, because the reader
        // checks != 0.
        parcel.writeInt(if (isDigged) 1 else 0)
        parcel.writeInt(originCommentCount)
        // Example: originWidth = 720 writes 1 and then 720, while null writes only 0. The reader
        // therefore consumes one int for null and two ints otherwise.
        if (originWidth != null) {
            parcel.writeInt(1)
            parcel.writeInt(originWidth!!)
        } else {
            parcel.writeInt(0)
        }
        if (originHeight != null) {
            parcel.writeInt(1)
            parcel.writeInt(originHeight!!)
        } else {
            parcel.writeInt(0)
        }
        if (roomId != null) {
            parcel.writeInt(1)
            parcel.writeInt(roomId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(rectangleCover)
        parcel.writeString(showTime)
        if (height != null) {
            parcel.writeInt(1)
            parcel.writeInt(height!!)
        } else {
            parcel.writeInt(0)
        }
        if (width != null) {
            parcel.writeInt(1)
            parcel.writeInt(width!!)
        } else {
            parcel.writeInt(0)
        }
        if (user != null) {
            parcel.writeInt(1)
            user!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The timestamp value is written as a long after an int presence marker, and the reader
        // must match this with readLong.
        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dataType)
        if (artificial != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (artificial!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The private flag is written with a marker so that null survives the round trip, and
        // hasPermission() then still reports true for it.
        if (hasPermission != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hasPermission!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (paidLiveId != null) {
            parcel.writeInt(1)
            parcel.writeInt(paidLiveId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NPlayback> {
        /**
         * Arguments are passed positionally in constructor order. Kotlin evaluates them left to
         * right, so the reads happen in the order writeToParcel wrote them. Inserting, removing or
         * reordering a field on one side only shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): NPlayback {
            return NPlayback(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Author.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) AnchorInfo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Returns an array with every slot null, as Parcelable.Creator requires, for the framework
         * to fill.
         */
        override fun newArray(size: Int): Array<NPlayback?> {
            return arrayOfNulls(size)
        }
    }
}
