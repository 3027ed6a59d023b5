/*
 * ShortVideo models one short video as a mutable object and can be passed between Android
 * components as a Parcelable. Most properties are nullable, with getters that replace null by a
 * default, so callers read non-null values while a null can still be stored. Derived values such
 * as stock picks, label tags, the publish time and the aspect ratio are computed from the play
 * info and extraTags; some are cached in private fields that are neither written to the parcel nor
 * read back from it. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.brisazo.data.video

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.IAuthorItem
import com.brisazo.data.IRecommendAuthors
import com.brisazo.data.IVideoItem
import com.brisazo.data.VisionStock
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.data.square.NewTopic
import com.brisazo.data.today.ContentHasToday
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.data.topic.TopicTag
import com.brisazo.data.user.ICommentSettingData
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.ITrackShow
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.Tag
import com.brisazo.vision.ktx.takeRandom
import java.math.RoundingMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Because writeToParcel reads through the defaulting getters, a stored null is usually written as
 * its default (false, 0 or an empty string), so a null does not survive a parcel round trip for
 * those fields.
 */
open class ShortVideo : IRecommendAuthors, Parcelable, IVideoItem, IAuthorItem, IReportData, ITrackShow, ICommentSettingData {
    /**
     * Bytes per mebibyte (1,048,576), used by netChangeMessage to turn play.size into megabytes.
     */
    val bToMSize = 1024 * 1024L
    var allowReward : Boolean? = false
        get() = field ?: false
    var id: Long? = 0L
        get() = field ?: 0L
    var title: String? = ""
        get() = field ?: ""
    var image: String? = ""
        get() = field ?: ""
    var cover: String? = ""
        get() = field ?: ""
    var duration : Int? = 0
        get() = field ?: 0
    /**
     * Unlike most counters here it has no defaulting getter, so readers must handle null, for
     * example after the parcel holds no value for it.
     */
    var commentCount: Int? = 0
    var watchCount: Int? = 0
        get() = field ?: 0
    var isFission: Boolean? = false
    var isLocked: Boolean? = false
    /**
     * Non-null flag; the parcel constructor turns a missing value into false.
     */
    var isLockChecked = false
    var status : Int? = 0
        get() = field ?: 0
    var contentType : String? = null
    var isQuanzi: Boolean? = false
    var isFavorited: Boolean? = false
        get() = field ?: false
    var diggCount : Int? = 0//点赞数
        get() = field ?: 0
    var publishedAt : String? = ""
        get() = field ?: ""
    /**
     * When the field is null the getter returns a new Play on every read without storing it, so
     * changes made to that instance are lost; recommendation, activity and extraTags behave the
     * same way.
     */
    var play: Play? = Play()//视频文件信息
        get() = field ?: Play()
    var author : RoomAuthor? = null
    var isDigged: Boolean? = null
    var isOriginal: Boolean? = false
        get() = field ?: false
    var isPublished: Boolean? = false
        get() = field ?: false
    var traceId: String? = ""
        get() = field ?: ""
    var recommendation: Recommendation? = Recommendation()
        get() = field ?: Recommendation()
    var shareCount: Int? = 0
        get() = field ?: 0
    /**
     * Backing field marked transient so serializers that honour the JVM flag skip it; it is also
     * left out of the parcel.
     */
    @Transient
    private var _hasToday: ContentHasToday? = null
    var hasToday: ContentHasToday?
        get() {
            return _hasToday
        }
        set(value) {
            _hasToday = value
        }

    var videoTag: String? = ""
        get() = field ?: ""
    var activityId: String? = ""
        get() = field ?: ""
    var activity: VideoActivityModel? = VideoActivityModel()
        get() = field ?: VideoActivityModel()
    var extraTags: VideoTag? = VideoTag()
        get() = field ?: VideoTag()
    var tags: List<Tag>? = emptyList() //系统标签列表
        get() = field ?: emptyList()
    var topic: TopicTag? = null //话题标签
    var isExpandShare: Boolean? = false //分享时标识是否展开
        get() = field ?: false
    var playDuration: Int? = 0
        get() = field ?: 0
    var playStatus: String? = ""
        get() = field ?: ""
    var order: Int? = 0
        get() = field ?: 0

    var isLatest: Boolean? = false
        get() = field ?: false
    var onOff: Boolean? = false
        get() = field ?: false
    var isPreView: Boolean? = false
        get() = field ?: false
    var isPay: Boolean? = false
        get() = field ?: false

