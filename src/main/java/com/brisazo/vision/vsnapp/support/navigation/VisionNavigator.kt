/*
 * Maps a JumpMessage read from an incoming intent to the intents that open its target screen, and
 * opens the quote detail screen for a stock. buildIntents tries its routes in a fixed order: main
 * tabs go to MainActivity, navigation pages to NavigationActivity, and live and today pages
 * through those screens' own builders. The mini-program jump goes through ShadowActivity, and
 * every other type goes through the ACTIVITIES class-name table plus per-type extras. One lazily
 * created instance holds a main-thread handler, a pending Disposable and the isVideoJump flag, and
 * the companion's static accessors and forwarding functions reach all of them.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.belromex.appframework.shadow.ShadowActivity
import com.brisazo.data.VisionStock
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.data.video.ShortVideo
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStock
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYStockDetailActivity
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.album.AlbumListActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.appraise.PublishAppraiseActivity
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatActivity
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatNoticeListActivity
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import com.brisazo.vision.vsnapp.circle.CircleDynamicDetailActivity
import com.brisazo.vision.vsnapp.circle.usercircle.CircleMyActivity
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.home.NavigationVideoActivity
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.brisazo.vision.vsnapp.live.room.LiveAnnouncementActivity
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity
import com.brisazo.vision.vsnapp.pay.OrderListActivity
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.tag.TagHomeActivity
import com.brisazo.vision.vsnapp.today.TodayListActivity
import com.lorneza.data.Stock
import io.reactivex.disposables.Disposable

/**
 * Turns the JumpMessage carried under the "JumpMessage" extra into the intents that open its page.
 * Screens are named by class name, so a page type opens as soon as its screen is in the app.
 */
class VisionNavigator private constructor() {

    /**
     * Bound to the main looper, so anything posted through it (handed out by getHandler) runs on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** The pending video lookup of an immersive jump; only the latest one may open a screen. */
    private var disposable: Disposable? = null

    /** Set while a jump opens a full-screen video. */
    var isVideoJump = false
        /**
         * Only onBooleanChanged writes it; other classes can read it but not set it.
         */
        private set

