/*
 * Turns JSON fragments of a topic page into module objects, and fires small one-shot network
 * requests for reports, likes, ad dislikes, follow lists and topic data. Most parse methods work
 * the same way: they stringify their JsonElement, return null when it is missing or blank, decode
 * it with the shared Gson and a TypeToken type, and return null again when decoding fails or the
 * module has nothing to show, so callers can drop absent modules with a null check. A few parsers
 * write into a TopicTheme instead of returning a value. The rank and free-module parsers
 * post-process decoded data through filterRankList and layoutFreeModule. The request helpers build
 * JSON bodies by hand and subscribe at once, and the only request state kept is one disposable for
 * the follow-list call.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.brisazo.data.Result
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.live.TopicBottomNotice
import com.brisazo.data.main.AIDiagnosis
import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.HeadLine
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.MainAuthor
import com.brisazo.data.main.MainSelect
import com.brisazo.data.main.StockPool
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.topic.AIDiagnosiModule
import com.brisazo.data.topic.AlbumModule
import com.brisazo.data.topic.AppointmentLive
import com.brisazo.data.topic.ArticleModule
import com.brisazo.data.topic.BannerModule
import com.brisazo.data.topic.BigVideoCardModule
import com.brisazo.data.topic.BottomNoticeModule
import com.brisazo.data.topic.FinancialCourseModule
import com.brisazo.data.topic.FloatingButtonModule
import com.brisazo.data.topic.FreeModule
import com.brisazo.data.topic.HeadLineModule
import com.brisazo.data.topic.LargeImageAdModule
import com.brisazo.data.topic.MyCourseModule
import com.brisazo.data.topic.NavigationModule
import com.brisazo.data.topic.PaidLiveAndAlbumModule
import com.brisazo.data.topic.PointModule
import com.brisazo.data.topic.RankingModule
import com.brisazo.data.topic.RecommendAuthorModule
import com.brisazo.data.topic.RecommendLiveVideoModule
import com.brisazo.data.topic.RecommendPaidContentModule
import com.brisazo.data.topic.StockPoolModule
import com.brisazo.data.topic.TopImageAdModule
import com.brisazo.data.topic.TopicCircle
import com.brisazo.data.topic.TopicLive
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.data.topic.VideoCompilationsModule
import com.brisazo.data.user.IReportData
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.AdInfo
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.ktx.dimenPixelSize
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.logutil.LogUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.joda.time.DateTime

/**
 * Parsing of topic modules and small request shortcuts for reports, likes, ads and topic data.
 */
object TopicDataParser {


