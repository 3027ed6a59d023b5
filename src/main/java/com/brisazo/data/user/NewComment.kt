/*
 * A Parcelable model of one comment or viewpoint, holding its author, target video, nested parent,
 * exposed and reply comments, topic, stocks, reward data and tag lists. It also serves several
 * list, report, author and comment-setting interfaces through properties derived from those
 * fields, mostly from `user`. `writeToParcel` and the `Parcel` constructor must walk the fields in
 * the same order. Each nullable field goes out as a 1/0 presence int followed by its value, and
 * nested `NewComment` values recurse through `CREATOR`. The creation and publish times are parsed
 * from their strings on first access and then cached. The nested `Content` class follows the same
 * presence-flag scheme for text, images and mentions.
 */
package com.brisazo.data.user

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import android.text.SpannableStringBuilder

import com.brisazo.data.EventData
import com.brisazo.data.IAuthorItem
import com.brisazo.data.IRecommendAuthors
import com.brisazo.data.IVideoItem
import com.brisazo.data.VisionStock
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.tag.NewTag
import com.brisazo.data.today.ContentHasToday
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.data.topic.TopicTag
import com.brisazo.data.video.ShortVideo

import java.util.ArrayList
import java.util.HashMap

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The Parcel constructor passes its values by position, so this parameter order is part of the
 * parcel format. Adding, removing or reordering a parameter means changing the constructor and
 * `writeToParcel` together.
 */
