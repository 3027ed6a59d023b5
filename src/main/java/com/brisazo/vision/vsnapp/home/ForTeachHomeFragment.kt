/*
 * Shows one themed content page built from a single theme response, with a quick-navigation grid,
 * a looping banner, recommendation blocks, two album lists, hot authors and an embedded video list
 * fragment. When the page is about to be shown, onBeforeShow loads the category ad, sets up the
 * views and asks the presenter for the theme. The presenter answers through showTheme, which fills
 * trackParams and then binds each section in turn. Pull-to-refresh, the refresh tip, the progress
 * view's retry and onRefreshed all lead back to reloadThemeData. The shared trackParams instance
 * feeds every tracking call, and EventBus registration in onViewCreated is undone in
 * onDestroyView.
 */
package com.brisazo.vision.vsnapp.home

import com.belromex.notification.launch.LaunchDispatcher
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.fc.nestedscrollview.OnScrollStateListener
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAlbum
import com.brisazo.data.main.MainAuthor
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.main.MainSelect
import com.brisazo.data.main.MainTheme
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.PageType as EventPageType
import com.brisazo.vision.vsnapp.eventbus.TypeEvent
import com.brisazo.vision.vsnapp.home.adapter.AlbumActionListener
import com.brisazo.vision.vsnapp.home.adapter.HomeAlbumSection
import com.brisazo.vision.vsnapp.home.adapter.HomeItemListener
import com.brisazo.vision.vsnapp.home.adapter.HomeNavigationAdapter
import com.brisazo.vision.vsnapp.home.adapter.HomeRecommendationAdapter
import com.brisazo.vision.vsnapp.home.adapter.HomeRefreshListener
import com.brisazo.vision.vsnapp.home.adapter.HomeRefreshTipController
import com.brisazo.vision.vsnapp.home.adapter.HotAuthorCallback
import com.brisazo.vision.vsnapp.home.adapter.HotAuthorListAdapter
import com.brisazo.vision.vsnapp.home.presenter.ForTeachHomePresenter
import com.brisazo.vision.vsnapp.home.presenter.HotTopicContentView
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.support.share.postThemeShare
import com.brisazo.vision.vsnapp.support.helper.startBannerIfVisible
import com.brisazo.vision.vsnapp.support.helper.updateBannerPlayback
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ThemeRefrehTipButton
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.tencent.liteav.demo.play.utils.DensityUtil
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.loopviewpager.LoopViewPager
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.for_teach_home_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

