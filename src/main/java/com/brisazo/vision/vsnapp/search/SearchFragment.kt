package com.brisazo.vision.vsnapp.search

import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.SearchPageData
import com.brisazo.data.main.SearchRecommendAuthor
import com.brisazo.data.topic.TopicRank
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setInvisible
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParams
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.search.adapter.SearchHotAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchFragmentPresenter
import com.brisazo.vision.vsnapp.search.view.SearchPageView
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.support.helper.KeywordJumpHelper
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.utils.SearchHistoryManager
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicator
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.loopviewpager.LoopViewPager
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

@Suppress("DEPRECATION", "UNUSED_ANONYMOUS_PARAMETER")
class SearchFragment : VisionBaseFragment<SearchFragmentPresenter>(), SearchPageView {

    companion object {
        fun newInstance(params: SearchTrackParams?): SearchFragment {
            val arguments = Bundle()
            val fragment = SearchFragment()
            arguments.putParcelable("key_track_params", params)
            fragment.arguments = arguments
            return fragment
        }
    }

    private val visibleRect = Rect()
    private var currentPage = 0
    private var bannerList: List<NLiveBanner>? = null
    private var bannerAdapter: BannerViewAdapter? = null
    private var hotAdapter: SearchHotAdapter? = null
    private var bannerVisible = false
    private var trackParams: SearchTrackParams? = null

