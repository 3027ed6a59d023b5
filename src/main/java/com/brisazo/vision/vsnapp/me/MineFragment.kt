/*
 * Renders the "me" tab: the profile header, follow/comment/collect/history counts, sign-in icon,
 * points reminder, coin balance, banner pager, activity strip, "more services" grid,
 * creation-center card and a popup ad. MePresenter fetches the data and calls back into the MeView
 * methods (showCountInfo, showBanners, showActivityCenter and the rest), which bind it to views.
 * onViewCreated must run bindClickListeners before any presenter request, because that is where
 * the activity and banner adapters are created; callbacks that arrive while an adapter is null are
 * dropped. Login state comes from UserHelper: onPageKeyLoaded and onPageKeyCleared reload for
 * login and logout, and onAfterShow refreshes the header and counts each time the tab becomes
 * visible. The countInfo field caches the last counts so that sign-in tracking can report whether
 * the user has signed in today.
 */
package com.brisazo.vision.vsnapp.me

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.ActivityNavigation
import com.brisazo.data.AuthorNotice
import com.brisazo.data.UserServiceData
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.data.user.CountInfo
import com.brisazo.data.user.PointRemind
import com.brisazo.data.user.SignInfo
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleOrGone
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.TestActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.eventbus.TimeEvent
import com.brisazo.vision.vsnapp.eventbus.EmptyEvent
import com.brisazo.vision.vsnapp.home.widght.SignInTracker
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.me.adapter.MineActivityAdapter
import com.brisazo.vision.vsnapp.me.adapter.MineMoreServiceAdapter
import com.brisazo.vision.vsnapp.me.adapter.MoreServiceItemDecoration
import com.brisazo.vision.vsnapp.me.adapter.ServiceItem
import com.brisazo.vision.vsnapp.me.adapter.ServiceType
import com.brisazo.vision.vsnapp.me.authornotice.AuthorNoticeCard
import com.brisazo.vision.vsnapp.me.history.HistoryActivity
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.me.subMine.SubMineActivity
import com.brisazo.vision.vsnapp.me.subMine.attention.AttentionActivity
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment
import com.brisazo.vision.vsnapp.me.subMine.collection.CollectionActivity
import com.brisazo.vision.vsnapp.me.subMine.comments.CommentsFragment
import com.brisazo.vision.vsnapp.me.subMine.subscribe.MineSubActivity
import com.brisazo.vision.vsnapp.navigation.MeTabNavigation
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LearningCourseLayout
import com.brisazo.vision.vsnapp.support.widget.MineItemView
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.RedDotHelper
import com.brisazo.vision.vsnapp.utils.RedDotType
import com.brisazo.vision.vsnapp.utils.TapCounter
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicator
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.belromex.appframework.LazyFragment
import com.belromex.domain.DomainManager
import com.belromex.loopviewpager.LoopViewPager
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.Subscribe

/**
 * 我的 Tab 页
 */
class MineFragment : VisionBaseFragment<MePresenter>(), MeView {

    /**
     * Card built from the creation_center ViewStub on first use in showCreationCenter. It is reset
     * to null in onDestroyView so that a recreated view inflates its own card instead of keeping
     * the old views.
     */
    private var creationCenterView: AuthorNoticeCard? = null

    /**
     * Created in initActivityList; showActivityCenter only hands data to it through a null-safe
     * call, so data that arrives before creation is lost.
     */
    private var activityAdapter: MineActivityAdapter? = null

    /**
     * Created in initBanner. The start and stop auto-scroll calls in the visibility callbacks are
     * skipped while it is null.
     */
    private var bannerAdapter: BannerViewAdapter? = null

    /**
     * Last user snapshot read by refreshUserInfo while logged in; the logged-out branch does not
     * clear it.
     */
    private var user: User? = null

    /**
     * Last counts from showCountInfo. trackSignClick and SignInTracker read it, so before the
     * first response they see no sign info and report the user as not signed in.
     */
    private var countInfo: CountInfo? = null
    /**
     * Log tag for the LogUtil calls in onPageKeyLoaded and onAfterShow.
     */
    private val tag: String = "MeFragment"


    // 连续点击计数，用于进入测试页
    private val clickThrottle = TapCounter(5, 800)

    /**
     * Target key that navigateTo compares against to open the duiba web page after a successful
     * login.
     */
    private var duibaSource = "duiba"

    // 广告
    private val advertiseViewModel: AdvertiseViewModel by viewModels()

    // 更多服务
    private val serviceAdapter = MineMoreServiceAdapter()

