/*
 * Shows one theme's page as three LinearLayout sections (recommendations, hot concepts, albums)
 * inside a ProgressContent with pull-to-refresh. Arguments give the theme and the page type.
 * onBeforeShow decides whether to load from cache, from the server, or not at all, and the
 * presenter answers through the HomeView callbacks, with onThemeLoaded filling and hiding the
 * sections. Section clicks come back through the three listener interfaces. Each one opens a jump
 * URL, a detail screen or a live room, or asks the presenter for more data, whose reply is routed
 * back by index. Follow and guide-end events from EventBus trigger reloads.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotConcepts
import com.brisazo.data.main.MainAlbum
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.main.MainTheme
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.TypeEvent
import com.brisazo.vision.vsnapp.home.adapter.HomeAlbumAdapter2
import com.brisazo.vision.vsnapp.home.adapter.HomeAlbumListener
import com.brisazo.vision.vsnapp.home.adapter.HomeHotConceptsSection
import com.brisazo.vision.vsnapp.home.adapter.HomeItemListener
import com.brisazo.vision.vsnapp.home.adapter.HomeRecommendationAdapter
import com.brisazo.vision.vsnapp.home.adapter.HotConceptsListener
import com.brisazo.vision.vsnapp.home.adapter.VoteListAdapter
import com.brisazo.vision.vsnapp.home.presenter.ChoiceHomePresenter
import com.brisazo.vision.vsnapp.home.view.HomeView
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 精选专题页：主题的推荐、热门概念和专辑。MainActivity 的首页频道（type_main，可先用缓存主题）和
 * ChoiceHomeActivity（type_second）都用它。
 */
