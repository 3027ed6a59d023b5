/*
 * Holds one live-stream gift's display, price and animation data and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order. Each nullable Boolean or Int goes into the stream as a presence flag, then
 * its value only when present. CREATOR lets the platform rebuild instances from that stream.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable

data class LiveGift(
    var id: String? = null,
    var type: String? = null,
    var name: String? = null,
    var image: String? = null,
    var onOff: Boolean? = null,
    var nums: Int = 0,
    var price: String? = null,
    var animation: String? = null,
    var batchNum: List<String>? = null,
    var isFullScreenAnimation: Boolean? = null,
    var fullScreenAnimationUrl: String? = null,
    var fullScreenAnimationZipUrl: String? = null,
    var giftType: Int? = 1,
    var lockLevel: Int? = null,
    var isMegaGiftAnimation: Boolean? = null,
    var isLotteryGift: Boolean? = null

) : Parcelable {

    /**
     * A missing lockLevel counts as level 1.
     */
    fun getLockLevelOrDefault(): Int = lockLevel ?: 1

    /**
     * Only giftType 2 matches, so a null giftType from a parcel counts as not a fans-club gift.
     */
    fun isFansClubGift(): Boolean = giftType == 2

    /**
     * Prefers the zip URL unless it is null or blank, so zip "  " with url "a" yields "a".
     */
    fun getFullScreenAnimUrl(): String? =
        fullScreenAnimationZipUrl?.takeIf { it.isNotBlank() } ?: fullScreenAnimationUrl

    /**
     * A null isLotteryGift is treated as false.
     */
    fun isHbGift(): Boolean = isLotteryGift == true

    fun getGiftId(): String = id ?: ""

    /**
     * Each inner readInt runs only when its flag is nonzero, so a null field consumes one int and
     * a present field consumes two. A new field needs matching changes here and in writeToParcel
     * at the same position.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        type = parcel.readString(),
        name = parcel.readString(),
        image = parcel.readString(),
        onOff = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        nums = parcel.readInt(),
        price = parcel.readString(),
        animation = parcel.readString(),
        batchNum = parcel.createStringArrayList(),
        isFullScreenAnimation = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        fullScreenAnimationUrl = parcel.readString(),
        fullScreenAnimationZipUrl = parcel.readString(),
        giftType = if (parcel.readInt() != 0) parcel.readInt() else null,
        lockLevel = if (parcel.readInt() != 0) parcel.readInt() else null,
        isMegaGiftAnimation = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        isLotteryGift = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(image)
        // Writes flag then value, so onOff=false writes 1,0 and null writes only 0.
        if (onOff != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (onOff!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(nums)
        parcel.writeString(price)
        parcel.writeString(animation)
        // A null list is written so that createStringArrayList reads it back as null.
        parcel.writeStringList(batchNum)
        if (isFullScreenAnimation != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFullScreenAnimation!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fullScreenAnimationUrl)
        parcel.writeString(fullScreenAnimationZipUrl)
        if (giftType != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftType!!)
        } else {
            parcel.writeInt(0)
        }
        if (lockLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(lockLevel!!)
        } else {
            parcel.writeInt(0)
        }
        if (isMegaGiftAnimation != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isMegaGiftAnimation!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isLotteryGift != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLotteryGift!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Parcelable needs a static field named CREATOR, which this named companion provides.
     */
    companion object CREATOR : Parcelable.Creator<LiveGift> {

        override fun createFromParcel(parcel: Parcel): LiveGift = LiveGift(parcel)

        override fun newArray(size: Int): Array<LiveGift?> = arrayOfNulls(size)
    }

}