    /**
     * Layout that holds every view id looked up with requireView() in this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Also used as the tracking title for wallet and sign-in clicks and as the page name passed to
     * DialogHelper.showAd.
     */
    override fun getPageTitle(): String {
        return "用户中心"
    }

    /**
     * Listeners and adapters are bound before loadMineData so that presenter callbacks find
     * initialised adapters. The ad observer is tied to viewLifecycleOwner, so it is removed when
     * the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()

        loadMineData()

        // The load starts before observe is called. LiveData still hands its current value to the
        // observer once it becomes active, so an ad that is already loaded is not missed.
        advertiseViewModel.loadMineAd()
        // Null values are ignored. After an ad is shown the value is set back to null, so
        // re-observing or reactivating the LiveData does not show the same ad again.
        advertiseViewModel.mineAd.observe(viewLifecycleOwner, Observer {
            it?.let {
                DialogHelper.showAd(requireActivity(), getPageTitle(), it, AdSlot.MINE_AD)
                advertiseViewModel.mineAd.value = null
            }
        })
    }

    /**
     * Called from onViewCreated, from onPageKeyLoaded, and from onAfterShow when the tab returns
     * from a hidden state. Each call re-requests banners, the activity center and the user
     * services.
     */
    private fun loadMineData() {
        presenter?.loadBanners()
        presenter?.loadActivityCenter()
        presenter?.loadUserService()
        // showAuthorCenter is nullable, so a null value counts as false and author notices are not
        // requested.
        if (UserHelper.getUser().showAuthorCenter == true) {
            presenter?.loadAuthorNotices()
        }
    }

    /**
     * A ViewStub can be inflated only once. The null check ensures inflation and card construction
     * happen a single time per view hierarchy; later calls only show the card again.
     */
    private fun showCreationCenter() {
        if (creationCenterView == null) {
            val viewStub = requireView().findViewById<ViewStub>(R.id.creation_center)
            val creationCenter = viewStub.inflate() as ViewGroup
            creationCenterView = AuthorNoticeCard(creationCenter, this)
        }
        creationCenterView?.show()
    }

    /**
     * Does nothing until the card has been inflated at least once.
     */
    private fun hideCreationCenter() {
        creationCenterView?.hide()
    }

