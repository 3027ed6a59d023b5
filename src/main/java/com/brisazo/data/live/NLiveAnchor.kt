/*
 * Holds one live room's data: playback and push URLs, room status, size, replay (tape), author,
 * fan club, paid-live and gift settings. The class also writes itself to an Android Parcel and
 * reads itself back. Creator.createFromParcel must read fields in exactly the order writeToParcel
 * writes them, and each nullable or nested value is preceded by a 1/0 presence flag. The status
 * checks isLiving and isPlayBack drive getPlayUrl, getOriginSize and getLiveStatusStr; a room
 * counts as playback only when it is not living. The orientation checks fall back from replay size
 * to live size and treat an unknown size as landscape.
 */
package com.brisazo.data.live

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.user.User

/**
 * The seven var properties (the five play URLs, fansCount, userHasPaid) can be changed after
 * construction, and as data-class constructor properties they take part in equals, hashCode and
 * copy. Every property has a default, so a partly filled response still builds an object.
 */
data class NLiveAnchor(
    val recommendationTitle: String? = null,    // 标题
    val recommendationImage: String? = null,    // 封面图
    val createdAt: String? = null,              // 创建时间
    val description: String? = null,            // 详细描述
    var flvPlayUrl: String? = null,             // 播放地址
    var hlsPlayUrl: String? = null,             // 播放地址
    val id: Int = 0,                           // id
    val show: Int = 0,
    val pushStreamingCode: String? = null,      // 推流码
    val pushUrl: String? = null,                // 推流
    var rtmpPlayUrl: String? = null,            // 播放地址
    var acceleratePlayUrl: String? = null,      // 播放地址
    var audioPlayUrl: String? = null,           // 播放地址
    val status: String? = null,                 // 状态  "开启", "关闭"
    val likeCount: Int = 0,                    // 点赞数
    var fansCount: Int = 0,                    // 粉丝数
    val streamId: String? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val user: User? = null,
    val userId: String? = null,
    val watchCount: Int = 0,                   // 观看数
    val cover: String? = null,                  // 封面图
    val authorCover: String? = null,            // 主播图
    val height: Int = 0,                       // 高
    val lastStartAt: String? = null,
    val sort: Int = 0,
    val topTime: String? = null,
    val width: Int = 0,                        // 宽
    val type: String? = null,                   // 直播类型
    val shareUrl: String? = null,               // 分享url
    val onlineCount: Int = 0,                   // 黄标数量
    val tape: NPlayback? = null,                // 回放
    val hasTape: Boolean = false,               // 当前直播间有无回放
    val roomType: String? = null,               // 只能取值：内部平台、外部平台
    val wxShareCover: String? = null,           // 直播间分享封面图
    val originWidth: Int? = 0,
    val originHeight: Int? = 0,
    val timeShiftReady: Boolean? = false,
    val disableDelay: Boolean? = false,         // 禁止时移
    val delayTime: Int? = 0,                   // 时移时间
    val timeShiftUrl: String? = "",             // 时移链接
    val giftCount: Int = 0,                    // 礼物数量
    val contentCount: Int = 0,                 // 内容数量
    val rectangleCover: String = "",            // 封面图
    val author: AnchorInfo? = null,             // 作者信息
    val followCount: Int = 0,
    val isRecommend: Boolean? = false,
    val recommendType: Int? = null,
    val album: AlbumDetailInfo? = null,         // 专栏
    val liveSign: String? = null,               // 直播间简介
    val recTag: String? = null,                 // 直播标签
    val recBrief: String? = null,               // 直播简介
    val introductionImg: String? = null,        // 直播间简介图
    val tapeId: String? = null,
    val startAt: String? = null,
    val hbStatus: Boolean? = false,             // 红包雨直播间定制化
    val fansClub: FansClub? = null,             // 粉丝团
    val shareTitle: String? = null,             // 直播间微信分享标题
    val shareContent: String? = null,           // 直播间微信分享内容
    val shareCover: String? = null,             // 直播间微信分享封面图
    val allowPushFreeGift: Boolean? = true,     // 打赏动效
    val curUser: CurUser? = null,               // 当前登录的用户
    val mixMicPermission: Boolean = false,      // 连麦
    val isPaidLive: Boolean? = false,           // 是否是付费直播
    var userHasPaid: Boolean? = false,          // 是否付费
    val paidLiveId: Int? = 0,
    val paidLiveTitle: String? = null,
    val badge: String? = null,                  // 标识
    val quickGift: LiveGift? = null,            // 礼物
    val paidLiveType: LiveType? = null,         // 直播类型  (付费直播使用)
    val rightsDesc: String? = null,             // 付费权益描述(付费直播使用)
    val allowLiveCommerce: Boolean? = false,    // 允许交易直播下单
    val guideButton: GuideButton? = null,       // 直播配置按钮
    val quanziInfo: CircleInfo? = null,         // 圈子信息
    val liveLinkData: LiveLinkData? = null,     // 该字段在连麦通话时显示（则该直播为非正常直播）
    val connectionStatus: String? = null,       // 直播PK 相关
    val lrcId: Int? = null,                     // 歌词id
    val h5liveType: String? = null,             // 直播类型，为空时按宽高判断横竖屏
    val h5liveStatus: String? = null,           // 支持横竖屏：开启  ; 关闭
    val defaultSelectedGiftId: Int?=null,       //直播间礼物id
    val barragePermission: Boolean? = false,    // 是否有弹幕权限
    val barrageColors: List<LiveDanMuColorConfig>? = null,  // 发弹幕是选择的颜色
    val program: LiveProgram?=null,             // 点播
) : Parcelable {

    // Android finds the creator through a static field named CREATOR when it unparcels this type.
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NLiveAnchor> = Creator()
    }

    // Reads the layout produced by writeToParcel. Each named argument consumes parcel data in
    // sequence, so the argument order here is the wire format, not a matter of style.
    class Creator : Parcelable.Creator<NLiveAnchor> {
        /**
         * Reads a nullable Int or Boolean as a flag followed, only when the flag is nonzero, by
         * the value. For example, originWidth 720 arrives as 1 then 720, and null arrives as a
         * single 0. A 0 flag gives null, not the constructor default of 0 or false. For
         * rectangleCover, the !! expects a non-null string, which writeToParcel supplies because
         * that property is a non-null String. For paidLiveType, the enum is rebuilt with valueOf
         * from its name, and valueOf throws IllegalArgumentException for a name that no constant
         * has.
         */
        override fun createFromParcel(parcel: Parcel): NLiveAnchor {
            // Named arguments do not change evaluation order in Kotlin. The arguments run top to
            // bottom, so this list must stay aligned with the write sequence.
            return NLiveAnchor(
                recommendationTitle = parcel.readString(),
                recommendationImage = parcel.readString(),
                createdAt = parcel.readString(),
                description = parcel.readString(),
                flvPlayUrl = parcel.readString(),
                hlsPlayUrl = parcel.readString(),
                id = parcel.readInt(),
                show = parcel.readInt(),
                pushStreamingCode = parcel.readString(),
                pushUrl = parcel.readString(),
                rtmpPlayUrl = parcel.readString(),
                acceleratePlayUrl = parcel.readString(),
                audioPlayUrl = parcel.readString(),
                status = parcel.readString(),
                likeCount = parcel.readInt(),
                fansCount = parcel.readInt(),
                streamId = parcel.readString(),
                title = parcel.readString(),
                updatedAt = parcel.readString(),
                user = parcel.readParcelable<User>(NLiveAnchor::class.java.classLoader),
                userId = parcel.readString(),
                watchCount = parcel.readInt(),
                cover = parcel.readString(),
                authorCover = parcel.readString(),
                height = parcel.readInt(),
                lastStartAt = parcel.readString(),
                sort = parcel.readInt(),
                topTime = parcel.readString(),
                width = parcel.readInt(),
                type = parcel.readString(),
                shareUrl = parcel.readString(),
                onlineCount = parcel.readInt(),
                tape = if (parcel.readInt() != 0) NPlayback.CREATOR.createFromParcel(parcel) else null,
                hasTape = parcel.readInt() != 0,
                roomType = parcel.readString(),
                wxShareCover = parcel.readString(),
                originWidth = if (parcel.readInt() != 0) parcel.readInt() else null,
                originHeight = if (parcel.readInt() != 0) parcel.readInt() else null,
                timeShiftReady = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                disableDelay = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                delayTime = if (parcel.readInt() != 0) parcel.readInt() else null,
                timeShiftUrl = parcel.readString(),
                giftCount = parcel.readInt(),
                contentCount = parcel.readInt(),
                rectangleCover = parcel.readString()!!,
                author = if (parcel.readInt() != 0) AnchorInfo.CREATOR.createFromParcel(parcel) else null,
                followCount = parcel.readInt(),
                isRecommend = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                recommendType = if (parcel.readInt() != 0) parcel.readInt() else null,
                album = if (parcel.readInt() != 0) AlbumDetailInfo.CREATOR.createFromParcel(parcel) else null,
                liveSign = parcel.readString(),
                recTag = parcel.readString(),
                recBrief = parcel.readString(),
                introductionImg = parcel.readString(),
                tapeId = parcel.readString(),
                startAt = parcel.readString(),
                hbStatus = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                fansClub = if (parcel.readInt() != 0) FansClub.CREATOR.createFromParcel(parcel) else null,
                shareTitle = parcel.readString(),
                shareContent = parcel.readString(),
                shareCover = parcel.readString(),
                allowPushFreeGift = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                curUser = if (parcel.readInt() != 0) CurUser.CREATOR.createFromParcel(parcel) else null,
                mixMicPermission = parcel.readInt() != 0,
                isPaidLive = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                userHasPaid = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                paidLiveId = if (parcel.readInt() != 0) parcel.readInt() else null,
                paidLiveTitle = parcel.readString(),
                badge = parcel.readString(),
                quickGift = if (parcel.readInt() != 0) LiveGift.CREATOR.createFromParcel(parcel) else null,
                paidLiveType = if (parcel.readInt() != 0) LiveType.valueOf(parcel.readString()!!) else null,
                rightsDesc = parcel.readString(),
                allowLiveCommerce = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                guideButton = if (parcel.readInt() != 0) GuideButton.CREATOR.createFromParcel(parcel) else null,
                quanziInfo = if (parcel.readInt() != 0) CircleInfo.CREATOR.createFromParcel(parcel) else null,
                liveLinkData = if (parcel.readInt() != 0) LiveLinkData.CREATOR.createFromParcel(parcel) else null,
                connectionStatus = parcel.readString(),
                lrcId = if (parcel.readInt() != 0) parcel.readInt() else null,
                h5liveType = parcel.readString(),
                h5liveStatus = parcel.readString(),
                defaultSelectedGiftId = if (parcel.readInt() != 0) parcel.readInt() else null,
                barragePermission = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                barrageColors = if (parcel.readInt() != 0) {
                    // The element count follows the presence flag. For example, two colours arrive
                    // as 1, 2, then two element payloads. A count of 0 gives an empty list rather
                    // than null.
                    var count = parcel.readInt()
                    // Sizing the ArrayList with count only presets its capacity. Elements are
                    // added one by one below.
                    val list = ArrayList<LiveDanMuColorConfig>(count)
                    while (count != 0) {
                        // parcelableCreator looks up the element type's CREATOR. Elements carry no
                        // class name or flag of their own, which matches the forEach in
                        // writeToParcel.
                        list.add(parcelableCreator<LiveDanMuColorConfig>().createFromParcel(parcel))
                        count--
                    }
                    list
                } else null,
                program = if (parcel.readInt() != 0) LiveProgram.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<NLiveAnchor?> {
            return arrayOfNulls(size)
        }
    }

    // True only when author is present and its rewardPermission equals 1. A null author or any
    // other value gives false.
    fun canReward(): Boolean {
        return author?.rewardPermission == 1
    }

    // Picks the first non-empty cover in this order: recommendationImage, then authorCover, then
    // cover. If cover is null as well, toString on a null receiver returns the text "null", not an
    // empty string.
    fun getCoverImage(): String {
        return when {
            !recommendationImage.isNullOrEmpty() -> recommendationImage.toString()
            !authorCover.isNullOrEmpty() -> authorCover.toString()
            else -> cover.toString()
        }
    }

    // Returns the live stream's width and height in that order, whatever the current status.
    // Compare getOriginSize, which depends on the status.
    fun getLiveSize(): IntArray {
        return intArrayOf(width, height)
    }

    // Three outcomes, checked in priority order. Living wins over playback, and "未直播" means
    // neither check passed, the same condition as isNoLiving.
    fun getLiveStatusStr(): String {
        return if (isLiving()) "直播"
        else {
            if (isPlayBack()) "回放" else "未直播"
        }
    }

    // The Elvis operator tests only for null, so an empty h5liveType is returned as it is.
    // Orientation is derived from the size only when h5liveType is null.
    fun getLiveType(): String {
        return h5liveType ?: if (isLiveLand()) "横屏直播" else "竖屏直播"
    }

    // While living, returns the room's own origin size. For playback it returns the replay's
    // origin size; for example, a tape of 1080 by 1920 gives [1080, 1920]. Any missing value
    // becomes 0, and a room that is neither living nor playback gives [0, 0].
    fun getOriginSize(): IntArray {
        return when {
            isLiving() -> intArrayOf(originWidth ?: 0, originHeight ?: 0)
            isPlayBack() -> intArrayOf(tape?.originWidth ?: 0, tape?.originHeight ?: 0)
            else -> intArrayOf(0, 0)
        }
    }

    // Uses the same disableDelay branches as isLiving. Exactly false selects the FLV URL; true or
    // null selects the time-shift URL. When the room is not living, the replay URL is returned
    // even if no replay exists, and every missing URL becomes "".
    fun getPlayUrl(): String {
        return if (isLiving()) {
            if (disableDelay == false)
                flvPlayUrl ?: ""
            else
                timeShiftUrl ?: ""
        } else {
            tape?.videoUrl ?: ""
        }
    }

    // Returns acceleratePlayUrl unchanged, which may be null.
    fun getRTMPACCUrl(): String? {
        return acceleratePlayUrl
    }

    // Inside the true branch, user is smart-cast to non-null because the safe-call check just
    // succeeded. Foreign authors show their fan-club count (0 when absent). All other authors show
    // fansCount.
    fun getShowFansCount(): Int {
        return if (user?.foreignAuthor == true) {
            user.fansClubCount ?: 0
        } else {
            fansCount
        }
    }

    // Uses the same foreignAuthor test as getShowFansCount, so the label always matches the number
    // shown beside it.
    fun getShowFansTitle(): String {
        return if (user?.foreignAuthor == true) {
            "粉丝团"
        } else {
            "粉丝"
        }
    }

    // Returns the replay's origin size, with 0 for a missing tape or a missing dimension.
    fun getTapeOriginSize(): IntArray {
        return intArrayOf(tape?.originWidth ?: 0, tape?.originHeight ?: 0)
    }

    // Returns the replay's display size, with 0 for a missing tape or a missing dimension.
    fun getTapeSize(): IntArray {
        return intArrayOf(tape?.width ?: 0, tape?.height ?: 0)
    }

    // Requires both a program object and a non-null id. A program with a null id counts as none.
    fun isHasProgram(): Boolean {
        return program?.id!=null
    }

    // A missing fan club or a null onOff both give false.
    fun isHaveFansClub(): Boolean {
        return fansClub?.onOff == true
    }

    // A missing fan club or a null isJoined both give false.
    fun isHaveJoinFansClub(): Boolean {
        return fansClub?.isJoined == true
    }

    // True only for a replay in a room whose roomType is the internal-platform value.
    fun isInnerAndPlayBack(): Boolean {
        return isInnerPlatform() && isPlayBack()
    }

    // An exact string match. A null or unrecognised roomType makes both this check and
    // isOuterPlatform false.
    fun isInnerPlatform(): Boolean {
        return roomType == "内部平台"
    }

    // A zero width or height counts as landscape. Equal sides count as portrait. For example,
    // 1280x720 gives true, 720x1280 gives false, 0x720 gives true and 720x720 gives false.
    fun isLiveLand(): Boolean {
        return when {
            width == 0 || height == 0 -> true
            width > height -> true
            else -> false
        }
    }

    // Only the exact value "active" means a co-host link is in progress. Null or any other value
    // gives false.
    fun isLiveLinking(): Boolean {
        return connectionStatus == "active"
    }

    // Both branches need status equal to "开启". When disableDelay is exactly false, a non-empty FLV
    // URL is also needed. When it is true or null, timeShiftReady must be true and timeShiftUrl
    // non-empty. This pairing means getPlayUrl returns a non-empty URL whenever this check is
    // true.
    fun isLiving(): Boolean {
        return if (disableDelay == false) {
            if (status != "开启" || flvPlayUrl.isNullOrEmpty()) false else true
        } else {
            if (status != "开启" || timeShiftReady != true || timeShiftUrl.isNullOrEmpty()) false else true
        }
    }

    // True exactly when getLiveStatusStr returns "未直播".
    fun isNoLiving(): Boolean {
        return !isLiving() && !isPlayBack()
    }

    // Exact match on the external-platform value. It is mutually exclusive with isInnerPlatform.
    fun isOuterPlatform(): Boolean {
        return roomType == "外部平台"
    }

    // Always false while living. Otherwise hasTape alone is enough, even if tape is null or has no
    // URL, in which case getPlayUrl returns "". Without hasTape, a non-empty replay URL is
    // required.
    fun isPlayBack(): Boolean {
        return if (isLiving()) false else {
            if (hasTape) true else tape?.videoUrl.isNullOrEmpty().not()
        }
    }

    // These local width and height shadow the properties of the same names. Inside this method
    // they refer to the replay's size.
    fun isTapeLand(): Boolean {
        val width = tape?.width ?: 0
        val height = tape?.height ?: 0
        // The replay's own size is used only when both sides are positive. Otherwise the live
        // room's size decides, through isLiveLand, which treats zero as landscape.
        return if (width > 0 && height > 0) {
            width > height
        } else {
            isLiveLand()
        }
    }

    // 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the wire format read by Creator.createFromParcel. Adding, removing or reordering a
    // field needs the same change at the same position in both methods, or every later field is
    // read wrongly. Only user receives the caller's flags; nested objects are written with flags
    // 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recommendationTitle)
        parcel.writeString(recommendationImage)
        parcel.writeString(createdAt)
        parcel.writeString(description)
        parcel.writeString(flvPlayUrl)
        parcel.writeString(hlsPlayUrl)
        parcel.writeInt(id)
        parcel.writeInt(show)
        parcel.writeString(pushStreamingCode)
        parcel.writeString(pushUrl)
        parcel.writeString(rtmpPlayUrl)
        parcel.writeString(acceleratePlayUrl)
        parcel.writeString(audioPlayUrl)
        parcel.writeString(status)
        parcel.writeInt(likeCount)
        parcel.writeInt(fansCount)
        parcel.writeString(streamId)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        // writeParcelable records the class name along with the data, which is why the reader
        // passes a class loader to readParcelable.
        parcel.writeParcelable(user, flags)
        parcel.writeString(userId)
        parcel.writeInt(watchCount)
        parcel.writeString(cover)
        parcel.writeString(authorCover)
        parcel.writeInt(height)
        parcel.writeString(lastStartAt)
        parcel.writeInt(sort)
        parcel.writeString(topTime)
        parcel.writeInt(width)
        parcel.writeString(type)
        parcel.writeString(shareUrl)
        parcel.writeInt(onlineCount)
        // Nested objects use the flag pattern: 1 and then the object's own fields, or a lone 0.
        // The reader checks the flag before calling that type's CREATOR.
        if (tape != null) {
            parcel.writeInt(1)
            tape.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // hasTape is non-nullable, so it is a bare 1/0 with no presence flag. Nullable Booleans
        // such as timeShiftReady below take two ints when present.
        parcel.writeInt(if (hasTape) 1 else 0)
        parcel.writeString(roomType)
        parcel.writeString(wxShareCover)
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
        if (timeShiftReady != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (timeShiftReady!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (disableDelay != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (disableDelay!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (delayTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(delayTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timeShiftUrl)
        parcel.writeInt(giftCount)
        parcel.writeInt(contentCount)
        // Written without a flag because the property is a non-null String. The reader's !! relies
        // on this.
        parcel.writeString(rectangleCover)
        if (author != null) {
            parcel.writeInt(1)
            author.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(followCount)
        if (isRecommend != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRecommend!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (recommendType != null) {
            parcel.writeInt(1)
            parcel.writeInt(recommendType!!)
        } else {
            parcel.writeInt(0)
        }
        if (album != null) {
            parcel.writeInt(1)
            album.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(liveSign)
        parcel.writeString(recTag)
        parcel.writeString(recBrief)
        parcel.writeString(introductionImg)
        parcel.writeString(tapeId)
        parcel.writeString(startAt)
        if (hbStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hbStatus!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (fansClub != null) {
            parcel.writeInt(1)
            fansClub.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(shareTitle)
        parcel.writeString(shareContent)
        parcel.writeString(shareCover)
        if (allowPushFreeGift != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (allowPushFreeGift!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (curUser != null) {
            parcel.writeInt(1)
            curUser.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (mixMicPermission) 1 else 0)
        if (isPaidLive != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPaidLive!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (userHasPaid != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (userHasPaid!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (paidLiveId != null) {
            parcel.writeInt(1)
            parcel.writeInt(paidLiveId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(paidLiveTitle)
        parcel.writeString(badge)
        if (quickGift != null) {
            parcel.writeInt(1)
            quickGift.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The enum is stored by its constant name. Renaming a constant makes valueOf fail on data
        // written before the rename.
        if (paidLiveType != null) {
            parcel.writeInt(1)
            parcel.writeString(paidLiveType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(rightsDesc)
        if (allowLiveCommerce != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (allowLiveCommerce!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (guideButton != null) {
            parcel.writeInt(1)
            guideButton.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (quanziInfo != null) {
            parcel.writeInt(1)
            quanziInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (liveLinkData != null) {
            parcel.writeInt(1)
            liveLinkData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(connectionStatus)
        if (lrcId != null) {
            parcel.writeInt(1)
            parcel.writeInt(lrcId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(h5liveType)
        parcel.writeString(h5liveStatus)
        if (defaultSelectedGiftId != null) {
            parcel.writeInt(1)
            parcel.writeInt(defaultSelectedGiftId!!)
        } else {
            parcel.writeInt(0)
        }
        if (barragePermission != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (barragePermission!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Writes the presence flag, then the size, then each element's fields with no per-element
        // flag. The reader loops exactly size times.
        if (barrageColors != null) {
            parcel.writeInt(1)
            parcel.writeInt(barrageColors.size)
            barrageColors.forEach { element -> element.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // The let block returns Unit, never null, so the run branch executes only when program is
        // null.
        program?.let {
            parcel.writeInt(1)
            program.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