    var shareTitle: String? = ""
        get() = field ?: ""
    var shareSubTitle: String? = ""
        get() = field ?: ""
    var shareIcon: String? = ""
        get() = field ?: ""
    var timestamp: Long? = null
    var isValid: Boolean? = false
        get() = field ?: false
    var flowsorderid: String? = null
    var artificial: Boolean? = null
    var customAdInfo: AdInfo? = null
    var des: String? = null
    /**
     * Picks up to two random stocks from extraTags.stockList on the first read and caches them in
     * newStocks, so later reads return the same pick until the object is rebuilt; a null or empty
     * list is cached as an empty list.
     */
    val stocks: List<VisionStock> get() {
        if (newStocks != null) {
            return newStocks!!
        }
        var stockList = extraTags?.stockList
        if (stockList == null || stockList.isEmpty()) {
            newStocks = emptyList()
        } else {
            newStocks = stockList.takeRandom(2)
        }

        return newStocks!!
    }

    /**
     * Not cached: every read makes a fresh random pick of up to three stocks, so two reads can
     * differ.
     */
    val videoDetailStock: List<VisionStock> get() {
        return extraTags?.stockList?.takeRandom(3) ?: emptyList()
    }
    /**
     * Width divided by height as a float, for example 1080 by 1920 gives 0.5625; null when either
     * side is not positive.
     */
    val videoRatio: Float? get() {
        if (play != null && play?.width!! > 0 && play?.height!! > 0) {
            return play!!.width!! * 1.0f / play!!.height!!
        } else {
            return null
        }
    }
    /**
     * A null value reads back as a fixed placeholder string, not as null.
     */
    var bubbleTip : String? = null
        get() {
            if (field == null){
                return "无"
            }
            return field
        }
    var isDeleted : Boolean? = false
        get() {
            if (field == null){
                return false
            }
            return field
        }

    var isHotData : Boolean?= false
        get() {
            if(field == null){
                return false
            }
            return field
        }

    /**
     * Has no default, so null stays null and callers can tell "unset" apart from false.
     */
    var isTopicTop : Boolean? = null
        get() {
            return field
        }

    override val commentSettingType: String
        get() {
        return "video"
    }

    override val commentSettingId: String
        get() {
        // Because the id getter maps null to 0, an unset id gives "0" here.
        return id?.toString() ?: ""
    }

    /**
     * A video counts as an ad exactly when customAdInfo is present.
     */
    fun isAdVideo() : Boolean {
        return customAdInfo != null
    }

    /**
     * Show-tracking state is kept only in memory; a copy rebuilt from a parcel starts as not
     * shown.
     */
    private var _isTrackShown = false

    override var isTrackShown: Boolean
        get() {
        return _isTrackShown
    }
        set(shown) {
        _isTrackShown = shown
    }

    var currentTimeSecond = 0

    /**
     * Cache used by stocks; null means no pick has been made yet.
     */
    private var newStocks: List<VisionStock>? = null

    var link : String? = ""
        get() {
            if(field == null){
                return "";
            }
            return field;
        }

    /**
     * Text for tracking, derived from isTop(), which treats a null artificial as false.
     */
    val isTopTrackValue : String
        get() {
            return if (isTop()) {
                "是"
            } else {
                "否"
            }
        }

    fun isTop() : Boolean {
        return artificial ?: false
    }

    /**
     * Needs both flags explicitly true; null in either one means no unlock is needed.
     */
    fun needUnlock(): Boolean {
        return isFission == true && isLocked == true
    }

    @Transient
    private var labelTags: List<LabelTag>? = null

    /**
     * Builds the list once and caches it: topics from topicListV2 come first, followed by tagList
     * entries. Later changes to extraTags are not reflected until the object is rebuilt.
     */
    fun getLabelTags() : List<LabelTag> {
        if (labelTags == null) {
            labelTags = ArrayList()
            (labelTags as ArrayList<LabelTag>).addAll(extraTags?.topicListV2?.takeIf { !it.isEmpty() } ?: emptyList())
            (labelTags as ArrayList<LabelTag>).addAll(extraTags?.tagList?.takeIf { !it.isEmpty() } ?: emptyList())
            // Drops entries whose labelName is null, empty or whitespace, so each returned label
            // has visible text.
            labelTags = labelTags?.filter { !it.labelName.isNullOrBlank() }?.toList()
        }
        return labelTags?: emptyList()
    }

    @Transient
    private var _prepareVideo = false

    /**
     * Transient in-memory flag, not written to the parcel.
     */
    var isPrepareVideo: Boolean
        get() {
            return _prepareVideo
        }
        set(value) {
            _prepareVideo = value
        }