    /**
     * Builds the horizontal activity strip. Its item decoration spreads a few items evenly across
     * the screen and lets longer lists scroll with no gaps.
     */
    private fun initActivityList() {
        activityAdapter = MineActivityAdapter()
        requireView().findViewById<FixedRecyclerView>(R.id.rv_activity_container).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<FixedRecyclerView>(R.id.rv_activity_container).addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                // Spacing and item width come from the application context, so the decoration does
                // not depend on the fragment's context.
                private val appContext = VisionApplication.getInstance().applicationContext
                // Left margin used only when the list holds exactly one item.
                private val edgeSpacing = DensityUtils.dp2px(appContext, 12f)
                private val itemWidth = appContext.resources.getDimensionPixelSize(R.dimen.item_mine_activity_width)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Example: on a 1080 px screen with 3 items of 300 px, the margin is (1080 −
                    // 900) / 4 = 45. Every item gets 45 px on the left and the last item another
                    // 45 px on the right, which gives four equal gaps. With 4 or more items all
                    // margins are 0.
                    val middleMargin: Int
                    // With no adapter attached, totalCount is 0, the else branch applies and no
                    // offsets are added.
                    val totalCount = parent.adapter?.itemCount ?: 0
                    // For a view being removed, getChildAdapterPosition returns
                    // RecyclerView.NO_POSITION (−1), which never matches the last index, so no
                    // right margin is added.
                    val itemPosition = parent.getChildAdapterPosition(view)

                    middleMargin = when (totalCount) {
                        // 只有一项
                        1 -> edgeSpacing
                        // 两到三项时平分剩余宽度
                        in 2..3 -> {
                            // If the combined item width exceeds the screen width, this value is
                            // negative and the computed margin is negative as well.
                            val itemWidthMargin = (appContext.resources.displayMetrics.widthPixels.toFloat() - itemWidth * totalCount)
                            (itemWidthMargin / (totalCount + 1)).toInt()
                        }
                        // 更多
                        else -> 0
                    }

                    // 每项都有左边距，只有不是第一项的最后一项再加右边距
                    val rightMargin = if (itemPosition != 0 && itemPosition == totalCount - 1) middleMargin else 0
                    // Offsets are horizontal only, in left, top, right, bottom order.
                    outRect.set(middleMargin, 0, rightMargin, 0)
                }
            }
        )
        // The adapter is attached after the layout manager and the decoration are set.
        requireView().findViewById<FixedRecyclerView>(R.id.rv_activity_container).adapter = activityAdapter
    }

    /**
     * Four-column service grid. If the fragment has no context, nothing here runs, not even the
     * initial bind.
     */
    private fun initServiceList() {
        context?.let {
            requireView().findViewById<FixedRecyclerView>(R.id.rv_service_list).adapter = serviceAdapter
            requireView().findViewById<FixedRecyclerView>(R.id.rv_service_list).addItemDecoration(MoreServiceItemDecoration())
            requireView().findViewById<FixedRecyclerView>(R.id.rv_service_list).layoutManager =
                GridLayoutManager(it, 4)
            // The first bind has no VIP strategy entry; showUserService rebuilds the grid once the
            // server says whether that entry applies.
            bindServiceGrid(false)
        }
    }

    /**
     * Called once from onViewCreated. Besides wiring the click handlers, it ends by initialising
     * the activity strip, the banner and the service grid.
     */
    private fun bindClickListeners() {

        // 偌大的区域才是点击登陆的区域
        requireView().findViewById<View>(R.id.login_click_view).setOnClickListener {
            // This large area is the tap target for logging in.
            onLoginEntryClick()
        }

        // 头像
        requireView().findViewById<BigVAvatar>(R.id.iv_head).setOnClickListener {
            // A logged-out user starts login with a null target, so nothing opens after success. A
            // logged-in user goes to the anchor home. The avatar click is tracked in both cases.
            requireLogin(null)
            trackAvatarClick()
        }

        // 关注
        requireView().findViewById<LinearLayout>(R.id.group_follow).setOnClickListener {
            // The page's simple class name acts as the key that navigateToSubPage matches on.
            navigateToSubPage(AttentionActivity::class.java.simpleName)
        }

        // 收藏
        requireView().findViewById<LinearLayout>(R.id.group_collect).setOnClickListener {
            // Opening the collection needs login; the tracking event fires either way.
            openCollection()
            trackCollectClick()
        }

        // 评论
        requireView().findViewById<LinearLayout>(R.id.group_comment).setOnClickListener {
            navigateToSubPage(CommentsFragment::class.java.simpleName)
        }

        // 历史
        requireView().findViewById<LinearLayout>(R.id.group_history).setOnClickListener {
            // History opens without a login check.
            trackHistoryClick()
            activity?.let {
                startActivity(HistoryActivity.createIntent(it))
            }
        }

        bindWalletClickListeners()

        bindTopClickListeners()

        // 入口点击
        requireView().findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
            // Opens the anchor home with no login check. refreshUserInfo makes the name visible
            // only while the user is logged in.
            openAnchorHome()
        }

        requireView().findViewById<View>(R.id.click_score_view).throttleClick(2000L) {
            // Login state here is checked with isLoginUser2, and logged-out users get the login
            // dialog directly instead of going through LoginHelper.
            if (!UserHelper.isLoginUser2()) {
                LoginDialogFragment.showLoginFragment(childFragmentManager)
            } else {
                // Clears the INTEGRAL red dot before the integral task page opens.
                RedDotHelper.setRedDot(RedDotType.INTEGRAL, false, true)
                openIntegralTaskPage()
                SensorsDataHelper.EventBuilder("NativeAppClick")
                    .setEventName("点击积分任务")
                    .setTitle("用户中心")
                    .track3()

            }
        }

        // The order of these three init calls does not matter between them, but all must finish
        // before presenter data arrives.
        initActivityList()

        initBanner()

        initServiceList()
    }

    /**
     * The adapter and the CirclePageIndicator are bound to the same LoopViewPager, so the
     * indicator follows that pager's pages.
     */
    private fun initBanner() {
        bannerAdapter = BannerViewAdapter(
            requireView().findViewById<LoopViewPager>(R.id.vp_banner_mine),
            BannerViewAdapter.typeMine
        )
        requireView().findViewById<LoopViewPager>(R.id.vp_banner_mine).adapter = bannerAdapter
        requireView().findViewById<CirclePageIndicator>(R.id.circle_indicator_mine).setViewPager(requireView().findViewById<LoopViewPager>(R.id.vp_banner_mine))
        // The click listener receives the banner and its index, and trackBannerClick reports the
        // index as a 1-based sequence.
        bannerAdapter?.setOnBannerClickListener { nliveBanner, index ->
            trackBannerClick(nliveBanner, index)
        }
    }

    /**
     * Records a page view on every resume, separately from the visibility tracking in onAfterShow.
     */
    override fun onResume() {
        super.onResume()
        TrackHelper.trackAppPageView("用户中心")
    }

    /**
     * Rebuilds the whole grid. Null data or a missing flag counts as false, which drops the VIP
     * strategy entry.
     */
    override fun showUserService(data: UserServiceData?) {
        bindServiceGrid(data?.hasVipStrategy == true)
    }

    /**
     * The start runs inside ensureLoginClick, and the null activity check skips it if the fragment
     * has been detached by then.
     */
    private fun openCollection() {
        LoginHelper.ensureLoginClick(this@MineFragment) {
            activity?.let {
                val intent = Intent(it, CollectionActivity::class.java)
                it.startActivity(intent);
            }
        }
    }

    /**
     * Attention and comment clicks are tracked before any login check. Attention opens even when
     * logged out and passes the current user id. Any other key opens SubMineActivity, which needs
     * login; without login, requireLogin(null) runs and nothing opens after login succeeds.
     */
    private fun navigateToSubPage(data: String) {
        if (data == AttentionActivity::class.java.simpleName) {
            SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("点击我的关注")
                .setTitle("用户中心")
                .track3()

        } else if (data == CommentsFragment::class.java.simpleName) {
            SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("点击评论")
                .setTitle("用户中心")
                .track3()

        }
        // Attention bypasses the login requirement through this OR condition.
        if (UserHelper.isLoginUser2() || data == AttentionActivity::class.java.simpleName) {
            if (data == AttentionActivity::class.java.simpleName) {
                activity?.let {
                    val intent = Intent(it, AttentionActivity::class.java).apply {
                        putExtra(BaseAttentionFragment.getUserIdKey(), UserHelper.getUser().userId)
                    }
                    it.startActivity(intent);
                }
                // Returns early so that an attention click does not also open SubMineActivity.
                return
            }
            activity?.let {
                val intent = Intent(it, SubMineActivity::class.java).apply {
                    // The key is passed through unchanged under SubMineActivity's sub-type extra
                    // key.
                    putExtra(SubMineActivity.getSubTypeKey(), data)
                }
                it.startActivity(intent);
            }
        } else {
            // The target is null, so after a successful login navigateTo opens nothing.
            requireLogin(null)
        }
    }

    /**
     * 未登录时先登录，登录成功后跳转到 target；已登录时进入主播主页
     * @param target 目标key，跳转到哪里
     */
    private fun requireLogin(target: String?) {
        // When logged out, navigateTo(target) runs only from the login-success callback. When
        // logged in, the target is ignored and the anchor home opens.
        if (!isLoggedIn()) {
            LoginHelper.ensureLoginSuccess(this) {
                navigateTo(target)
            }
        } else {
            openAnchorHome()
        }
    }

    /**
     * The two checks are independent. A null or unknown target matches neither, so nothing opens.
     */
    private fun navigateTo(target: String?) {
        // 去往自己的页面
        if (target == MineSubActivity::class.java.simpleName) {
            val context1 = requireActivity()
            val intent = Intent(context1, MineSubActivity::class.java)
            context1.startActivity(intent)
        }

        // 兑吧
        if (target == duibaSource) {
            openDuibaWebView()
        }
    }

    /**
     * 打开兑吧H5
     */
    private fun openDuibaWebView() {

        // The click is tracked before the page opens, using the cached countInfo for the sign
        // state.
        trackSignClick()

        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            // The URL comes from DomainManager for the DUI_BA endpoint. No title is set, so the
            // page shows its own H5 title.
            val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.DUI_BA))
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            it.startActivity(intent)
        }
    }

    /**
     * Exposure event. bindBanners calls it for the first banner and again for each selected page.
     */
    private fun trackBannerExpose(banner: NLiveBanner) {
        SensorsDataHelper.EventBuilder("AutoAppClick")
            .setEventName("广告显示在屏幕上")
            .setTitle("用户中心")
            .putAll(bannerToTrackingMap(banner))
            .track3()
    }

    /**
     * Called before the login check, so logged-out taps are tracked too.
     */
    private fun trackPurchasedClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("已购")
            .setTitle("用户中心")
            .track3()
    }

    /**
     * 头像点击
     */
    private fun trackAvatarClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击头像")
            .setTitle("用户中心")
            .track3()

    }

    /**
     * 轮播图点击
     */
    private fun trackBannerClick(banner: NLiveBanner, index: Int) {
        // index is 0-based, so the first banner is reported with a sequence of 1.
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("banner点击")
            .setTitle("用户中心")
            .put("bannersequence", index + 1)
            .putAll(bannerToTrackingMap(banner))
            .track3()

    }

    /**
     * 历史点击
     */
    private fun trackHistoryClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击历史")
            .setTitle("用户中心")
            .track3()

    }

    /**
     * 收藏点击
     */
    private fun trackCollectClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击我的收藏")
            .setTitle("用户中心")
            .track3()

    }

    /**
     * 优惠券点击
     */
    private fun trackCouponClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("优惠券")
            .setTitle("用户中心")
            .track3()

    }

    /**
     * 进入用户主播主页
     */
    private fun trackAnchorHomeClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击进入播主主页")
            .setTitle("用户中心")
            .track3()

    }

    /**
     * 订单
     */
    private fun trackOrderClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("订单")
            .setTitle("用户中心")
            .track3()

    }

    /**
     * 签到
     */
    private fun trackSignClick() {
        // A null countInfo, signInfo or todaySigned all report "未签到".
        val signInfo: String = if (countInfo?.signInfo?.todaySigned == true) {
            "已签到"
        } else {
            "未签到"
        }

        SensorsDataHelper.EventBuilder("NativeAppClick")
            .setEventName("点击签到")
            .put("buttonstate", signInfo)
            .setTitle("用户中心")
            .track3()
    }

    private fun openAnchorHome() {
        trackAnchorHomeClick()
        // A null user id is passed as an empty string.
        requireActivity().startActivity(AnchorHomeActivity.buildIntent(requireActivity(), UserHelper.getUser().userId ?: ""))
    }

    /**
     * Logged-in users go to the anchor home through requireLogin. The login event is tracked only
     * if the check right after requireLogin still finds the user logged out.
     */
    private fun onLoginEntryClick() {
        requireLogin(null)
        if (!isLoggedIn()) {
            SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("点击登录")
                .setTitle("用户中心")
                .track3()
        }
    }

    /**
     * 积分任务页
     */
    private fun openIntegralTaskPage() {
        // Same web view setup as the duiba page, but with a fixed title taken from a string
        // resource.
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.INTEGRAL_TASK))
                .title(getString(R.string.mine_integral_task))
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webViewData)
            it.startActivity(intent)
        }
    }

    /**
     * The presenter gets this fragment as its MeView, so its results arrive through the show*
     * overrides.
     */
    override fun createPresenter(): MePresenter {
        return MePresenter(this)
    }

    /**
     * Runs when login data becomes available. It refreshes the header, counts and courses, then
     * re-runs loadMineData so that author notices load for users whose showAuthorCenter is now
     * true.
     */
    override fun onPageKeyLoaded() {
        LogUtil.d(tag, "===onAppLogin")
        refreshUserInfo()
        presenter?.loadCountInfo()
        presenter?.loadMyCourses()
        loadMineData()

    }

    /**
     * On logout it clears the course list, switches the header to the logged-out state and reloads
     * the activity center and services. Banners and counts are not requested here.
     */
    override fun onPageKeyCleared() {
        showLearningCourses(null)
        refreshUserInfo()
        presenter?.loadActivityCenter()
        presenter?.loadUserService()
    }

    /**
     * The card holds views from the destroyed hierarchy, so it is dropped here and the next
     * showCreationCenter inflates a fresh one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        creationCenterView = null
    }

    /**
     * Events are ignored while the tab is not visible. Otherwise the PRIZE badge is refreshed only
     * when RedDotHelper matches the event time against the MESSAGE_AND_NOTICE or PRIZE types.
     */
    @Subscribe
    fun onRedPointEvent(event: TimeEvent) {
        if (!isVisible || !userVisibleHint) return
        if (RedDotHelper.containsAny(event.timeMillis, RedDotType.MESSAGE_AND_NOTICE, RedDotType.PRIZE)
        ) {
            refreshPrizeBadge()
        }

    }

    /**
     * Refreshes the header only while visible. A hidden tab catches up through refreshUserInfo in
     * onAfterShow.
     */
    @Subscribe
    fun updateUserInfo(event: EmptyEvent) {
        if (!isVisible || !userVisibleHint) return
        refreshUserInfo()
    }

    /**
     * Reads the PRIZE red dot and sets it on the PRIZE service item; the other services are not
     * touched.
     */
    private fun refreshPrizeBadge() {
        val showBadge = RedDotHelper.hasRedDot(RedDotType.PRIZE)
        serviceAdapter.setServiceRedPoint(ServiceType.PRIZE, showBadge)
    }

    /**
     * Counterpart of onAfterShow: it pauses ad delivery, the creation-center marquee and banner
     * auto-scroll while the tab is hidden.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        advertiseViewModel.mineAd.setActive(false)
        creationCenterView?.stopMarquee()
        bannerAdapter?.stopAutoScroll()
    }

    /**
     * Each time the tab is shown it re-enables ad delivery, refreshes the header, reloads counts
     * and courses and restarts banner auto-scroll.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        LogUtil.d(tag, "===onUserVisible")
        // 广告
        advertiseViewModel.mineAd.setActive(true)

        // 更新用户信息
        refreshUserInfo()

        restorePendingState()

        presenter?.loadCountInfo()

        presenter?.loadMyCourses()
        bannerAdapter?.startAutoScroll()

        // 这里额外再加一个逻辑，就是从onHide中回来
        if (visibleType == LazyFragment.VisibilityReason.ON_HIDDEN_CHANGED) {
            // Only a return from a hidden state reloads banners, the activity center, services and
            // author notices; other visibility reasons skip this.
            loadMineData()
        }
    }

    /**
     * 刷新用户信息：
     * 1. 展示内容，例如头像、昵称等
     * 2. 已登录且可进入作者中心时展示创作中心
     */
    private fun refreshUserInfo() {
        // The card is hidden first and shown again only when allowed, so after logout or loss of
        // showAuthorCenter it stays hidden.
        hideCreationCenter()
        if (isLoggedIn()) {
            user = UserHelper.getUser()
            requireView().findViewById<TextView>(R.id.tv_user_name).text = user?.nickname
            // For a logged-in user with an empty avatar, bindAvatar is skipped and the current
            // avatar image is left as it is.
            if (!TextUtils.isEmpty(user?.avatar)) {
                bindAvatar(user)
            }
            requireView().findViewById<TextView>(R.id.tv_user_name).visible()
            requireView().findViewById<Group>(R.id.group_login).gone()
            // 查看是否可以进入作者中心
            if (user?.showAuthorCenter == true) {
                showCreationCenter()
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_name).gone()
            requireView().findViewById<Group>(R.id.group_login).visible()
            // With a null user, bindAvatar falls back to the default head image.
            bindAvatar(null)
        }
        // Runs in both branches, so the PRIZE badge matches RedDotHelper after every header
        // refresh.
        refreshPrizeBadge()
    }

    /**
     * 绑定头像
     */
    private fun bindAvatar(user: User?) {

        // vipType defaults to 0 when the user has no author data; the pendant image is passed as
        // is.
        val avatarUrl = user?.avatar
        if (!TextUtils.isEmpty(avatarUrl)) {
            requireView().findViewById<BigVAvatar>(R.id.iv_head).bind(
                avatarUrl,
                user?.author?.vipType ?: 0,
                false,
                pendantUrl = user?.pendantImage
            )
        } else {
            requireView().findViewById<BigVAvatar>(R.id.iv_head).setAvatarResource(R.mipmap.iv_default_head)
        }
    }

    /**
     * Null entries are removed and a null list stays null. Notices are dropped if the card has not
     * been inflated yet.
     */
    override fun showAuthorNotices(list: List<AuthorNotice?>?) {
        creationCenterView?.setAuthorNotices(list?.filterNotNull())
    }

    /**
     * A null or empty list hides the strip. Otherwise the strip is shown and the adapter's data is
     * replaced.
     */
    override fun showActivityCenter(list: MutableList<ActivityNavigation>?) {
        if (list.isNullOrEmpty()) {
            requireView().findViewById<FixedRecyclerView>(R.id.rv_activity_container).gone()
        } else {
            requireView().findViewById<FixedRecyclerView>(R.id.rv_activity_container).visible()
            activityAdapter?.replaceData(list)
        }
    }

    /**
     * Delegates to bindBanners, which also handles indicator visibility and exposure tracking.
     */
    override fun showBanners(data: List<NLiveBanner>) {
        bindBanners(data)
    }

    /**
     * Hides the whole banner container, which holds both the pager and the indicator.
     */
    override fun showEmptyBanners() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_vp_banner_mine).visibleOrGone(false)
    }

    override fun showKjAdEnabled(flag: Boolean) {

    }

    /**
     * Makes the banner container visible again.
     */
    override fun clearBanners() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_vp_banner_mine).visibleOrGone(true)
    }

    /**
     * Missing counts show "0". The text views are reached through view?, so a response that
     * arrives without a view skips these four updates.
     */
    override fun showCountInfo(countInfo: CountInfo?) {
        this.countInfo = countInfo
        view?.findViewById<TextView>(R.id.tv_follow_num)?.text = (countInfo?.followCount ?: "0").toString()
        view?.findViewById<TextView>(R.id.tv_comment_num)?.text = (countInfo?.commentCount ?: "0").toString()
        view?.findViewById<TextView>(R.id.tv_collect_num)?.text = (countInfo?.collectCount ?: "0").toString()
        view?.findViewById<TextView>(R.id.tv_history_num)?.text = (countInfo?.playHistoryCount ?: "0").toString()

        // 签到
        bindSignInfo(this.countInfo?.signInfo)

        // 谷粒
        bindCoin(countInfo?.coin)
        // 积分任务
        bindPointRemind(countInfo?.pointRemind)
    }


    /**
     * The indicator shows only for more than one banner; for example, 1 banner shows the pager
     * without dots. Each call installs a new page listener that captures this call's list.
     */
    private fun bindBanners(data: List<NLiveBanner>?) {
        if (data.isNullOrEmpty()) {
            requireView().findViewById<LoopViewPager>(R.id.vp_banner_mine).gone()
            requireView().findViewById<CirclePageIndicator>(R.id.circle_indicator_mine).gone()
        } else {
            if (data.size > 1) {
                requireView().findViewById<CirclePageIndicator>(R.id.circle_indicator_mine).visible()
            } else {
                requireView().findViewById<CirclePageIndicator>(R.id.circle_indicator_mine).gone()
            }
            requireView().findViewById<LoopViewPager>(R.id.vp_banner_mine).visible()
            bannerAdapter?.setDataList(data)
            // banner埋点曝光
            trackBannerExpose(data[0])
            requireView().findViewById<LoopViewPager>(R.id.vp_banner_mine)
                .setOnBannerPageChangeListener(object : LoopViewPager.OnBannerPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Every page selection sends one exposure event for the banner at that
                        // position.
                        trackBannerExpose(data[position])
                    }
                })
        }
    }

    /**
     * Pending state is restored only while the fragment is visible.
     */
    override fun shouldRestoreState(): Boolean {
        return isFragmentVisible()
    }

    override fun onRestoreState(data: Parcelable) {
        if (data !is MeTabNavigation) return
    }

    /**
     * Passing null clears the course layout; onPageKeyCleared does this on logout.
     */
    override fun showLearningCourses(list: List<MyCourseItem>?) {
        requireView().findViewById<LearningCourseLayout>(R.id.learning_course_layout).setData(list)
    }

    /**
     * 谷粒数的显示
     */
    private fun bindCoin(coinValue: Double?) {
        // A null coin shows "0谷粒". A non-null value is also written into the cached user's coin.
        val coin = coinValue?.let { it.formatNum() } ?: "0"
        view?.findViewById<TextView>(R.id.tv_coin_num)?.text = coin + "谷粒"
        coinValue?.let {
            UserHelper.getUser().coin = it
        }
    }

    /**
     * 签到逻辑
     * 通过countInfo中的signInfo进行展示
     */
    private fun bindSignInfo(signInfo: SignInfo?) {
        // When signed in today, the animation stops and the static signed image is set. Otherwise
        // the icon is left as it was. In both cases it is made visible.
        if (signInfo?.isTodaySigned() == true) {
            requireView().findViewById<FrameAnimationView>(R.id.home_sign_iv).stopAnimation()
            requireView().findViewById<FrameAnimationView>(R.id.home_sign_iv).setImageResource(R.drawable.home_is_sign)
        }
        requireView().findViewById<FrameAnimationView>(R.id.home_sign_iv).visible()
    }

    /**
     * 积分的显示
     */
    private fun bindPointRemind(pointRemindInfo: PointRemind?) {
        // A null reminder leaves the score views as they were.
        pointRemindInfo?.let {
            // Completed: the go-score group is hidden, the completion icon is shown and the text
            // is plain, with no highlight.
            if (pointRemindInfo.isComplete) {
                requireView().findViewById<Group>(R.id.group_go_score).gone()
                requireView().findViewById<IconFontView>(R.id.ifv_complete_score).visible()
                requireView().findViewById<TextView>(R.id.tv_score_result).text = pointRemindInfo.text
            } else {
                requireView().findViewById<Group>(R.id.group_go_score).visible()
                requireView().findViewById<IconFontView>(R.id.ifv_complete_score).gone()
                // Example: for text "还差2个任务" with highlight "2", start is 2 and end is 3, so only
                // the "2" is colored. Only the first occurrence is highlighted.
                val text = SpannableStringBuilder(pointRemindInfo.text ?: "")
                val highlightText = pointRemindInfo.highlightText ?: ""
                val start = text.indexOf(highlightText)
                val end = highlightText.length + start
                // 高亮文字不在文本中时不设置样式
                if (start >= 0) {
                    // Text inserted at either edge does not take on the color.
                    text.setSpan(ForegroundColorSpan(Color.parseColor("#F80909")), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Applies the custom font to the same range as the color span.
                    AppUtil.applyCustomFontSpan(text, start, end)
                }

                requireView().findViewById<TextView>(R.id.tv_score_result).text = text
            }
        }
    }

    /**
     * 钱包位置的点击
     */
    private fun bindWalletClickListeners() {
        /**
         * 钱包与充值
         */
        requireView().findViewById<MineItemView>(R.id.view_wallet).throttleClick {
            // Wallet uses isLoginUser2 and the login dialog directly. The click is tracked whether
            // or not the user is logged in.
            if (UserHelper.isLoginUser2()) {
                activity?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.WALLET))
                        .title(getString(R.string.web_view_wallet_title))
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    it.startActivity(intent)
                }
            } else {
                LoginDialogFragment.showLoginFragment(childFragmentManager)
            }
            TrackHelper.trackNativeAppClick(getPageTitle(), "余额")
        }

        /**
         * 已购
         */
        requireView().findViewById<MineItemView>(R.id.view_buy).setOnClickListener {

            // Tracked before the login check, so logged-out taps are counted too.
            trackPurchasedClick()

            LoginHelper.ensureLoginClick(this) {
                // Opens the purchased list only after login succeeds.
                AppRouter.openPurchasedList(activity)
            }
        }

        /**
         * 优惠券
         */
        requireView().findViewById<MineItemView>(R.id.view_coupon).setOnClickListener {

            // Tracked before the login check, like the purchased entry.
            trackCouponClick()

            // 如果没有登录的話是要登录的
            LoginHelper.ensureLoginClick(this) {
                // 需要跳转到H5
                activity?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.MY_COUPON))
                        .canShowH5Title(true)
                        .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    it.startActivity(intent)
                }
            }
        }

    }

    /**
     * 一系列的点击
     */
    private fun bindTopClickListeners() {
        // Taps count toward the test page only when EnvManager reports a debuggable build, because
        // && skips registerTap otherwise. TestActivity opens when registerTap returns true.
        requireView().findViewById<ConstraintLayout>(R.id.layout_top).setOnClickListener {

            // 测试模式记录次数
            if (EnvManager.isDebuggable() && clickThrottle.registerTap()) {
                // 进入测试页面
                activity?.let {
                    val intent = Intent(it, TestActivity::class.java)
                    it.startActivity(intent)
                }
            }
        }

        // 订单
        requireView().findViewById<MineItemView>(R.id.view_order).setOnClickListener {

            // Tracked before the login check.
            trackOrderClick()

            // 如果没有登录的話是要登录的
            LoginHelper.ensureLoginClick(this) {
                // "key_consume" is passed to the order list as its key argument.
                AppRouter.openOrderList(requireActivity(), "key_consume")
            }
        }

        // 签到
        requireView().findViewById<FrameAnimationView>(R.id.home_sign_iv).setOnClickListener {
            // After login, a tap sends the SignInTracker event, and openDuibaWebView then sends
            // trackSignClick, so each tap produces two events.
            LoginHelper.ensureLoginClick(this) {
                // 埋点首页-我的-签到点击事件
                SignInTracker.trackSignInStatus(getPageTitle(), "签到", countInfo)
                openDuibaWebView()
            }
        }
    }

    /**
     * 更多服务
     */
    private fun bindServiceGrid(hasVipStrategy: Boolean) {
        // Builds six fixed entries and, when hasVipStrategy is true, puts the VIP strategy entry
        // first, giving seven. The adapter's data is fully replaced; with no context, nothing
        // changes.
        context?.let {
            val listAll = mutableListOf(
                ServiceItem(ServiceType.CIRCLE, it.getString(R.string.mine_circle), it.getString(R.string.icon_my_circle_line)),
                ServiceItem(ServiceType.FANS_CLUB, it.getString(R.string.mine_my_fans_club), it.getString(R.string.icon_my_fans_club_line)),
                ServiceItem(ServiceType.PRIZE, it.getString(R.string.mine_prize), it.getString(R.string.icon_my_prize_line)),
                ServiceItem(ServiceType.SUBSCRIBE, it.getString(R.string.mine_subscribe), it.getString(R.string.icon_my_subscribe_line)),
                ServiceItem(ServiceType.FEED_BACK, it.getString(R.string.mine_feedback), it.getString(R.string.icon_my_feedback_line)),
                ServiceItem(ServiceType.SETTING, it.getString(R.string.mine_setting), it.getString(R.string.icon_my_set_line))
            )
            if (hasVipStrategy) {
                listAll.add(0, ServiceItem(ServiceType.VIP_STRATEGY, it.getString(R.string.mine_vip_strategy), it.getString(R.string.icon_my_vip_strategy_line)))
            }
            serviceAdapter.replaceData(listAll)
        }
    }
}
