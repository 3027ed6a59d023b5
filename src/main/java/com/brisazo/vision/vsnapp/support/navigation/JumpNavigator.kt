/*
 * Turns a jump url into a Fragment. Each create method parses the url with
 * BrisazoUrlRouter.getJumpMessage, switches on the PageType and reads string params to build the
 * page. Unknown types, unparseable urls and missing required params fall back to
 * SimpleEmptyFragment. Only a non-empty result reports the url to DailyTaskUtil. buildWebViewData
 * is shared by the WEB branches. createFragment, createFragmentFromUrl and createCategoryFragment
 * each handle their own set of page types.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.content.Context
import androidx.fragment.app.Fragment
import com.brisazo.data.live.LiveCategory
import com.brisazo.data.live.LiveCategoryType
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.elderwand.quote.quote.QuoteMainFragment
import com.brisazo.elderwand.quote.xuangu.XuanGuHomeFragment
import com.brisazo.vision.coreui.SimpleEmptyFragment
import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.vsnapp.chat.groupchat.my.MineGroupChatFragment
import com.brisazo.vision.vsnapp.circle.CircleDetailHomeFragment
import com.brisazo.vision.vsnapp.common.DailyTaskUtil
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.ImmersiveVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeFlowVideoMainFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.NavigationVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.brisazo.vision.vsnapp.community.CommunityFragment
import com.brisazo.vision.vsnapp.course.CourseMainFragment
import com.brisazo.vision.vsnapp.follow.FollowMainFragment
import com.brisazo.vision.vsnapp.home.AlmightyTopicFragment
import com.brisazo.vision.vsnapp.home.ChoiceHomeFragment
import com.brisazo.vision.vsnapp.home.ForTeachHomeFragment
import com.brisazo.vision.vsnapp.home.HomeFragment
import com.brisazo.vision.vsnapp.home.HomeTopicFragment
import com.brisazo.vision.vsnapp.home.HotTopicFragment
import com.brisazo.vision.vsnapp.live.LiveHomeFragment
import com.brisazo.vision.vsnapp.live.LiveHomeNavigation
import com.brisazo.vision.vsnapp.me.MineFragment
import com.brisazo.vision.vsnapp.me.noticev2.chat.ChatListFragment
import com.brisazo.vision.vsnapp.news.marketnews.MarketNewsListFragment
import com.brisazo.vision.vsnapp.square.SquareHomeFragment
import com.brisazo.vision.vsnapp.support.douyin.DouYinHomeFragment
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment
import com.brisazo.vision.vsnapp.support.webview.data.RightAction
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.AppUtil

object JumpNavigator {

    /**
     * Requires message.param to be non-null, because the first read uses !!. Each missing string
     * param becomes "", so the result always has a url, title and share block, even if they are
     * empty.
     */
    fun buildWebViewData(message: JumpMessage, categoryId: String? = null, categoryName: String? = null): WebViewData {
        val rawUrl = message.param!!["url"] ?: ""
        val title = message.param["title"] ?: ""
        val rightAction = message.param["rightAction"] ?: ""
        val content = message.param["content"] ?: ""
        val imageUrl = message.param["imageUrl"] ?: ""
        // String.toBoolean is true only for "true", ignoring case. So canUsePageHistory=1 gives
        // false, while a missing param gives true.
        val canUsePageHistory = message.param["canUsePageHistory"]?.toBoolean() ?: true
        // An explicit canShowH5Title wins. Without one, the H5 title is shown only when no
        // non-blank title was passed: no title param gives true, and title=News gives false.
        val canShowH5Title = message.param["canShowH5Title"]?.toBoolean() ?: title.isBlank()
        val pushId = message.param["pushId"] ?: ""
        val urlBuilder = UrlBuilder(rawUrl)
        // The category arguments are added only when they are non-empty, through addParamIfAbsent
        // under the keys categoryId and category. Only createCategoryFragment supplies them.
        if (!categoryId.isNullOrEmpty()) {
            urlBuilder.addParamIfAbsent("categoryId", categoryId)
        }
        if (!categoryName.isNullOrEmpty()) {
            urlBuilder.addParamIfAbsent("category", categoryName)
        }
        // If the builder yields null, the page gets an empty url, and the share block below gets
        // the same empty url.
        val url = urlBuilder.build() ?: ""
        // Sensors data holds only the push id, which is "" when the url has no pushId param.
        val sensorsData = hashMapOf(
            "pushid" to pushId
        )
        return WebViewData.Builder(url).rightAction(RightAction.fromValue(rightAction)).title(title).canShowH5Title(canShowH5Title).usePageHistory(canUsePageHistory)
            .withSensorsData(sensorsData).share(Share(title = title, content = content, url = url, imageUrl = imageUrl)).build()
    }

    /**
     * 首页点击spero://系列中转
     */
    fun createFragment(jump: String): Fragment {
        // Only WEB pages and CHOICE pages of type 6 produce a real fragment here. Every other
        // type, or a CHOICE page of another type, gives SimpleEmptyFragment. A null message
        // returns early, so the daily task is not reported.
        val message = BrisazoUrlRouter.getJumpMessage(jump) ?: return SimpleEmptyFragment()
        val fragment = when (message.type) {
            PageType.WEB -> WebViewFragment.newInstance(buildWebViewData(message))
            PageType.CHOICE -> {
                val themeParams = ThemeParams().apply {
                    id = message.param!!["id"] ?: ""
                    title = message.param["title"] ?: ""
                    // A missing type param gives 0, which falls to SimpleEmptyFragment below.
                    type = message.param["type"]?.toInt() ?: 0
                }
                when (themeParams.type) {
                    6 -> AlmightyTopicFragment.newInstance(themeParams)
                    else -> SimpleEmptyFragment()
                }
            }
            else -> SimpleEmptyFragment()
        }
        // The jump counts toward the daily task only when a real page was built. The same rule is
        // applied at the end of each create method.
        if (fragment !is SimpleEmptyFragment) {
            DailyTaskUtil.completeJumpUrlTask(jump)
        }
        return fragment
    }

    /**
     * Builds the main-tab fragment for a brisazo url and falls back to SimpleEmptyFragment for
     * unknown or unparseable urls.
     */
    fun createFragmentFromUrl(context: Context, jumUrl: String): Fragment {
        // Unlike the other two create methods, a null message is not returned early here. It goes
        // through the same tail, which still skips the daily-task call for the empty fragment.
        val message = BrisazoUrlRouter.getJumpMessage(jumUrl)
        val fragment = if (message == null) {
            SimpleEmptyFragment()
        } else {
            when (message.type) {
                PageType.HOME, PageType.INDEX -> {
                    // When shouldShowAd(context, true) holds, DouYinHomeFragment is used and the
                    // url's categoryId is ignored.
                    if (AppUtil.shouldShowAd(context, true)) {
                        DouYinHomeFragment()
                    } else {
                        val homeId = message.param["categoryId"]
                        HomeFragment().apply {
                            // A missing categoryId gives -1 as the pending tab, for example
                            // "categoryId=3" selects 3.
                            setPendingTab(homeId?.toInt() ?: -1)
                        }
                    }
                }
                PageType.MINE -> MineFragment()
                PageType.COMMUNITY, PageType.SQUARE -> {
                    val showAssetFloat = message.param["showFloat"]
                    SquareHomeFragment.newInstance(
                        showFloatBtn = showAssetFloat?.let { it == "true" || it == "1" }
                    )
                }
                PageType.LIVE_HALL -> {
                    // 新直播落地页
                    val key = message.param["switch"]
                    // showToday becomes fromDeepLink in both the today branch and the live branch.
                    val localPush = message.param["showToday"]?.toBoolean() ?: false
                    // switch=today opens the today tab with a tag event built from the target
                    // params and date. Any other switch value, or none, opens the live tab.
                    if (key == "today") {
                        // 本地日历
                        val liveHomeNavigation = LiveHomeNavigation(tab = "today",
                            tagEvent = TodayTagEventData(
                                tagId = message.param["targetId"],
                                tagName = message.param["targetName"],
                                tagType = message.param["targetType"],
                                date = message.param["date"]
                            ),
                            fromDeepLink = localPush)
                        LiveHomeFragment.newInstance(liveHomeNavigation)
                    } else {
                        // 直播落地页
                        val category = LiveCategory()
                        // A missing or unlisted type leaves category.type at whatever LiveCategory
                        // sets by default.
                        when (message.param["type"]) {
                            "themelive" -> category.type = LiveCategoryType.THEME_LIVE
                            "category" -> category.type = LiveCategoryType.CATEGORY
                            "recommend" -> category.type = LiveCategoryType.RECOMMEND
                            "liveplan" -> category.type = LiveCategoryType.LIVEPLAN
                        }
                        // toIntOrNull keeps a non-numeric id from throwing. For example, id=abc
                        // gives a null id and id=12 gives 12.
                        category.id = message.param["id"]?.toIntOrNull()
                        LiveHomeFragment.newInstance(LiveHomeNavigation(tab = "live", category = category, fromDeepLink = localPush))
                    }
                }
                PageType.ROOT_QUOTATION, PageType.QUOTATION -> QuoteMainFragment()
                PageType.MINI_VIDEO -> {
                    // A blank or missing title falls back to the built-in default title.
                    val title = message.param["title"]?.takeUnless { it.isNullOrBlank() } ?: "视频"
                    // hasFixedAd and hasVideoAd are true only for a case-insensitive "true". Any
                    // other value or absence gives false.
                    val hasFixedAd = message.param["hasFixedAd"]?.toBoolean() ?: false
                    val hasVideoAd = message.param["hasVideoAd"]?.toBoolean() ?: false
                    HomeFlowVideoMainFragment.newInstance(title, hasFixedAd = hasFixedAd, hasVideoAd = hasVideoAd)
                }
                PageType.CHOOSE_STOCK -> XuanGuHomeFragment.newInstance(true)
                // This page builds its WebViewData directly rather than through buildWebViewData.
                // It therefore gets no share block, sensors data or category params, and it forces
                // both the title bar and the H5 title on.
                PageType.HOT_STOCK_LIST -> {
                    WebViewFragment.newInstance(
                        WebViewData.Builder(message.param["url"] ?: "").title(message.param["title"] ?: "").canShowTitleBar(true).canShowH5Title(true).build())
                }
                // A blank or missing title falls back to the built-in default title.
                PageType.MARKET_NEWS -> MarketNewsListFragment.newInstance(
                    message.param["title"]?.takeUnless { it.isNullOrBlank() } ?: "快讯")
                PageType.GOODS_VIDEO_COLLECTION -> {
                    val navigationId = message.param["navigationId"]
                    val navigationTitle = message.param["navigationTitle"]
                    // navigationId is required, and without it the page is empty. navigationTitle
                    // may be null and is passed through as is.
                    if (navigationId.isNullOrEmpty()) {
                        SimpleEmptyFragment()
                    } else {
                        val params = FullScreenVideoFactory.createGoodsVideoParams(navigationId, navigationTitle).apply {
                            // showInMainTab is set on the params after the factory creates them,
                            // so this flag only holds on this path.
                            showInMainTab = true
                        }
                        val playstyle = SeamLessPlay(true, 0, 0, videoId = 0L)
                        // The shared VideoFeedLoader state is flagged and reset while the fragment
                        // is being constructed, before it is shown. So building this page changes
                        // loader state even if the page is never displayed.
                        VideoFeedLoader.isFreshLoad = true
                        VideoFeedLoader.resetState()
                        ImmersiveVideoFragment.newInstance(params, playstyle, false)
                    }
                }
                PageType.CHAT_LIST -> {
                    ChatListFragment.newInstance()
                }
                PageType.CIRCLE_DETAIL -> {
                    // A missing circleId is passed as "" rather than giving an empty fragment.
                    CircleDetailHomeFragment.newInstance(circleId = message.param["circleId"] ?: "")
                }
                PageType.COURSE_HOME -> CourseMainFragment.newInstance()
                else -> SimpleEmptyFragment()
            }
        }
        if (fragment !is SimpleEmptyFragment) {
            DailyTaskUtil.completeJumpUrlTask(jumUrl)
        }
        return fragment
    }

    /**
     * The categoryId and categoryName arguments describe the tab hosting the page. They are passed
     * to CHOICE params, WEB urls and navigation titles, while the url's own params supply the
     * rest. isHome marks a CHOICE page as the recommend page.
     */
    fun createCategoryFragment(jump: String, categoryId: String, categoryName: String, isHome: Boolean): Fragment {
        val message = BrisazoUrlRouter.getJumpMessage(jump) ?: return SimpleEmptyFragment()
        val fragment = when (message.type) {
            PageType.CHOICE -> {
                val themeParams = ThemeParams().apply {
                    id = message.param!!["id"] ?: ""
                    title = message.param["title"] ?: ""
                    // type picks the CHOICE fragment below, and a missing type gives 0, which
                    // lands in the default ChoiceHomeFragment branch.
                    type = message.param["type"]?.toInt() ?: 0
                    isRecommendPage = isHome
                    this.categoryId = categoryId
                }
                when (themeParams.type) {
                    5 -> HomeTopicFragment.newInstance(themeParams)
                    2 -> ForTeachHomeFragment.newInstance(themeParams)
                    // HotTopicFragment gets only the theme id and categoryId, so the title and
                    // isRecommendPage set above are not passed to it.
                    4 -> HotTopicFragment.newInstance(themeParams.id, categoryId)
                    6 -> AlmightyTopicFragment.newInstance(themeParams)
                    else -> ChoiceHomeFragment.newInstance(themeParams, "type_main")
                }
            }
            PageType.WEB -> WebViewFragment.newInstance(buildWebViewData(message, categoryId, categoryName))
            PageType.NAVIGATION_VIDEO -> {
                // The url's categoryId param, not the categoryId argument, picks the branch.
                // Without it, a navigation page keyed by navigationId is built, with a missing id
                // giving 0. With it, the page is a theme video page.
                if (message.param!!["categoryId"] == null) {
                    val navigation = HomeNavigation().apply {
                        id = message.param["navigationId"]?.toInt() ?: 0
                        title = message.param["title"] ?: ""
                        // The title comes from the url, and the name comes from the hosting tab's
                        // categoryName argument.
                        name = categoryName
                    }
                    NavigationVideoFragment.create(navigation, "type_main")
                } else {
                    val themeId = message.param["themeId"]?.toInt() ?: -1
                    // themeId is required on the theme path. For example, categoryId=3 without a
                    // themeId gives an empty fragment, while categoryId=3&themeId=12 gives
                    // VideoCategory(position 3, id "12").
                    if (themeId == -1) {
                        SimpleEmptyFragment()
                    } else {
                        // HomeVideoFragment hands position (category) and id (theme) to its presenter.
                        val category = VideoCategory(position = message.param["categoryId"]?.toInt() ?: 0,
                            id = themeId.toString())
                        // Fresh default tracking params are used, and the tab's categoryId and
                        // categoryName are not added to them.
                        val trackParams = HomeTrackParams()
                        HomeVideoFragment.create(category, false, trackParams)
                    }
                }
            }
            PageType.FOLLOW -> FollowMainFragment.newInstance()
            PageType.SQUARE -> {
                val showAssetFloat = message.param["showFloat"]
                // This differs from the main-tab square page by the leading false argument.
                // showFloat is parsed the same way: null when absent, true for "true" or "1".
                SquareHomeFragment.newInstance(
                    false, showFloatBtn = showAssetFloat?.let { it == "true" || it == "1" }
                )
            }
            //圈子非首页为社区
            PageType.COMMUNITY -> {
                // Outside the main tabs, COMMUNITY opens CommunityFragment rather than the square
                // page that createFragmentFromUrl uses.
                CommunityFragment.newInstance("index_tab")
            }
            PageType.MY_GROUP_CHAT -> MineGroupChatFragment.newInstance()
            PageType.MINI_VIDEO -> {
                val hasFixedAd = message.param["hasFixedAd"]?.toBoolean() ?: false
                val hasVideoAd = message.param["hasVideoAd"]?.toBoolean() ?: false
                // No title is passed here, unlike the main-tab video page, so the fragment's own
                // default applies.
                HomeFlowVideoMainFragment.newInstance(hasFixedAd = hasFixedAd, hasVideoAd = hasVideoAd)
            }
            // No title is passed, so the fragment's own default title applies.
            PageType.MARKET_NEWS -> MarketNewsListFragment.newInstance()
            else -> {
                SimpleEmptyFragment()
            }
        }
        if (fragment !is SimpleEmptyFragment) {
            DailyTaskUtil.completeJumpUrlTask(jump)
        }
        return fragment
    }
}