class NewComment(
        var id: Int = 0,
        var createdAt: String? = null,
        var publishedAt: String? = null,
        var userId: String? = null,
        var targetType: String? = null,
        var targetId: Int? = null,
        var content: Content? = null,
        var target: ShortVideo? = null,
        var user: CommentUser? = null,
        var status: String? = null,
        var likeCount: Int = 0,
        var commentCount: Int = 0,
        var isAuthor : Boolean? = null,
        var isChosen: Boolean? = null,
        var isTopicTop: Boolean? = null,
        var isSelected: Boolean? = null,
        var isRecommend: Boolean? = null,
        var isExcellent: Boolean? = null,
        var parentId: Long? = null,
        var parents: List<NewComment>? = null,
        var exposeComment: NewComment? = null,
        var isLiked: Boolean = false,
        var subCount: Int? = null,
        var parentComment: NewComment? = null,
        var parentUser: User? = null,
        var video: ShortVideo? = null,
        var isDeleted: Boolean? = null,
        var topic: TopicTag? = null,
        var isTop: Boolean? = null,
        var tagId: String? = null,
        var timestamp: Long? = null,
        var stock: VisionStock? = null,
        var replies: ArrayList<NewComment>? = null,
        var childFlag: Boolean = false,
        var artificial: Boolean? = null,
        var readCount: Int = 0,
        var pointBanners: List<NLiveBanner>? = null,
        var stocks: Map<String, VisionStock>? = null,
        var relationTarget: RelationTarget? = null,
        var subTargetType: String? = null,
        var rewardCounts: Int? = null,
        var allowReward: Boolean? = null,
        var rewardUsers: List<User>? = null,
        var event: TodayTagEventData? = null,
        val matterIds: List<NewTag>? = null,
        val conceptIds: List<NewTag>? = null,
        val tagIds: List<NewTag>? = null,
        val eventList: List<EventData>? = null
): IRecommendAuthors(),Parcelable, IVideoItem, IReportData, IAuthorItem, ITrackShow, ICommentSettingData {

    // Not written to the parcel, so an unparcelled copy always has this as null until it is set
    // again.
    var parentLocalRef: NewComment? = null

    // Comes from the nested user rather than the `userId` field, so it is null whenever `user` is
    // null, even if `userId` is set.
    override val authorId: String?
        get() = user?.userId

    // Reads and writes through to `user.isFollowed`. With no user, the getter returns false and
    // the setter silently does nothing.
    override var authorFollowed: Boolean
        get() = user?.isFollowed ?: false
        set(value) {
            user?.isFollowed = value
        }

    // A fixed item type of 10 for every instance.
    override val itemType: Int
        get() = 10

    // Returns the raw `timestamp`, so it is null when the source had none.
    override val lastTime: Long?
        get() = timestamp

    // Not parcelled. Setting it to false also clears the flag on `relationTarget`, so both can be
    // counted again. Setting it to true leaves `relationTarget` unchanged.
    override var isTrackShown: Boolean = false
        set(value) {
            field = value

            if (!value) {
                relationTarget?.isTrackShown = false
            }
        }

    // The numeric id as text, for example id 42 gives "42".
    override val reportId: String
        get() = id.toString()

    override val reportType: String
        get() = "comment"

    // A constant "point" for every comment, whatever its `targetType`.
    override val theDataType: String?
        get() = "point"

    /**
     * 评论设置 id
     */
    override val commentSettingId: String
        get() = id.toString()

    /**
     * 评论设置类型，观点返回 viewPoint，其余为空
     */
    override val commentSettingType: String
        get() {
            // The match is exact and case-sensitive, so "Topic" or a null `targetType` both fall
            // through to the empty string.
            if (targetType == "topic") {
                return "viewPoint"
            }

            return ""
        }

    // Falls back to 1 when the user, fans-club info or level is missing. `isJoinFansClub` falls
    // back to 0 instead, so such a comment reports level 1 while not counting as joined.
    fun getFansLevel(): Int {
        return user?.fansClubInfo?.fansClubLevel ?: 1
    }

    fun hasValidTodayEvent(): Boolean {
    // Returns false when `event` is null, because `isNullOrBlank` is true for a null receiver. It
    // also returns false when the tag name is empty or only whitespace.
    return !event?.tagName.isNullOrBlank()
    }

    // Null flags or a null user count as false, so only an explicit true on either flag shows the
    // tag.
    fun isShowTag(): Boolean = (user?.isHost == true) || (user?.isMonitor == true)

    // Joined means a level strictly above 0. A missing level is treated as 0, so it counts as not
    // joined.
    fun isJoinFansClub(): Boolean = (user?.fansClubInfo?.fansClubLevel ?: 0) > 0

    // An empty string rather than null when there is no user or nickname, so callers can bind it
    // directly.
    val nickname: String
        get() = user?.nickname ?: ""

    // Uses 0 when the user or live info is missing.
    val liveInfoId: Int
        get() = user?.liveInfo?.id ?: 0

    // A topic counts only when its title has non-whitespace text. A null topic or title gives
    // false.
    fun hasValidTopic(): Boolean {
        return !topic?.title.isNullOrBlank()
    }

    // Exact uppercase match. A null `subTargetType` is not a reward comment.
    fun isRewardComment(): Boolean = subTargetType == "REWARD"

    /**
     * 创建时间和状态都为空时视为无效数据
     */
    fun isInvalid(): Boolean {
        // Both checks must hold. A comment with only a status, or only a creation time, still
        // counts as valid.
        return (this.createdAt.isNullOrEmpty()) && (this.status.isNullOrEmpty())
    }

    // A null user counts as not VIP.
    fun isVipAuthor() = user?.isVip() ?: false

    // Cache for `createDateTime`. It is not written to the parcel, so it is rebuilt on first
    // access after unparcelling.
    @Transient
    private var _createDateTime: DateTime? = null
    // On first access, parses `createdAt` as an ISO date-time and converts it to the Asia/Shanghai
    // zone (UTC+8). For example, a value ending in "T00:00:00Z" becomes 08:00 local. A null or
    // unparsable string falls back to the current time. The result is cached, so later edits to
    // `createdAt` are not seen, and a fallback "now" stays frozen at the moment of first access.
    val createDateTime: DateTime
        get() = _createDateTime ?: let {
            val dateTime = if (createdAt == null) {
                DateTime.now()
            } else {
                try {
                    DateTime.parse(createdAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                }catch (e:Exception){
                    DateTime.now()
                }
            }

            _createDateTime = dateTime

            return@let dateTime
        }

    @Transient
    private var _publishDateTime: DateTime? = null
    // Same lazy parse-and-cache as `createDateTime`, but from `publishedAt`. The same null and
    // parse-failure fallback to the current time applies, and the result is cached independently.
    val publishDateTime: DateTime
        get() = _publishDateTime ?: let {
            val dateTime = if (publishedAt == null) {
                DateTime.now()
            } else {
                try {
                    DateTime.parse(publishedAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                }catch (e:Exception){
                    DateTime.now()
                }
            }

            _publishDateTime = dateTime

            return@let dateTime
        }

    // Transient and not parcelled, so it must be set again on any copy rebuilt from a parcel.
    @Transient
    var hasToday: ContentHasToday? = null

    // Reads fields in exactly the order `writeToParcel` writes them. Every `if (source.readInt()
    // != 0)` consumes a presence flag before the value. Nullable booleans take two ints:
    // isAuthor=false arrives as 1,0 and becomes false, while null arrives as a single 0 and
    // becomes null.
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) Content.CREATOR.createFromParcel(source) else null,
            source.readParcelable<ShortVideo>(NewComment::class.java.classLoader),
            if (source.readInt() != 0) parcelableCreator<CommentUser>().createFromParcel(source) else null,
            source.readString(),
            source.readInt(), source.readInt(), if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) source.readLong() else null,
            if (source.readInt() != 0) mutableListOf<NewComment>().apply {
                // The element count follows the presence flag. Each parent is a full nested
                // comment decoded recursively through `CREATOR`.
                repeat(source.readInt()) {
                    // Each element consumes exactly the bytes its own `writeToParcel` produced, so
                    // the next field starts right after the last parent.
                    add(NewComment.CREATOR.createFromParcel(source))
                }
            } else null,
            if (source.readInt() != 0) NewComment.CREATOR.createFromParcel(source) else null,
            source.readInt() != 0,
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) NewComment.CREATOR.createFromParcel(source) else null,
            source.readParcelable<User?>(NewComment::class.java.classLoader),
            source.readParcelable<ShortVideo?>(NewComment::class.java.classLoader),
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            if (source.readInt() != 0) TopicTag.CREATOR.createFromParcel(source) else null,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            source.readString(),
            if (source.readInt() != 0) source.readLong() else null,
            source.readParcelable<VisionStock?>(NewComment::class.java.classLoader),
            if (source.readInt() != 0) arrayListOf<NewComment>().apply {
                // Replies use the same count-then-elements layout as parents, but are collected
                // into an `ArrayList` to match the declared type.
                repeat(source.readInt()) {
                    add(NewComment.CREATOR.createFromParcel(source))
                }
            } else null,
            source.readInt() != 0,
            if (source.readInt() != 0) (source.readInt() != 0) else null,
            source.readInt(),
            if (source.readInt() != 0) mutableListOf<NLiveBanner>().apply {
                // Banners are decoded with `NLiveBanner.CREATOR` because they were written with
                // their own `writeToParcel`, with no class name in front.
                repeat(source.readInt()) {
                    add(NLiveBanner.CREATOR.createFromParcel(source))
                }
            } else null,
            if (source.readInt() != 0) mutableMapOf<String, VisionStock>().apply {
                // A `mutableMapOf` keeps insertion order, so entries come back in the order the
                // writer iterated them.
                repeat(source.readInt()) {
                    // Each entry is a key string followed by a class-tagged parcelable. The `!!`
                    // operators make a missing key or value throw during unparcelling.
                    put(source.readString()!!, source.readParcelable(NewComment::class.java.classLoader)!!)
                }
            } else null,
            if (source.readInt() != 0) RelationTarget.CREATOR.createFromParcel(source) else null,
            source.readString(),
            if (source.readInt() != 0)  source.readInt() else null,
            if (source.readInt() != 0)  source.readInt()!=0 else null,
            if (source.readInt() != 0) {
                // Reward users are read with `readParcelable` because the writer used
                // `writeParcelable`, which puts a class name before each user.
                arrayListOf<User>().apply {
                    repeat(source.readInt()) {
                        add(source.readParcelable(NewComment::class.java.classLoader)!!)
                    }
                }
            } else null,
            if (source.readInt() != 0) parcelableCreator<TodayTagEventData>().createFromParcel(source) else null,
            if (source.readInt() != 0) arrayListOf<NewTag>().apply {
                // The first of the four trailing tag lists. `matterIds`, `conceptIds`, `tagIds`
                // and `eventList` must be read in this order.
                repeat(source.readInt()) {
                    add(parcelableCreator<NewTag>().createFromParcel(source))
                }
            } else null,
            if (source.readInt() != 0) arrayListOf<NewTag>().apply {
                // Concept tags use the same count-then-elements layout.
                repeat(source.readInt()) {
                    add(parcelableCreator<NewTag>().createFromParcel(source))
                }
            } else null,
            if (source.readInt() != 0) arrayListOf<NewTag>().apply {
                // Tag ids use the same count-then-elements layout.
                repeat(source.readInt()) {
                    add(parcelableCreator<NewTag>().createFromParcel(source))
                }
            } else null,
            if (source.readInt() != 0) arrayListOf<EventData>().apply {
                // The event list is the last field in the parcel. Anything added after it must be
                // appended to both sides in the same place.
                repeat(source.readInt()) {
                    add(parcelableCreator<EventData>().createFromParcel(source))
                }
            } else null
    )

    // No file descriptors are written, so this reports 0.
    override fun describeContents() = 0

    // Writes every constructor field in declaration order. `parentLocalRef`, `isTrackShown`,
    // `hasToday` and the cached date-times are left out and come back at their defaults.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(createdAt)
            writeString(publishedAt)
            writeString(userId)
            writeString(targetType)
            // The layout used throughout is 1 followed by the value when present, or a single 0
            // when null.
            if (targetId != null) {
                writeInt(1)
                writeInt(targetId!!)
            } else {
                writeInt(0)
            }

            if (content != null) {
                writeInt(1)
                // Written directly with no class name, which is why the reader calls
                // `Content.CREATOR` instead of `readParcelable`.
                content!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // `writeParcelable` records the class name and accepts null. It pairs with the
            // class-loader-based `readParcelable` on the reading side.
            writeParcelable(target, flags)

            if (user != null) {
                writeInt(1)
                // `CommentUser` is written inline after its flag. The reader rebuilds it with
                // `parcelableCreator<CommentUser>()`.
                user!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            writeString(status)
            writeInt(likeCount)
            writeInt(commentCount)

            if (isAuthor != null) {
                writeInt(1)
                // After the presence flag, the boolean itself is one int, 1 for true and 0 for
                // false.
                writeInt(if (isAuthor!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if (isChosen != null) {
                writeInt(1)
                writeInt(if (isChosen!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if(isTopicTop != null){
                writeInt(1)
                writeInt(if (isTopicTop!!) 1 else 0)
            }else{
                writeInt(0)
            }

            if (isSelected != null) {
                writeInt(1)
                writeInt(if (isSelected!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if (isRecommend != null) {
                writeInt(1)
                writeInt(if (isRecommend!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if (isExcellent != null) {
                writeInt(1)
                writeInt(if (isExcellent!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if (parentId != null) {
                writeInt(1)
                writeLong(parentId!!)
            } else {
                writeInt(0)
            }

            if (parents != null) {
                writeInt(1)
                writeInt(parents!!.size)
                // Each parent writes its own complete field sequence inline, with `flags` reset to
                // 0 for the nested writes.
                parents!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }

            if (exposeComment != null) {
                writeInt(1)
                exposeComment!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // Non-null boolean, so a single 0/1 int with no presence flag.
            writeInt(if (isLiked) 1 else 0)

            if (subCount != null) {
                writeInt(1)
                writeInt(subCount!!)
            } else {
                writeInt(0)
            }

            if (parentComment != null) {
                writeInt(1)
                parentComment!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // These two use `writeParcelable` and so carry class names, unlike `user` and
            // `content`, which are written inline.
            writeParcelable(parentUser,flags)
            writeParcelable(video,flags)

            if (isDeleted != null) {
                writeInt(1)
                writeInt(if (isDeleted!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if (topic != null) {
                writeInt(1)
                topic!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (isTop != null) {
                writeInt(1)
                writeInt(if (isTop!!) 1 else 0)
            } else {
                writeInt(0)
            }

            // `writeString` handles null by itself, so no presence flag is needed for string
            // fields.
            writeString(tagId)

            if (timestamp != null) {
                writeInt(1)
                writeLong(timestamp!!)
            } else {
                writeInt(0)
            }

            writeParcelable(stock,flags)

            if (replies != null) {
                writeInt(1)
                writeInt(replies!!.size)
                replies!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }

            // `childFlag` is non-null, so it is written as a single 0/1 int.
            writeInt(if (childFlag) 1 else 0)

            if(artificial!=null){
                writeInt(1)
                writeInt(if (artificial!!) 1 else 0)
            }else{
                writeInt(0)
            }

            // `readCount` is a plain int with no flag, because it cannot be null.
            writeInt(readCount)

            if (pointBanners != null) {
                writeInt(1)
                writeInt(pointBanners!!.size)
                pointBanners!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }

            if (stocks != null) {
                writeInt(1)
                writeInt(stocks!!.size)
                // Map entries are written as key then value in the map's iteration order. The
                // reader rebuilds them in that order.
                stocks!!.forEach {
                    writeString(it.key)
                    writeParcelable(it.value, flags)
                }
            } else {
                writeInt(0)
            }

            if (relationTarget != null) {
                writeInt(1)
                relationTarget!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // `subTargetType` is the string `isRewardComment` compares against "REWARD".
            writeString(subTargetType)

            if (rewardCounts != null) {
                writeInt(1)
                writeInt(rewardCounts!!)
            } else {
                writeInt(0)
            }

            if (allowReward != null) {
                writeInt(1)
                writeInt(if (allowReward!!) 1 else 0)
            } else {
                writeInt(0)
            }

            if (rewardUsers != null) {
                writeInt(1)
                writeInt(rewardUsers!!.size)
                rewardUsers!!.forEach {
                    // Each user carries a class name, matching the `readParcelable` loop on the
                    // reading side.
                    writeParcelable(it, flags)
                }
            } else {
                writeInt(0)
            }

            if (event != null) {
                writeInt(1)
                event!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            // `matterIds` is a `val`, so the null check smart-casts it and no `!!` is needed. The
            // same holds for the three lists after it.
            if (matterIds != null) {
                this.writeInt(1)
                this.writeInt(matterIds.size)
                matterIds.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                this.writeInt(0)
            }

            if (conceptIds != null) {
                this.writeInt(1)
                this.writeInt(conceptIds.size)
                conceptIds.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                this.writeInt(0)
            }

            if (tagIds != null) {
                this.writeInt(1)
                this.writeInt(tagIds.size)
                tagIds.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                this.writeInt(0)
            }

            if (eventList != null) {
                this.writeInt(1)
                this.writeInt(eventList.size)
                eventList.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    // The Android framework looks up this static `CREATOR` field, which `@JvmField` exposes, to
    // rebuild instances. Nested comments use it too.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewComment> = object : Parcelable.Creator<NewComment> {
            override fun createFromParcel(source: Parcel): NewComment = NewComment(source)
            // Returns an array of nulls of the requested size, for the framework to fill.
            override fun newArray(size: Int): Array<NewComment?> = arrayOfNulls(size)
        }
    }

    // The `super<IReportData>` qualifier selects that interface's default implementation for this
    // member.
    override fun indexTopStatus(): Boolean {
        return super<IReportData>.indexTopStatus()
    }

    // Uses the `IReportData` default, with the current user id passed straight through.
    override fun hasTopFlag(currentUserId: String): Boolean {
        return super<IReportData>.hasTopFlag(currentUserId)
    }

    // Uses the `ICommentSettingData` default rather than any other inherited implementation.
    override fun hasCommentManager(currentUserId: String): Boolean {
        return super<ICommentSettingData>.hasCommentManager(currentUserId)
    }

    fun isTopTrackValue(): String {
        // Returns "是" when `isTop()` is true and "否" otherwise. It goes through `isTop()`, which
        // reads `artificial`, not the `isTop` field.
        return if (isTop()) "是" else "否"
    }

    /**
     * 置顶状态取自 artificial，为空时视为未置顶
     */
    fun isTop() = (artificial?:false)

    // A data class, so equality, hashing and `copy` cover only these constructor properties.
    // `spanText` is not part of them.
    data class Content(
            var text: String? = null,
            var imageWidth: List<Int>? = null,
            var imageHeight: List<Int>? = null,
            var images: List<String>? = null,
            var isValid: Boolean = false,
            var at: HashMap<String, String>? = null,
            var originImages: List<String>? = null,
            var targetUrl: String? = null
    ) : Parcelable {

        // Not parcelled and not part of equality. It is null on any copy rebuilt from a parcel.
        var spanText: SpannableStringBuilder? = null

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(text)
                // Widths are written as a presence flag, then a count, then one int per entry.
                // Heights use the same layout.
                if (imageWidth != null) {
                    writeInt(1)
                    writeInt(imageWidth!!.size)
                    imageWidth!!.forEach { writeInt(it) }
                } else {
                    writeInt(0)
                }

                if (imageHeight != null) {
                    writeInt(1)
                    writeInt(imageHeight!!.size)
                    imageHeight!!.forEach { writeInt(it) }
                } else {
                    writeInt(0)
                }

                // `writeStringList` accepts null and pairs with `createStringArrayList` on the
                // reading side, which gives null back for a null list.
                writeStringList(images)

                writeInt(if (isValid) 1 else 0)

                // Mentions are written as a flag, a count, then key and value strings for each
                // entry. The reader applies `!!` to both, so a null key or value fails when it is
                // read back.
                if (at != null) {
                    writeInt(1)
                    writeInt(at!!.size)
                    at!!.forEach {
                        writeString(it.key)
                        writeString(it.value)
                    }
                } else {
                    writeInt(0)
                }

                // `originImages` and `targetUrl` close the layout and must stay last on both
                // sides.
                writeStringList(originImages)
                writeString(targetUrl)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Content> {
                // Reads in the same order `writeToParcel` writes: text, widths, heights, images,
                // `isValid`, mentions, origin images, then target URL.
                override fun createFromParcel(parcel: Parcel): Content {
                    return with(parcel) {
                        Content(
                                readString(),

                                if (readInt() != 0) {
                                    arrayListOf<Int>().apply {
                                        repeat(readInt()) {
                                            add(readInt())
                                        }
                                    }
                                } else null,

                                if (readInt() != 0) {
                                    arrayListOf<Int>().apply {
                                        repeat(readInt()) {
                                            add(readInt())
                                        }
                                    }
                                } else null,

                                createStringArrayList(),
                                readInt() != 0,

                                if (readInt() != 0) {
                                    hashMapOf<String, String>().apply {
                                        repeat(readInt()) {
                                            put(readString()!!, readString()!!)
                                        }
                                    }
                                } else null,

                                createStringArrayList(),

                                readString()
                        )
                    }
                }

                // Returns an array of nulls of the requested size.
                override fun newArray(size: Int) = arrayOfNulls<Content>(size)
            }
        }
    }
}