class ChoiceHomeFragment : VisionBaseFragment<ChoiceHomePresenter>(), HomeView,
    HomeItemListener, HotConceptsListener, HomeAlbumListener {

    /**
     * Theme id, category id and title from the arguments; a blank ThemeParams when they are
     * absent.
     */
    private var themeParams: ThemeParams = ThemeParams()
    /**
     * TYPE_MAIN when the fragment is the home channel; any other type string counts as a
     * standalone theme page.
     */
    private var pageType = TYPE_MAIN
    /**
     * Tracking data handed to every section; onPreCreate, onViewCreated and onThemeLoaded fill in
     * its category, page and subject fields.
     */
    private var trackParams = HomeTrackParams()
    private var theme: MainTheme? = null

    private var progressContent: ProgressContent? = null
    private var refreshLayout: CustomRefreshLayout? = null
    private var recommendationAdapter: HomeRecommendationAdapter? = null
    private var hotConceptsSection: HomeHotConceptsSection? = null
    private var albumAdapter: HomeAlbumAdapter2? = null

    companion object {
        /**
         * Argument keys written by newInstance and read back in onPreCreate.
         */
        private const val KEY_THEME = "CHOICE_HOME_DATA"
        private const val KEY_TYPE = "CHOICE_HOME_TYPE"
        private const val TYPE_MAIN = "type_main"

        fun newInstance(theme: ThemeParams, type: String): ChoiceHomeFragment {
            val fragment = ChoiceHomeFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(KEY_THEME, theme)
                putString(KEY_TYPE, type)
            }
            return fragment
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val bundle = arguments
        themeParams = bundle?.getParcelable(KEY_THEME) ?: ThemeParams()
        pageType = bundle?.getString(KEY_TYPE) ?: TYPE_MAIN
        // Uses the same key under which openJumpUrl passes tracking data to a choice page; when it
        // is missing, a fresh HomeTrackParams is used.
        trackParams = bundle?.getParcelable("key_home_track_params") ?: HomeTrackParams()
        // With no category given, the theme's title stands in for it.
        if (trackParams.category.isNullOrEmpty()) {
            trackParams.category = themeParams.title
        }
    }

    // The home tab shows the cached theme first; a theme page opened on its own always loads.
    override fun createPresenter(): ChoiceHomePresenter = ChoiceHomePresenter(this, pageType == TYPE_MAIN)

    override fun getLayoutId(): Int = R.layout.choice_home_fragment

    override fun getPageTitle(): String = "精选"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without attaching and then added explicitly; the root view must be a ViewGroup,
        // or the cast throws.
        val content = LayoutInflater.from(view.context)
            .inflate(R.layout.home_choice_content, view as ViewGroup, false)
        view.addView(content)
        progressContent = content.findViewById(R.id.choice_home_pro)
        refreshLayout = content.findViewById(R.id.choice_home_refresh)
        // Only pull-to-refresh is enabled. A pull reloads without the full-page loader, while a
        // tap on the error or empty state reloads with it.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener { refreshData(false) }
        progressContent?.setProgressItemClickListener { refreshData(true) }
        // Set before the sections are built, since each of them receives trackParams.
        trackParams.pageTitle = pageTitle
        recommendationAdapter = HomeRecommendationAdapter(
            content.findViewById<LinearLayout>(R.id.choice_home_recommendations), trackParams, pageTitle
        ).also { it.listener = this }
        hotConceptsSection = HomeHotConceptsSection(
            content.findViewById<LinearLayout>(R.id.choice_home_hot_concepts), trackParams, pageTitle
        ).also { it.listener = this }
        albumAdapter = HomeAlbumAdapter2(
            content.findViewById<LinearLayout>(R.id.choice_home_albums), trackParams, pageTitle
        ).also { it.listener = this }
        // Registered per view and unregistered in onDestroyView, so events reach only a fragment
        // that has a view.
        registerEventBus()
    }

    override fun onDestroyView() {
        unregisterEventBus()
        super.onDestroyView()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // On a first show with no theme, the cache is tried and a server load follows, with the
        // loader only when the cache gave nothing. With a theme already shown, a reload happens
        // only after shouldRefresh has been set, as a follow event does.
        if (!presenter.hasThemeData()) {
            presenter.loadCachedTheme()
            refreshData(!presenter.hasThemeData())
        } else if (presenter.shouldRefresh) {
            refreshData(false)
        }
    }

    fun refreshData(showLoading: Boolean) {
        // A null category id is sent as an empty string.
        presenter?.loadTheme(themeParams.id, themeParams.categoryId ?: "", showLoading)
    }

    override fun onThemeLoaded(theme: MainTheme) {
        this.theme = theme
        // The theme's id and title become the tracking subject. Then, only inside
        // ChoiceHomeActivity, the title bar shows the server title, or the argument title when
        // that is null.
        trackParams.subjectId = theme.id
        trackParams.subjectName = theme.title
        (activity as? ChoiceHomeActivity)?.updateTitle(theme.title ?: themeParams.title)
        // A theme without a structure shows the empty state and leaves the sections as they were.
        val structure = theme.structure ?: return showEmpty()
        showContent()
        // Null entries are dropped. Each section below gets an empty list rather than null, and is
        // hidden when its list is null or empty.
        val recommendations = structure.recommendationsV2?.filterNotNull()
        recommendationAdapter?.setRecommendations(recommendations ?: emptyList())
        view?.findViewById<View>(R.id.choice_home_recommendations)?.setVisible(!recommendations.isNullOrEmpty())
        val hotConcepts = structure.hotConcepts
        hotConceptsSection?.setData(hotConcepts ?: emptyList())
        view?.findViewById<View>(R.id.choice_home_hot_concepts)?.setVisible(!hotConcepts.isNullOrEmpty())
        val albums = structure.albumList
        albumAdapter?.setAlbums(albums ?: emptyList())
        view?.findViewById<View>(R.id.choice_home_albums)?.setVisible(!albums.isNullOrEmpty())
    }

    override fun onStockUpdated(stock: Stock) {
        // A quote update goes to both sections that list stocks; the albums are not told.
        recommendationAdapter?.updateStock(stock)
        hotConceptsSection?.updateStock(stock)
    }

    override fun onExchangeLoaded(exchangeData: ExchangeData?, index: Int, type: Int) {
        // index says which recommendation holder asked for the batch; on failure, that holder is
        // paused and a toast asks for a retry.
        recommendationAdapter?.updateExchangeData(exchangeData, index, type)
    }

    override fun onExchangeFailed(index: Int) {
        recommendationAdapter?.pauseHolder(index)
        AppToast.showToast("加载失败，请重试")
    }

    override fun onAlbumsLoaded(albums: ArrayList<AlbumDetailInfo>?, index: Int) {
        albumAdapter?.updateAlbumDetails(albums, index)
    }

    override fun onAlbumsFailed(index: Int) {
        // The album holder at index is released when its details fail, with the same toast.
        albumAdapter?.releaseHolder(index)
        AppToast.showToast("加载失败，请重试")
    }

    // The choice page has no votes and no follow buttons of its own: these results never come.
    override fun onAuthorLoaded(author: RoomAuthor?, position: Int?) {}

    override fun onListAdapterLoaded(adapter: VoteListAdapter?, index: Int) {}

    override fun onListAdapterChanged(adapter: VoteListAdapter?, index: Int) {}

    override fun showLoading() {
        progressContent?.showLoading()
    }

    override fun hideLoading() {
        // Each state change also ends a running pull-to-refresh, so the spinner stops whatever the
        // result.
        refreshLayout?.finishRefresh()
        progressContent?.hideLoading()
    }

    override fun showContent() {
        refreshLayout?.finishRefresh()
        progressContent?.showContent()
    }

    override fun showEmpty() {
        refreshLayout?.finishRefresh()
        progressContent?.showEmpty()
    }

    override fun showError() {
        refreshLayout?.finishRefresh()
        progressContent?.showError()
    }

    override fun onRecommendationClick(recommendation: MainRecommendation) {
        // The recommendation's more link goes through the same URL routing as hot concepts.
        openJumpUrl(recommendation.moreJumpUrl)
    }

    /**
     * For example, a tap in column 0 asks for page 1; the current time in milliseconds and the
     * tapped position go with the request.
     */
    override fun onRecommendationItemClick(column: Int, recommendation: MainRecommendation, position: Int) {
        // The next batch of a recommendation: its page is the 1-based column, as on the theme page.
        presenter.loadExchangeData(
            column + 1, themeParams.id, recommendation.uid ?: "",
            System.currentTimeMillis(), position
        )
    }

    override fun onVideoClick(video: ShortVideo) {
        // A fragment no longer attached to an activity ignores the tap.
        val mActivity = activity ?: return
        startActivity(
            VideoDetailActivity.createIntent(
                mActivity, video, FullScreenVideoFactory.createTodaySeeParams(video)
            )
        )
    }

    override fun onLiveClick(anchor: NLiveAnchor) {
        gotoLiveRoom(activity, anchor)
    }

    override fun onHotConceptClick(data: HotConcepts, position: Int) {
        openJumpUrl(data.jumpUrl)
    }

    override fun onStockClick(data: VisionStock, position: Int) {
        // The stock is turned into the parameter map that the quote detail screen is opened with.
        activity?.let { VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(data)) }
    }

    override fun onAlbumDetailClick(item: AlbumDetailInfo, position: Int) {
        AppUtil.openAlbumDetail(activity, item)
    }

    override fun onAlbumClick(item: MainAlbum, position: Int) {
        // Asks for the details of the tapped album of this theme; a null uid is sent as an empty
        // string.
        presenter.loadAlbums(themeParams.id, item.uid ?: "", position)
    }

    private fun openJumpUrl(url: String?) {
        // A URL the router cannot resolve, or a detached fragment, opens nothing.
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(url) ?: return
        val mActivity = activity ?: return
        val intent = Intent()
        intent.putExtra("JumpMessage", jumpMessage)
        // Only a target that is itself a choice page gets tracking data: this page's title as
        // fromPage and the current theme's name as fromPageSubject.
        if (jumpMessage.type == PageType.CHOICE) {
            intent.putExtra("key_home_track_params", HomeTrackParams().apply {
                fromPage = pageTitle
                fromPageSubject = trackParams.subjectName
            })
        }
        // The built intents are spread into one launch call.
        LaunchDispatcher.launchIntents(mActivity, *VisionNavigator.buildIntents(mActivity, intent))
    }

    /**
     * A follow made elsewhere changes the authors this theme shows: reload now when visible, else on
     * the next show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Marks the data as stale, so if the page is hidden now, onBeforeShow reloads it on the
        // next show.
        presenter?.shouldRefresh = true
        if (isFragmentVisible) {
            refreshData(false)
        }
    }

    /**
     * The home guide has ended: a home tab that was waiting under it loads its theme.
     */
    @Subscribe
    fun onFnGuideEndEvent(event: TypeEvent) {
        // PageType here is the event-bus one, not the navigation PageType used in openJumpUrl.
        // Without a threadMode, EventBus calls this on the posting thread. Only the visible home
        // channel of MainActivity, with no theme yet, reloads, and it does so with the loader.
        if (event.type == com.brisazo.vision.vsnapp.eventbus.PageType.HOME && activity is MainActivity && isFragmentVisible &&
            presenter?.hasThemeData() == false
        ) {
            refreshData(true)
        }
    }
}