    private val scrollListener = NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
        checkBannerExposure(currentPage, false)
    }

    // 轮播图首次布局后移除监听，并检测一次横幅曝光
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        // The listener is removed on first layout so exposure is checked once the pager has real
        // bounds; later layouts rely on scroll and page events instead.
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (v == view?.findViewById<View>(R.id.loop_view_pager)) {
                v?.removeOnLayoutChangeListener(this)
                checkBannerExposure(currentPage, false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over the arguments, so restored instances keep the params they had.
        val keyTrackParams: SearchTrackParams? =
                savedInstanceState?.getParcelable("key_track_params")
                        ?: arguments?.getParcelable("key_track_params")
        trackParams = keyTrackParams
        bindClickListeners()
        setupBanner()
    }

    override fun createPresenter(): SearchFragmentPresenter {
        return SearchFragmentPresenter(this)
    }

    override fun showLoading() {
        view!!.findViewById<ProgressContent>(R.id.search_progress_content).showProgress()
    }

    override fun showPageData(data: SearchPageData) {
        view!!.findViewById<ProgressContent>(R.id.search_progress_content).showContent()
        renderHotSearch(data.searchList)
        renderAuthors(data.authorRank)
        renderBanners(data.bannerList)
        KeywordJumpHelper.setKeywordList(data.keywordSearchList)
    }

    override fun showError(reason: Int, message: String?) {
        // A non-empty hot list means earlier data is still on screen, so a failure only shows a
        // toast instead of replacing the content with the error page.
        when {
            (hotAdapter?.itemCount ?: 0) > 0 -> {
                view!!.findViewById<ProgressContent>(R.id.search_progress_content).showContent()
                showErrorToast()
            }
            else -> view!!.findViewById<ProgressContent>(R.id.search_progress_content).showError()
        }
    }

    override fun showHistory(history: List<String>) {
        if (history.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.history_rl).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.history_rl).visibility = View.VISIBLE
            renderHistory(history)
        }
    }

    /**
     * 展示热门榜
     */
    override fun showRanking(list: List<TopicRank>?) {
        // The container is made invisible rather than gone, so it keeps its layout space.
        if (list.isNullOrEmpty()) {
            view!!.findViewById<FrameLayout>(R.id.fl_ranking_container).setInvisible()
            return
        }

        view!!.findViewById<FrameLayout>(R.id.fl_ranking_container).setVisible()
        // The child fragment is looked up by tag so repeated calls and restores reuse one instance
        // instead of stacking duplicates.
        var rankingFragment = childFragmentManager
                .findFragmentByTag("SearchRankingFragment") as? SearchRankingFragment
        if (rankingFragment == null) {
            rankingFragment = SearchRankingFragment()
            FragmentHelper.replaceFragmentWithOptions(childFragmentManager, R.id.fl_ranking_container, rankingFragment,
                    "SearchRankingFragment", true, true, true)
        }
        rankingFragment.setRankData(list)
    }

    private fun bindClickListeners() {
        view!!.findViewById<IconFontView>(R.id.clear_history).setOnClickListener {
            SearchHistoryManager.clearHistory(requireActivity())
            showHistory(emptyList())
            AppToast.showToastRes(R.string.clear_search_history)
        }
        view!!.findViewById<ProgressContent>(R.id.search_progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadAll()
            }
        })
    }

    /**
     * 渲染历史记录
     */
    private fun renderHistory(history: List<String>) {
        view!!.findViewById<LinearLayout>(R.id.ll_history_container).removeAllViews()
        history.forEach { keyword ->
            val historyView: TextView = LayoutInflater.from(activity)
                    .inflate(R.layout.view_search_history, view!!.findViewById<LinearLayout>(R.id.ll_history_container), false) as TextView
            historyView.text = keyword
            view!!.findViewById<LinearLayout>(R.id.ll_history_container).addView(historyView)
            historyView.setOnClickListener(SearchHistoryClickListener(keyword))
        }
        // Scroll back to the start so the newest rebuilt history is in view.
        view!!.findViewById<LinearLayout>(R.id.ll_history_container).parent?.let {
            (it as? HorizontalScrollView)?.scrollTo(0, 0)
        }
    }

    /**
     * 渲染横幅
     */
    private fun renderBanners(banners: List<NLiveBanner>?) {
        // With no banners, the divider line under hot search is shown instead; with banners it is
        // hidden.
        if (banners.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.cl_banner_container).setGone(true)
            view!!.findViewById<View>(R.id.hot_search_line).setVisible()
            return
        }
        view!!.findViewById<View>(R.id.hot_search_line).setInvisible()

        view!!.findViewById<ConstraintLayout>(R.id.cl_banner_container).setVisible()
        // A new adapter is built on every render, so an earlier banner click listener is dropped
        // along with it.
        bannerAdapter = BannerViewAdapter(view!!.findViewById<LoopViewPager>(R.id.loop_view_pager), BannerViewAdapter.typeLive)
        view!!.findViewById<LoopViewPager>(R.id.loop_view_pager).adapter = bannerAdapter
        bannerAdapter?.setDataList(banners)
        view!!.findViewById<CirclePageIndicator>(R.id.indicator)
                .setViewPager(view!!.findViewById<LoopViewPager>(R.id.loop_view_pager))
        bannerAdapter?.setOnBannerClickListener { banner: NLiveBanner, sequence: Int ->
            val tracker = createTracker()
            tracker.setEventName("banner点击")
            tracker.putAll(bannerToTrackingMap(banner))
            tracker.put("bannersequence", sequence)
            tracker.track()
        }
        // bannerList is set last and is what exposure tracking indexes with the pager position.
        bannerList = banners
    }

    /**
     * 渲染推荐的主播
     */
    private fun renderAuthors(authors: SearchRecommendAuthor?) {
        view!!.findViewById<View>(R.id.view_more_anchors).setOnClickListener {
            val tracker = createTracker()
            tracker.setEventName("点击更多播主")
            tracker.track()
            activity?.let { act ->
                UrlRouter.getJumpMessage(authors?.jumpUrl)?.let {
                    // For an unknown page type, an update listener is registered before
                    // navigating.
                    if (it.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent().apply {
                        putExtra("JumpMessage", it)
                    }
                    NotificationCenter.launchIntents(act, VisionNavigator.buildIntents(act, intent))
                }
            }
        }

        // 是否展示更多
        view!!.findViewById<Group>(R.id.group_more_anchor).let {
            // The "more" group depends only on jumpUrl, so it is set even when the author list is
            // empty.
            if (authors?.jumpUrl.isNullOrBlank()) {
                it.setInvisible()
            } else {
                it.setVisible()
            }
        }

        val list = authors?.list
        if (list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.cl_hot_anchors).setGone(true)
            return
        }

        view!!.findViewById<LinearLayout>(R.id.ll_anchors).removeAllViews()
        view!!.findViewById<ConstraintLayout>(R.id.cl_hot_anchors).setVisible()

        val avatarSize = DensityUtils.dpToPx(VisionApplication.appContext, 55f)
        // Width left after five 55dp avatars is split into 16 gaps: 2 before the first and 3
        // between each pair, so 2 + 4×3 = 14, leaving 2 gaps of slack. On a 1080px screen at 3x
        // density, (1080 − 165×5)/16 = 15px.
        val gap = (VisionApplication.appContext.resources.displayMetrics.widthPixels - avatarSize * 5) / 16
        list.forEachIndexed { index, anchor ->
            val isLiving: Boolean = anchor.liveInfo?.isLiving() ?: false
            val anchorView = LayoutInflater.from(activity).inflate(R.layout.fragment_follow_video_list_rv_item, view!!.findViewById<LinearLayout>(R.id.ll_anchors), false)
            anchorView.findViewById<TextView>(R.id.name).text = anchor.nickname
            anchorView.findViewById<BigVAvatar>(R.id.bigVAvatar).bind(anchor.avatar, anchor.vipType, isLiving, pendantUrl = anchor.pendantImage)
            anchorView.findViewById<BigVAvatar>(R.id.bigVAvatar).setPulseEnabled(isLiving)
            val layoutParams = LinearLayout.LayoutParams(DensityUtils.dpToPx(VisionApplication.appContext, 55f), LinearLayout.LayoutParams.MATCH_PARENT)
            // The first avatar gets a double gap and every later one a triple gap, matching the
            // 16-part split above.
            layoutParams.setMargins(if (index == 0) gap * 2 else gap * 3, 0, 0, 0)
            view!!.findViewById<LinearLayout>(R.id.ll_anchors).addView(anchorView, layoutParams)
            anchorView.setOnClickListener(AnchorClickListener(anchor, this, gap))
        }
    }

    /**
     * 渲染热搜
     */
    private fun renderHotSearch(hotSearchList: List<HotSearch>?) {
        if (hotSearchList.isNullOrEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.ll_hot_search).setGone(true)
            return
        }

        view!!.findViewById<LinearLayout>(R.id.ll_hot_search).setVisible()
        // 渲染表格布局
        setupHotRecycler(hotSearchList.size)
        hotAdapter?.setHotSearches(hotSearchList)
    }

    /**
     * itemCount is not used; the grid is always three columns.
     */
    private fun setupHotRecycler(itemCount: Int) {
        // A fresh adapter replaces the old one on each render, which resets showError's item-count
        // check to the new data.
        hotAdapter = SearchHotAdapter()
        view!!.findViewById<FixedRecyclerView>(R.id.search_recycler).adapter = hotAdapter
        view!!.findViewById<FixedRecyclerView>(R.id.search_recycler).layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
    }

    private fun setupBanner() {
        view!!.findViewById<FCNestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(scrollListener)
        // Clipping to the outline below gives the pager 3dp rounded corners.
        view!!.findViewById<ViewGroup>(R.id.loop_view_pager).clipToOutline = true
        view!!.findViewById<ViewGroup>(R.id.loop_view_pager).outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.run {
                    val rect = Rect(0, 0, view!!.measuredWidth, view.measuredHeight)
                    setRoundRect(rect, DensityUtils.dpToPx(activity!!, 3f).toFloat())
                }
            }
        }
        view!!.findViewById<LoopViewPager>(R.id.loop_view_pager).setOnBannerPageChangeListener(object : LoopViewPager.OnBannerPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
                checkBannerExposure(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        view!!.findViewById<LoopViewPager>(R.id.loop_view_pager).addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Two exposure paths share this method: a page selection reports each newly selected banner
     * while the pager is on screen, and scroll or first layout reports only once, the first time
     * the pager becomes visible.
     */
    private fun checkBannerExposure(position: Int, selected: Boolean) {
        view?.findViewById<ViewGroup>(R.id.loop_view_pager)?.apply {
            if (selected) {
                val rectVisible = this.getLocalVisibleRect(visibleRect)
                if (!bannerList.isNullOrEmpty() && rectVisible) {
                    trackBannerExposure(bannerList!![position])
                }
            } else {
                // Once bannerVisible is true this path never reports again, so scrolling away and
                // back does not re-report the same exposure.
                if (bannerVisible)
                    return
                if (bannerList.isNullOrEmpty())
                    return
                val currentVisible = this.getLocalVisibleRect(visibleRect)
                // When getLocalVisibleRect returns false, bannerVisible was already false, so this
                // returns early; the flag therefore only ever moves from false to true.
                if (this@SearchFragment.bannerVisible == currentVisible)
                    return
                this@SearchFragment.bannerVisible = currentVisible
                trackBannerExposure(bannerList!![position])
            }
        }
    }

    private fun trackBannerExposure(banner: NLiveBanner) {
        val tracker = SensorsDataHelper.EventBuilder("AutoAppClick")
        tracker.setEventName("广告显示在屏幕上")
        tracker.setTitle("搜索页")
        tracker.putAll(bannerToTrackingMap(banner))
        tracker.track()
    }

    /**
     * Auto-scroll is started only if it is not already running, so repeated show calls do not
     * start it twice.
     */
    private fun resumeBanner() {
        val adapter = bannerAdapter
        if (adapter != null && !adapter.getIsAutoScrolling()) {
            adapter.startAutoScroll()
        }
    }

    /**
     * Auto-scroll stops while hidden and is resumed in onAfterShowCompat.
     */
    override fun onBeforeHideCompat() {
        super.onBeforeHideCompat()
        bannerAdapter?.stopAutoScroll()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        val params = getPageViewCommonParams().apply {
            this["category"] = trackParams?.keyword
        }
        TrackHelper.trackAppPageView("搜索页", params)
        resumeBanner()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super, so view may already be null; the safe call then skips removing
        // the listener.
        view?.findViewById<FCNestedScrollView>(R.id.nested_scroll_view)?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
    }

    /**
     * Click events from this page and AnchorClickListener share the "NativeAppClick" type and the
     * same page title.
     */
    internal fun createTracker(): SensorsDataHelper.EventBuilder {
        val tracker = SensorsDataHelper.EventBuilder("NativeAppClick")
        tracker.setTitle("搜索页")
        return tracker
    }
}