    /**
     * Kept only in memory and not parcelled, so a restored copy reports false.
     */
    var recommendationLoaded: Boolean
        get() = _recommendationLoaded
        set(value) {
            _recommendationLoaded = value
        }

    private var _recommendationLoaded: Boolean = false

    val netChangeMessage: String
        get() {
            val size = play?.size ?: 0L
            // Size is divided by bToMSize and rounded half-up to one decimal: 5,500,000 bytes
            // gives 5.2, 1,572,864 gives 1.5, and a missing size gives 0.0.
            return "播放将消耗约${size.toBigDecimal().divide(bToMSize.toBigDecimal(), 1, RoundingMode.HALF_UP)
                .toDouble()}M流量"
        }

    @Transient
    private var _publishDateTime: DateTime? = null

    // 发布时间按上海时区解析并缓存，解析失败时取当前时间
    val publishDateTime: DateTime
        get() {
            // Returns the cached value, including a fallback "now" from an earlier failed parse,
            // so parsing is attempted at most once per object.
            _publishDateTime?.let { return it }
            val result = if (publishedAt == null) {
                DateTime.now()
            } else {
                try {
                    // withZone keeps the parsed instant and only changes the zone used for field
                    // values such as the hour or day.
                    DateTime.parse(publishedAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                } catch (e: Exception) {
                    DateTime.now()
                }
            }
            _publishDateTime = result
            return result
        }

    override val lastTime: Long?
        get() {
            return timestamp
        }

    override val reportId : String
        get() {
            return id?.toString() ?: ""
        }
    override val reportType: String
        get() = "video"
    override val theDataType: String
        get() {
        return "video"
    }
    override val itemType: Int
        get() {
        return 0
    }

    /**
     * True only when an event exists and its tagName has non-blank text.
     */
    fun hasValidTodayEvent(): Boolean  {
        return !event?.tagName.isNullOrBlank()
    }

    //点赞次数
    fun updateLikeCount() {
        // Expects isDigged to already hold the new state: with 5 likes and isDigged true the count
        // becomes 6; with 0 and false it stays 0 because of coerceAtLeast.
        val currentIsDigged = isDigged ?: false
        val currentDiggCount = diggCount ?: 0
        diggCount = if (currentIsDigged) (currentDiggCount + 1) else (currentDiggCount - 1).coerceAtLeast(0)
    }

    /**
     * Delegates to the author; with no author the getter reports false and the setter does
     * nothing.
     */
    override var authorFollowed: Boolean
        get() {
            return author?.isFollowed ?: false
        }
        set(value) {
            author?.isFollowed = value
        }

    override val authorId : String? get() {
        return author?.userId
    }

    val vipCertification : String? get() {
        return author?.vipCertification
    }

    val fromName : CharSequence? get() {
        return recommendation?.data?.name
    }

    fun isVipAuthor() : Boolean {
        return author?.isVip ?: false
    }

    val isLiving: Boolean
        get() {
            return author?.isLiving ?: false
        }

    val allStocks : List<VisionStock>? get() {
        return extraTags?.stockList;
    }

    val communityTopic: NewTopic? get() {
        // Returns the first topic whose topicType is "community", or null.
        return extraTags?.topicListV2?.find { it.topicType == "community" }
    }

    /**
     * Each read must match the position and type of the matching write in writeToParcel; inserting
     * or reordering a field on one side only shifts every later read. With a null parcel every
     * assignment stores null, so the getters fall back to their defaults.
     */
    constructor(parcel: Parcel? = null) : super() {
        allowReward = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        id = parcel?.readValue(Long::class.java.classLoader) as? Long
        title = parcel?.readString()
        image = parcel?.readString()
        cover = parcel?.readString()
        duration = parcel?.readValue(Int::class.java.classLoader) as? Int
        commentCount = parcel?.readValue(Int::class.java.classLoader) as? Int
        watchCount = parcel?.readValue(Int::class.java.classLoader) as? Int
        isFavorited = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        diggCount = parcel?.readValue(Int::class.java.classLoader) as? Int
        publishedAt = parcel?.readString()
        play = parcel?.readParcelable(Play::class.java.classLoader)
        author = parcel?.readParcelable(RoomAuthor::class.java.classLoader)
        isDigged = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        isOriginal = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        isPublished = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        traceId = parcel?.readString()
        recommendation = parcel?.readParcelable(Recommendation::class.java.classLoader)
        shareCount = parcel?.readValue(Int::class.java.classLoader) as? Int
        videoTag = parcel?.readString()
        activityId = parcel?.readString()
        activity = parcel?.readParcelable(VideoActivityModel::class.java.classLoader)
        extraTags = parcel?.readParcelable(VideoTag::class.java.classLoader)
        tags = parcel?.createTypedArrayList(Tag.CREATOR)
        topic = parcel?.readParcelable(TopicTag::class.java.classLoader)
        isExpandShare = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        playDuration = parcel?.readValue(Int::class.java.classLoader) as? Int
        playStatus = parcel?.readString()
        order = parcel?.readValue(Int::class.java.classLoader) as? Int
        isLatest = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        onOff = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        isPreView = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        isPay = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        shareTitle = parcel?.readString()
        shareSubTitle = parcel?.readString()
        shareIcon = parcel?.readString()
        timestamp = parcel?.readValue(Long::class.java.classLoader) as? Long
        isValid = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        flowsorderid = parcel?.readString()
        artificial = parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        // authorUid, goods, event and voteInfo are declared below, but Kotlin runs property
        // initializers before this constructor body, so these assignments are not overwritten.
        authorUid = parcel?.readString()
        isFission= parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        isLocked= parcel?.readValue(Boolean::class.java.classLoader) as? Boolean
        isLockChecked= (parcel?.readValue(Boolean::class.java.classLoader) as? Boolean) ?: false
        status= parcel?.readValue(Int::class.java.classLoader) as? Int
        contentType= parcel?.readString()
        isQuanzi= (parcel?.readValue(Boolean::class.java.classLoader) as? Boolean) ?: false
        // Stored with writeValue, so AdInfo, goods, event and voteInfo must be types that
        // Parcel.writeValue accepts, and they are read back with a cast.
        customAdInfo= parcel?.readValue(AdInfo::class.java.classLoader) as? AdInfo
        des= parcel?.readString()
        goods = parcel?.readValue(LiveGoodsData::class.java.classLoader) as? LiveGoodsData
        event = parcel?.readValue(TodayTagEventData::class.java.classLoader) as? TodayTagEventData
        voteInfo = parcel?.readValue(VoteInfo::class.java.classLoader) as? VoteInfo
    }

    var authorUid : String? = null

    var goods : LiveGoodsData? = null
    var event : TodayTagEventData? = null

    var voteInfo : VoteInfo? = null

    /**
     * Write order is the parcel format and must mirror the constructor's reads field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(allowReward)
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(cover)
        parcel.writeValue(duration)
        parcel.writeValue(commentCount)
        parcel.writeValue(watchCount)
        parcel.writeValue(isFavorited)
        parcel.writeValue(diggCount)
        parcel.writeString(publishedAt)
        parcel.writeParcelable(play, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeValue(isDigged)
        parcel.writeValue(isOriginal)
        parcel.writeValue(isPublished)
        parcel.writeString(traceId)
        parcel.writeParcelable(recommendation, flags)
        parcel.writeValue(shareCount)
        parcel.writeString(videoTag)
        parcel.writeString(activityId)
        parcel.writeParcelable(activity, flags)
        parcel.writeParcelable(extraTags, flags)
        // The tags getter never yields null, so an empty list is written, and createTypedArrayList
        // reads it back as an empty list.
        parcel.writeTypedList(tags)
        parcel.writeParcelable(topic, flags)
        parcel.writeValue(isExpandShare)
        parcel.writeValue(playDuration)
        parcel.writeString(playStatus)
        parcel.writeValue(order)
        parcel.writeValue(isLatest)
        parcel.writeValue(onOff)
        parcel.writeValue(isPreView)
        parcel.writeValue(isPay)
        parcel.writeString(shareTitle)
        parcel.writeString(shareSubTitle)
        parcel.writeString(shareIcon)
        parcel.writeValue(timestamp)
        parcel.writeValue(isValid)
        parcel.writeString(flowsorderid)
        parcel.writeValue(artificial)
        parcel.writeString(authorUid)
        parcel.writeValue(isFission)
        parcel.writeValue(isLocked)
        parcel.writeValue(isLockChecked)
        parcel.writeValue(status)
        parcel.writeString(contentType)
        parcel.writeValue(isQuanzi)
        parcel.writeValue(customAdInfo)
        parcel.writeString(des)
        parcel.writeValue(goods)
        parcel.writeValue(event)
        parcel.writeValue(voteInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR; naming the companion object CREATOR provides
     * it.
     */
    companion object CREATOR : Parcelable.Creator<ShortVideo> {
        override fun createFromParcel(parcel: Parcel): ShortVideo {
            return ShortVideo(parcel)
        }

        override fun newArray(size: Int): Array<ShortVideo?> {
            return arrayOfNulls(size)
        }
    }

}
