/*
 * Holds an anchor profile and passes it between Android components as a Parcelable. The private
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. Each
 * nullable Int or Boolean field, and liveInfo, is preceded by a 1/0 presence flag so that null
 * survives the round trip. The helper methods at the end derive display values: the fan count and
 * its title depend on foreignAuthor, tags come from categoryNames, and live status comes from
 * liveInfo.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonArray
import com.brisazo.data.IVideoItem
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.video.LabelTag

class FollowAnchorInfo(
        val id: Int = -1,
        val name: String? = "",
        val headPortrait: String? = "",
        val description: String? = "",
        val type: String? = "",
        val userId: String? = "",
        val status: Int = -1,
        var isFollowed: Boolean = false,
        val avatar: String? = "",
        val nickname: String? = "",
        val brief: String? = "",
        val liveInfo: NLiveAnchor? = null,
        var fansCount: Int = -1,//粉丝数
        val likeCount: Int = -1,//点赞数
        var vipLevel: Int = -1,
        var vipType: Int = -1,
        var videosCount: Int= -1,
        val vipCertification: String? = null,
        private val foreignAuthor: Boolean? = false,//外部作者
        private val fansClubCount: Int? = 0,
        private val categoryNames : List<String>? = null,//主播标签
        val pendantImage: String? = null,//配饰图片
        val giftCount: Int? = null,//礼物数
        val contentCount: Int? = null, //内容数
        val isNewJoined: Boolean? = null //新晋主播
):Parcelable{

    /**
     * Neither data nor contents is written to the Parcel, so both come back null after a round
     * trip.
     */
    var data : List<IVideoItem>? = null

    var contents: JsonArray? = null

    /**
     * A presence flag of 0 yields null without reading a value. For example, a flag of 1 followed
     * by 0 gives foreignAuthor false, while a lone flag of 0 gives null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) NLiveAnchor.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        ) {
    }

    /**
     * Any new constructor field must be written here and read in the constructor at the same
     * position, or every later field is read out of alignment.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(headPortrait)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(userId)
        parcel.writeInt(status)
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(brief)
        // Flag 1 is followed by NLiveAnchor's own parcel data, which the constructor reads through
        // NLiveAnchor.CREATOR only when the flag is nonzero.
        if (liveInfo != null) {
            parcel.writeInt(1)
            liveInfo?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(fansCount)
        parcel.writeInt(likeCount)
        parcel.writeInt(vipLevel)
        parcel.writeInt(vipType)
        parcel.writeInt(videosCount)
        parcel.writeString(vipCertification)
        if (foreignAuthor != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (foreignAuthor!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (fansClubCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(fansClubCount!!)
        } else {
            parcel.writeInt(0)
        }
        // No presence flag is needed here: writeStringList records a null list itself, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(categoryNames)
        parcel.writeString(pendantImage)
        if (giftCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (contentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(contentCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (isNewJoined != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isNewJoined!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowAnchorInfo> {
        override fun createFromParcel(parcel: Parcel): FollowAnchorInfo {
            return FollowAnchorInfo(parcel)
        }

        override fun newArray(size: Int): Array<FollowAnchorInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Wraps each category name in an AnchorTag, and returns an empty list when categoryNames is
     * null.
     */
    fun getAnchorTags(): List<LabelTag> {
        return categoryNames?.map {
            AnchorTag(it)
        } ?: listOf<LabelTag>()
    }

    /**
     * Foreign authors show fansClubCount, or 0 if it is null. All other anchors show fansCount,
     * which stays at its -1 default when unset.
     */
    fun getShowFansCount(): Int =
        if (foreignAuthor == true) fansClubCount ?: 0 else fansCount

    /**
     * The title pairs with getShowFansCount: 粉丝团 for foreign authors and 粉丝 otherwise.
     */
    fun getShowFansTitle(): String =
        if (foreignAuthor == true) "粉丝团" else "粉丝"

    /**
     * A liveInfo with id 0 counts as not live.
     */
    fun isLiving(): Boolean =
        liveInfo != null && liveInfo.id != 0
}
