/*
 * Holds one post in a circle feed and moves it between Android components through a Parcel.
 * Reporting, comment settings and show tracking all key it by its id with the type "posts". The
 * Parcel constructor must read values in exactly the order writeToParcel writes them. Each
 * nullable non-string value is preceded by an int flag, 1 for present and 0 for null. Body
 * properties such as the span builders, expandState, hostUserId and the track-shown flag are not
 * written to the parcel, so they reset on a recreated copy and are ignored by the data class
 * equals and hashCode.
 */
package com.brisazo.data.circle

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import com.brisazo.data.live.FansClub
import com.brisazo.data.user.ICommentSettingData
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.ITrackShow
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.User
import com.brisazo.data.video.Article

/**
 * Every constructor parameter is also a slot in the parcel layout, so adding, removing or
 * reordering one means changing both the Parcel constructor and writeToParcel in the same
 * position.
 */
data class CircleDynamic(
    var id: String = "",
    var qId: String = "",
    var userId: String? = null,
    var content: CircleDynamicContent? = null,
    var status: String? = null,
    var isHost: Boolean = false,
    var checkUser: String? = null,
    var checkTime: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var contentType: String? = null,
    var productId: String? = null,
    var likeCount: Int = 0,
    var fansClubInfo: FansClub? = null,
    var type: PayType = PayType.FREE,
    var price: Double? = null,
    var level: Int = 0,
    var videoId: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var isLiked: Boolean = false,
    var rewardCount: Double? = 0.0,
    var isPurchased: Boolean = false,
    var commentCount: Int = 0,
    var userStatus: String? = null,
    var isHostLiked: Boolean? = false,
    var isMonitor: Boolean? = false,
    var isHomework: Boolean? = false,
    var exposeComment: NewComment? = null,
    var isAtTop: Boolean? = false,
    val vipType: Int = 0,
    val vipLevel: Int = 0,
    var link: String? = null,
    var linkTitle: String? = null,
    var pdfOssLink: String? = null,
    var url: String? = null,
    val urlTitle: String? = null,
    val urlErrorMsg: String? = null,
    val isLiveHall: Boolean? = false,
    var rewardCounts: Int? = null,
    val allowReward: Boolean? = null,
    var rewardUsers: List<User>? = null,

    ) : Parcelable, IReportData, ITrackShow, ICommentSettingData {

    // Reporting and comment settings both use the post id, so they always refer to the same
    // entity.
    override val reportId: String
        get() {
        return id
    }

    override val reportType: String
        get() {
        return "posts"
    }

    override val commentSettingId: String
        get() {
        return id
    }

    override val commentSettingType: String
        get() {
        return "posts"
    }


    // Cached rendered text for the post body, built elsewhere and reset to null on any parcel
    // round trip.
    @Transient
    var contentBuilder: SpannableStringBuilder? = null

    @Transient
    var hideContentBuilder: SpannableStringBuilder? = null


    // UI expand or collapse state; it starts at 0 on every new or unparcelled instance.
    @Transient
    var expandState = 0

    // Not a constructor parameter and not written to the parcel, so a copy rebuilt from a Parcel
    // has it null and hasTopFlag returns false until it is set again.
    var hostUserId: String? = null
        set(value) {
            field = value
        }

    // The tag shows for the host or a monitor; a null isMonitor counts as false.
    val isShowTag: Boolean
        get() = isHost || isMonitor == true

    override fun indexTopStatus() = isAtTop == true

    // A missing club or level 0 both mean not joined, e.g. level 3 gives true and a null club
    // gives false.
    val isJoinFansClub: Boolean
        get() = (fansClubInfo?.fansClubLevel ?: 0) > 0

    // A missing club reports level 1 here while isJoinFansClub reports false, so callers must not
    // treat fansLevel alone as proof of membership.
    val fansLevel: Int
        get() = fansClubInfo?.fansClubLevel ?: 1

    fun needPurchase(): Boolean {
        // Only chargeable posts not yet bought need purchase; a free post returns false even when
        // isPurchased is false.
        return type == PayType.CHARGEABLE && !isPurchased
    }

    fun hasPDF(): Boolean {
        // Null, empty and whitespace-only links all count as no PDF.
        return !pdfOssLink.isNullOrBlank()
    }

    fun hasExposeComment(): Boolean {
        // Needs both a non-null comment and a positive id, so a comment object with id 0 is
        // treated as absent.
        return exposeComment != null && exposeComment!!.id > 0
    }


    fun hasVideoImage(): Boolean {
        // True only when the video exists and its image string is neither null nor empty.
        return content?.video != null && !content?.video?.image.isNullOrEmpty()
    }

    // Only the post's author may manage its comments; a null userId never matches a non-null
    // current user.
    override fun hasCommentManager(currentUserId: String): Boolean {
        return userId == currentUserId
    }

    // Each read changes the nested article in place. It copies in the post's current comment
    // count, like state, like count and pin flag, so the article mirrors the post at the moment of
    // access.
    val article: Article?
        get() {
            val article = content?.article
            return article?.apply {
                commentCount = this@CircleDynamic.commentCount
                isLiked = this@CircleDynamic.isLiked
                likeCount = this@CircleDynamic.likeCount
                artificial = this@CircleDynamic.isAtTop
                setLocalDynamic(this@CircleDynamic)
                // An author already on the article is kept; otherwise one is built from the post's
                // own user fields.
                if (author == null) {
                    author = RoomAuthor(
                        this@CircleDynamic.userId,
                        this@CircleDynamic.nickname,
                        this@CircleDynamic.avatar,
                        this@CircleDynamic.vipLevel,
                        this@CircleDynamic.vipType,
                        isHost = this@CircleDynamic.isHost
                    )
                }
            }
        }


    // The blank check makes both a null and an empty host id return false, even if currentUserId
    // is also empty.
    override fun hasTopFlag(currentUserId: String): Boolean {
        return !hostUserId.isNullOrBlank() && hostUserId == currentUserId
    }

    // Lives outside the constructor, so it stays out of equals and the parcel and starts false on
    // every copy.
    @Transient
    private var _isTrackShown: Boolean = false

    override var isTrackShown: Boolean
        get() {
        return _isTrackShown
    }
        set(trackShown) {
        _isTrackShown = trackShown
    }


    // Reads fields in constructor order. For example, a flag of 0 before content yields null and
    // skips the nested read, while 1 hands the same parcel to CircleDynamicContent to read its
    // fields inline.
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let {
            if (it != 0) CircleDynamicContent.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().let {
            if (it != 0) FansClub.CREATOR.createFromParcel(parcel) else null
        },
        PayType.valueOf(parcel.readString()!!),
        parcel.readInt().let {
            if (it != 0) {
                parcel.readDouble()
            } else {
                null
            }
        },
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt().let {
            if (it != 0) parcel.readDouble() else null
        },
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt().let {
            if (it != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let {
            if (it != 0) NewComment.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            if (it != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let {
            if (it != 0) {
                parcel.readInt()
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let {
            if (it != 0) {
                val list = arrayListOf<User>()
                val size = parcel.readInt()
                repeat(size) {
                    list.add(
                        parcel.readParcelable(CircleDynamic::class.java.classLoader)!!
                    )
                }
                list
            } else {
                null
            }
        },
    )

    // Nested objects are written inline right after their 1 flag, with flags 0. Reward users are
    // written with the caller's flags.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(qId)
        parcel.writeString(userId)
        if (content != null) {
            parcel.writeInt(1)
            content!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        parcel.writeInt(if (isHost) 1 else 0)
        parcel.writeString(checkUser)
        parcel.writeString(checkTime)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(contentType)
        parcel.writeString(productId)
        parcel.writeInt(likeCount)
        if (fansClubInfo != null) {
            parcel.writeInt(1)
            fansClubInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The enum is stored by name, so renaming a PayType constant breaks reading of
        // already-written parcels.
        parcel.writeString(type.name)
        if (price != null) {
            parcel.writeInt(1)
            parcel.writeDouble(price!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(level)
        parcel.writeString(videoId)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(if (isLiked) 1 else 0)
        // rewardCount defaults to 0.0 but may still be null, which is written as a single 0 flag
        // with no double.
        if (rewardCount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(rewardCount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isPurchased) 1 else 0)
        parcel.writeInt(commentCount)
        parcel.writeString(userStatus)
        // A nullable Boolean takes two ints: presence, then value. For example, false is written
        // as 1,0 and null as 0.
        if (isHostLiked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isHostLiked == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isMonitor != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isMonitor == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isHomework != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isHomework == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (exposeComment != null) {
            parcel.writeInt(1)
            exposeComment!!.writeToParcel(parcel, 0)

        } else {
            parcel.writeInt(0)
        }
        if (isAtTop != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isAtTop == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(vipType)
        parcel.writeInt(vipLevel)
        parcel.writeString(link)
        parcel.writeString(linkTitle)
        parcel.writeString(pdfOssLink)
        parcel.writeString(url)
        parcel.writeString(urlTitle)
        parcel.writeString(urlErrorMsg)
        if (isLiveHall != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLiveHall == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (rewardCounts != null) {
            parcel.writeInt(1)
            parcel.writeInt(rewardCounts!!)
        } else {
            parcel.writeInt(0)
        }
        if (allowReward != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (allowReward == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // The size is written before the items so the reader knows how many parcelables follow; a
        // null list writes only the 0 flag.
        if (rewardUsers != null) {
            parcel.writeInt(1)
            parcel.writeInt(rewardUsers!!.size)
            rewardUsers!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }

    }

    // 0 declares that the parcel has no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Treats an unknown reward count as zero for display or arithmetic.
    fun getRewardCountOrZero(): Int {
        return rewardCounts ?: 0
    }

    // The companion object serves as the CREATOR that the Parcelable machinery looks up to rebuild
    // instances and arrays.
    companion object CREATOR : Parcelable.Creator<CircleDynamic> {
        override fun createFromParcel(parcel: Parcel): CircleDynamic {
            return CircleDynamic(parcel)
        }

        override fun newArray(size: Int): Array<CircleDynamic?> {
            return arrayOfNulls(size)
        }
    }

}
