/*
 * Shows an anchor's home page: a header with avatar, counts, follow and chat buttons and a
 * live-program notice, then banners, optional inflated sections and a tabbed pager of the anchor's
 * content. Arguments are read before the presenter is built, and the presenter reports back
 * through the AnchorHomeView callbacks: showAnchorInfo fills the header, onCountInfoLoaded builds
 * the tab list, and the banner, column, fans club and program callbacks fill the rest. The shared
 * anchorInfo field is both the rendered state and the source for clicks, sharing and tracking.
 * EventBus events, some posted by this fragment, keep follow and reservation state in sync. In
 * slide mode the page reloads whenever it is shown.
 */
package com.brisazo.vision.vsnapp.anchor

import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.ArrayMap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.AnchorColumnSubscription
import com.brisazo.data.BannerType
import com.brisazo.data.VisionStock
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AnchorCountInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.pay.ProductType
import com.brisazo.data.share.ShareCommonData
import com.brisazo.data.share.ShareType
import com.brisazo.data.user.User
import com.brisazo.data.video.ArticleType
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dimenPx
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isViewVisible
import com.brisazo.vision.ktx.setHeight
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setTopMargin
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleOrGone
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.widght.AnchorFollowPopup
import com.brisazo.vision.vsnapp.anchor.adapter.AnchorSubscribeView
import com.brisazo.vision.vsnapp.anchor.adapter.BrokerageAccountHolder
import com.brisazo.vision.vsnapp.anchor.adapter.FansClubHolder
import com.brisazo.vision.vsnapp.anchor.adapter.FansClubListener
import com.brisazo.vision.vsnapp.anchor.adapter.SubscribeListener
import com.brisazo.vision.vsnapp.anchor.album.AnchorAlbumFragment
import com.brisazo.vision.vsnapp.anchor.all.AnchorAllFragment
import com.brisazo.vision.vsnapp.anchor.article.AnchorArticleFragment
import com.brisazo.vision.vsnapp.anchor.attention.AnchorAttentionActivity
import com.brisazo.vision.vsnapp.anchor.circle.AnchorCircleFragment
import com.brisazo.vision.vsnapp.anchor.dynamic.DynamicFragment
import com.brisazo.vision.vsnapp.anchor.minivideo.MiniVideoFragment
import com.brisazo.vision.vsnapp.anchor.playback.AnchorPlaybackFragment
import com.brisazo.vision.vsnapp.anchor.playback.PlaybackArgument
import com.belromex.nativeshare.lib.ScreenShotListenManager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.MagicIndicator
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.common.fansClub.FansClubDetailActivity
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity
import com.brisazo.vision.vsnapp.common.videoList.fragment.AnchorVideoFragment
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.brisazo.vision.vsnapp.eventbus.TextEvent
import com.brisazo.vision.vsnapp.eventbus.ProductOrderEvent
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatLiveForecastTime
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.ktx.formatCount2SpanWithUnitSize
import com.brisazo.vision.vsnapp.ktx.createCommonShare
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.live.hall.paidlive.list.AuthorPaidLiveListFragment
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.support.helper.FollowGuidePopup
import com.brisazo.vision.vsnapp.support.helper.GuideItem
import com.brisazo.vision.vsnapp.support.helper.GuideViewHelper
import com.brisazo.vision.vsnapp.support.helper.LiveReminderHelper
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.getJumpMessage
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.sharesdk.AnchorBillShareLauncher
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.VisionLinePagerIndicator
import com.brisazo.vision.vsnapp.utils.ColorUtils
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.ktx.dp2px
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_anchor_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.topPadding