class ForTeachHomeFragment : VisionBaseFragment<ForTeachHomePresenter>(),
        HotTopicContentView, GestureCallback, HomeItemListener, HotAuthorCallback,
        AlbumActionListener {

    /**
     * Scoped to this fragment. categoryAd is loaded in onBeforeShow and observed in onViewCreated.
     * It is switched active in onAfterShow and inactive in onBeforeHide, or on a guide-end event.
     */
    private val advertiseViewModel: AdvertiseViewModel by viewModels()

    /**
     * Read from the saved state or the arguments in onPreCreate. Its id drives the theme fetch,
     * the ad load, the refresh tip and the banner component id, and with no id the refresh tip and
     * the ad observer are never set up.
     */
    private var themeParams: ThemeParams? = null
    /**
     * Assigned in showTheme only once the structure is non-null, and before bindSelectVideos,
     * which dereferences it with !!.
     */
    private var theme: MainTheme? = null
    /**
     * Holds the last bound banner list, even null, so that exposure tracking can look a banner up
     * by page index.
     */
    private var banners: ArrayList<NLiveBanner>? = null
    /**
     * Mutated in place by onPreCreate, bindSubject and initRefreshTip. The recommendation, album,
     * author and refresh tip helpers receive this same instance, while the banner adapter and the
     * video fragment receive copies.
     */
    private var trackParams: HomeTrackParams = HomeTrackParams()

    private var hotAuthorAdapter: HotAuthorListAdapter? = null
    private var albumAdapter: HomeAlbumSection? = null
    private var albumAdapter2: HomeAlbumSection? = null

    private var refreshTipHelper: HomeRefreshTipController? = null
    private var recommendAdapter: HomeRecommendationAdapter? = null
    /**
     * Last vertical offset of choice_nes. onAfterShow uses it to decide whether the banner should
     * restart.
     */
    private var scrollY: Int = 0
    /**
     * Holds the view inflated from the ViewStub. It is non-null once inflated, so
     * ensureRefreshLayout never inflates the stub twice, and it is cleared in onDestroyView so
     * that a new view inflates again.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private var videoFragment: HomeVideoFragment? = null
    private var navigationAdapter: HomeNavigationAdapter? = null
    /**
     * Readable from outside but only assigned inside initBanner.
     */
    var bannerAdapter: BannerViewAdapter? = null
        private set
    /**
     * Top tab bar height, read in initViews. It feeds the content height outside
     * ForTeachHomeActivity and the video fragment's scrollable height.
     */
    private var toolbarHeight: Int = 0

    /**
     * Records each new offset and lets updateBannerPlayback pause or resume the banner depending
     * on where banner_layout sits at that offset.
     */
    private val scrollChangeListener =
            NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                this.scrollY = scrollY
                updateBannerPlayback(scrollY, bannerAdapter, banner_layout)
            }
    /**
     * Only the end of a scroll matters: once scrolling stops, every recommendation holder is
     * refreshed.
     */
    private val pageScrollListener = object : OnScrollStateListener {
        override fun onScrollStart() {

        }

        override fun onScrollEnd() {
            recommendAdapter?.refreshAllHolders()
        }

    }

    /**
     * bindSubject runs first so trackPageView, which returns early while subjectId is null,
     * already sees the theme id and title.
     */
    override fun showTheme(data: MainTheme) {
        data.let { bindSubject(it) }
        runOnce("trackPageView", ::trackPageView)
        // A theme without a structure leaves the page in the error state, and theme and every
        // section stay as they were.
        val structure = data.structure ?: run {
            showError()
            return
        }
        postThemeShare(activity, data)

        // update theme
        this.theme = data

        showContent()

        // Every section is rebuilt from this response; a missing recommendation list becomes an
        // empty one rather than skipping its adapter.
        bindNavigation(structure.navigations)
        bindBanners(structure.bannersV2)
        val recommendations = structure.recommendationsV2
        bindRecommendations(recommendations ?: ArrayList())
        bindAlbumList(requireView().findViewById(R.id.teach_ll_layout), structure.albumList)
        bindAuthors(structure.authors)
        bindAlbumList2(requireView().findViewById(R.id.teach_ll_layout2), structure.albumList2)
        bindSelectContainer(structure.selected)
        // inner video fragments
        bindSelectVideos(structure.selected)
        // Runs after bindSelectContainer, once the container's visibility has been decided, to
        // size it to one screen.
        updateContentHeight()
        updateActivityTitle(data)
    }

    /**
     * The title bar is only touched when hosted by ForTeachHomeActivity; a null title shows as an
     * empty string.
     */
    private fun updateActivityTitle(theme: MainTheme) {
        activity?.let {
            if (it is ForTeachHomeActivity) {
                it.setTitleBarText(theme.title ?: "")
            }
        }
    }

    // Inside ForTeachHomeActivity only the tool bar height is subtracted from the screen height.
    private fun updateContentHeight() {
        activity?.let {
            // Outside ForTeachHomeActivity, the status bar, the top tab bar and the bottom tab bar
            // are all subtracted. Example: screen 2340, status 80, tab bar 120, bottom 150 gives
            // 2340 − 350 = 1990 px.
            val statusAndTitle = if (it is ForTeachHomeActivity) {
                it.resources.getDimensionPixelSize(R.dimen.tool_bar_height)
            } else {
                StatusBarHelper.getStatusBarHeight(it) + toolbarHeight + it.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
            }

            // From API 17, getRealMetrics gives the full physical display height including system
            // decorations; older versions fall back to the app-visible display metrics.
            val screenHeight = if (Build.VERSION.SDK_INT >= 17) {
                val dm = DisplayMetrics()
                val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealMetrics(dm)
                dm.heightPixels
            } else {
                it.resources.displayMetrics.heightPixels
            }

            val designHeight = screenHeight - statusAndTitle
            choice_nes.setPadding(0, 0, 0, 0)
            setContainerHeight(designHeight)
        }
    }

    /**
     * Saved state wins over the arguments, so a recreated fragment keeps the trackParams it had
     * mutated. subjectType is overwritten on every creation.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val args = savedInstanceState ?: arguments
        themeParams = args?.getParcelable("key_theme_params")
        trackParams = args?.getParcelable("key_home_track_params") ?: HomeTrackParams()
        trackParams.subjectType = "投教"
    }

    /**
     * Called from both onViewCreated on restore and initViews. The null check makes the second
     * call a no-op.
     */
    private fun ensureRefreshLayout() {
        if (refreshLayout != null) return
        refreshLayout = view!!.findViewById<ViewStub>(R.id.vs_for_teach_container).inflate() as SmartRefreshLayout
    }

    private fun readToolbarHeight() {
        toolbarHeight = requireActivity().resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
    }

    private fun initTodaySeeProgress() {
        // The retry action on the progress view reloads with the progress indicator shown.
        home_today_see_pro.setProgressItemClickListener { reloadThemeData(true) }
    }

    /**
     * Missing theme or category ids are sent as empty strings, along with the current time and the
     * progress flag. Pull-to-refresh passes false because its header already shows progress.
     */
    private fun reloadThemeData(showProgress: Boolean) {
        refreshTipHelper?.showRefreshTip()
        presenter.fetchTheme(themeParams?.id ?: "", themeParams?.categoryId ?: "",
                System.currentTimeMillis(), showProgress)
    }

    /**
     * Runs from onBeforeShow, so it runs again each time that callback fires; only the stub
     * inflation is guarded against repeats.
     */
    private fun initViews() {
        ensureRefreshLayout()
        readToolbarHeight()
        initTodaySeeProgress()
        initScrollListeners()
        initBanner()
        initNavigation()
        initRefresh()
        initRefreshTip()
    }

    /**
     * A click is tracked even when its URL yields no jump message; in that case nothing is
     * launched. An UN_KNOW target still launches, after first asking UpdateManager for the update
     * status. Only CHOICE targets carry track params.
     */
    private fun initNavigation() {
        navigationAdapter = HomeNavigationAdapter()
        navigationAdapter?.clickListener = {
            trackNavigationClick(it)
            BrisazoUrlRouter.getJumpMessage(it.jumpUrl)?.let { msg ->
                val context = requireActivity()
                if (msg.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                intent.putExtra("JumpMessage", msg)
                if (msg.type == PageType.CHOICE) {
                    putTrackParams(intent)
                }
                LaunchDispatcher.launchIntents(context,
                        *VisionNavigator.buildIntents(context, intent))
            }
        }
    }

    /**
     * Builds fresh params rather than copying trackParams, so only the source page and this page's
     * subject name travel to the next page.
     */
    private fun putTrackParams(intent: Intent) {
        val params = HomeTrackParams()
        params.fromPage = "专题页"
        params.fromPageSubject = trackParams.subjectName
        intent.putExtra("key_home_track_params", params)
    }

    /**
     * The banner gets a copy of trackParams, so setting fromPage here leaves the shared instance
     * untouched. The page margin is 15dp, or 0 without a context, and each page selection reports
     * an exposure for that index.
     */
    private fun initBanner() {
        bannerAdapter = BannerViewAdapter(vp_banner, BannerViewAdapter.typeHome, true)
        bannerAdapter?.setTrackParams(trackParams.copy().apply {
            fromPage = "专题页"
        })
        vp_banner.adapter = bannerAdapter
        circle_indicator.setViewPager(vp_banner)
        bannerAdapter?.setOnBannerClickListener { banner, _ ->
            trackBannerClick(banner)
        }
        vp_banner?.run {
            pageMargin = this@ForTeachHomeFragment.context?.let {
                it.dp2px(15f)
            } ?: 0
        }
        vp_banner?.setOnBannerPageChangeListener(object : LoopViewPager.OnBannerPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                trackBannerExposureAt(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Load-more is turned off; a pull reloads the theme without the progress view.
     */
    private fun initRefresh() {
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { reloadThemeData(false) }
    }

    /**
     * The local trackParams is the shared instance, so apply sets subjectType on it as well.
     * Without a theme id the method returns before creating the controller, leaving
     * refreshTipHelper null for reloadThemeData, onAfterShow and onDestroyView.
     */
    private fun initRefreshTip() {
        // refresh tip btn
        val tipBtn = requireView().findViewById<ThemeRefrehTipButton>(R.id.refresh_tip_btn)
        val trackParams = trackParams.apply {
            subjectType = "投教"
        }
        val pageTitle = pageTitle
        val themeId = themeParams?.id ?: return
        refreshTipHelper = HomeRefreshTipController(tipBtn, trackParams, pageTitle, themeId, object : HomeRefreshListener {
            override fun onRefreshRequired() {
                onRefreshed()
            }
        })

    }

    private fun initScrollListeners() {
        choice_nes.setOnScrollChangeListener(scrollChangeListener)
        choice_nes.addOnScrollStateListener(pageScrollListener)
    }

    // More than five entries are laid out in two rows.
    private fun computeColumnCount(count: Int): Int {
        // Example: 7 entries give ceil(3.5) = 4 columns, 6 give 3, and 5 stay at 5 in one row.
        return if (count > 5) ceil(count.toDouble() / 2).toInt() else count
    }

    /**
     * A null or empty list hides the grid. Otherwise each item gets an equal share of the screen
     * width minus 30dp; for example, 1080 px minus 90 px at 3x density, over 4 columns, gives
     * 247.5 px. A new GridLayoutManager is set on every bind.
     */
    private fun bindNavigation(navigations: ArrayList<HomeNavigation>?) {
        if (navigations.isNullOrEmpty()) {
            navigation_rv.hideView()
            return
        }

        navigation_rv.showView()
        val columnCount = computeColumnCount(navigations.size)
        val itemWidth = (DensityUtil.getWidthInPx(activity) - DensityUtil.dip2px(activity, 30f)) / columnCount.toFloat()
        navigation_rv?.let { rv ->
            rv.layoutManager = GridLayoutManager(activity, columnCount)
            rv.adapter = navigationAdapter
            navigationAdapter?.setNavigations(navigations, itemWidth)
        }
    }

    private fun bindBanners(banners: ArrayList<NLiveBanner>?) {
        this.banners = banners
        if (banners.isNullOrEmpty()) {
            banner_layout.hideView()
            return
        }

        // The indicator is only shown when there is more than one banner to page through.
        if (banners.size > 1) circle_indicator.showView() else
            circle_indicator.hideView()

        banner_layout.showView()
        bannerAdapter?.setDataList(banners)
    }

    private fun setContainerHeight(designHeight: Int) {
        // The container gets an exact pixel height instead of wrapping its content, so the
        // embedded list fills designHeight.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, designHeight)
        fragment_container.layoutParams = params
    }

    private fun bindSelectContainer(selected: MainSelect?) {
        // The container and its title both need a categoryId; the title additionally needs a
        // non-empty selectTitle.
        val isShowContainer = selected != null && selected.categoryId != null
        fragment_container.setVisible(isShowContainer)
        bindSelectTitle(selected)
    }

    private fun bindSelectTitle(selected: MainSelect?) {
        // select title
        select_title_layout.setTitle(selected?.selectTitle)
        select_title_layout.setVisible(selected?.selectTitle?.isNotEmpty() == true && selected?.categoryId != null)
    }

    /**
     * Does nothing without a categoryId. An existing fragment found by its tag is reused, given
     * the new category and refreshed. Otherwise a new one is created with a scrollable height of
     * the tab bar plus 3dp and a componentId from selected.id. If that id is blank, the
     * componentId falls back to the subject id plus "_selected", for example "42_selected".
     */
    private fun bindSelectVideos(selected: MainSelect?) {
        val itemId = selected?.categoryId ?: return
        val themeName = trackParams.category ?: ""
        val dynamicSwitch = selected.dynamicSwitch ?: false
        val showPublishTime = selected.showPublishTime()
        val resultCategory = VideoCategory(theme!!.id, itemId, themeName, dynamicSwitch, showPublishTime)
        videoFragment = childFragmentManager.findFragmentByTag("HomeVideoFragment") as? HomeVideoFragment
        if (videoFragment == null) {
            val scrollableHeight = toolbarHeight + context!!.dp2px(3f)
            val params = trackParams.copy().apply {
                //component id 应该取 selected的id
                componentId = if (selected.id.isNullOrBlank()) "${subjectId.toString()}_selected" else selected.id
                componentTitle = selected.selectTitle
            }
            videoFragment = HomeVideoFragment.create(resultCategory, false, params,
                    scrollableHeight)
        } else {
            videoFragment?.setCategory(resultCategory)
            videoFragment?.onRefreshed()
        }
        videoFragment?.scrollCallback = {}

        // Either way the fragment is placed into the container under the same tag, which is what
        // lets the next bind find and reuse it.
        FragmentHelper.replaceInContainerWithFlags(childFragmentManager, videoFragment,
                "HomeVideoFragment", true, true, false)
    }

    /**
     * A new adapter is built over bk_ll_layout on every theme load, with this fragment handling
     * its clicks and exchange requests.
     */
    private fun bindRecommendations(recommendations: List<MainRecommendation>) {
        val trackParams = trackParams
        val pageTitle = pageTitle
        recommendAdapter = HomeRecommendationAdapter(requireView().findViewById(R.id.bk_ll_layout), trackParams, pageTitle)
        recommendAdapter?.listener = this
        recommendAdapter?.setRecommendations(recommendations)
    }

    /**
     * A null album list binds as empty; the same pattern serves the second container in
     * bindAlbumList2.
     */
    private fun bindAlbumList(container: LinearLayout, albums: ArrayList<MainAlbum>?) {
        albumAdapter = HomeAlbumSection(container, trackParams, pageTitle)
        albumAdapter?.setListener(this)
        albumAdapter?.setAlbums(albums ?: emptyList())
    }

    private fun bindAlbumList2(container: LinearLayout, albums: ArrayList<MainAlbum>?) {
        albumAdapter2 = HomeAlbumSection(container, trackParams, pageTitle)
        albumAdapter2?.setListener(this)
        albumAdapter2?.setAlbums(albums ?: emptyList())
    }

    /**
     * Writes into the shared trackParams, so every later tracking call and every helper holding
     * the instance carries this subject id and name.
     */
    private fun bindSubject(theme: MainTheme) {
        val params = trackParams
        params.subjectId = theme.id
        params.subjectName = theme.title
    }

    /**
     * Visibility is set first; the adapter is still rebuilt, with an empty list when there are no
     * authors.
     */
    private fun bindAuthors(authors: ArrayList<MainAuthor>?) {
        if (authors == null || authors.isEmpty()) {
            home_hot_ll.hideView()
        } else {
            home_hot_ll.showView()
        }

        val hotAuthorContainer = requireView().findViewById<LinearLayout>(R.id.home_hot_ll)
        hotAuthorAdapter = HotAuthorListAdapter(hotAuthorContainer, trackParams, pageTitle)
        hotAuthorAdapter?.callback = this
        hotAuthorAdapter?.setAuthors(authors.orEmpty())
    }

    /**
     * Requests the opposite of the author's current follow state.
     */
    override fun onAnchorSelected(anchorInfo: AnchorInfo) {
        toggleAnchorFollow(anchorInfo, !anchorInfo.isFollowed)
    }

    /**
     * Requires a non-null userId. Only the success path is handled: it shows a toast and runs the
     * optional callback. It then updates the local flag and posts FollowAuthorEvent, which this
     * fragment also receives in onFollowAuthorSuccess to refresh its author list.
     */
    private fun toggleAnchorFollow(anchorInfo: AnchorInfo, isFollow: Boolean, onFinishedAction: ((Boolean) -> Unit)? = null) {
        SocialActions.followUser(
                anchorInfo.userId!!,
                isFollow, {
            if (isFollow) AppToast.showToast("关注成功") else AppToast.showToast("取消关注")
            onFinishedAction?.invoke(isFollow)
            anchorInfo.isFollowed = isFollow
            EventBus.getDefault().post(
                    FollowAuthorEvent(anchorInfo.isFollowed, anchorInfo.userId ?: "")
            )
        }
        )
    }

    override fun onAnchorItemClick(anchorInfo: AnchorInfo, position: Int) {
        // A null userId opens the anchor page with an empty id.
        activity!!.startActivity(AnchorHomeActivity.buildIntent(activity!!, anchorInfo.userId
                ?: ""))
    }

    override fun onLiveClick(liveAnchor: NLiveAnchor) {
        gotoLiveRoom(activity, liveAnchor)
    }

    /**
     * The view-more click is tracked only after the URL resolves to a jump message; an
     * unresolvable URL does nothing at all.
     */
    override fun onRecommendationClick(recommendation: MainRecommendation) {
        // click jump url
        BrisazoUrlRouter.getJumpMessage(recommendation.moreJumpUrl)?.let { msg ->
            val context = activity!!
            if (msg.type == PageType.UN_KNOW) UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            val intent = Intent()
            intent.putExtra("JumpMessage", msg)
            LaunchDispatcher.launchIntents(context, *VisionNavigator.buildIntents(context, intent))
            // track
            trackViewMore(recommendation)
        }
    }

    /**
     * Same routing as the recommendation case, but without any tracking.
     */
    override fun onAlbumClick(album: MainAlbum) {
        // click jump url
        BrisazoUrlRouter.getJumpMessage(album.moreJumpUrl)?.let { msg ->
            val context = activity!!
            if (msg.type == PageType.UN_KNOW) UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            val intent = Intent()
            intent.putExtra("JumpMessage", msg)
            LaunchDispatcher.launchIntents(context, *VisionNavigator.buildIntents(context, intent))
        }
    }

    override fun onVideoClick(video: ShortVideo) {
        val fullParams = FullScreenVideoFactory.createTodaySeeParams(video)
        startActivity(VideoDetailActivity.createIntent(activity!!, video, fullParams))
    }

    override fun onAlbumDetailAction(albumList: AlbumDetailInfo, action: Int) {
        AppUtil.openAlbumDetail(activity, albumList)
    }

    /**
     * Unlike the other jump handlers, the click is tracked before resolving, so it is recorded
     * even when the URL gives no message. Nothing launches once the fragment is detached.
     */
    override fun onJumpUrl(jumpUrl: String?) {
        HomeComponentTracker.trackMoreRecommendationsClick(pageTitle, trackParams)
        BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let { msg ->
            val context = activity ?: return
            if (msg.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", msg)
            LaunchDispatcher.launchIntents(context, *VisionNavigator.buildIntents(context, intent))
        }
    }

    override fun onMoreRequested() {
        invokeLoginCall()
    }

    /**
     * The ad is requested per theme id before the views are set up, and the theme load then starts
     * with the progress view shown.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        themeParams?.id?.let {
            advertiseViewModel.loadCategoryAd(it)
        }
        initViews()
        reloadThemeData(true)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Inside MainActivity the ad only becomes active once the ad config is loaded; in any
        // other host it is activated at once.
        if (activity != null && requireActivity() is MainActivity) {
            advertiseViewModel.categoryAd.setActive(AdvertiseViewModel.isConfigLoaded())
        } else {
            advertiseViewModel.categoryAd.setActive(true)
        }
        // Restarts the banner only when the saved scroll offset still leaves it on screen. The
        // page view is tracked on every show, but it is skipped until a subjectId exists.
        startBannerIfVisible(scrollY, bannerAdapter, banner_layout)
        refreshTipHelper?.onResume()
        trackPageView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Hiding deactivates the ad and stops the banner's auto scroll, which onAfterShow
        // restarts.
        advertiseViewModel.categoryAd.setActive(false)
        bannerAdapter?.stopAutoScroll()
    }

    override fun getLayoutId(): Int = R.layout.for_teach_home_fragment

    override fun getPageTitle(): String = "专题页"

    override fun createPresenter(): ForTeachHomePresenter = ForTeachHomePresenter(this)

    /**
     * componentOrder picks the recommendation block that asked, so results land in the right
     * holder.
     */
    override fun showExchangeResult(data: ExchangeData?, offset: Int, componentOrder: Int) {
        recommendAdapter?.updateExchangeData(data, offset, componentOrder)
    }

    override fun showExchangeError(componentOrder: Int) {
        // A failed exchange pauses that block's holder and tells the user to retry.
        recommendAdapter?.pauseHolder(componentOrder)
        AppToast.showToast("加载失败，请重试")
    }

    /**
     * Asks the presenter for the block's data with the index increased by one. The answer comes
     * back through showExchangeResult or showExchangeError with the same componentOrder.
     */
    override fun onRecommendationItemClick(recommendationIndex: Int, recommendation: MainRecommendation, componentOrder: Int) {
        trackRecommendationChange(recommendationIndex, recommendation)
        presenter.fetchExchangeData(recommendationIndex + 1, themeParams?.id, recommendation.uid
                ?: "", System.currentTimeMillis(), componentOrder)
    }

    override fun showStock(stock: Stock) {
        recommendAdapter?.updateStock(stock)
    }

    override fun showContent() {
        refresh_layout.finishRefresh()
        home_today_see_pro.showContent()
    }

    override fun showLoading() {
        home_today_see_pro.showProgress()
    }

    override fun showError() {
        refresh_layout.finishRefresh()
        home_today_see_pro.showError()
    }

    /**
     * Ending a load without content finishes the pull-to-refresh and shows the empty state.
     */
    override fun hideLoading() {
        refresh_layout.finishRefresh()
        home_today_see_pro.showEmpty()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
    }

    /**
     * Stops any fling, scrolls to the top, then calls autoRefresh. That fires the refresh listener
     * and so reloadThemeData(false).
     */
    override fun onRefreshed() {
        choice_nes.fling(0)
        choice_nes.smoothScrollTo(0, 0)
        refresh_layout?.autoRefresh()
    }


    override fun onBeforeHideCompat() {
        super.onBeforeHideCompat()
    }

    /**
     * Mirrors onViewCreated's registrations and the scroll listeners. Clearing refreshLayout makes
     * the next view inflate its stub again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        choice_nes?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        HomeFollowedAnchor.getInstance().removeObservers(this)
        choice_nes?.removeOnScrollStateListener(pageScrollListener)
        refreshTipHelper?.onPause()
        refreshLayout = null
    }

    /**
     * Acts only while visible, for HOME guide events, and when hosted in MainActivity,
     * re-evaluating whether the ad may become active.
     */
    @Subscribe
    fun onFnGuideEndEvent(event: TypeEvent) {
        if (isFragmentVisible() && event.type == EventPageType.HOME && activity != null
                && requireActivity() is MainActivity) {
            advertiseViewModel.categoryAd.setActive(AdvertiseViewModel.isConfigLoaded())
        }
    }

    /**
     * Delivered on the main thread, including events this fragment posts itself, and updates the
     * matching author's follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        hotAuthorAdapter?.updateFollow(event.userId, event.followed)
    }

    /**
     * Skipped until bindSubject has set subjectId. The title joins subjectType and category, so a
     * null category appears as "null" in it.
     */
    private fun trackPageView() {
        trackParams.subjectId ?: return
        val pageTitle = "${trackParams.subjectType}专题-${trackParams.category}"
        val params = HashMap<String, Any?>(getPageViewCommonParam()).apply {
            put("category", trackParams.category)
            put("subjecttype", trackParams.subjectType)
            put("subjectid", trackParams.subjectId)
            put("subjectname", trackParams.subjectName)
        }
        TrackHelper.trackAppPageView(pageTitle, params)
    }

    /**
     * Adds the page-wide fields to the caller's map, overwriting any same-named keys. isAutoTrack
     * picks between the auto and the native click tracker.
     */
    private fun trackEvent(eventName: String, params: HashMap<String, Any?>, isAutoTrack: Boolean) {
        // 模块信息
        params["category"] = trackParams.category
        params["bottomnavigation"] = trackParams.bottomNavigation
        // 页面信息
        params["subjectid"] = trackParams.subjectId
        params["subjectname"] = trackParams.subjectName
        // 来源信息
        params["frompage"] = trackParams.fromPage
        params["frompagesubject"] = trackParams.fromPageSubject
        params["subjecttype"] = trackParams.subjectType
        if (isAutoTrack) {
            TrackHelper.trackAutoAppClick(pageTitle, eventName, params)
        } else {
            TrackHelper.trackNativeAppClick(pageTitle, eventName, params)
        }
    }

    private fun trackViewMore(recommendation: MainRecommendation) {
        val params = HashMap<String, Any?>().apply {
            put("componenttype", "推荐视频")
            put("componenttitle", recommendation.title ?: "")
        }
        trackEvent("查看更多", params, false)
    }

    private fun trackRecommendationChange(position: Int, recommendation: MainRecommendation) {
        val params = HashMap<String, Any?>().apply {
            put("changesequence", position)
            put("componenttype", "推荐视频")
            put("componenttitle", recommendation.title)
            put("componentid", recommendation.uid)
        }
        trackEvent("换一换", params, false)
    }

    /**
     * Looks the banner up in the stored list by page index; an empty or null list tracks nothing.
     */
    private fun trackBannerExposureAt(position: Int) {
        if (banners.isNullOrEmpty()) return
        trackBannerExposure(banners!![position])
    }

    private fun trackBannerExposure(banner: NLiveBanner) {
        val parameters = HashMap<String, Any?>(bannerToTrackingMap(banner))
        // The component id is the theme id plus "_banners", and it contains "null" when there is
        // no theme id.
        parameters["componentid"] = "${themeParams?.id}_banners"
        parameters["componenttype"] = "banner"
        trackEvent("广告显示在屏幕上", parameters, true)
    }

    private fun trackBannerClick(banner: NLiveBanner) {
        // Position and sequence are fixed values, whichever banner was clicked.
        val parameters = HashMap<String, Any?>(bannerToTrackingMap(banner)).apply {
            put("bannerposition", "topbanner")
            put("bannersequence", "1")
            put("componenttype", "banner")
        }
        trackEvent("banner点击", parameters, false)
    }

    private fun trackNavigationClick(navigation: HomeNavigation) {
        val params = HashMap<String, Any?>().apply {
            put("navigationid", navigation.uid)
            put("navigationname", navigation.title)
            put("componenttype", "快速导航")
        }
        trackEvent("快速导航", params, false)
    }

    /**
     * Saves the same keys that onPreCreate reads back, including the mutated trackParams.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_theme_params", themeParams)
        outState.putParcelable("key_home_track_params", trackParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore the stub is inflated right away rather than waiting for initViews.
        if (savedInstanceState != null) {
            ensureRefreshLayout()
        }
        EventBus.getDefault().register(this)
        // Follow changes from the shared followed-anchor source are pushed into the author list
        // while this fragment observes it.
        HomeFollowedAnchor.getInstance().observe(this, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                hotAuthorAdapter?.updateData(data)
            }
        })
        if (themeParams?.id != null) {
            // Only observed when a theme id exists. Each non-null ad is shown once as a dialog and
            // then reset to null, so it is not shown again when observed later.
            advertiseViewModel.categoryAd.observe(viewLifecycleOwner, Observer {
                it?.let {
                    DialogHelper.showAd(requireActivity(), pageTitle, it, AdSlot.CATEGORY_AD)
                    advertiseViewModel.categoryAd.value = null
                }
            })
        }
    }

    companion object {
        /**
         * Puts the params under the key that onPreCreate reads when there is no saved state.
         */
        fun newInstance(themeParams: ThemeParams): ForTeachHomeFragment {
            val fragment = ForTeachHomeFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_theme_params", themeParams)
            fragment.arguments = bundle
            return fragment
        }
    }
}