     /**
      * Posts a report for any IReportData: its reportType and reportId become targetType and
      * targetId, next to the free-text reason, in a hand-built JSON body. The request subscribes
      * on the io scheduler, delivers on the main thread and hands its result to NoOpCallbackB;
      * nothing is returned, so the caller cannot observe success or failure from here.
      */
     fun reportContent(data: IReportData, reason: String) {
        val targetId = data.reportId
        val reportType = data.reportType
        val jsonObject = JsonObject().apply {
            addProperty("targetType", reportType)
            addProperty("targetId", targetId)
            addProperty("reason", reason)
        }
        // The JsonObject is serialized to text here; Gson keeps insertion order, so the body lists
        // targetType, targetId, reason in that order.
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            jsonObject.toString()
        )
        HttpApiFactory.relationApi.postReport(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoOpCallbackB())
    }

    /**
     * Records the current time as the last check time for one group-notice message type; a null
     * type sends nothing. No subscribeOn or observeOn is applied, so threading is whatever the
     * relationApi Single does by default, and the outcome goes to NoOpCallbackC.
     */
    fun submitTimestamp(messageType: Int?) {
        if (messageType == null) return
        // Joda's DateTime.now().millis is epoch milliseconds, the same scale as
        // System.currentTimeMillis used by the theme requests below.
        val timestamp = DateTime.now().millis
        HttpApiFactory.relationApi.updateGroupNoticeCheckTime(messageType, timestamp)
            .subscribeWith(NoOpCallbackC())
    }

    /**
     * Decodes each rank's raw payload into typed items and returns only the ranks that end up with
     * items. It mutates the ranks passed in, setting itemList and clearing list. A null or empty
     * input returns null, while input whose ranks all drop out returns an empty list, so callers
     * must check both.
     */
    internal fun filterRankList(rankList: List<TopicRank>?): List<TopicRank>? {
        if (rankList.isNullOrEmpty()) return null

        // First pass: each rank's raw list is re-serialized to JSON text and decoded into the item
        // shape that matches the rank's type, so one payload field can carry differently shaped
        // items.
        for (rank in rankList) {
            val listString = rank.list?.toString()
            // LIVE, CIRCLE and ALBUM share one item shape; any type not listed here leaves
            // itemList as it was, so such a rank survives only if itemList was already filled.
            when (rank.type) {
                TopicRankType.LIVE,
                TopicRankType.CIRCLE,
                TopicRankType.ALBUM -> {
                    rank.itemList = listString?.let {
                        parseRankItems(it, SimpleTopicRankItemListToken().type)
                    }
                }
                TopicRankType.TEACHER -> {
                    rank.itemList = listString?.let {
                        parseRankItems(it, TeacherRankListToken().type)
                    }
                }
                TopicRankType.GOODS -> rank.itemList = listString?.let {
                    parseRankItems(it, GoodsRankListToken().type)
                }
                TopicRankType.FREE_LIVE -> rank.itemList = listString?.let {
                    parseRankItems(it, FreeLiveRankListToken().type)
                }
                TopicRankType.VIDEO -> rank.itemList = listString?.let {
                    parseRankItems(it, VideoRankListToken().type)
                }
                TopicRankType.ARTICLE -> rank.itemList = listString?.let {
                    parseRankItems(it, ArticleRankListToken().type)
                }
                TopicRankType.TOPIC_HOT -> rank.itemList = listString?.let {
                    parseRankItems(it, TopicHotRankListToken().type)
                }
                else -> {}
            }
            // The raw list is cleared whatever the type, so afterwards only itemList holds data.
            // Calling this again on the same ranks would find listString null and set itemList to
            // null for every listed type.
            rank.list = null
        }

        // Second pass keeps ranks whose decoded list has at least one item. Example: LIVE with two
        // items, GOODS whose JSON failed to parse and TEACHER with an empty array give a
        // one-element list holding only LIVE.
        val finalList = ArrayList<TopicRank>()
        for (rank in rankList) {
            val items = rank.itemList
            if (!items.isNullOrEmpty()) {
                finalList.add(rank)
            }
        }
        return finalList
    }

    /**
     * Decodes a JSON array with the shared Gson against a runtime Type; T is not checked, so the
     * element type comes entirely from the token. Any exception, such as malformed JSON or a shape
     * mismatch, is logged under GSONParse and becomes null, which the second pass of
     * filterRankList treats as empty.
     */
    private fun <T> parseRankItems(listString: String, token: Type): List<T>? {
        return try {
            GsonProvider.getGson().fromJson<List<T>>(listString, token)
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
    }

    /**
     * Computes display sizes for each row of a free module in place. The screen width, minus the
     * global left margin on both sides, is split among the row's cells in proportion to sizeRatio,
     * and every cell in the row gets the same height, equal to the width of one ratio unit.
     */
    fun layoutFreeModule(data: FreeModule) {
        val list = data.list
        if (list.isNullOrEmpty()) return

        lateinit var context: Context
        // If the application instance cannot be obtained, the method returns without sizing
        // anything, and shownWidth and shownHeight keep their existing values.
        try {
            context = VisionApplication.getInstance()
        } catch (e: Exception) {
            return
        }
        val resources = context.resources
        val availableWidth = resources.displayMetrics.widthPixels -
            context.dimenPixelSize(R.dimen.global_left_margin) * 2

        // Example: widthPixels 1080 and a margin of 40 give availableWidth 1000; a row with ratios
        // 1 and 2 has totalRatio 3, cellWidth 333, so the cells become 333 and 666 wide and both
        // 333 high.
        for (row in list) {
            var totalRatio = 0f
            for (module in row) {
                totalRatio += module.sizeRatio
            }
            // Int divided by Float gives a Float that toInt truncates. A row whose ratios sum to
            // zero divides to infinity, which toInt clamps to Int.MAX_VALUE, and an empty row
            // skips the inner loop.
            val cellWidth = (availableWidth / totalRatio).toInt()
            for (module in row) {
                // Width is truncated again after scaling, so the cells of a row can add up to a
                // few pixels less than availableWidth.
                module.shownWidth = (cellWidth * module.sizeRatio).toInt()
                module.shownHeight = cellWidth
            }
        }
    }


    /**
     * Returns the suspension banners as a Single for the caller to subscribe to, observed on the
     * main thread. When AppUtil reports tips disabled, no request is made and the Single emits a
     * Result built with its no-argument constructor.
     */
    fun loadSuspensionBanners(): Single<Result<MutableList<NLiveBanner>>> {
        return if (!AppUtil.isTipsEnabled()) {
            Single.just(Result())
        } else {
            HttpApiFactory.relationApi.getSuspensionBanners()
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Holds the one outstanding follow-list request so that a newer call can cancel it; it is null
     * when no request is being tracked.
     */
    private var attentionDisposable: Disposable? = null

    private fun disposeAttentionRequest() {
        attentionDisposable?.dispose()
        attentionDisposable = null
    }

    /**
     * Starts a fresh follow-list request for the current user, first disposing any earlier one, so
     * only the latest response reaches FollowedAnchorCallback. A null user id is passed through
     * orEmpty instead of being skipped, and the disposable stays set after the request completes
     * until the next call replaces it.
     */
    fun loadAttentionList() {
        disposeAttentionRequest()
        attentionDisposable = HttpApiFactory.relationApi
            .getAllFollows(UserHelper.getUser().userId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(FollowedAnchorCallback())
    }

    /**
     * Sends the comment's isLiked value as the flag, read at call time, so the value sent is
     * whatever the caller has set before calling. It subscribes on io with no observeOn, and the
     * result goes to NoOpCallback.
     */
    fun likeComment(comment: NewComment) {
        val jsonObject = JsonObject().apply { addProperty("flag", comment.isLiked) }
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            jsonObject.toString()
        )
        HttpApiFactory.relationApi.likeComment(comment.id, requestBody)
            .subscribeOn(Schedulers.io())
            .subscribe(NoOpCallback())
    }

    /**
     * Builds the same body from comment.isLiked as likeComment, but posts it to likeViewPoint with
     * the comment id, and the result is handled by NoOpCallbackD.
     */
    fun unlikeComment(comment: NewComment) {
        val jsonObject = JsonObject().apply { addProperty("flag", comment.isLiked) }
        val requestBody = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            jsonObject.toString()
        )
        HttpApiFactory.relationApi.likeViewPoint(comment.id, requestBody)
            .subscribeOn(Schedulers.io())
            .subscribe(NoOpCallbackD())
    }

    /**
     * The disLiked flag stops repeat requests for the same object: the first call sets it and
     * sends, and later calls return at once. The flag is set before the request, and nothing here
     * clears it if the request fails.
     */
    fun dislikeAd(ad: AdInfo) {
        if (ad.disLiked) return
        ad.disLiked = true
        dislikeAdById(ad.id.toString())
    }

    /**
     * Applies the same guard as dislikeAd to info-flow ads; both reach the server through
     * dislikeAdById with the id converted to text.
     */
    fun dislikeInfoFlowAd(ad: InfoFlowAd<*>) {
        if (ad.disLiked) return
        ad.disLiked = true
        dislikeAdById(ad.id.toString())
    }

    /**
     * Sends the dislike with no disLiked guard and no scheduler change; the response goes to
     * ResultObjectCallback.
     */
    fun dislikeAdById(adId: String) {
        HttpApiFactory.relationApi.dislikeAd(adId).subscribeWith(ResultObjectCallback())
    }

    /**
     * Decodes a single banner with a caller-supplied Gson rather than the shared one, reading the
     * JsonElement tree directly; the string form only serves the blank check. Null or blank input
     * returns null silently, while a decoding exception is logged under GlobalHttpUtil and also
     * returns null.
     */
    internal fun parseHeadImageGson(json: JsonElement?, gson: Gson): NLiveBanner? {
        return try {
            val text = json?.toString()
            if (text.isNullOrBlank()) null else gson.fromJson(json, NLiveBanner::class.java)
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseHeadImage error", e)
            null
        }
    }

    /**
     * Decodes a topic live block and returns it only when its isShow() is true, so a live block
     * that decodes but is hidden counts as absent.
     */
    internal fun parseTopicLive(jsonElement: JsonElement?): TopicLive? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                // The inner catch covers decoding only and logs under GSONParse; the outer catch
                // takes anything else thrown in the block and logs under GlobalHttpUtil. Most
                // parsers below use this same two-level pattern.
                val topicLive = try {
                    GsonProvider.getGson().fromJson<TopicLive>(content, TopicLiveToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (topicLive?.isShow() == true) topicLive else null
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseRecommendLive error", e)
            null
        }
    }

    /**
     * Expects a bare JSON array of banners, not an object, and wraps it in a BannerModule; an
     * empty array gives null.
     */
    internal fun parseBanner(jsonElement: JsonElement?): BannerModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val list = try {
                    GsonProvider.getGson().fromJson<ArrayList<NLiveBanner>>(content, NLiveBannerArrayListToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (list.isNullOrEmpty()) {
                    null
                } else {
                    BannerModule(list = list)
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseBanner error", e)
            null
        }
    }

    /**
     * Expects a head-line module object and keeps it only when its list has entries.
     */
    internal fun parseHeadLineModule(jsonElement: JsonElement?): HeadLineModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<HeadLineModule>(content, HeadLineModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.list.isNullOrEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseHeadLine error", e)
            null
        }
    }

    /**
     * Handles the bare-array form of head lines and wraps it in a HeadLineModule, so callers get
     * the same type whichever form the server sends.
     */
    internal fun parseHeadLineList(jsonElement: JsonElement?): HeadLineModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val list = try {
                    GsonProvider.getGson().fromJson<List<HeadLine>>(content, HeadLineListToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (list.isNullOrEmpty()) {
                    null
                } else {
                    HeadLineModule(list = list)
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseHeadLine error", e)
            null
        }
    }

    /**
     * Expects a navigation module object and returns null when its list is null or empty.
     */
    internal fun parseNavigationModule(jsonElement: JsonElement?): NavigationModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<NavigationModule>(content, NavigationModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.list.isNullOrEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseNavigation error", e)
            null
        }
    }

    /**
     * Bare-array counterpart of parseNavigationModule: a list of HomeNavigation is wrapped in a
     * NavigationModule.
     */
    internal fun parseNavigationListModule(jsonElement: JsonElement?): NavigationModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val list = try {
                    GsonProvider.getGson().fromJson<ArrayList<HomeNavigation>>(content, HomeNavigationArrayListToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (list.isNullOrEmpty()) {
                    null
                } else {
                    NavigationModule(list = list)
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseNavigation error", e)
            null
        }
    }

    /**
     * Decodes a generic item module holding an AppointmentLive and keeps it only when the item
     * exists and its isEmpty() is false.
     */
    internal fun parseTopicRecommendList(jsonElement: JsonElement?): AlmightyItemModule<AppointmentLive>? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<AlmightyItemModule<AppointmentLive>>(
                        content,
                        AlmightyAppointmentLiveToken().type
                    )
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                val live = module?.item
                if (live == null || live.isEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseAppointmentLive error", e)
            null
        }
    }

    /**
     * Object form of a banner module, unlike parseBanner, which takes a bare array; an empty list
     * gives null.
     */
    internal fun parseTopicBanner(jsonElement: JsonElement?): BannerModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<BannerModule>(content, BannerModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.list.isNullOrEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseAlmightyBanner error", e)
            null
        }
    }

    /**
     * Decodes a generic list module of TopicCircle entries and keeps it only when the list has
     * entries.
     */
    internal fun parseTopicContentList(jsonElement: JsonElement?): AlmightyListModule<TopicCircle>? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<AlmightyListModule<TopicCircle>>(
                        content,
                        AlmightyTopicCircleListToken().type
                    )
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.list.isNullOrEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseRecommendPaidContent error", e)
            null
        }
    }

    /**
     * Turns a JSON array of MainAuthor groups into RecommendAuthorModule entries, mapping
     * moreJumpUrl to cover, title to title, hasMore to hasPromotion and datas to list.
     */
    internal fun parseRecommendAuthorList(jsonElement: JsonElement?): List<RecommendAuthorModule>? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val authors = try {
                    GsonProvider.getGson().fromJson<ArrayList<MainAuthor>>(content, MainAuthorArrayListToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (authors.isNullOrEmpty()) {
                    null
                } else {
                    val list = ArrayList<RecommendAuthorModule>()
                    for (author in authors) {
                        // authors without any entries are skipped
                        if (!author.datas.isNullOrEmpty()) {
                            list.add(
                                RecommendAuthorModule(
                                    cover = author.moreJumpUrl,
                                    title = author.title,
                                    hasPromotion = author.hasMore,
                                    list = author.datas
                                )
                            )
                        }
                    }
                    // Example: three authors, one with empty datas, give a list of two; if every
                    // author is empty the result is null, not an empty list.
                    if (list.isEmpty()) null else list
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseCommendAuthor error", e)
            null
        }
    }

    /**
     * This parser applies no emptiness check: any module that decodes is returned, and only blank
     * input or a decoding failure gives null.
     */
    internal fun parseMyCourseModule(jsonElement: JsonElement?): MyCourseModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        return try {
            GsonProvider.getGson().fromJson<MyCourseModule>(content, MyCourseModuleToken().type)
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
    }

    /**
     * Stores a decoded floating button on topicTheme instead of returning it; every path returns
     * null. Nothing happens without a topicTheme, and a missing or empty item leaves
     * floatingButton unchanged.
     */
    internal fun parseFloatingButtonModule(key: JsonElement?, topicTheme: TopicTheme?): FloatingButtonModule? {
        val content = key?.toString()
        if (!content.isNullOrBlank() && topicTheme != null) {
            val module1 = try {
                GsonProvider.getGson().fromJson<FloatingButtonModule>(content, FloatingButtonModuleToken().type)
            } catch (e: Exception) {
                Log.e("GSONParse", "parse json error", e)
                null
            }
            // Reads as "item is null or empty": isEmpty() != false holds for both null and true.
            if (module1?.item?.isEmpty() != false) {
                return null
            }
            topicTheme.floatingButton = module1
        }
        return null
    }

    /**
     * Writes a bottom notice into topicThemeResult.data and always returns null, so the Nothing?
     * return type only lets callers use it as an expression. If data is null, nothing is stored.
     */
    internal fun parseBottomNoticeTheme(
        key: JsonElement?,
        topicThemeResult: Result<TopicTheme>,
        keyId: String,
        defaultKeyId: String?
    ): Nothing? {
        try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                return null
            }
            val module = try {
                GsonProvider.getGson().fromJson<BottomNoticeModule>(content, BottomNoticeModuleToken().type)
            } catch (e: Exception) {
                Log.e("GSONParse", "parse json error", e)
                null
            }
            // A payload that fails to decode returns early and leaves any existing bottomNotice in
            // place.
            if (module == null) {
                return null
            }
            // A module that decodes with a null item still reaches the assignment below and clears
            // bottomNotice.
            val parsed = module.item
            if (parsed != null) {
                // The notice is shown only while no notice of the key's category was tapped yet.
                // `defaultKeyId` takes precedence over `keyId` unless it is null or blank.
                parsed.isShow = !AppUtil.isCategoryShown(
                    if (defaultKeyId.isNullOrBlank()) keyId else defaultKeyId
                )
            }
            topicThemeResult.data?.bottomNotice = parsed
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parse bottomNotice error", e)
        }
        return null
    }

    /**
     * Same flow as parseBottomNoticeTheme, but the payload is the notice itself rather than a
     * module wrapping it. The visibility rule is identical, keyed on defaultKeyId unless it is
     * null or blank, and then on keyId.
     */
    internal fun parseBottomNotice(
        key: JsonElement?,
        topicThemeResult: Result<TopicTheme>,
        keyId: String,
        defaultKeyId: String?
    ): Nothing? {
        try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                return null
            }
            val notice = try {
                GsonProvider.getGson().fromJson<TopicBottomNotice>(content, TopicBottomNoticeToken().type)
            } catch (e: Exception) {
                Log.e("GSONParse", "parse json error", e)
                null
            }
            if (notice == null) {
                return null
            }
            notice.isShow = !AppUtil.isCategoryShown(
                if (defaultKeyId.isNullOrBlank()) keyId else defaultKeyId
            )
            // Replaces whatever bottom notice the theme held; a null data in the Result leaves
            // nothing to write to.
            topicThemeResult.data?.bottomNotice = notice
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parse bottomNotice error", e)
        }
        return null
    }

    /**
     * Writes the decoded info flow into topicThemeResult.data and always returns null.
     */
    internal fun parseInfoFlowTheme(jsonElement: JsonElement?, topicThemeResult: Result<TopicTheme>): Nothing? {
        try {
            val content = jsonElement?.toString()
            if (!content.isNullOrBlank()) {
                val infoFlow = try {
                    GsonProvider.getGson().fromJson<MainSelect>(content, MainSelectToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                // Runs for any non-blank input, so a decoding failure stores null and clears an
                // existing infoFlow, while blank input leaves it untouched.
                topicThemeResult.data?.infoFlow = infoFlow
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parse parseInfoFlow error", e)
        }
        return null
    }

    /**
     * Decodes a ranking module, then runs its ranks through filterRankList and keeps the module
     * only if at least one rank still has items. The module's list is replaced by the filtered
     * one, and the rank objects themselves are mutated in place.
     */
    internal fun parseRankModule(key: JsonElement?): RankingModule? {
        return try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val rankingModule = try {
                    GsonProvider.getGson().fromJson<RankingModule>(content, RankingModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (rankingModule?.list.isNullOrEmpty()) {
                    null
                } else {
                    // Example: a module with LIVE (three items) and VIDEO (none) comes back with a
                    // list holding only LIVE; if both are empty, the whole module becomes null.
                    val list = filterRankList(rankingModule?.list)
                    if (list.isNullOrEmpty()) null else {
                        if (rankingModule != null) {
                            rankingModule.list = list
                        }
                        rankingModule
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseRankModule error", e)
            null
        }
    }

    /**
     * Decodes the module form of a stock pool and flattens it into a StockPool. The title,
     * hasMore, moreJumpUrl and uid come from the module, and needLogin, hasPermission and list
     * come from its item, each null when item is null. Nothing is built unless isShow() is true.
     */
    internal fun parseStockPoolModule(key: JsonElement?): StockPool? {
        return try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<StockPoolModule>(content, StockPoolModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.isShow() == true) {
                    StockPool(
                        module.title,
                        module.hasMore,
                        module.moreJumpUrl,
                        module.uid,
                        module.item?.needLogin,
                        module.item?.hasPermission,
                        module.item?.list
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseStockPool error", e)
            null
        }
    }

    /**
     * Decodes a StockPool directly from the JsonElement with a caller-supplied Gson. There is no
     * inner catch, so a decoding failure lands in the outer catch, is logged under GlobalHttpUtil
     * and gives null. A pool is returned only when isShow() is true.
     */
    internal fun parseStockPoolWithGson(key: JsonElement?, gson: Gson): StockPool? {
        return try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val stockPool = gson.fromJson(key, StockPool::class.java)
                if (stockPool != null && stockPool.isShow()) stockPool else null
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseStockPool error", e)
            null
        }
    }

    /**
     * Flattens an AIDiagnosiModule into an AIDiagnosis from the module id and the item's isShow,
     * buttonText, jumpUrl and needLogin. It is built only when the item exists and isShow is
     * exactly true, so a null isShow counts as hidden.
     */
    internal fun parseAiDiagnosisFromModule(key: JsonElement?): AIDiagnosis? {
        return try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<AIDiagnosiModule>(content, AIDiagnosiModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.item?.isShow == true) {
                    AIDiagnosis(
                        module.id,
                        module.item?.isShow,
                        module.item?.buttonText,
                        module.item?.jumpUrl,
                        module.item?.needLogin
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseAiDiagnosis error", e)
            null
        }
    }

    /**
     * Flat form of the diagnosis, decoded directly as AIDiagnosis and gated on isShow being
     * exactly true, like parseAiDiagnosisFromModule.
     */
    internal fun parseAiDiagnosisShow(key: JsonElement?): AIDiagnosis? {
        return try {
            val content = key?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val diagnosis = try {
                    GsonProvider.getGson().fromJson<AIDiagnosis>(content, AIDiagnosisToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (diagnosis?.isShow == true) diagnosis else null
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseAiDiagnosis error", e)
            null
        }
    }

    /**
     * Returns the album module only when its list has entries.
     */
    internal fun parseAlbumModule(jsonElement: JsonElement?): AlbumModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<AlbumModule>(content, AlbumModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.list.isNullOrEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseRecommendAlbum error", e)
            null
        }
    }

    /**
     * Returns the paid live and album module only when its list has entries.
     */
    internal fun parsePaidLiveAndAlbumModule(jsonElement: JsonElement?): PaidLiveAndAlbumModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<PaidLiveAndAlbumModule>(
                        content,
                        PaidLiveAndAlbumModuleToken().type
                    )
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module?.list.isNullOrEmpty()) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseRecommendPaidContent error", e)
            null
        }
    }

    /**
     * Keeps the module only when its item exists and reports not empty.
     */
    internal fun parseRecommendPaidContentModule(jsonElement: JsonElement?): RecommendPaidContentModule? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<RecommendPaidContentModule>(
                        content,
                        RecommendPaidContentModuleToken().type
                    )
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                // isEmpty() != false is true for a null item as well as an empty one, so both give
                // null.
                if (module?.item?.isEmpty() != false) null else module
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseRecommendPaidContent error", e)
            null
        }
    }

    /**
     * Unlike the parsers above, this has only the decoding try, so an exception elsewhere in the
     * method propagates to the caller. Blank input or an empty list gives null.
     */
    internal fun parseRecommendAuthorModule(jsonElement: JsonElement?): RecommendAuthorModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<RecommendAuthorModule>(
                content,
                RecommendAuthorModuleToken().type
            )
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        return if (module?.list.isNullOrEmpty()) null else module
    }

    /**
     * A financial course module is kept when its item has either a non-empty list or a non-empty
     * hotCourse.
     */
    internal fun parseFinancialCourseModule(jsonElement: JsonElement?): FinancialCourseModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<FinancialCourseModule>(
                content,
                FinancialCourseModuleToken().type
            )
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        val item = module?.item
        // When module or item is null, both isNullOrEmpty checks are true, so a failed decode also
        // yields null here.
        val isEmpty = item?.list.isNullOrEmpty() && item?.hotCourse.isNullOrEmpty()
        return if (isEmpty) null else module
    }

    /**
     * Returns null for blank input or a failed decode, which leaves module null, or when the
     * decoded module reports isEmpty().
     */
    internal fun parseBigVideoCardModule(jsonElement: JsonElement?): BigVideoCardModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<BigVideoCardModule>(
                content,
                BigVideoCardModuleToken().type
            )
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        return if (module?.isEmpty() == true) null else module
    }

    /**
     * Same rule as parseBigVideoCardModule: a null or empty module gives null.
     */
    internal fun parseLargeImageAdModule(jsonElement: JsonElement?): LargeImageAdModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<LargeImageAdModule>(
                content,
                LargeImageAdModuleToken().type
            )
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        return if (module?.isEmpty() == true) null else module
    }

    /**
     * Checks isEmpty as a property here, not a call; a null or empty module gives null.
     */
    internal fun parseRecommendLiveVideoModule(jsonElement: JsonElement?): RecommendLiveVideoModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<RecommendLiveVideoModule>(
                content,
                RecommendLiveVideoModuleToken().type
            )
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        return if (module?.isEmpty == true) null else module
    }

    /**
     * Decodes a free module and, unless it reports empty, lays out its cells at once through
     * layoutFreeModule, so the returned module already carries shownWidth and shownHeight.
     */
    internal fun parseFreeModule(jsonElement: JsonElement?): FreeModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<FreeModule>(content, FreeModuleToken().type)
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        if (module?.isEmpty() == true) return null
        // Layout reads screen metrics and resources from the application instance; if that is
        // unavailable, the module is returned without sizes rather than dropped.
        module?.apply { layoutFreeModule(this) }
        return module
    }

    /**
     * Returns the article module only when its list has entries.
     */
    internal fun parseArticleModule(jsonElement: JsonElement?): ArticleModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<ArticleModule>(content, ArticleModuleToken().type)
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        return if (module?.list.isNullOrEmpty()) null else module
    }

    /**
     * Keeps the compilations module only when item.list has entries; a null item counts as empty.
     */
    internal fun parseVideoCompilationsModule(jsonElement: JsonElement?): VideoCompilationsModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<VideoCompilationsModule>(
                content,
                VideoCompilationsModuleToken().type
            )
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        val item = module?.item
        return if (item?.list.isNullOrEmpty()) null else module
    }

    /**
     * Returns the point module only when its list has entries.
     */
    internal fun parsePointModule(jsonElement: JsonElement?): PointModule? {
        val content = jsonElement?.toString()
        if (content.isNullOrBlank()) return null
        val module = try {
            GsonProvider.getGson().fromJson<PointModule>(content, PointModuleToken().type)
        } catch (e: Exception) {
            Log.e("GSONParse", "parse json error", e)
            null
        }
        return if (module?.list.isNullOrEmpty()) null else module
    }

    /**
     * Unwraps a top image ad module and returns its NLiveBanner item rather than the module, so
     * callers receive the same type as parseHeadImageGson. A missing module or one whose isEmpty()
     * is true gives null.
     */
    internal fun parseTopImageAdModule(jsonElement: JsonElement?): NLiveBanner? {
        return try {
            val content = jsonElement?.toString()
            if (content.isNullOrBlank()) {
                null
            } else {
                val module = try {
                    GsonProvider.getGson().fromJson<TopImageAdModule>(content, TopImageAdModuleToken().type)
                } catch (e: Exception) {
                    Log.e("GSONParse", "parse json error", e)
                    null
                }
                if (module == null || module.isEmpty()) null else module.item
            }
        } catch (e: Exception) {
            LogUtil.error("GlobalHttpUtil", "parseHeadImage error", e)
            null
        }
    }

    /**
     * Requests a topic theme from the column API with the current time in milliseconds as a third
     * argument, then maps the raw Result through TopicThemeStructureConverter, built with the same
     * id and categoryId. Nothing is sent until the caller subscribes.
     */
    fun getColumnTheme(id: String, categoryId: String): Single<Result<TopicTheme>> {
        return HttpApiFactory.columnApi.getTopicTheme(
            id,
            categoryId,
            System.currentTimeMillis()
        )
            .map(TopicThemeStructureConverter(id, categoryId))
    }

    /**
     * Fetches content rankings from the column API and maps them with TopicRankMapper, used as the
     * mapping function itself rather than a new instance.
     */
    fun getColumnRankings(): Single<Result<List<TopicRank>>> {
        return HttpApiFactory.columnApi.getContentRanking().map(TopicRankMapper)
    }

    /**
     * Counterpart of getColumnTheme on the relation API: it sends the same id, category and
     * current-time argument, but maps the result through TopicThemeStructureConverterV2.
     */
    fun getRelatedTheme(id: String, categoryId: String): Single<Result<TopicTheme>> {
        return HttpApiFactory.relationApi.getTopicTheme(id, categoryId, System.currentTimeMillis())
            .map(TopicThemeStructureConverterV2(id, categoryId))
    }
}
