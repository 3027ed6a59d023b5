/*
 * AnchorInfo holds an anchor's profile, derives display values from it and copies itself through
 * an Android Parcel by hand. The derived getters pick text and counts by fallback: the description
 * falls back through several fields, the category names become tags, and foreignAuthor decides
 * whether fan-club or plain fan numbers are shown. writeToParcel writes the fields in constructor
 * order, and each nullable scalar or nested object goes after a 1/0 presence flag.
 * CREATOR.createFromParcel reads the values back in that same order and passes them straight to
 * the constructor by position, so both sides must stay in step.
 */
package com.brisazo.data.main

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.elderwand.user.data.Author
import com.brisazo.data.video.LabelTag

/**
 * The order of these parameters is the order that createFromParcel passes values in. Inserting,
 * removing or reordering a parameter needs a matching change in both writeToParcel and
 * createFromParcel at the same position.
 */
class AnchorInfo(
    val id: Int,
    val nickname: String?,
    val avatar: String?,
    val avatarLink: String?,
    val description: String?,
    val liveForecastTime: String?,
    val liveForecastTheme: String?,
    val recommendationDescription: String?,
    val userId: String?,
    val brief: String?,
    var isFollowed: Boolean,
    var fansCount: Int = 0,
    var videosCount: Int = 0,
    var vipLevel: Int? = 0,
    var vipType: Int? = 0,
    val liveInfo: NLiveAnchor?,
    val status: Int?,
    val vipCertification: String?,
    var isLiveAuthor: Boolean,
    val shareTitle: String?,
    val shareSubTitle: String?,
    val shareIcon: String?,
    val isAuthor: Int?,
    var followsCount: Int,
    var isValid: Boolean?, // 当前主播是否为白名单用户
    var isOnBlackList: Boolean?, // isOnBlackList当前主播是否为黑名单用户
    val title: String?, // 创作者title
    val practiceNo: String?, // 执业编号
    var rewardPermission: Int, // 打赏权限
    var tags: List<Author.Tag>?,//标签
    var liveHistoryStatistic: Int?,
    var authorAlbum: AlbumDetailInfo?,
    var qId: String?,
    var qIds: List<Int>?,
    var isTrack: Boolean = false,
    val chatPermission: Boolean? = null,
    var blockedType: Int = 0,
    var isRoomManager: Boolean? = false,
    val isDeleted: Boolean? = null, // 主播是否被删除
    // 到账户
    val brokerageAccountTitle: String? = null,
    val brokerageAccountUrl: String? = null,
    val brokerageAccountGuideText: String? = null,
    private val foreignAuthor: Boolean? = false,
    private val fansClubCount: Int? = 0,
    private val categoryNames: List<String>? = null,
    val giftCount: Int? = null,
    val roomDescription: String? = null,
    val pendantImage: String? = null,
    val contentCount: Int? = null,
    val poster: String? = null,
    val rankInfo: RankInfo? = null,
    val program: LiveProgram? = null,
    val fansClub: FansClub? = null,
) : Parcelable {

    // This is not a constructor parameter and is never written to the parcel, so it is null again
    // on any copy made by createFromParcel.
    var lastestState: String? = null

    // A null chatPermission, which is also its default, counts as no permission.
    fun canSendChat() = chatPermission ?: false


    // 主播 描述
    val anchorDesc: String
        get() = when {
            // A description that is present but blank is skipped. For example, a recommendation of
            // "  " with vipCertification "V" yields "V". If all three fields are missing the
            // result is "". The isNullOrBlank check lets the nullable value be returned as a
            // non-null String.
            !recommendationDescription.isNullOrBlank() -> recommendationDescription
            // This branch is reached only when the recommendation text is null or blank.
            !vipCertification.isNullOrBlank() -> vipCertification
            else -> brief ?: ""
        }

    // 主播标签
    val anchorTags: List<LabelTag>
        get() = if (categoryNames.isNullOrEmpty()) emptyList() else categoryNames.map { AnchorTag(it) }


    // A missing fan-club count reads as 0. The same fallback is used by showFansCount when
    // foreignAuthor is true.
    fun getFansClubCount() = fansClubCount ?: 0

    // 粉丝数/粉丝团人数
    val showFansCount: Int
        get() = if (foreignAuthor ?: false) fansClubCount ?: 0 else fansCount

    // 粉丝数/粉丝团
    val showFansTitle: String
        get() = if (foreignAuthor ?: false) "粉丝团" else "粉丝"

    // 主播是否关联作者
    fun isForeignAuthor() = foreignAuthor ?: false

    // 主播是否配置到账户
    fun isHaveBrokerageAccount() =
        !this.brokerageAccountTitle.isNullOrBlank() && !this.brokerageAccountUrl.isNullOrBlank()

                && !this.brokerageAccountGuideText.isNullOrBlank()

    // Returns 0 because no file descriptors are written by writeToParcel.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable scalar is written as a flag followed by its value, and the value is left out
    // entirely when the flag is 0. For example, vipLevel 3 becomes the ints 1, 3, while a null
    // vipLevel becomes just 0. createFromParcel checks each flag before deciding whether to read a
    // value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeString(avatarLink)
        parcel.writeString(description)
        parcel.writeString(liveForecastTime)
        parcel.writeString(liveForecastTheme)
        parcel.writeString(recommendationDescription)
        parcel.writeString(userId)
        parcel.writeString(brief)
        // Booleans are stored as the ints 1 and 0. The reader turns any non-zero int back into
        // true.
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeInt(fansCount)
        parcel.writeInt(videosCount)
        // vipLevel and vipType default to 0 but can still be set to null, so each needs its own
        // presence flag.
        if (vipLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(vipLevel!!)
        } else {
            parcel.writeInt(0)
        }
        if (vipType != null) {
            parcel.writeInt(1)
            parcel.writeInt(vipType!!)
        } else {
            parcel.writeInt(0)
        }
        // Nested objects are written straight through their own writeToParcel, with no class name.
        // The reader must call the matching type's CREATOR at this exact position.
        if (liveInfo != null) {
            parcel.writeInt(1)
            liveInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(vipCertification)
        parcel.writeInt(if (isLiveAuthor) 1 else 0)
        parcel.writeString(shareTitle)
        parcel.writeString(shareSubTitle)
        parcel.writeString(shareIcon)
        // isAuthor is an Int, not a Boolean, so its raw value is written after the flag.
        if (isAuthor != null) {
            parcel.writeInt(1)
            parcel.writeInt(isAuthor)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(followsCount)
        // A nullable Boolean takes two ints: a presence flag, then 1 or 0.
        if (isValid != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isValid!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isOnBlackList != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isOnBlackList!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(title)
        parcel.writeString(practiceNo)
        parcel.writeInt(rewardPermission)
        // The tags are written as a flag, then a count, then each tag through writeParcelable,
        // which stores its class. The companion's tags helper reads them back with readParcelable.
        if (tags != null) {
            parcel.writeInt(1)
            // The null fallback is never used here, because this branch runs only when tags is
            // non-null.
            parcel.writeInt(tags?.size ?: 0)
            tags?.forEach { tag ->
                parcel.writeParcelable(tag, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        if (liveHistoryStatistic != null) {
            parcel.writeInt(1)
            parcel.writeInt(liveHistoryStatistic ?: 0)
        } else {
            parcel.writeInt(0)
        }

        // authorAlbum is written in place, like liveInfo, and is restored through
        // AlbumDetailInfo.CREATOR.
        if (authorAlbum != null) {
            parcel.writeInt(1)
            authorAlbum!!.writeToParcel(parcel, 0)

        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(qId)
        // The list [5, 7] is written as 1, 2, 5, 7: flag, size, then each element.
        if (qIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(qIds?.size ?: 0)
            qIds?.forEach {
                parcel.writeInt(it)
            }
        } else {
            parcel.writeInt(0)
        }
        // isTrack is non-null, so it is written without a flag.
        parcel.writeInt(if (isTrack) 1 else 0)
        if (chatPermission != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (chatPermission) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(blockedType)

        if (isRoomManager != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRoomManager!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (isDeleted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeleted) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(brokerageAccountTitle)
        parcel.writeString(brokerageAccountUrl)
        parcel.writeString(brokerageAccountGuideText)

        if (foreignAuthor != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (foreignAuthor) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (fansClubCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(fansClubCount)
        } else {
            parcel.writeInt(0)
        }

        // No presence flag is written here, because writeStringList marks a null list itself and
        // createStringArrayList returns null for it.
        parcel.writeStringList(categoryNames)
        if (giftCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(giftCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(roomDescription)
        parcel.writeString(pendantImage)
        if (contentCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(contentCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(poster)
        // On the reading side, RankInfo's creator is obtained through parcelableCreator, not
        // through a CREATOR field.
        if (rankInfo != null) {
            parcel.writeInt(1)
            rankInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (program != null) {
            parcel.writeInt(1)
            program.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // This is the last value written, so any new field must be added both here and at the end
        // of createFromParcel.
        if (fansClub != null) {
            parcel.writeInt(1)
            fansClub.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // The companion is named CREATOR so that Android finds the creator field it requires on a
    // Parcelable class.
    companion object CREATOR : Parcelable.Creator<AnchorInfo> {
        override fun createFromParcel(parcel: Parcel): AnchorInfo {
            // The arguments are evaluated left to right, so each read consumes the next value in
            // write order. A conditional argument reads its flag first and reads a value only when
            // the flag is non-zero.
            return AnchorInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null, // vipLevel
                if (parcel.readInt() != 0) parcel.readInt() else null, // vipType
                if (parcel.readInt() != 0) NLiveAnchor.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() else null, // status
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null, // isAuthor
                parcel.readInt(), // followsCount
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // isValid
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // isOnBlackList
                parcel.readString(), // title
                parcel.readString(), // practiceNo
                parcel.readInt(), // rewardPermission
                if (parcel.readInt() != 0) tags(parcel) else null, // tags
                if (parcel.readInt() != 0) parcel.readInt() else null, // liveHistoryStatistic
                if (parcel.readInt() != 0) AlbumDetailInfo.CREATOR.createFromParcel(parcel) else null, // authorAlbum
                parcel.readString(), // qId
                if (parcel.readInt() != 0) qIds(parcel) else null, // qIds
                parcel.readInt() != 0, // isTrack
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // chatPermission
                parcel.readInt(), // blockedType
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // isRoomManager
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // isDeleted
                parcel.readString(), // brokerageAccountTitle
                parcel.readString(), // brokerageAccountUrl
                parcel.readString(), // brokerageAccountGuideText
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null, // foreignAuthor
                if (parcel.readInt() != 0) parcel.readInt() else null, // fansClubCount
                parcel.createStringArrayList(), // categoryNames
                if (parcel.readInt() != 0) parcel.readInt() else null, // giftCount
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null, // contentCount
                parcel.readString(),
                if (parcel.readInt() != 0) parcelableCreator<RankInfo>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LiveProgram.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) FansClub.CREATOR.createFromParcel(parcel) else null,
            )
        }

        /**
         * Reads the size written by writeToParcel, then that many parcelables. A null entry makes
         * the not-null assertion throw, and a size of 0 returns an empty list.
         */
        private fun tags(parcel: Parcel): ArrayList<Author.Tag> {
            val size = parcel.readInt()
            val results: ArrayList<Author.Tag> = ArrayList()
            repeat(size) {
                // The class loader is passed so that readParcelable can load the stored Author.Tag
                // class.
                results.add(parcel.readParcelable(AnchorInfo::class.java.classLoader)!!)
            }
            return results
        }

        /**
         * Reads the size and then that many ints, mirroring how writeToParcel wrote qIds.
         */
        private fun qIds(parcel: Parcel): ArrayList<Int> {
            val size = parcel.readInt()
            val results: ArrayList<Int> = ArrayList()
            repeat(size) {
                results.add(parcel.readInt())
            }
            return results
        }

        /**
         * Android calls this to make typed arrays; every slot starts out null.
         */
        override fun newArray(size: Int): Array<AnchorInfo?> {
            return arrayOfNulls(size)
        }
    }
}