    /**
     * Named IntentLauncher; its JvmStatic members let Java callers reach the single instance, its
     * handler and its disposable without touching the private fields.
     */
    companion object IntentLauncher {
        /**
         * Extra key under which buildIntents reads the JumpMessage, and under which most built
         * intents pass it on to the target screen.
         */
        const val KEY_JUMP_MESSAGE = "JumpMessage"
        /**
         * Package prefix for this app's screens; every class name is set against
         * context.packageName, so the other modules' screens listed in ACTIVITIES are also looked
         * up inside this app's package.
         */
        private const val APP = "com.brisazo.vision.vsnapp"
        /**
         * Screen opened by navigateToQuoteDetail by class name, with the stock_key and key_extras
         * extras.
         */
        private const val QUOTE_DETAIL = "com.brisazo.elderwand.quote.detail.QotationDetailActivity"

        /** Pages shown as a tab of MainActivity, chosen there by its "navigateType" extra. */
        private val MAIN_TABS = setOf(PageType.INDEX, PageType.HOME, PageType.MINE, PageType.ROOT_QUOTATION)

        /** Pages NavigationActivity hosts (see its createFragment). */
        private val NAVIGATION_PAGES = setOf(PageType.SQUARE, PageType.HOT, PageType.CHOOSE_STOCK)

        /** Pages of the live room (LiveRoomActivity), named by the room id the link or push carries as "id". */
        private val LIVE_PAGES = setOf(PageType.LIVE_DETAIL, PageType.VERTICAL_LIVE_DETAIL)

        /**
         * Page type to fully qualified screen class, used by the fallback branch of buildIntents;
         * several types share a screen (WEB and THINKIVE, LIVE_HALL and LIVE_HALL_PAGE). A type
         * that is in none of the sets above, none of the special cases and not in this map yields
         * an empty result, so a new page type opens nothing until it has an entry here.
         */
        private val ACTIVITIES: Map<PageType, String> = mapOf(
            PageType.VIDEO_DETAIL to "$APP.common.comment.VideoDetailActivity",
            PageType.AUTHOR_DETAIL to "$APP.anchor.AnchorHomeActivity",
            PageType.WEB to "$APP.support.webview.WebViewActivity",
            PageType.THINKIVE to "$APP.support.webview.WebViewActivity",
            PageType.NAVIGATION_VIDEO to "$APP.home.NavigationVideoActivity",
            PageType.LIVE_HALL to "$APP.live.LiveHallActivity",
            PageType.LIVE_HALL_PAGE to "$APP.live.LiveHallActivity",
            PageType.SEARCH to "$APP.search.SearchActivity",
            PageType.CHOICE to "$APP.home.ChoiceHomeActivity",
            PageType.FOLLOW to "$APP.follow.FollowMainActivity",
            PageType.FEED_BACK to "$APP.me.FeedbackActivity",
            PageType.ALBUM_LIST to "$APP.album.AlbumListActivity",
            PageType.ALBUM_DETAIL to "$APP.album.AlbumDetailActivity",
            PageType.AUTHOR_LIST to "$APP.live.anchor.all.AllAnchorActivity",
            PageType.ALL_ALBUMS to "$APP.album.all.AllAlbumListActivity",
            PageType.TAG_DETAIL to "$APP.tag.TagHomeActivity",
            PageType.COMMUNITY to "$APP.community.CommunityActivity",
            PageType.ORDER_LIST to "$APP.pay.OrderListActivity",
            PageType.COMMUNITY_TOPIC_DETAIL to "$APP.community.topic.CommunityTopicActivity",
            PageType.ORDER_CONFIRM to "$APP.pay.OrderEnsureActivity",
            PageType.MY_COUPON to "$APP.me.coupon.CouponListActivity",
            PageType.CIRCLE to "$APP.circle.CircleListActivity",
            PageType.CIRCLE_DETAIL to "$APP.circle.CircleDetailActivity",
            PageType.CIRCLE_DYNAMIC_DETAIL to "$APP.circle.CircleDynamicDetailActivity",
            PageType.CIRCLE_MY to "$APP.circle.usercircle.CircleMyActivity",
            PageType.VIDEO_RANKING_LIST to "$APP.rankingList.RankingListActivity",
            PageType.POINT_DETAIL to "$APP.square.detail.PointDetailActivity",
            PageType.MY_PRIZE to "$APP.me.prize.MyPrizeActivity",
            PageType.HOT_STOCK_LIST to "$APP.square.hotstock.HotStockListActivity",
            PageType.TOPIC_LIST to "$APP.square.topic.TopicListActivity",
            PageType.GROUP_CHAT to "$APP.chat.groupchat.GroupChatActivity",
            PageType.GROUP_CHAT_NOTICE to "$APP.chat.groupchat.GroupChatNoticeListActivity",
            PageType.PAID_LIVE_DETAIL to "$APP.live.hall.paidlive.detail.PaidLiveDetailActivity",
            PageType.FANS_CLUB_DETAIL to "$APP.common.fansClub.FansClubDetailActivity",
            PageType.PDF to "$APP.support.pdf.PDFActivity",
            PageType.CHAT to "$APP.chat.ChatActivity",
            PageType.MY_GROUP_CHAT to "$APP.chat.groupchat.my.MineGroupChatActivity",
            PageType.FANS_POINT_DETAIL to "$APP.common.fansClub.fansPoint.FansPointDetailActivity",
            PageType.LHB_RANKING to "com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity",
            PageType.DK_LIST to "com.brisazo.elderwand.quote.xuangu.duokong.DuoKongListActivity",
            PageType.JGXG_LIST to "com.brisazo.elderwand.quote.xuangu.institution.InstitutionXuanguActivity",
            PageType.CMJZ_LIST to "com.brisazo.elderwand.quote.xuangu.cmjz.CMJZStockListActivity",
            PageType.GSZ_LIST to "com.brisazo.elderwand.quote.xuangu.gsz.GSZStockListActivity",
            PageType.ZLZJ_LIST to "com.brisazo.elderwand.quote.xuangu.zlzj.ZLZJHomeActivity",
            PageType.JZJX_LIST to "com.brisazo.elderwand.quote.xuangu.jzjx.JZJXStockListActivity",
            PageType.CDFT_LIST to "com.brisazo.elderwand.quote.xuangu.cdft.CDFTHomeActivity",
            PageType.PLATE_ALARM to "com.brisazo.elderwand.quote.alarm.PlateAlarmActivity",
            PageType.STOCK_ALARM to "com.brisazo.elderwand.quote.alarm.StockAlarmActivity",
            PageType.DZJY_LIST to "com.brisazo.elderwand.quote.xuangu.dzjy.DZJYHomeActivity",
            PageType.DZJY_STOCK_DETAIL to "com.brisazo.elderwand.quote.xuangu.dzjy.DZJYStockDetailActivity",
            PageType.SIMULATE_PLACE_ORDER to "com.belromex.simulated.trading.order.PlaceOrderActivity",
            PageType.DYJX_LIST to "com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity",
            PageType.ZLZZ_LIST to "com.brisazo.elderwand.quote.xuangu.zlzz.ZLZZHomeActivity",
            PageType.PURCHASED_LIST to "$APP.pay.purchased.PurchasedListActivity",
            PageType.PAID_PRODUCTS_RANKING to "$APP.rankingList.paid_ranking.PaidProductRankingActivity",
            PageType.MARKET_NEWS to "$APP.news.marketnews.MarketNewsListActivity",
            PageType.GOODS_RATING_RANK to "$APP.rankingList.ratingRanking.GoodsRatingRankActivity",
            PageType.PUBLISH_APPRAISE to "$APP.appraise.PublishAppraiseActivity",
            PageType.SETTING_ACCOUNT to "$APP.me.setting.AccountRelevantActivity",
            PageType.LIVE_ANNOUNCEMENT to "$APP.live.room.LiveAnnouncementActivity",
            PageType.ROBO_ADVISOR to "com.brisazo.roboadvisor.RoboAdvisorActivity"
        )

        /**
         * Created on first access; Kotlin's default lazy is synchronized, so concurrent first
         * calls still share one instance. The JvmName makes Java see the getter as instance().
         */
        @get:JvmName("instance")
        val instance: VisionNavigator by lazy { VisionNavigator() }

        /**
         * Java-side accessor returning the same lazy instance.
         */
        @JvmStatic
        fun getInstance(): VisionNavigator = instance

        @JvmStatic
        fun getHandler(navigator: VisionNavigator): Handler = navigator.handler

        @JvmStatic
        fun getDisposable(navigator: VisionNavigator): Disposable? = navigator.disposable

        @JvmStatic
        fun setDisposable(navigator: VisionNavigator, disposable: Disposable?) {
            navigator.disposable = disposable
        }

        /**
         * Disposes the given request if it is still live, then clears the stored one only when it
         * is that same object, so a newer request stored meanwhile is kept. Passing null changes
         * nothing.
         */
        @JvmStatic
        fun releaseRequest(navigator: VisionNavigator, disposable: Disposable?) {
            if (disposable != null && !disposable.isDisposed) disposable.dispose()
            if (navigator.disposable === disposable) navigator.disposable = null
        }

        /**
         * Each forwarder below calls the single instance; this one sets isVideoJump.
         */
        fun onBooleanChanged(value: Boolean) = instance.onBooleanChanged(value)
        /**
         * These eight names all return buildIntents' array unchanged.
         */
        fun buildIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun resolveIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun createIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun toIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun prepareIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun resolve(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun buildLaunchIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        fun getLaunchIntents(context: Context, intent: Intent) = instance.buildIntents(context, intent)
        /**
         * These six names all return buildIntent's single intent, or null.
         */
        fun buildIntent(context: Context, intent: Intent) = instance.buildIntent(context, intent)
        fun createIntent(context: Context, intent: Intent) = instance.buildIntent(context, intent)
        fun resolveIntent(context: Context, intent: Intent) = instance.buildIntent(context, intent)
        fun getIntent(context: Context, intent: Intent) = instance.buildIntent(context, intent)
        fun parseIntent(context: Context, intent: Intent) = instance.buildIntent(context, intent)
        fun buildLaunchIntent(context: Context, intent: Intent) = instance.buildIntent(context, intent)
        /**
         * These two start the quote detail screen directly instead of returning an intent.
         */
        fun navigateToQuoteDetail(context: Context, params: Map<String, Any?>) =
            instance.navigateToQuoteDetail(context, params)
        fun navigateToVisionStock(context: Context, stock: VisionStock) =
            instance.navigateToVisionStock(context, stock)
    }

    /**
     * Sets isVideoJump; this is the only write to it in the class.
     */
    fun onBooleanChanged(value: Boolean) {
        isVideoJump = value
    }

    /** The intents for the JumpMessage under the "JumpMessage" extra; none when there is none. */
    fun buildIntents(context: Context, intent: Intent): Array<Intent> {
        // An intent without the JumpMessage extra, or without extras at all, yields no intent.
        val message = intent.getParcelableExtra<JumpMessage>(KEY_JUMP_MESSAGE) ?: return emptyArray()
        // A var because the live and today branches replace it with the intent their screen's
        // builder returns.
        var target = Intent()
        // Branches are tried top to bottom, so a type in one of the sets never reaches the
        // ACTIVITIES lookup.
        when {
            // Tabs reuse the existing MainActivity: CLEAR_TOP drops the screens above it, and
            // SINGLE_TOP hands it the intent instead of creating a new instance. The page type put
            // under navigateType picks the tab.
            MAIN_TABS.contains(message.type) -> {
                target.setClassName(context.packageName, "$APP.MainActivity")
                target.putExtra("navigateType", message.type)
                target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // The param map is copied into a HashMap so it can travel as a Serializable extra
            // under navigation_param.
            NAVIGATION_PAGES.contains(message.type) -> {
                target.setClassName(context.packageName, "$APP.support.navigation.NavigationActivity")
                target.putExtra("navigation_type", message.type)
                target.putExtra("navigation_param", HashMap<String, Any>(message.param))
            }
            // The room id comes from param id, and a missing id reaches the builder as null; the
            // message itself is attached under JumpMessage as well.
            LIVE_PAGES.contains(message.type) ->
                target = LiveRoomActivity.newIntent(context, null, message.param["id"], null, false, false)
                        .putExtra(KEY_JUMP_MESSAGE, message)
            // The today list of the link's tag, named as the live hall's today link names it (JumpNavigator)
            message.type == PageType.TODAY_LIST ->
                target = TodayListActivity.newIntent(context, TodayTagEventData(tagId = message.param["targetId"], tagName = message.param["targetName"],
                        date = message.param["date"], tagType = message.param["targetType"])).putExtra(KEY_JUMP_MESSAGE, message)
            // Only from an Activity: the ShadowActivity intent is returned at once and skips the
            // NEW_TASK step below. From any other context this type falls through to the
            // ACTIVITIES lookup, which has no entry for it, so the result is empty.
            message.type == PageType.GO_MINIGRAM && context is Activity ->
                return arrayOf(ShadowActivity.createIntent(context, false, SplashSafeJumpCallback(message, context)))
            else -> {
                // Types with no table entry end here with an empty array.
                val activity = ACTIVITIES[message.type] ?: return emptyArray()
                target.setClassName(context.packageName, activity)
                // Every table screen gets the whole message, on top of any typed extras added
                // below.
                target.putExtra(KEY_JUMP_MESSAGE, message)
                // Pages that read their values under their own names, handed the link's values by the page's own intent
                // builder where it has one; a web link without a url gets no web data, so the page says 无效链接
                val linkId = message.param["id"]
                // The builders called here return intents whose extras putExtras copies onto
                // target; their component is not used, so the class still comes from ACTIVITIES.
                // Types without a case get only the JumpMessage.
                when (message.type) {
                    PageType.WEB, PageType.THINKIVE -> if (!message.param["url"].isNullOrBlank()) target.putExtra(WebViewActivity.webDataKey, JumpNavigator.buildWebViewData(message))
                    // Missing id and title become empty strings, and a type that is absent or not
                    // an integer becomes 0; for example, type "abc" gives 0.
                    PageType.CHOICE -> target.putExtra("CHOICE_HOME_DATA", ThemeParams().apply {
                        id = message.param["id"] ?: ""
                        title = message.param["title"] ?: ""
                        type = message.param["type"]?.toIntOrNull() ?: 0
                    })
                    PageType.PAID_PRODUCTS_RANKING -> target.putExtra("key_rank_type", message.param["type"])
                    // key_id is an Int: id "12" gives 12, and a missing or non-numeric id gives 0.
                    PageType.COMMUNITY_TOPIC_DETAIL -> target.putExtra("key_id", message.param["id"]?.toIntOrNull() ?: 0).putExtra("key_title", message.param["title"])
                    PageType.PDF -> target.putExtra("pdf", message.param["url"]).putExtra("pdf_name", message.param["title"])
                    PageType.PAID_LIVE_DETAIL -> target.putExtra(PaidLiveDetailActivity.EXTRA_ID, message.param["id"])
                    PageType.FANS_CLUB_DETAIL, PageType.FANS_POINT_DETAIL -> target.putExtra("key_author_id", message.param["authorUid"])
                    // Only a numeric id adds video data: id "123" gives a ShortVideo with id 123L,
                    // while a missing or non-numeric id adds nothing beyond the JumpMessage.
                    PageType.VIDEO_DETAIL -> linkId?.toLongOrNull()?.let { target.putExtras(VideoDetailActivity.createIntent(context, ShortVideo().apply { id = it })) }
                    // Without an id, no author extras are added.
                    PageType.AUTHOR_DETAIL -> linkId?.let { target.putExtras(AnchorHomeActivity.buildIntent(context, it)) }
                    PageType.NAVIGATION_VIDEO -> target.putExtras(NavigationVideoActivity.createIntent(context, HomeNavigation().apply {
                        id = message.param["navigationId"]?.toIntOrNull() ?: 0
                        title = message.param["title"] ?: ""
                    }))
                    // A missing id is passed as an empty string, and a missing title falls back to
                    // the fixed default title.
                    PageType.ALBUM_LIST -> target.putExtras(AlbumListActivity.newIntent(context, linkId ?: "", message.param["title"] ?: "热门专辑"))
                    PageType.ALBUM_DETAIL -> target.putExtras(AlbumDetailActivity.newIntent(context, linkId ?: "", message.param["title"]))
                    PageType.TAG_DETAIL -> linkId?.let { target.putExtras(TagHomeActivity.createIntent(context, it)) }
                    // The index param names the list key after a key_ prefix: index "abc" gives
                    // "key_abc", and no index gives "key_consume".
                    PageType.ORDER_LIST -> target.putExtras(OrderListActivity.buildIntent(context, "key_" + (message.param["index"] ?: "consume")))
                    // A missing or non-numeric product id or type is passed as null, not 0; the
                    // last argument is always an empty string.
                    PageType.ORDER_CONFIRM -> target.putExtras(OrderEnsureActivity.buildIntent(context, message.param["productId"]?.toIntOrNull(), message.param["productType"]?.toIntOrNull(), ""))
                    PageType.CIRCLE_DETAIL -> target.putExtras(CircleDetailActivity.newIntent(context, message.param["circleId"] ?: ""))
                    PageType.CIRCLE_DYNAMIC_DETAIL -> target.putExtras(CircleDynamicDetailActivity.createIntent(context, message.param["dynamicId"] ?: "", null))
                    PageType.CIRCLE_MY -> target.putExtras(CircleMyActivity.createIntent(context, message.param["tab"] ?: "", message.param["childTab"] ?: ""))
                    PageType.POINT_DETAIL -> target.putExtras(PointDetailActivity.createIntent(context, linkId ?: "", false))
                    PageType.GROUP_CHAT -> target.putExtras(GroupChatActivity.newIntent(context, linkId))
                    PageType.GROUP_CHAT_NOTICE -> target.putExtras(GroupChatNoticeListActivity.createIntent(context, linkId, message.param["sourceId"]))
                    // Without userId, no chat extras are added.
                    PageType.CHAT -> message.param["userId"]?.let { target.putExtras(ChatActivity.createIntent(context, ChatUser(it))) }
                    // Only a link with a code builds the DZJYStock; its name and market may be
                    // null.
                    PageType.DZJY_STOCK_DETAIL -> message.param["code"]?.let { c -> target.putExtras(DZJYStockDetailActivity.createIntentFromDzjyStock(context,
                            DZJYStock().apply { name = message.param["name"]; code = c; market = message.param["market"] })) }
                    // A missing or non-numeric targetType becomes -1, and targetId becomes 0.
                    PageType.PUBLISH_APPRAISE -> target.putExtras(PublishAppraiseActivity.createIntent(context,
                            message.param["targetType"]?.toIntOrNull() ?: -1, message.param["targetId"]?.toIntOrNull() ?: 0))
                    PageType.LIVE_ANNOUNCEMENT -> target.putExtras(LiveAnnouncementActivity.createIntent(context, linkId ?: ""))
                    else -> Unit
                }
            }
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires NEW_TASK; every branch that reaches this line gets the flag.
        if (context !is Activity) target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Always a single intent here; only the early returns give an empty array.
        return arrayOf(target)
    }

    /**
     * Same result as buildIntents under other names.
     */
    fun resolveIntents(context: Context, intent: Intent) = buildIntents(context, intent)
    fun createIntents(context: Context, intent: Intent) = buildIntents(context, intent)
    fun toIntents(context: Context, intent: Intent) = buildIntents(context, intent)
    fun toLaunchIntents(context: Context, intent: Intent) = buildIntents(context, intent)
    fun buildLaunchIntents(context: Context, intent: Intent) = buildIntents(context, intent)
    fun resolve(context: Context, intent: Intent) = buildIntents(context, intent)

    /** The intent that opens the page, or null when the message names no page. */
    fun buildIntent(context: Context, intent: Intent): Intent? = buildIntents(context, intent).firstOrNull()
    /**
     * Same result as buildIntent under other names.
     */
    fun createIntent(context: Context, intent: Intent) = buildIntent(context, intent)
    fun resolveIntent(context: Context, intent: Intent) = buildIntent(context, intent)

    /** Opens the quote page of the stock named by the market/code/exchange/ei/name params. */
    fun navigateToQuoteDetail(context: Context, params: Map<String, Any?>) {
        // Each field is the param's toString, so non-string values such as numbers are accepted;
        // an absent or null param leaves the field null.
        val stock = Stock()
        stock.market = params["market"]?.toString()
        stock.symbol = params["code"]?.toString()
        stock.exchange = params["exchange"]?.toString()
        stock.ei = params["ei"]?.toString()
        stock.name = params["name"]?.toString()
        val extras = HashMap<String, String>()
        // Every non-null param is also passed on as a string, including keys beyond the five used
        // for the Stock; null values are dropped.
        params.forEach { (key, value) -> if (value != null) extras[key] = value.toString() }
        val intent = Intent().setClassName(context.packageName, QUOTE_DETAIL)
        intent.putExtra("stock_key", stock)
        intent.putExtra("key_extras", extras)
        // Same NEW_TASK rule as in buildIntents.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Prefers the stock's code. When the code is blank, the symbol is used with a leading market
     * prefix removed, ignoring case: market SH and symbol sh600000 give 600000, and a symbol
     * without that prefix is passed unchanged.
     */
    fun navigateToVisionStock(context: Context, stock: VisionStock) {
        val code = stock.code()
        navigateToQuoteDetail(context, hashMapOf(
            "market" to stock.market(),
            "code" to if (code.isNotBlank()) code else stock.symbol().let { if (it.startsWith(stock.market(), true)) it.substring(stock.market().length) else it },
            "exchange" to stock.exchange(),
            "ei" to stock.ei(),
            "name" to stock.name()
        ))
    }
}
