/*
 * Article is a parcelable model for one feed article. It derives display flags from its fields,
 * caches computed values (cover URLs, publish time, stock list) on first use, and fills in the
 * comment-setting, report and tracking interfaces with keys built from id. Parcelize writes only
 * primary-constructor properties, so the body caches, the attached dynamic and the track-shown
 * flag all reset after unparceling.
 */
package com.brisazo.data.video

import android.os.Parcelable
import com.brisazo.data.IAuthorItem
import com.brisazo.data.IRecommendAuthors
import com.brisazo.data.IVideoItem
import com.brisazo.data.Image
import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.data.topic.TopicTag
import com.brisazo.data.user.ICommentSettingData
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.ITrackShow
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.ktx.limit
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

@Parcelize
data class Article(
    val dataType: String? = null,
    val id: Int,
    val title: String? = null,
    val content: String? = null,
    val covers: List<Image>? = null,
    val hasImage: Boolean = false,
    val hasAudio: Boolean = false,
    val audio: String? = null,
    val audioDuration: Int? = null,
    val authorUid: String? = null,
    var author: RoomAuthor? = null,
    val digest: String? = null,
    var commentCount: Int = 0,
    var isLiked: Boolean? = null,
    var likeCount: Int? = null,
    private val publishedAt: String? = null,
    val timestamp: Long? = null,
    var artificial: Boolean? = null,
    var isTopicTop: Boolean? = null,
    var isFission: Boolean = false,
    var isLocked: Boolean = false,
    val shareTitle: String? = null,
    val shareSubTitle: String? = null,
    val shareIcon: String? = null,
    val extraTags: VideoTag? = null,
    var stocks: Map<String, VisionStock>? = null,
    private val type: ArticleType? = ArticleType.COMMON,
    var productId: Int? = null,
    private var isPurchased: Boolean? = null,
    var topic: TopicTag? = null,
    var event: TodayTagEventData? = null
) : IRecommendAuthors(), Parcelable, IVideoItem, IAuthorItem, IReportData, ICommentSettingData,
    ITrackShow {

    /**
     * Set on the first getAllImages call and never cleared, so later calls return the same list.
     */
    private var mCoverUrls: List<String>? = null

    @IgnoredOnParcel
    @Transient
    private var _dynamic: CircleDynamic? = null

    /**
     * Returns null until setLocalDynamic has been called; isHostLiked reads this value.
     */
    fun getLocalDynamic(): CircleDynamic? {
        return _dynamic
    }

    fun setLocalDynamic(dynamic: CircleDynamic) {
        _dynamic = dynamic
    }

    override val itemType: Int
        get() {
        return 8
    }

    override val theDataType: String?
        get() {
        return dataType
    }

    fun getAllImages(): List<String> {
        // The elvis covers the whole chain, so the list is built once and then cached. It keeps at
        // most the first three covers and maps a null url to an empty string. Five covers give
        // three URLs; null covers give min(0, 3) = 0, so an empty list is cached.
        return mCoverUrls ?: (covers ?: emptyList())
            .subList(0, Math.min(covers?.size ?: 0, 3))
            .map { it.url ?: "" }
            .also { mCoverUrls = it }
    }

    /**
     * Stays null until a caller stores rendered text; nothing here builds it.
     */
    private var mFormattedContent: CharSequence? = null
    fun setFormattedContent(formatted: CharSequence) {
        mFormattedContent = formatted
    }

    fun getFormattedContent(): CharSequence? {
        return mFormattedContent
    }

    fun getCoverUrl(): String? {
        // Returns null when covers is null or empty, otherwise the first cover's url, which may
        // itself be null.
        return covers?.takeIf {
            it.isNotEmpty()
        }?.let {
            it[0].url
        }
    }

    /**
     * Audio takes priority. Without usable audio, exactly one of showImage and showContent is
     * true, decided by whether covers has items.
     */
    fun showImage() = !showAudio() && !covers.isNullOrEmpty()
    fun showContent() = !showAudio() && covers.isNullOrEmpty()
    fun showAudio() = hasAudio && !audio.isNullOrBlank()
    fun isLiving() = author?.isLiving ?: false
    fun pendantImage() = author?.pendantImage
    fun isHostLiked() = _dynamic?.isHostLiked ?: false

    /**
     * A null duration gives 0; otherwise the value is scaled by 1000, so 90 becomes 90000.
     */
    fun getFixedAudioDuration() = (audioDuration ?: 0) * 1000
    fun getImageCount() = covers?.size ?: 0
    fun getOriginalContent() = digest ?: ""
    fun isVipAuthor() = author?.isVip ?: false
    fun getVipCertification() = author?.vipCertification

    @IgnoredOnParcel
    @Transient
    @Volatile
    private var _publishDateTime: DateTime? = null
    override val lastTime
        get() = timestamp
    fun getPublishDateTime(): DateTime {
        // The result is cached even when it is a fallback. A null or unparseable publishedAt is
        // frozen at the first call's current time instead of moving on each call.
        return _publishDateTime ?: (if (publishedAt == null) {
            DateTime.now()
        } else {
            try {
                DateTime.parse(publishedAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } catch (e: Exception) {
                DateTime.now()
            }
        }).also {
            _publishDateTime = it
        }
    }

    /**
     * Reads false when author is null, and the setter then does nothing.
     */
    override var authorFollowed: Boolean
        get() {
        return author?.isFollowed ?: false
    }
        set(followed) {
        author?.isFollowed = followed
    }

    override val authorId: String?
        get() {
        return author?.userId
    }

    @IgnoredOnParcel
    private var newStocks: List<VisionStock>? = null
    fun getStockList(): List<VisionStock> {
        // A null or empty stockList caches an empty list; otherwise the list is passed through
        // limit(2).
        return newStocks ?: (extraTags?.stockList?.takeIf {
            it.isNotEmpty()
        }?.limit(2) ?: emptyList<VisionStock>()).also { newStocks = it }
    }

    fun isTop(): Boolean {
        return artificial ?: false
    }

    fun isColumn(): Boolean {
        return getType() == ArticleType.COLUMN
    }

    fun getType(): ArticleType {
        // A null type, as deserialized data may supply, counts as COMMON.
        return type ?: ArticleType.COMMON
    }

    /**
     * Only COLUMN articles can need purchase, and a null purchase flag counts as not purchased.
     */
    fun needPurchase(): Boolean = isColumn() && !isPurchased()
    fun setPurchased(purchased: Boolean) {
        isPurchased = purchased
    }

    fun isPurchased() = isPurchased ?: false
    /**
     * Unlocking needs both flags, while permission depends on isLocked alone.
     */
    fun needUnlock() = isFission && isLocked
    fun hasPermission() = !isLocked

    /**
     * The comment-setting and report keys both use the numeric id as a string, with the type
     * "article".
     */
    override val commentSettingId: String
        get() {
        return id.toString()
    }

    override val commentSettingType: String
        get() {
        return "article"
    }

    override fun hasCommentManager(currentUserId: String): Boolean {
        return super<ICommentSettingData>.hasCommentManager(currentUserId)
    }

    override val reportType: String
        get() {
        return "article"
    }

    override val reportId: String
        get() {
        return id.toString()
    }

    override fun hasTopFlag(currentUserId: String): Boolean {
        return super<IReportData>.hasTopFlag(currentUserId)
    }

    override fun indexTopStatus(): Boolean {
        return super<IReportData>.indexTopStatus()
    }

    @IgnoredOnParcel
    @Transient
    @Volatile
    private var _isTrackShown = false
    override var isTrackShown: Boolean
        get() {
        return _isTrackShown
    }
        set(shown) {
        _isTrackShown = shown
    }

    /**
     * Converts top status into the yes or no text used for tracking.
     */
    fun isTopTrackValue() = if (isTop()) "是" else "否"

    override fun describeContents(): Int {
        return 0
    }


    /**
     * 是否有有效的今日事件数据
     */
    fun hasValidTodayEvent(): Boolean {
        // Returns false when event is null or its tagName is blank.
        return !event?.tagName.isNullOrBlank()
    }
}
