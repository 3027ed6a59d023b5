/*
 * Holds an author's profile, VIP, follow and live data, derives display text from them, and
 * round-trips through a Parcel. Fields are written and read in one fixed order, booleans as 0/1
 * ints and liveInfo behind a presence flag. The tracking fields marked @Transient are not
 * parceled, so they are null after unparceling. A second constructor copies the basic fields from
 * a CommentUser.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.video.ShortVideo

class RoomAuthor(
    var userId: String?,
    val nickname: String?,
    val avatar: String?,
    val vipLevel: Int = 0,
    val vipType: Int = 0,
    var isFollowed: Boolean = false,
    val pendantImage: String? = null,
    val liveInfo: AuthorLiveInfo? = null,
    val vipCertification: String? = null,
    val organizationName: String? = null,
    val brief: String? = null,
    val recommendationDescription: String? = null,
    var isHost: Boolean = false
) : Parcelable {

    //用于埋点扩展属性
    @Transient
    var articleId : Int ? = null
    @Transient
    var articleTitle : String ? = null
    @Transient
    var media : String ? = null
    @Transient
    var followType : String ? = null
    @Transient
    var video4Track : ShortVideo ? = null


    /**
     * Argument order must match writeToParcel exactly; after the presence flag, liveInfo is read
     * through AuthorLiveInfo.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) AuthorLiveInfo.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    /**
     * Any non-zero vipType counts as VIP; vipLevel is not consulted.
     */
    val isVip: Boolean
        get() = vipType != 0

    /**
     * A null, empty or whitespace-only nickname shows as "--".
     */
    val fixedNickname: String
        get() = if (nickname.isNullOrBlank()) "--" else nickname

    /**
     * A null liveInfo, a null id or an id of 0 all mean not live.
     */
    val isLiving: Boolean
        get() = liveInfo?.id != null && liveInfo.id != 0

    /**
     * Picks recommendationDescription, then vipCertification, then brief; the first two are
     * skipped when blank, but a blank brief is returned as is and a null brief gives "".
     */
    val anchorDesc: String
        get() = if (!recommendationDescription.isNullOrBlank()) {
            recommendationDescription
        } else if (!vipCertification.isNullOrBlank()) {
            vipCertification
        } else {
            brief ?: ""
        }

    /**
     * Null vipLevel or vipType become 0; liveInfo and all later fields keep their defaults.
     */
    constructor(author: CommentUser) : this(
        author.userId,
        author.nickname,
        author.avatar,
        author.vipLevel ?: 0,
        author.vipType ?: 0,
        author.isFollowed,
        author.pendantImage
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(vipLevel)
        parcel.writeInt(vipType)
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeString(pendantImage)
        // Writes flag 1 followed by liveInfo's own fields, or flag 0 alone when null.
        if (liveInfo != null) {
            parcel.writeInt(1)
            liveInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(vipCertification)
        parcel.writeString(organizationName)
        parcel.writeString(brief)
        parcel.writeString(recommendationDescription)
        parcel.writeInt(if (isHost) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomAuthor> {
        override fun createFromParcel(parcel: Parcel): RoomAuthor {
            return RoomAuthor(parcel)
        }

        override fun newArray(size: Int): Array<RoomAuthor?> {
            return arrayOfNulls(size)
        }
    }
}
