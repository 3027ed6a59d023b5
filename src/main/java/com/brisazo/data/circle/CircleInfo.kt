/*
 * Holds one circle's data and copies it through Android Parcels with hand-written code.
 * writeToParcel writes the fields in one fixed sequence, and CREATOR.createFromParcel reads them
 * back in exactly the same sequence. The two methods must therefore change together: adding,
 * removing or reordering a field on one side shifts every later read. Nullable non-string values
 * are preceded by an int presence flag, enums are stored by name, and nested objects write and
 * read their own fields inline.
 */
package com.brisazo.data.circle

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.brisazo.data.AppraiseInfo

/**
 * Constructor defaults only apply to direct construction. createFromParcel passes every argument,
 * so a parcelled null userStatus comes back as null rather than NONE.
 */
data class CircleInfo(
    var id: String = "",
    var createdAt: String?,
    var updatedAt: String?,
    var auditStatus: String?,
    var belongTo: String?,
    var ownerNickname: String?,
    var ownerAvatar: String?,
    var avatar: String?,

    var title: String?,
    var subTitle: String?,
    var description: String?,
    var introductionCover: String?,
    var followCount: Int = 0,
    var shouldPay: Boolean = false,
    var verifiable: Boolean = false,
    var previewable: Boolean = true,
    var price: String? = null,
    var previewCount: Int = 0,
    var productId: Int? = null,
    var userStatus: CircleUserStatus? = CircleUserStatus.NONE,
    var spreadBrief: CircleBrief? = null,
    var userExpireAt: String? = null,
    var hasRealStuff: Boolean? = false,
    var hasPurchased: Boolean? = false,
    var hasHomework: Boolean? = false,
    var timeToReNew: Boolean? = false,
    var pubPayPost: Boolean? = false,
    var allowJoin: Boolean?, // 用户达到入圈条件 true
    var limited: Boolean?, // 无访问权限 true
    var entranceInfo: EntranceInfo?, // 入圈条件
    var invitation: String? = null, // 是否需要输入邀请码
    var ratingInfo: AppraiseInfo? = null,//评价数据
    val expireText: String? = null,
    var jumpUrl: String? = null,//跳转
    var joinQuanziText: String? = null,//用户click时候的 toast信息
    var type: CircleType? = null,
    var notReNewReason: String? = null, //禁止续期原因

    var isLiveHall: Boolean? = null
) : Parcelable {

    /**
     * Each value is written in the exact order createFromParcel reads it. Strings go through
     * writeString, which accepts null, so they need no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(auditStatus)
        parcel.writeString(belongTo)
        parcel.writeString(ownerNickname)
        parcel.writeString(ownerAvatar)
        parcel.writeString(avatar)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(description)
        parcel.writeString(introductionCover)
        parcel.writeInt(followCount)
        // Non-null booleans are stored as ints, 1 for true and 0 for false, and are read back with
        // != 0.
        parcel.writeInt(if (shouldPay) 1 else 0)
        parcel.writeInt(if (verifiable) 1 else 0)
        parcel.writeInt(if (previewable) 1 else 0)
        parcel.writeString(price)
        parcel.writeInt(previewCount)
        // Presence-flag pattern: a productId of 42 writes 1 then 42, while null writes only 0, so
        // the reader consumes either two ints or one.
        productId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Enums are stored by name. Renaming a CircleUserStatus constant means parcels written
        // with the old name can no longer be read, because valueOf then throws.
        userStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        spreadBrief?.let {
            parcel.writeInt(1)
            // The nested object writes its fields inline into this same parcel with flags 0.
            // CircleBrief.CREATOR must read back exactly what this writes, or every later field is
            // misaligned.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(userExpireAt)
        // Nullable booleans keep all three states: true writes 1 then 1, false writes 1 then 0,
        // and null writes a single 0.
        hasRealStuff?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        hasPurchased?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        hasHomework?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        timeToReNew?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        pubPayPost?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        allowJoin?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        limited?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        entranceInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(invitation)
        ratingInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(expireText)
        parcel.writeString(jumpUrl)
        parcel.writeString(joinQuanziText)
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(notReNewReason)
        isLiveHall?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * Zero means the parcelled content holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CircleInfo> {
        override fun createFromParcel(parcel: Parcel): CircleInfo {
            // id is read like any other string but is forced non-null when the result is built,
            // matching the non-null String the writer receives.
            val id = parcel.readString()
            val createdAt = parcel.readString()
            val updatedAt = parcel.readString()
            val auditStatus = parcel.readString()
            val belongTo = parcel.readString()
            val ownerNickname = parcel.readString()
            val ownerAvatar = parcel.readString()
            val avatar = parcel.readString()
            val title = parcel.readString()
            val subTitle = parcel.readString()
            val description = parcel.readString()
            val introductionCover = parcel.readString()
            val followCount = parcel.readInt()
            val shouldPay = parcel.readInt() != 0
            val verifiable = parcel.readInt() != 0
            val previewable = parcel.readInt() != 0
            val price = parcel.readString()
            val previewCount = parcel.readInt()
            // The flag is read first because it decides whether the next int belongs to this
            // field. Skipping the flag read would shift every later read by one int.
            val productId = if (parcel.readInt() != 0) parcel.readInt() else null
            // valueOf throws IllegalArgumentException for an unknown name, and !! throws if the
            // stored string is null.
            val userStatus = if (parcel.readInt() != 0) CircleUserStatus.valueOf(parcel.readString()!!) else null
            val spreadBrief =  if (parcel.readInt() != 0) CircleBrief.CREATOR.createFromParcel(parcel) else null
            val userExpireAt = parcel.readString()
            val hasRealStuff = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            val hasPurchased = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            val hasHomework = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val timeToReNew = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val pubPayPost = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val allowJoin = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val limited = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val entranceInfo = if (parcel.readInt() != 0) EntranceInfo.CREATOR.createFromParcel(parcel) else null
            val invitation = parcel.readString()
            // parcelableCreator looks up AppraiseInfo's CREATOR at run time, instead of naming it
            // directly as the other nested types do.
            val ratingInfo = if (parcel.readInt() != 0) parcelableCreator<AppraiseInfo>().createFromParcel(parcel) else null
            val expireText = parcel.readString()
            val jumpUrl = parcel.readString()
            val joinQuanziText = parcel.readString()
            val type = if (parcel.readInt() != 0) CircleType.valueOf(parcel.readString()!!) else null
            val notReNewReason = parcel.readString()
            val isLiveHall = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            // Arguments are positional, so their order must match the constructor's parameter list
            // exactly; a swap between two fields of the same type would compile but silently mix
            // their values.
            return CircleInfo(
                id!!,
                createdAt,
                updatedAt,
                auditStatus,
                belongTo,
                ownerNickname,
                ownerAvatar,
                avatar,
                title,
                subTitle,
                description,
                introductionCover,
                followCount,
                shouldPay,
                verifiable,
                previewable,
                price,
                previewCount,
                productId,
                userStatus,
                spreadBrief,
                userExpireAt,
                hasRealStuff,
                hasPurchased,
                hasHomework,
                timeToReNew,
                pubPayPost,
                allowJoin,
                limited,
                entranceInfo,
                invitation,
                ratingInfo,
                expireText,
                jumpUrl,
                joinQuanziText,
                type,
                notReNewReason,
                isLiveHall
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels an array of this
         * type.
         */
        override fun newArray(size: Int): Array<CircleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