open class AnchorHomeFragment : VisionBaseFragment<AnchorFragmentPresenter>(), AnchorHomeView,
    FragmentCallbacks<SimpleTabItem>,
    FollowAnchorCallback,
    FansClubListener,
    SubscribeListener {

    /**
     * Internal tab id chosen from the arguments; initMagicIndicator selects the tab whose tabId
     * matches it.
     */
    private var tabId = ""

    /**
     * Last anchor shown; set from the arguments, then replaced by each non-null showAnchorInfo and
     * mutated in place by follow and reservation events.
     */
    var anchorInfo: AnchorInfo? = null
        private set

    // anchor userId
    private var userId: String? = null

    /**
     * Slide mode: the placeholder shows from the start, each show resets and reloads the page, and
     * loads ask the presenter not to show loading.
     */
    private var fromSlide: Boolean = false

    private var tabAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    private var tabPageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Follow guide popup, created lazily in showEmpty, dismissed after a follow and removed when
     * the view is destroyed.
     */
    private var shareHelper: FollowGuidePopup? = null

    /**
     * Screenshot watcher, started in onResume and stopped in onPause.
     */
    private var shareManager: ScreenShotListenManager? = null

    /**
     * Guards start and stop of shareManager so the listener is never set or started twice.
     */
    private var shareListenerAttached = false
    /**
     * Height of the nested scroll view, used to size the ViewPager; not the scroll offset.
     */
    private var scrollY = 0
    private val tabAll = "tab_id_all"
    private val tabVideo = "tab_id_video"
    private val tabColumn = "tab_id_column"
    private val tabArticle = "tab_id_article"
    private val tabAlbum = "tab_id_album"
    private val tabPlayback = "tab_id_playback"
    private val tabMiniVideo = "tab_id_mini_video"
    private val tabRightsCircle = "tab_id_rights_circle"
    private val tabCircle = "tab_id_circle"
    private val tabPaidLive = "tab_id_paid_live"
    /**
     * Protected so a subclass can refer to the dynamic tab.
     */
    protected val tabDynamic = "tab_id_dyna"
    // 参数中的tab名 -> tab id
    private val tabIdMap = ArrayMap<String, String>().apply {
        put("all", tabAll)
        put("video", tabVideo)
        put("column", tabColumn)
        put("article", tabArticle)
        put("album", tabAlbum)
        put("playback", tabPlayback)
        put("miniVideo", tabMiniVideo)
        put("rightsCircle", tabRightsCircle)
        put("circle", tabCircle)
        put("vip", tabPaidLive)
        put("dynamic", tabDynamic)
    }

    /**
     * Tab list the pager and indicator are built from; emptied while loading and replaced by
     * onCountInfoLoaded.
     */
    var tabs: MutableList<SimpleTabItem> = ArrayList()
    private var bannerAdapter: BannerViewAdapter? = null
    private var fansClubAdapter: FansClubHolder? = null
    private var floatHelper: GuideViewHelper? = null
    private var subscribeColumnAdapter: AnchorSubscribeView? = null
    private var brokerageView: BrokerageAccountHolder? = null

    // 推荐关注的弹窗只展示一次
    private var popKey = "keyShowPop"
    /**
     * Dimension fields below are computed when the fragment object is built, so the application
     * instance must already exist.
     */
    private val appContext = VisionApplication.getInstance().applicationContext
    /**
     * Toolbar height plus status bar height, the distance from the screen top to the bottom of the
     * toolbar.
     */
    private val toolbarTop: Int =
        appContext.resources.getDimensionPixelSize(R.dimen.tool_bar_height) + StatusBarHelper.getStatusBarHeight(
            appContext
        )
    private val headMargin = appContext.dp2px(8f)
    private val headSize =
        appContext.resources.getDimensionPixelSize(R.dimen.anchor_home_head_size)
    /**
     * Height of the top background: toolbar area, avatar and the gap above the avatar.
     */
    private val topBgHeight = toolbarTop + headSize + headMargin
    /**
     * Simplifies to toolbarTop + headMargin + bg_top_info_margin_top.
     */
    private val fadeStart: Float =
        (topBgHeight - (headSize - appContext.resources.getDimensionPixelSize(R.dimen.bg_top_info_margin_top))).toFloat()
    /**
     * So the threshold is headMargin + bg_top_info_margin_top; for example 24 px + 120 px gives
     * 144 px of scrolling before the toolbar is fully opaque.
     */
    private val scrollThreshold: Float = fadeStart - toolbarTop

    private val advertiseViewModel by viewModels<AdvertiseViewModel>()

    // 等滚动区域有高度后再确定ViewPager的高度
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Pager height = scroll view height − indicator height − toolbarTop, e.g. 2000 − 130 − 200
        // = 1670 px, so the tabs can pin under the toolbar and the pager fills the rest. The
        // listener removes itself only after a non-zero height is measured; until then it keeps
        // running on each layout pass.
        override fun onGlobalLayout() {
            nested_scroll_view?.let {
                scrollY = it.height
                // If the indicator is not laid out yet, skip this pass and keep the listener so a
                // later pass can finish.
                val magicHeight = anchor_home_magic?.height ?: return
                if (scrollY != 0) {
                    val vh = scrollY - magicHeight - toolbarTop
                    setViewPagerHeight(vh)
                    nested_scroll_view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
    }

    private val onScrollChangeListener = object : NestedScrollView.OnScrollChangeListener {
        // Lets onScrollChange stop updating once past the threshold with the compact toolbar
        // already showing.
        private var isTitleShown = false

        override fun onScrollChange(
            view: NestedScrollView,
            x: Int, y: Int, oldX: Int, oldY: Int
        ) {
            val offset = y.toFloat()
            // Past the threshold with the title shown there is nothing left to change; at exactly
            // the threshold the update still runs.
            if (offset > scrollThreshold && isTitleShown) return
            val activity = this@AnchorHomeFragment.activity ?: return
            val resources = activity.resources
            // Fade ratio capped at 1, e.g. y = 72 with a 144 px threshold gives 0.5, so the
            // toolbar background gets alpha component 127.
            val alpha = (offset / scrollThreshold).coerceAtMost(1f)
            anchor_home_small_head_img.alpha = alpha
            anchor_home_small_name.alpha = alpha
            cl_toolbar.alpha = alpha

            val color = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.WHITE, (alpha * 255).toInt())
            anchor_toolbar.setBackgroundColor(color)

            // At or past the threshold the toolbar is opaque white, so dark title text and a
            // light-mode status bar are used; below it the header image shows through, so they
            // switch to white text.
            if (offset >= scrollThreshold) {
                isTitleShown = true
                cl_toolbar.visible()
                title_name.gone()
                anchor_title_left.setTextColor(resources.getColor(R.color.anchor_home_title_color_black))
                tool_bar_share.setTextColor(resources.getColor(R.color.anchor_home_title_color_black))
                StatusBarHelper.setStatusBarLightMode(activity, true)
            } else {
                isTitleShown = false
                title_name.visible()
                cl_toolbar.gone()
                anchor_title_left.setTextColor(resources.getColor(R.color.anchor_home_title_color_white))
                tool_bar_share.setTextColor(resources.getColor(R.color.anchor_home_title_color_white))
                StatusBarHelper.setStatusBarLightMode(activity, false)
            }
        }
    }

    /**
     * Used as the title of every analytics event and of the page view this fragment reports.
     */
    override fun getPageTitle(): String = "播主主页"

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Must come before createPresenter so the presenter receives the anchorInfo from the
        // arguments.
        readArguments()
    }

    override fun createPresenter(): AnchorFragmentPresenter {
        // Passes whatever anchorInfo holds at call time.
        return AnchorFragmentPresenter(this, anchorInfo)
    }

    private fun readArguments() {
        val args = arguments
        anchorInfo = args?.getParcelable(KEY_ANCHOR)
        args?.getBoolean(KEY_SHOW_VIDEO)
        userId = args?.getString(KEY_USER_ID)
        fromSlide = args?.getBoolean(KEY_FROM_SLIDE) ?: false
        val tabId = args?.getString(KEY_TAB_ID)
        // Maps the public tab name to an internal id; a missing or unknown name selects the "all"
        // tab, e.g. "vip" gives tabPaidLive and "foo" gives tabAll.
        this.tabId = tabIdMap[tabId] ?: tabAll
    }

    /**
     * @userId是否为当前用户。
     */
    open val isSelf: Boolean
        get() = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_anchor_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.makeStatusBarTransparent(requireActivity())
        // Registration is undone in onDestroyView, so events reach this fragment only while its
        // view exists.
        EventBus.getDefault().register(this)
        // In slide mode the placeholder covers the page until the first data arrives.
        setPlaceholderVisible(fromSlide)
        anchor_home_progress_content.showProgress()
        shareManager = ScreenShotListenManager.create(activity)
        bindClickListeners()
        initBanner()
        bindScrollListeners()
        initLayout()
        // An empty id is sent when neither the argument nor the loaded anchor has a user id.
        advertiseViewModel.loadAnchorAd(anchorUserId ?: "")
        // After showing the ad the value is reset to null, so a re-delivery of the same value to
        // the observer does not show the dialog again.
        advertiseViewModel.anchorHomeAd.observe(viewLifecycleOwner, Observer<Advertisement> {
            if (it != null) {
                DialogHelper.showAd(requireActivity(), pageTitle, it, AdSlot.AUTHOR_HOME_AD)
                advertiseViewModel.anchorHomeAd.value = null
            }
        })
    }

    private fun initLayout() {
        initTopBg()
        initToolbar()
        layoutHead()
    }

    private fun initToolbar() {
        // The toolbar spans the status bar; the top padding keeps its content below it.
        anchor_toolbar.setHeight(toolbarTop)
        val h = StatusBarHelper.getStatusBarHeight(requireContext())
        anchor_toolbar.topPadding = h
    }

    private fun initTopBg() {
        top_bg_view.setHeight(topBgHeight)
    }

    /**
     * 计算头像的位置
     */
    private fun layoutHead() {
        // head icon的位置
        val ivHeadMarginTop = toolbarTop + headMargin
        anchor_home_head_img.setTopMargin(ivHeadMarginTop)
    }

    private fun initViewPager() {
        // Rebuilt on every initTabs call, so calling it after the tab list changes replaces all
        // pages.
        tabAdapter = TabStatePagerAdapter(childFragmentManager, this)
        tabAdapter?.setTabs(tabs)
        anchor_home_vp.adapter = tabAdapter
        // Keeps every tab page alive so switching tabs does not recreate them.
        anchor_home_vp.offscreenPageLimit = tabs.size
        // The old listener is removed first so repeated calls do not stack listeners.
        tabPageListener?.let { anchor_home_vp.removeOnPageChangeListener(it) }
        tabPageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                tabAdapter?.setSelectedIndex(position)
                trackTabSwitch(tabAdapter?.getTab(position))
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }.also { anchor_home_vp.addOnPageChangeListener(it) }
    }

    /**
     * Banner page changes report a show event; trackBannerShown reports each banner object at most
     * once.
     */
    private fun initBanner() {
        bannerAdapter = BannerViewAdapter(vp_banner, BannerViewAdapter.typeHome, true)
        vp_banner.adapter = bannerAdapter
        vp_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                bannerAdapter?.getBanner(position)?.let { trackBannerShown(it) }
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        circle_indicator.setViewPager(vp_banner)
        bannerAdapter?.setOnBannerClickListener { banner, _ ->
            // 点击追踪
            TrackHelper.trackNativeAppClick(pageTitle, "banner点击", bannerToTrackingMap(banner))
        }
    }

    /**
     * 设置播主信息
     */
    override fun showAnchorInfo(anchorInfo: AnchorInfo?) {
        // Runs even when anchorInfo is null, so the placeholder and progress state clear either
        // way.
        showNormal()
        if (anchorInfo != null) {
            this@AnchorHomeFragment.anchorInfo = anchorInfo
            // The anchor counts as live only when the live info has an id that is non-null and
            // non-zero; the same flag is passed twice to the avatar view.
            val living = anchorInfo.liveInfo?.id != null && anchorInfo.liveInfo?.id != 0
            anchor_home_head_img.bind(anchorInfo.avatar, anchorInfo.vipType ?: 0, living, living, anchorInfo.pendantImage)
            group_practice_number.visibleOrGone(!anchorInfo.practiceNo.isNullOrEmpty())
            practice_number.text = "执业编号: ${anchorInfo.practiceNo}"
            anchor_home_small_name.text = anchorInfo.nickname
            anchor_home_small_head_img.bind(anchorInfo.avatar, anchorInfo.vipType ?: 0, false)
            title_name.text = anchorInfo.nickname
            anchorInfo.isLiveAuthor
            refreshCounts()
            refreshCertificate()
            updateFollowState(anchorInfo.isFollowed)
            refreshDesc()
            refreshProgram()
            refreshBrokerage()
            // Subclass hook runs after the base header is filled but before the follow guide, chat
            // button, tags and rank.
            onInfoLoaded()
            showFollowGuide(anchorInfo)
            refreshChatButton()
            refreshTags()
            refreshRank()
        }
    }

    /**
     * Called once the anchor's info is on screen; a subclass adds what its page shows on top.
     */
    protected open fun onInfoLoaded() {
    }

    /**
     * Foreign authors show the fans club count under a fans club label; others show the plain fans
     * count. The gift count and label hide when the count is null or zero.
     */
    protected open fun refreshCounts() {
        anchorInfo?.let {
            follow_num.text = (it.followsCount).formatTenThousands().formatCount2SpanWithUnitSize()
            if (it.isForeignAuthor()) {
                fans_des.setText(R.string.fans_club)
                fans_num.text = it.getFansClubCount().formatTenThousands().formatCount2SpanWithUnitSize()
            } else {
                fans_des.setText(R.string.fans)
                fans_num.text = (it.fansCount).formatTenThousands().formatCount2SpanWithUnitSize()
            }
            val giftCount = it.giftCount ?: 0
            gift_num.visibleOrGone(giftCount > 0)
            gift_des.visibleOrGone(giftCount > 0)
            gift_num.text = (giftCount).formatTenThousands().formatCount2SpanWithUnitSize()
            content_num.text = (it.contentCount ?: 0).formatTenThousands().formatCount2SpanWithUnitSize()
        }
    }

    private fun refreshDesc() {
        anchor_detail_dec.text = anchorInfo?.description
    }

    private fun refreshRank() {
        val rankStr = anchorInfo?.rankInfo?.desc
        tv_rank_des.visibleOrGone(!rankStr.isNullOrBlank())
        tv_rank_des.text = rankStr
    }

    private fun refreshCertificate() {
        anchorInfo?.let {
            // The certificate shows only for vip level 1 with non-blank certification text.
            if (it.vipLevel != null && it.vipLevel == 1 && !it.vipCertification.isNullOrBlank()) {
                gp_certificate.visible()
                tv_certificate.text = it.vipCertification
            } else {
                gp_certificate.hide(true)
            }
        }
    }

    private fun refreshChatButton() {
        val canSendChat = anchorInfo?.canSendChat() ?: false
        tv_chat_message.visibleOrGone(canSendChat)
    }

    private fun refreshTags() {
        anchorInfo?.let {
            val tags = it.anchorTags
            if (tags.isNullOrEmpty()) {
                fl_tag_container.gone()
            } else {
                fl_tag_container.visible()
                tl_tag_container.setTags(tags)
            }
        }
    }

    /**
     * In slide mode, a user id set by updateUserId that differs from the loaded anchor triggers a
     * full reload.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        LogUtil.debug("updateUserId","AnchorHomeFragment----->onUserVisible: fromSlide = $fromSlide   userId = $userId    anchorInfo?.userId = ${anchorInfo?.userId}")
        if (fromSlide && userId != null && anchorInfo?.userId != null && userId != anchorInfo?.userId) {
            refreshData()
        }
    }

    /**
     * Only records the new id and shows the placeholder; the reload happens when the page is
     * shown. The same id is ignored.
     */
    fun updateUserId(userId: String?) {
        LogUtil.debug("updateUserId","updateUserId = $userId   userId = ${this.userId} ")
        if (userId == this.userId) return
        this.userId = userId
        setPlaceholderVisible(true)
    }

    /**
     * Hides the floating banner when it belongs to a different anchor than the pending user id.
     */
    fun dismissFloatBanner() {
        if (userId != anchorInfo?.userId) {
            floatHelper?.hide()
        }
    }

    private fun refreshData() {
        setPlaceholderVisible(true)
        setLoadingVisible(true)
        // Stops any running fling before jumping back to the top, so the new anchor starts
        // unscrolled.
        nested_scroll_view.fling(0)
        nested_scroll_view.scrollTo(0, 0)
        loadAnchor()
    }

    /**
     * No-op when neither userId nor anchorInfo supplies an id.
     */
    fun loadAnchor() {
        val id = anchorUserId
        if (id != null) {
            presenter.loadAnchor(id, isSelf, showLoading = !fromSlide)
        }
    }

    private fun bindScrollListeners() {
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        nested_scroll_view.setOnScrollChangeListener(onScrollChangeListener)
    }

    /**
     * Called from the global layout listener with the remaining height below the pinned indicator.
     */
    private fun setViewPagerHeight(height: Int) {
        anchor_home_vp.layoutParams.height = height
        anchor_home_vp.requestLayout()
    }

    private fun setLoadingVisible(b: Boolean) {
        if (b) {
            fl_loading_container.visible()
            fav_loading.visible()
            fav_loading.startAnimation()
        } else {
            fl_loading_container.gone()
            fav_loading.gone()
            fav_loading.stopAnimation()
        }
    }

    /**
     * Hiding the placeholder also stops the loading animation; showing it does not start one,
     * which refreshData does separately.
     */
    private fun setPlaceholderVisible(b: Boolean) {
        cl_place_holder_container.visibleOrGone(b)
        if (!b) {
            setLoadingVisible(false)
        }
    }

    private fun bindClickListeners() {
        anchor_home_head_img.setOnClickListener { onLiveClick() }
        anchor_title_left.setOnClickListener {
            // Inside the immersive video activity the back button goes through that activity's
            // back handling instead of finishing it.
            if (activity is ImmersiveVideoActivity) {
                (activity as ImmersiveVideoActivity).onBackPressed()
            } else {
                activity?.finish()
            }
        }
        tv_follow_toolbar.setOnClickListener { followClick() }
        bt_attention_state.setOnClickListener { followClick() }
        anchor_home_progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            // Retry from the error state reloads the anchor; skipped when no user id is known.
            override fun onProgressItemClick() {
                val id = anchorUserId
                if (id != null) {
                    showContent()
                    presenter.loadAnchor(id, isSelf) // 重新加载
                }
            }
        })
        tool_bar_share.setOnClickListener { shareAnchor() }
        click_cover_fans.setOnClickListener { openFans() }
        // Opens the follows list with mode 0; openFans opens the same activity with mode 1 for the
        // fans list.
        click_cover_follws.setOnClickListener {
            AnchorAttentionActivity.createIntent(
                    requireActivity(),
                    anchorInfo?.userId ?: "", 0
            ).also { startActivity(it) }
        }
        tv_chat_message.setOnClickListener {
            // Chat needs a logged-in user; otherwise the login prompt is shown.
            if (!UserHelper.isLogin()) {
                BindPhoneLoginUtil.showLogin(this)
            } else {
                openChat()
            }
        }

        // Rank link: app-scheme links go through the jump message dispatcher, asking for an app
        // update check when the page type is unknown; http and https links open the web view; any
        // other link does nothing.
        tv_rank_des.setOnDelayClickListener {
            val activity = this.activity ?: return@setOnDelayClickListener
            val rankInfo = anchorInfo?.rankInfo ?: return@setOnDelayClickListener
            val jumpUrl = rankInfo.jumpUrl ?: return@setOnDelayClickListener

            if (jumpUrl.startsWith("brisazo://")) {
                val message = getJumpMessage(jumpUrl) ?: return@setOnDelayClickListener
                if (message.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                intent.putExtra("JumpMessage", message)
                LaunchDispatcher.dispatch(activity, VisionNavigator.parseIntent(activity, intent))
            } else if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                val intent = Intent(activity, WebViewActivity::class.java)
                val data: WebViewData = WebViewData.Builder(jumpUrl).canShowH5Title(true).build()
                intent.putExtra(WebViewActivity.webDataKey, data)
                activity.startActivity(intent)
            }
        }
        // Indices match the three stock views filled in refreshProgram.
        live_program_stock1.setOnDelayClickListener { onStockClicked(0) }
        live_program_stock2.setOnDelayClickListener { onStockClicked(1) }
        live_program_stock3.setOnDelayClickListener { onStockClicked(2) }
        // Toggles the reservation for the current program; the presenter's answer arrives in
        // showLiveProgram.
        tv_live_program_ordered.setOnDelayClickListener {
            val activity = this.activity ?: return@setOnDelayClickListener
            if (!UserHelper.isLogin()) {
                BindPhoneLoginUtil.showLogin(activity)
            } else {
                anchorInfo?.program?.id?.let {
                    val ordered = anchorInfo?.program?.isOrdered ?: false
                    presenter.loadProgram(it, !ordered)
                }
            }
        }
    }

    private fun initSubscribeColumnView() {
        // A ViewStub is replaced after inflating, so the null check keeps it from being looked up
        // and inflated twice; onDestroyView clears the holder so a new view inflates again.
        if (subscribeColumnAdapter != null) return
        val stubView = view!!.findViewById<ViewStub>(R.id.subscribe_column_layout).inflate()
        subscribeColumnAdapter = AnchorSubscribeView(stubView as ViewGroup)
        subscribeColumnAdapter?.setListener(this)
    }

    private fun initFansClubEntry() {
        // Same one-time stub inflation as the column view.
        if (fansClubAdapter != null) return
        val stubView = view!!.findViewById<ViewStub>(R.id.fans_club_entry).inflate()
        fansClubAdapter = FansClubHolder(stubView as ViewGroup)
        fansClubAdapter?.listener = this
    }

    /**
     * Ignores indices beyond the program's stock list; the click is tracked even when no activity
     * is attached.
     */
    private fun onStockClicked(index: Int) {
        val program = anchorInfo?.program ?: return
        val stock = program.stockList?.getOrNull(index) ?: return
        val activity = activity
        if (activity != null) {
            VisionNavigator.navigateToVisionStock(activity, stock)
        }
        anchorInfo?.program?.let { trackStockClick(it, stock) }
    }

    /**
     * Prefers the user id from the arguments or updateUserId over the loaded anchor's id.
     */
    private val anchorUserId: String?
        get() {
            return userId ?: anchorInfo?.userId
        }

    /**
     * Only reacts when live info exists with an id other than 0. The avatar link is routed like
     * the rank link, and the avatar click is tracked even when there is no link.
     */
    private fun onLiveClick() {
        val live = anchorInfo?.liveInfo ?: return
        val context = activity ?: return
        if (live.id != 0) {
            anchorInfo?.run {
                avatarLink?.let {
                    if (it.startsWith("brisazo://")) {
                        val message = getJumpMessage(it)
                        if (message != null) {
                            if (message.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val intent = Intent()
                            intent.putExtra("JumpMessage", message)
                            LaunchDispatcher.dispatch(context, VisionNavigator.parseIntent(context, intent))
                        }
                    } else if (it.startsWith("http://") || it.startsWith("https://")) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        val data: WebViewData = WebViewData.Builder(it).canShowH5Title(true).build()
                        intent.putExtra(WebViewActivity.webDataKey, data)
                        context.startActivity(intent)
                    }
                }

            }
            trackAvatarClick()
        }
    }

    /**
     * Foreign authors open the fans club detail screen; others open the fans list.
     */
    private fun openFans() {
        val info = anchorInfo
        if (info != null) {
            val userId = info.userId ?: ""
            if (!info.isForeignAuthor()) {
                startActivity(AnchorAttentionActivity.createIntent(requireActivity(), userId, 1))
            } else {
                startActivity(FansClubDetailActivity.createIntent(requireActivity(), userId))
            }
        }
    }

    private fun openChat() {
        val info = anchorInfo ?: return
        val activity = activity ?: return
        // Chat needs the anchor's user id; without it nothing opens and nothing is tracked.
        val userId = info.userId ?: return
        val user = ChatUser(userId, info.nickname, info.avatar)
        activity.startActivity(ChatActivity.createIntent(activity, user))
        trackPrivateMessage()
    }

    /**
     * Puts appearBtn at the left with the fixed main width and stretches disappearBtn to its right
     * up to the parent's right edge. Existing position rules are removed first so the two buttons
     * can swap places on each follow change.
     */
    private fun layoutButtons(
        appearBtn: View, disappearBtn: View
    ) {
        val context = context ?: return
        val layoutParams1 = appearBtn.layoutParams as RelativeLayout.LayoutParams
        val layoutParams2 = disappearBtn.layoutParams as RelativeLayout.LayoutParams
        layoutParams1.removeRule(RelativeLayout.RIGHT_OF)
        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams1.width = dimenPx(context, R.dimen.anchor_top_main_btn_width)
        layoutParams1.leftMargin = 0
        appearBtn.layoutParams = layoutParams1

        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        val v = appearBtn.id
        // RIGHT_OF needs a view id, so a button without one throws.
        if (v == View.NO_ID) {
            throw AnkoException("Id is not set for $appearBtn")
        }
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, v)
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams2.leftMargin = dimenPx(context, R.dimen.anchor_top_right_btn_margin)
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
        disappearBtn.layoutParams = layoutParams2
    }

    private fun followClick(eventText: String = "页面按钮") {
        followUser(eventText)
    }

    /**
     * Title falls back to a default pattern with the nickname, content to the description and icon
     * to the avatar. On the user's own page with isAuthor equal to 0, title, description and
     * avatar are replaced by the app-name title, the description and the avatar.
     */
    private fun shareAnchor() {
        trackPageShare()
        var shareTitde = this@AnchorHomeFragment.anchorInfo?.shareTitle
        if (shareTitde.isNullOrEmpty()) {
            shareTitde =
                "我推荐【${this@AnchorHomeFragment.anchorInfo?.nickname ?: ""}】的精彩视频"
        }
        var shareContent = this@AnchorHomeFragment.anchorInfo?.shareSubTitle
        if (shareContent.isNullOrEmpty()) {
            shareContent = this@AnchorHomeFragment.anchorInfo?.description ?: ""
        }
        var shareIcon = this@AnchorHomeFragment.anchorInfo?.shareIcon
        if (shareIcon.isNullOrEmpty()) {
            shareIcon = this@AnchorHomeFragment.anchorInfo?.avatar
        }
        val userId = this@AnchorHomeFragment.anchorInfo?.userId
        var title: String? = shareTitde
        var description: String? = shareContent
        var avatar: String? = shareIcon
        if (isSelf) {
            if (this@AnchorHomeFragment.anchorInfo?.isAuthor == 0) {
                title =
                    "${
                        getFormatString(
                            R.string.anchor_home_share_title,
                            R.string.app_name
                        )
                    }${this@AnchorHomeFragment.anchorInfo?.nickname ?: ""}，快来看看他的股海人生~"
                description = this@AnchorHomeFragment.anchorInfo?.description
                avatar = this@AnchorHomeFragment.anchorInfo?.avatar
            }
        }
        // Own pages share as PERSONAL, others as AUTHOR.
        val share = createCommonShare(
            ShareCommonData(title, description, avatar, userId, if (isSelf) ShareType.PERSONAL else ShareType.AUTHOR),
            requireContext()
        )
        // Share item clicks report the channel through trackShare.
        AnchorBillShareLauncher.showAnchorBillShare(childFragmentManager, share, anchorInfo, false, object : ShareCallback {
            override fun onItemClick(itemName: String) = trackShare(itemName)
        })
        refreshTopBar()
    }

    /**
     * 显示分享对话框
     */
    private fun showShareDialog(share: Share) {
        AnchorBillShareLauncher.showAnchorBillShare(parentFragmentManager, share, anchorInfo, false, null)
    }

    /**
     * 显示分享弹出框
     */
    private fun showSharePopup() {
        // The bubble points at the toolbar share button; tapping it runs the same share flow as
        // the button.
        SharePopupWindow(requireActivity()).apply {
            clickAction = { shareAnchor() }
        }.showRightTopShareBubble(tool_bar_share)
    }

    /**
     * Builds the same share data as shareAnchor whenever a screenshot is taken, and shows the
     * share dialog only when anchorInfo has a non-null status.
     */
    private fun bindShareListener() {
        if (!shareListenerAttached) {
            if (shareManager != null) {
                shareManager?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
                    override fun onScreenshotTaken(path: String?) {
                    var shareTitde = this@AnchorHomeFragment.anchorInfo?.shareTitle
                    if (shareTitde.isNullOrEmpty()) {
                        shareTitde =
                            "我推荐【${this@AnchorHomeFragment.anchorInfo?.nickname ?: ""}】的精彩视频"
                    }
                    var shareContent = this@AnchorHomeFragment.anchorInfo?.shareSubTitle
                    if (shareContent.isNullOrEmpty()) {
                        shareContent = this@AnchorHomeFragment.anchorInfo?.description ?: ""
                    }
                    var shareIcon = this@AnchorHomeFragment.anchorInfo?.shareIcon
                    if (shareIcon.isNullOrEmpty()) {
                        shareIcon = this@AnchorHomeFragment.anchorInfo?.avatar
                    }
                    val userId = this@AnchorHomeFragment.anchorInfo?.userId
                    var title: String? = shareTitde
                    var description: String? = shareContent
                    var avatar: String? = shareIcon
                    if (this@AnchorHomeFragment.isSelf) {
                        if (this@AnchorHomeFragment.anchorInfo?.isAuthor == 0) {
                            title =
                                "${
                                    getFormatString(
                                        R.string.anchor_home_share_title,
                                        R.string.app_name
                                    )
                                }${this@AnchorHomeFragment.anchorInfo?.nickname ?: ""}，快来看看他的股海人生~"
                            description = this@AnchorHomeFragment.anchorInfo?.description
                            avatar = this@AnchorHomeFragment.anchorInfo?.avatar
                        }
                    }

                    val shareCommonData = ShareCommonData(
                        title,
                        description,
                        avatar,
                        userId,
                        if (this@AnchorHomeFragment.isSelf) ShareType.PERSONAL else ShareType.AUTHOR
                    )
                    val share =
                        createCommonShare(shareCommonData, this@AnchorHomeFragment.requireActivity())
                    if (this@AnchorHomeFragment.anchorInfo?.status != null) {
                        this@AnchorHomeFragment.showShareDialog(share)
                    }
                    }
                })
                shareManager?.startListening()
                shareListenerAttached = true
            }
        }
    }

    /**
     * Only stops when bindShareListener started listening; the flag resets so the next onResume
     * can start again.
     */
    private fun unregisterShareListener() {
        if (shareListenerAttached) {
            if (shareManager != null) {
                shareManager?.stopListening()
                shareListenerAttached = false
            }
        }
    }

    /**
     * 关注主播
     */
    private fun followUser(eventText: String) {
        // The request asks for the opposite of the current follow state.
        val targetFollow = !(anchorInfo?.isFollowed ?: false)
        SocialActions.followUser(anchorUserId ?: "", targetFollow, onSuccess = {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                val followed = targetFollow
                if (followed) {
                    refreshTopBar()
                }
                // The UI is updated by this fragment's own onFollowAuthorSuccess when it receives
                // this event, not directly here.
                EventBus.getDefault().post(FollowAuthorEvent(followed, anchorUserId ?: ""))
                onFollowResult(followed, eventText)

                if (followed) {
                    if (tool_bar_share.isViewVisible() && !isSelf) {
                        showSharePopup()
                    }
                }
                shareHelper?.dismiss()

                // After a follow, when notifications are off and the page is not the user's own,
                // the success dialog replaces the toast.
                if (!FollowNotifier.isNotificationEnabled(activity) && followed && !isSelf) {
                    // 提示打开通知
                    SocialActions.showFollowSuccessDialog(activity, pageTitle)
                } else {
                    val message = if (followed) "关注成功" else "取消关注"
                    AppToast.showToast(message)
                }
            }
        })
    }

    /**
     * Reports the follow or unfollow with the source label passed to followUser, such as the page
     * button, guide button or automatic follow.
     */
    private fun onFollowResult(followed: Boolean, eventText: String) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName(if (followed) "关注" else "取消关注")
            setTitle(pageTitle)
            put("authorUserId", anchorInfo?.userId)
            put("authorname", anchorInfo?.nickname)
            put("followmethod", eventText)
            track()
        }
    }

    /**
     * Followed: the toolbar follow button hides, the small name shows, and the chat button moves
     * to the left slot. Not followed: the follow button takes the left slot.
     */
    protected fun updateFollowState(followed: Boolean) {
        bt_attention_state.isSelected = followed
        bt_attention_state.text = if (followed) "已关注" else "关注"
        if (followed) {
            tv_follow_toolbar.hide(true)
            anchor_home_small_name.visible()
            cl_toolbar.setBackgroundResource(R.color.white)
        } else {
            tv_follow_toolbar.visible()
            anchor_home_small_name.hide(true)
            cl_toolbar.setBackgroundResource(R.drawable.bg_anchor_avatar)
        }
        if (followed) {
            layoutButtons(tv_chat_message, bt_attention_state)
        } else {
            layoutButtons(bt_attention_state, tv_chat_message)
        }
    }

    /**
     * 直播预告
     */
    private fun refreshProgram() {
        // Shows the notice only when the program has an id, with up to three stocks; stocks past
        // the third are not shown.
        val program = anchorInfo?.program
        if (program?.id != null) {
            trackNoticeShown(program?.id)
            cl_program_container.visible()
            tv_live_program_time.text = program?.startAt?.formatLiveForecastTime()
            tv_live_program_theme.text = program?.theme
            live_program_content.bindList(program?.highLights)
            val stocks = program?.stockList
            val stock1 = stocks?.getOrNull(0)
            val stock2 = stocks?.getOrNull(1)
            val stock3 = stocks?.getOrNull(2)
            live_program_stock1.visibleOrGone(stock1 != null)
            live_program_stock2.visibleOrGone(stock2 != null)
            live_program_stock3.visibleOrGone(stock3 != null)
            live_program_stock1.text = stock1?.name
            live_program_stock2.text = stock2?.name
            live_program_stock3.text = stock3?.name
            //预约提醒按钮
            updateOrderedState(program?.isOrdered == true)
        } else {
            cl_program_container.gone()
        }
    }

    /**
     * Only changes the reservation button's look and text; the stored state is set by the callers.
     */
    private fun updateOrderedState(isOrdered: Boolean) {
        if (isOrdered) {
            tv_live_program_ordered.setTextColor(
                ContextCompat.getColor(
                    VisionApplication.getInstance(),
                    R.color.color_999999
                )
            )
            tv_live_program_ordered.setBackgroundResource(R.drawable.bg_live_plan_followed)
            tv_live_program_ordered.text = "已预约"
        } else {
            tv_live_program_ordered.setTextColor(
                ContextCompat.getColor(
                    VisionApplication.getInstance(),
                    R.color.color_333333
                )
            )
            tv_live_program_ordered.setBackgroundResource(R.drawable.bg_live_plan_living)
            tv_live_program_ordered.text = "预约"
        }
    }

    /**
     * Adjusts the locally held follows count by one and redraws the counts without reloading.
     */
    private fun updateFollowsCount(followed: Boolean) {
        if (anchorInfo != null) {
            if (followed) {
                (anchorInfo as AnchorInfo).followsCount += 1
            } else {
                (anchorInfo as AnchorInfo).followsCount -= 1
            }
            refreshCounts()
        }
    }

    /**
     * Adjusts the locally held fans count by one and redraws the counts.
     */
    private fun updateFansCount(anchor: Boolean) {
        if (anchorInfo != null) {
            if (anchor) {
                (anchorInfo as AnchorInfo).fansCount += 1
            } else {
                (anchorInfo as AnchorInfo).fansCount -= 1
            }
            refreshCounts()
        }
    }

    /**
     * @param anchorInfo
     * 显示是否要关注播主的引导
     */
    private fun showFollowGuide(anchorInfo: AnchorInfo) {
        // The popup shows only for an unfollowed anchor while the stored flag is false; the flag
        // is written to the package-named preferences file before the popup shows.
        if (!anchorInfo.isFollowed &&
            ! getPref(VisionApplication.getInstance(), popKey, false)) {
            val context: Context = VisionApplication.getInstance()
            val sharedPreferences: SharedPreferences =  context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            val edit = sharedPreferences.edit()
            edit.putBoolean(popKey, true)
            edit.apply()
            AnchorFollowPopup(requireActivity()).showAbove(bt_attention_state)
        }
    }

    /**
     * Empties the tab list and rebuilds pager and indicator, so old tab pages are dropped while
     * data loads.
     */
    override fun showLoading() {
        tabs.clear()
        initTabs()
    }

    override fun showError() {
        setPlaceholderVisible(false)
        anchor_home_progress_content.showError()
        // The title text turns dark for the error state.
        anchor_title_left.setTextColor(
            ContextCompat.getColor(
                VisionApplication.getInstance(),
                R.color.color_333333
            )
        )
    }

    fun showNormal() {
        setPlaceholderVisible(false)
        // Clears the placeholder, and with it the loading animation, then shows the content state.
        anchor_home_progress_content.showContent()
    }

    /**
     * Used here to show the follow guide popup, reusing one instance.
     */
    override fun showEmpty() {
        if (shareHelper == null) {
            shareHelper = FollowGuidePopup()
        }
        shareHelper?.show(root_view, anchorInfo, this)
    }

    override fun onCountInfoLoaded(anchorCountInfo: AnchorCountInfo) {
        showNormal()
        // mutableMapOf keeps insertion order, so the order of the checks below is the tab order,
        // with "all" first. Only the keys are used; the counts stored as values are dropped.
        // Example: video 3, article 0, live 2 gives [all, video, playback].
        val tabs = mutableMapOf<SimpleTabItem, Int>()
        tabs[SimpleTabItem(tabAll, "全部")] = 0
        if ((anchorCountInfo.videoCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabVideo, "视频")] = anchorCountInfo.videoCount ?: 0
        }
        if ((anchorCountInfo.articleCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabArticle, "文章")] = anchorCountInfo.articleCount ?: 0
        }
        if ((anchorCountInfo.liveCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabPlayback, "回放")] = anchorCountInfo.liveCount ?: 0
        }
        if ((anchorCountInfo.albumCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabAlbum, "课程")] = anchorCountInfo.albumCount ?: 0
        }
        if ((anchorCountInfo.columnCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabColumn, "专栏")] = anchorCountInfo.columnCount ?: 0
        }
        // 是否显示服务
        if ((anchorCountInfo.rightsQuanziCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabRightsCircle, "服务")] = 0
        }
        // 是否显示学习班
        if ((anchorCountInfo.quanziCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabCircle, "学习班")] = 0
        }
        if ((anchorCountInfo.paidLiveCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabPaidLive, "VIP")] = anchorCountInfo.paidLiveCount ?: 0
        }
        if ((anchorCountInfo.userDynamicsCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabDynamic, "动态")] = 0
        }
        if ((anchorCountInfo.verticalVideoCount ?: 0) > 0) {
            tabs[SimpleTabItem(tabMiniVideo, "小视频")] = anchorCountInfo.verticalVideoCount ?: 0
        }
        this.tabs = tabs.keys.toMutableList()
        initTabs()
    }

    fun initTabs() {
        initViewPager()
        initMagicIndicator()
    }

    /**
     * Builds a tab's page from its id. Most branches assert anchorUserId is non-null, so tabs must
     * only be built once an id is known. Video and study-circle pages accept a missing id, and an
     * unknown id yields null.
     */
    override fun findFragment(item: SimpleTabItem, position: Int): Fragment? {
        return when (item.id) {
            tabAll -> {
                AnchorAllFragment.newInstance(anchorUserId!!)
            }
            tabVideo -> {
                AnchorVideoFragment.newInstance(anchorUserId)
            }
            tabAlbum -> {
                AnchorAlbumFragment.newInstance(anchorUserId!!)
            }
            tabPlayback -> {
                AnchorPlaybackFragment.createFragment(PlaybackArgument(anchorUserId!!, anchorInfo?.nickname))
            }
            tabMiniVideo -> {
                MiniVideoFragment.newInstance(anchorUserId!!)
            }
            tabDynamic -> {
                DynamicFragment.newInstance(anchorUserId!!)
            }
            tabArticle -> {
                AnchorArticleFragment.newInstance(anchorUserId!!)
            }
            tabRightsCircle -> {
                createRightCircleFragment()
            }
            tabCircle -> {
                AnchorCircleFragment.newInstance(anchorUserId ?: "")
            }
            tabPaidLive -> {
                AuthorPaidLiveListFragment.newInstance(anchorUserId!!)
            }
            tabColumn -> {
                AnchorArticleFragment.newInstance(anchorUserId!!, ArticleType.COLUMN)
            }
            else -> {
                null
            }
        }
    }

    private fun createRightCircleFragment(): Fragment {
        // Fills the author id into the endpoint template, using an empty string when no id is
        // known.
        val web = DomainManager.getUrl(ApiEndpoints.RIGHT_CIRCLE).replace("{authorUserId}", anchorUserId ?: "")
        val data = WebViewData.Builder(web).canShowH5Title(true).build()
        return WebViewFragment.newInstance(data)
    }

    /**
     * Either page-key change reloads the anchor.
     */
    override fun onPageKeyCleared() {
        loadAnchor()
    }

    override fun onPageKeyLoaded() {
        loadAnchor()
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        val application = VisionApplication.getInstance()
        var s2 = 0
        val textPaint = Paint()
        // Measures titles at 17 dp in the tab typeface. joinToString adds ", " between names, so
        // the separators are counted in the width.
        textPaint.textSize = requireActivity().dp2px(17f).toFloat()
        textPaint.typeface = FontFaces.getAlibabaPuhuitiTypeface(requireActivity())
        val textWidth =
            textPaint.measureText(tabs.joinToString { it.name })
        val padding = application.dp2px(20f)
        val itemSpace = application.dp2px(14f)
        // Outer spacing on both ends plus padding between each pair of tabs.
        val normalWidth = itemSpace * 2 + (tabs.size - 1) * padding

        // Equal-width adjust mode is used only with at least two tabs whose total width fits 92%
        // of the screen. Example at 3 px per dp: padding 60, itemSpace 42, three tabs give 84 +
        // 120 = 204, plus 500 px of text is 704, under 993.6 on a 1080 px screen, so adjust mode
        // is on.
        if (tabs.size >= 2) {
            commonNavigator.setAdjustMode(textWidth + normalWidth <= requireContext().resources.displayMetrics.widthPixels * 0.92)
        } else {
            commonNavigator.setAdjustMode(false)
        }
        // With a single tab the indicator color stays 0, which is fully transparent, so no
        // underline shows.
        if (tabs.size > 1) {
            s2 = ContextCompat.getColor(
                VisionApplication.getInstance(),
                R.color.app_column_tab_indicator
            )
        }
        val d = s2
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context, false)
                // The first title gets extra left padding and the last extra right padding; a
                // single tab only gets the left padding.
                if (index == 0) {
                    simplePagerTitleView.setPadding(padding, 0, 0, 0)
                } else if (index == tabs.size - 1) {
                    simplePagerTitleView.setPadding(0, 0, padding, 0)
                }
                simplePagerTitleView.setMinScale(0.8823f)
                // Titles come from the pager adapter, so initViewPager must run before this
                // method.
                val item = tabAdapter?.getTab(index)
                simplePagerTitleView.text = item?.name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"))
                simplePagerTitleView.setOnClickListener { anchor_home_vp.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = VisionLinePagerIndicator(context)
                indicator.setHeadOrTailPadding(padding)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setLineHeight(context.dp2px(3f)
                    .toFloat())
                indicator.setLineWidth(context.dp2px(24f).toFloat())
                indicator.roundRadius = context.dp2px(3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(d)
                return indicator
            }
        })
        anchor_home_magic.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so a fixed-width divider puts itemSpace between
        // neighbouring titles only.
        titleContainer?.showDividers = 2
        titleContainer?.dividerDrawable = FixedWidthDrawable(itemSpace)
        ViewPagerHelper.bind(anchor_home_magic, anchor_home_vp)
        // Falls back to the first tab when the requested tab is not in the list.
        val tabPosition = tabs.indexOfFirst { it.tabId == tabId }
        val currentIndex = if (tabPosition != -1) tabPosition else 0
        anchor_home_vp.currentItem = currentIndex
        // Setting currentItem to the page already shown reports no page change, so the navigator
        // is told directly to keep its selection in sync.
        commonNavigator.onPageSelected(currentIndex)
    }

    private fun trackNoticeShown(noticeId: Int?) {
        if (noticeId == null) return
        val anchorId = anchorInfo?.userId?:""
        val anchorName = anchorInfo?.nickname ?:""
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("看点展示")
            setTitle(pageTitle)
            put("authorname", anchorName)
            put("authorUserId", anchorId)
            put("noticeid", noticeId)
            track()
        }
    }

    private fun trackShare(channel: String) {
        val anchorId = anchorInfo?.userId?:""
        val anchorName = anchorInfo?.nickname ?:""
        // Two share channel labels get their own values; every other channel is reported under one
        // fallback value.
        val shareChannel = when(channel) {
            ShareChannel.Wechat.getLabel() -> "微信聊天"
            ShareChannel.WechatMoments.getLabel() -> "朋友圈"
            else -> "微信分享"
        }
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("分享")
            setTitle(pageTitle)
            put("authorUserId", anchorId)
            put("authorname", anchorName)
            put("sharechannel", shareChannel)
            put("media", "播主")
            put("sharetype", "分享弹窗")
            track()
        }
    }

    /**
     * 页面分享
     */
    private fun trackPageShare() {
        val anchorId = anchorInfo?.userId?:""
        val anchorName = anchorInfo?.nickname ?:""
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击页面转发")
            setTitle(pageTitle)
            put("authorUserId", anchorId)
            put("authorname", anchorName)
            put("sharemethod", "快速分享")
            track()
        }
    }

    /**
     * Reports the notice id with the stock's code.
     */
    private fun trackStockClick(n_live_program: LiveProgram, stock: VisionStock) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击股票")
            setTitle(pageTitle)
            put("noticeid", n_live_program.id)
            put("stockcode", stock.code())
            track()
        }
    }

    private fun trackAvatarClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击头像")
            setTitle(pageTitle)
            put("authorUserId", anchorInfo?.userId)
            put("authorname", anchorInfo?.nickname)
            track()
        }
    }

    private fun trackPrivateMessage() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击私信")
            setTitle(pageTitle)
            track()
        }
    }

    /**
     * Skipped when the adapter has no tab at that position.
     */
    private fun trackTabSwitch(item: SimpleTabItem?) {
        if (item == null) return
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击切换tab")
            setTitle(pageTitle)
            put("switchresult", item.tabName)
            track()
        }
    }

    private fun trackFloatBannerShown(banner: NLiveBanner) {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setTitle(pageTitle)
            setEventName("显示悬浮球")
            put("bannerid", banner.id)
            put("flowBelongsTo", banner.flowBelongsTo)
            put("authorUserId", anchorUserId)
            track()
        }
    }

    private fun trackFloatBanner(banner: NLiveBanner) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(pageTitle)
            setEventName("点击悬浮球")
            putAll(bannerToTrackingMap(banner))
            track()
        }
    }

    private fun trackSubscribeNotice(noticeId: Int?, subscribeResult: Boolean) {
        if (noticeId == null) return
        val anchorId = anchorInfo?.userId?:""
        val anchorName = anchorInfo?.nickname ?:""
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("预约")
            setTitle(pageTitle)
            put("authorname", anchorName)
            put("authorUserId", anchorId)
            put("noticeid", noticeId)
            put("subscriberesult", if (subscribeResult) "是" else "否")
            track()
        }
    }

    /**
     * The isTrackShown flag is kept on the banner object, so each banner is reported once even
     * when the pager cycles back to it.
     */
    private fun trackBannerShown(banner: NLiveBanner) {
        if (!banner.isTrackShown) {
            banner.isTrackShown = true
            TrackHelper.trackAutoAppClick(
                    pageTitle, "banner展示",
                    mapOf(
                            "bannerid" to banner.id,
                            "bannerdescription" to banner.remark,
                            "flowBelongsTo" to banner.flowBelongsTo
                    )
            )
        }
    }

    /**
     * Picks one of two action names depending on whether the subscription type is SUBSCRIBED.
     */
    private fun trackColumnSubscribe(subscription: AnchorColumnSubscription) {
        val action = if (subscription.subscriptionType == AnchorColumnSubscription.SubscriptionType.SUBSCRIBED)
            "点击续费专栏"
        else
            "点击订阅专栏"
        TrackHelper.trackNativeAppClick(
                pageTitle,
                action,
                hashMapOf(
                        "authorUserId" to anchorUserId
                )
        )
    }

    /**
     * Reports the follow guide popup being closed.
     */
    override fun onDismissed() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("关闭弹层")
            put("authorUserId", anchorInfo?.userId)
            put("authorname", anchorInfo?.nickname)
            setTitle(pageTitle)
            track()
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterShareListener()
    }

    override fun onResume() {
        super.onResume()
        bindShareListener()
    }

    override fun onStop() {
        super.onStop()
        // The top bar refresh runs only while the application still reports a top activity.
        if (VisionApplication.getInstance().getTopActivity() != null) {
            refreshTopBar()
        }
    }

    /**
     * Slide mode resets scroll and placeholder and reloads each time; otherwise a plain load.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        if (fromSlide) {
            refreshData()
        } else {
            loadAnchor()
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Pairs with onAfterShowCompat: the ad data stops delivering and banner auto-scroll stops
        // while the page is hidden.
        advertiseViewModel.anchorHomeAd.setActive(false)
        bannerAdapter?.stopAutoScroll()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        advertiseViewModel.anchorHomeAd.setActive(true)
        // Page view events carry the anchor's user id, or an empty string if none is known.
        val properties = getPageViewCommonParam()
        properties["authorUserId"] = anchorUserId ?: ""
        AnalyticsTracker.trackPageView(pageTitle, properties)
        bannerAdapter?.startAutoScroll()
    }

    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        // Keeps the floating entry visible rather than auto-hiding on this page.
        observable?.setAutoHideEnabled(false)
    }

    override fun getPageHelper(): GuideViewHelper? {
        return floatHelper
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The layout listener may still be attached if no non-zero height was measured, or if
        // showColumnSubscription added it again.
        nested_scroll_view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        nested_scroll_view?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        shareHelper?.removeImmediately()
        // Holders point at views of the destroyed view tree; clearing them makes the next view
        // inflate its stubs again.
        subscribeColumnAdapter = null
        fansClubAdapter = null
        brokerageView = null
    }

    /**
     * anchor follow 成功
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // A follow change on the shown anchor updates the follow button and fans count.
        if (event.userId == anchorUserId) {
            anchorInfo?.isFollowed = event.followed
            updateFollowState(event.followed)
            updateFansCount(event.followed)
        }

        // On the current user's own page, their own follow changes update the follows count.
        if (UserHelper.getUser().userId == anchorUserId) {
            anchorInfo?.isFollowed = event.followed
            updateFollowsCount(event.followed)
        }
    }

    /**
     * 预约事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderProgramEvent(event: OrderProgramEvent) {
        // Only applies to the program currently shown; showLiveProgram also posts this event, so
        // the button is updated twice there.
        if (event.targetId == anchorInfo?.program?.id) {
            anchorInfo?.program?.isOrdered = event.order
            updateOrderedState(event.order)
        }
    }

    @Subscribe
    fun onLatestState(event: TextEvent) {
        anchorInfo?.lastestState = event.text
    }

    @Subscribe
    fun onOrderEnsureEvent(event: ProductOrderEvent) {
        // A completed column purchase for this anchor reloads the subscription and follows the
        // anchor if not already followed.
        if (event.selected && event.productType == ProductType.ANCHOR_COLUMN) {
            if (event.payload == anchorUserId) {
                presenter.loadColumnSubscriptionAsync(anchorUserId)
                if (anchorInfo?.isFollowed == false) {
                    followUser("自动关注")
                }
            }
        }
    }

    @Subscribe
    fun onJoinFansClubResult(event: FansClubEvent) {
        // Only a joined result for this anchor reloads the fans club entry.
        if (event.subscribed && anchorUserId == event.userId) {
            presenter.loadFansClubAsync(event.userId)
        }
    }

    /**
     * @param ordered
     */
    override fun showLiveProgram(ordered: Boolean, notice: LiveProgram?) {
        anchorInfo?.program?.isOrdered = ordered
        // The event carries id 0 when no notice is returned.
        val noticeId = notice?.id?:0
        EventBus.getDefault().post(OrderProgramEvent(noticeId, ordered))
        if (ordered) {
            AppToast.showToast("预约成功")
            // Reserving also counts as following: the flag is set here and the posted event
            // updates the follow UI and fans count.
            if (anchorInfo?.isFollowed != true) {
                anchorInfo?.isFollowed = ordered
                EventBus.getDefault().post(FollowAuthorEvent(ordered, anchorUserId ?: ""))
            }
        } else {
            AppToast.showToast("已取消预约")
        }
        updateOrderedState(ordered)
        trackSubscribeNotice(anchorInfo?.program?.id, ordered)
        //提醒用户以后都能收到通知
        val ctx = activity ?: return
        // The reminder is shown only when an activity is attached and the presenter returned the
        // notice.
        if (notice != null) LiveReminderHelper.showLiveProgram(ctx, ordered, notice)
    }

    override fun onFollowClick() {
        followClick("引导关注按钮")
    }

    override fun showContent() {
        // Used by the retry click to show the progress state while reloading.
        anchor_home_progress_content.showProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing start and end calls bracket the superclass call so the measurement covers its
        // work.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
            .fragmentSessionStarted(javaClass.name, "com.brisazo.vision.vsnapp.anchor.AnchorHomeFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.brisazo.vision.vsnapp.anchor.AnchorHomeFragment")
    }

    override fun onResumed() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 专栏订阅信息
     */
    override fun showColumnSubscription(subscription: AnchorColumnSubscription?) {
        // On the user's own page the subscription entry stays hidden.
        val invalidateData = UserHelper.getUser().userId == anchorUserId
        if (subscription != null && !invalidateData) {
            bindColumnSubscription(subscription)
        } else {
            subscribeColumnAdapter?.hide()
        }
        // The entry changes the scroll height, so the listener is added again to recompute the
        // pager height.
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun bindColumnSubscription(subscription: AnchorColumnSubscription) {
        initSubscribeColumnView()
        subscribeColumnAdapter?.bind(subscription)
    }

    override fun onSubscribe(data: AnchorColumnSubscription) {
        val activity = activity ?: return
        // Column purchase needs login; the order screen opens only afterwards, and the outcome
        // arrives as a ProductOrderEvent.
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.showLogin(activity)
            return
        }
        activity.startActivity(
            OrderEnsureActivity.buildIntent(
                activity, null, ProductType.ANCHOR_COLUMN.value, "type_normal",
                authorUid = anchorUserId
            )
        )
        trackColumnSubscribe(data)
    }

    /**
     * 粉丝团入口
     */
    override fun showFansClub(fansClub: FansClub?) {
        // The entry is inflated and bound only when the anchor's fans club is open.
        if (fansClub != null && fansClub.isOpenFansClub) {
            initFansClubEntry()
            fansClubAdapter?.bind(fansClub)
        } else {
            fansClubAdapter?.hide()
        }
    }

    override fun onFansClubSelected(fansClubInfo: FansClub) {
        (activity ?: return).also {
            // Nothing opens when the club has no author id.
            val authorUid = fansClubInfo.authorUid ?: return
            it.startActivity(FansClubDetailActivity.createIntent(it, authorUid))
        }
    }

    private fun refreshBrokerage() {
        anchorInfo?.let {
            // The account section inflates on first use and hides, if already inflated, for
            // anchors without a brokerage account.
            if (it.isHaveBrokerageAccount()) {
                initBrokerageView()
                brokerageView?.bind(it)
            } else {
                brokerageView?.hide()
            }
        }
    }

    private fun initBrokerageView() {
        if (brokerageView != null) return
        val stubView = view!!.findViewById<ViewStub>(R.id.open_account_container).inflate()
        brokerageView = BrokerageAccountHolder(stubView as ViewGroup)
    }

    override fun showBanners(banners: List<NLiveBanner>) {
        showNormal()
        // An empty list hides the banner area; the indicator shows only for more than one banner.
        if (banners.size == 0) {
            banner_layout.gone()
        } else {
            if (banners.size > 1) {
                circle_indicator.visible()
            } else {
                circle_indicator.gone()
            }
            banner_layout.visible()
            bannerAdapter?.setDataList(banners)
        }
    }

    override fun showBannerList(bannerList: List<NLiveBanner>) {
        if (bannerList.isEmpty()) {
            return
        }
        // Only the first banner is used for the floating entry.
        showFloatBanner(bannerList[0])
    }

    private fun showFloatBanner(banner: NLiveBanner) {
        val context = activity ?: return
        val helper = floatHelper
        // The helper and its click handler are created once; later calls only rebind the new
        // banner into the same view.
        if (helper == null) {
            val newHelper = GuideViewHelper()
            floatHelper = newHelper
            newHelper.create(context, root_view,
                GuideItem(banner.image, banner),
                60f, 60f, 14f, 64f) { item ->
                val clicked = item?.payload as? NLiveBanner
                if (clicked != null) {
                    InitHelper.trackBanner(type = BannerType.SUSPENSION, bannerId = clicked.id?.toString())
                    trackFloatBanner(clicked)
                    // Unlike the rank link, the jump URL is not checked for a scheme; a null jump
                    // message just skips navigation.
                    val message = getJumpMessage(clicked.jumpUrl)
                    if (message != null) {
                        if (message.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", message)
                        // CHOICE pages also receive default home tracking parameters.
                        if (message.type == PageType.CHOICE) {
                            intent.putExtra("key_home_track_params", HomeTrackParams())
                        }
                        LaunchDispatcher.dispatch(context, VisionNavigator.parseIntent(context, intent))
                    }
                }
            }
        } else {
            helper.bind(GuideItem(banner.image, banner))
        }
        floatHelper?.show()
        // Every call reports a show event, including rebinds.
        trackFloatBannerShown(banner)
    }

    companion object {
        /**
         * Packs everything into the arguments bundle read by readArguments; a null tabId later
         * selects the "all" tab, and anchorInfo may be null when only a userId is given.
         */
        fun newInstance(
            anchorInfo: AnchorInfo?,
            showVideo: Boolean, tabId: String? = null,
            userId: String? = null,
            fromSlide: Boolean = false
        ): AnchorHomeFragment =
                AnchorHomeFragment().apply {
                    arguments = bundleOf(
                        KEY_ANCHOR to anchorInfo,
                        KEY_SHOW_VIDEO to showVideo,
                        KEY_TAB_ID to tabId,
                        KEY_USER_ID to userId,
                        KEY_FROM_SLIDE to fromSlide
                    )
                }

        private const val KEY_ANCHOR = "KEY_ANCHOR"
        private const val KEY_SHOW_VIDEO = "SHOW_VIDEO"
        private const val KEY_TAB_ID = "key_tab_id"
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_FROM_SLIDE = "key_from_slide"
    }
}
