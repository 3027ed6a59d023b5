/*
 * Shows a topic page built from a list of module structures, inside a lazily shown fragment. Just
 * before each show, setupViews wires the progress view, scroll listener, pull-to-refresh, refresh
 * tip and a fresh DynamicModuleAdapter. Then requestTopicData asks HomeTopicPresenter for the
 * topic. The presenter answers through showTopicTheme, which fills trackParams, sets spacing for
 * each module and binds the optional info flow and bottom notice delegates. themeParams and
 * trackParams are read in onPreCreate and written back in onSaveInstanceState. A category
 * advertisement is requested on show, activated after show and shown as a dialog for each non-null
 * value.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.live.TopicBottomNotice
import com.brisazo.data.main.AIDiagnosis
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainSelect
import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.main.TopicTheme
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.PageType as EventPageType
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.TypeEvent
import com.brisazo.vision.vsnapp.home.adapter.DynamicModuleAdapter
import com.brisazo.vision.vsnapp.home.adapter.HomeItemCallbacks
import com.brisazo.vision.vsnapp.home.adapter.HomeRefreshListener
import com.brisazo.vision.vsnapp.home.adapter.HomeRefreshTipController
import com.brisazo.vision.vsnapp.home.adapter.NewbieGiftListener
import com.brisazo.vision.vsnapp.home.delegate.BottomNoticeDelegate
import com.brisazo.vision.vsnapp.home.delegate.NoticeClickListener
import com.brisazo.vision.vsnapp.home.delegate.TopicInfoFlowDelegate
import com.brisazo.vision.vsnapp.home.presenter.HomeTopicPresenter
import com.brisazo.vision.vsnapp.home.presenter.TopicNoticeView
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.MarkerInterface
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_home_topic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @description 专题详情Fragment
 */
class HomeTopicFragment : VisionBaseFragment<HomeTopicPresenter>(), TopicNoticeView,
    GestureCallback, MarkerInterface, NewbieGiftListener, HomeItemCallbacks, NoticeClickListener {

    /**
     * Last value from showMessage, kept so that AI diagnosis modules bound later in bindStructures
     * receive the same count that was pushed to the adapter.
     */
    private var examineCount: String? = null
    /**
     * Replaced by each setupDynamicModules call and null until the first show, so every use goes
     * through a null-safe call.
     */
    private var dynamicAdapter: DynamicModuleAdapter? = null
    /**
     * Created at most once per view by initInfoFlowDelegate and cleared in onDestroyView; whether
     * it exists is saved under KEY_INFO_FLOW_INFLATED so a restored view can rebuild it early.
     */
    private var infoFlowDelegate: TopicInfoFlowDelegate? = null
    /**
     * Created the first time a notice with content must appear, because it wraps a view inflated
     * from a ViewStub, which can be inflated only once.
     */
    private var bottomNoticeDelegate: BottomNoticeDelegate? = null
    /**
     * Stays null when themeParams has no id, because setupRefreshTip returns before constructing
     * it.
     */
    private var refreshTipController: HomeRefreshTipController? = null

    /**
     * Read from saved state or arguments in onPreCreate; supplies the topic id and category id for
     * loading, ads, banner colors and notice marking.
     */
    private var themeParams: ThemeParams? = null
    /**
     * trackPageView does nothing until applySubject has filled subjectId from a loaded topic.
     */
    var trackParams: HomeTrackParams = HomeTrackParams()
        private set
    /**
     * Non-null means the article ViewStub is already inflated, which blocks a second inflate in
     * the same view.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Set only when a topic with a non-null structure list arrives; bindStructures and
     * bindInfoFlow read its infoFlow and id.
     */
    private var topicTheme: TopicTheme? = null

    private val advertiseViewModel by viewModels<AdvertiseViewModel>()

    companion object Factory {
        // Only themeParams travels in the arguments; trackParams starts from a default instance in
        // onPreCreate.
        fun newInstance(themeParams: ThemeParams): HomeTopicFragment {
            val fragment = HomeTopicFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_THEME_PARAMS, themeParams)
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_THEME_PARAMS = "key_theme_params"
        private const val KEY_HOME_TRACK_PARAMS = "key_home_track_params"
        // Saved flag telling onViewCreated whether the info flow delegate existed before the view
        // was destroyed.
        private const val KEY_INFO_FLOW_INFLATED = "key_info_flow_inflated"
        // Key given to runOnce so that only the first loaded topic fires the page view from
        // showTopicTheme.
        private const val TRACK_ONCE_KEY = "trackPageView"
    }

    /**
     * False when themeParams is absent; it is read by createPresenter and the adapter, so it is
     * only meaningful after onPreCreate.
     */
    val isRecommendPage: Boolean
        get() = themeParams?.isRecommendPage ?: false

    override fun getLayoutId(): Int = R.layout.fragment_home_topic

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Saved state takes priority over arguments, so subject fields written into trackParams
        // survive recreation; on first creation only the arguments exist.
        val sharedState = savedInstanceState ?: arguments
        themeParams = sharedState?.getParcelable(KEY_THEME_PARAMS)
        trackParams = sharedState?.getParcelable(KEY_HOME_TRACK_PARAMS) ?: HomeTrackParams()
        // subjectType and pageTitle are overwritten on every creation, whichever bundle
        // trackParams came from.
        trackParams.subjectType = "文章"
        trackParams.pageTitle = pageTitle
    }

    override fun createPresenter(): HomeTopicPresenter {
        // Depends on onPreCreate having run, since isRecommendPage reads themeParams.
        return HomeTopicPresenter(this, isRecommendPage)
    }

    /**
     * A missing category id or one that fails to convert yields 0; for example null gives 0 and a
     * non-numeric string is caught and also gives 0.
     */
    private fun parseCategoryId(): Int {
        return try {
            themeParams?.categoryId?.toInt() ?: 0
        } catch (ex: Exception) {
            0
        }
    }

    override fun getPageTitle(): String = "专题页"

    private val moduleContainer: ViewGroup?
        get() = ll_module_container

    private fun requestTopicData(refresh: Boolean) {
        // Runs before every load, including pull-to-refresh loads, whenever the controller exists.
        refreshTipController?.showRefreshTip()
        // Missing ids are sent as empty strings; the request is never skipped.
        val topicId = themeParams?.id ?: ""
        val embeddedId = themeParams?.categoryId ?: ""
        presenter.loadTopic(topicId, embeddedId, refresh)
    }

    override fun onRetry() {
        invokeLoginCall()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Runs on every show, so the views are rewired and a new adapter is installed before the
        // fresh request on the next line.
        setupViews()
        requestTopicData(true)
        // Ads are requested only for topics with an id, the same condition under which
        // onViewCreated observes them.
        themeParams?.id?.let {
            advertiseViewModel.loadCategoryAd(it)
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Deactivated while hidden and reactivated in onAfterShow; the adapter's holders are
        // paused as well.
        advertiseViewModel.categoryAd.setActive(false)
        dynamicAdapter?.pauseHolders()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Inside MainActivity the ad activates only once the ad config has loaded; in any other
        // host it activates unconditionally.
        if (activity != null && requireActivity() is MainActivity) {
            advertiseViewModel.categoryAd.setActive(
                AdvertiseViewModel.isConfigLoaded())
        } else {
            advertiseViewModel.categoryAd.setActive(true)
        }
        dynamicAdapter?.dispatchVisibleChange(visibleType)
        // Tracked on every show, but it returns early until a topic has set subjectId.
        trackPageView()
    }

    /**
     * EventBus subscriber registered in onViewCreated; for a HOME event while visible, it applies
     * the same MainActivity activation rule as onAfterShow.
     */
    @Subscribe
    fun onFnGuideEndEvent(event: TypeEvent) {
        if (isFragmentVisible() && event.type == EventPageType.HOME) {
            if (activity != null && requireActivity() is MainActivity) {
                advertiseViewModel.categoryAd.setActive(
                    AdvertiseViewModel.isConfigLoaded())
            }
        }
    }

    override fun onAuthorItemClicked(anchorInfo: AnchorInfo, position: Int) {
        // A missing userId opens the anchor page with an empty id.
        requireActivity().startActivity(
            AnchorHomeActivity.buildIntent(
                requireActivity(),
                anchorInfo.userId ?: ""
            )
        )
    }

    override fun onAuthorClicked(anchorInfo: AnchorInfo) {
        // Flips the current follow state: a followed author is unfollowed and the reverse.
        followAnchor(anchorInfo, !anchorInfo.isFollowed)
    }

    private fun followAnchor(anchorInfo: AnchorInfo, isFollowed: Boolean) {
        // userId must be non-null or the !! throws. The lambda updates the local flag, posts
        // FollowAuthorEvent and informs FollowNotifier; when SocialActions invokes it is decided
        // there.
        SocialActions.followUser(anchorInfo.userId!!, isFollowed, {
            if (isFollowed) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            // Only changed inside the callback, so the item keeps its old state until
            // SocialActions calls back.
            anchorInfo.isFollowed = isFollowed
            EventBus.getDefault()
                .post(FollowAuthorEvent(anchorInfo.isFollowed, anchorInfo.userId ?: ""))
            FollowNotifier.handleNotificationState(
                isFollowed,
                pageTitle,
                trackParams.subjectId,
                isRecommendPage
            )
        })
    }

    /**
     * The category id goes through toIntOrNull here, so a non-numeric value becomes null, whereas
     * parseCategoryId turns it into 0.
     */
    override fun onSwitchChanged(on: Boolean) {
        (parentFragment as? HomeFragment)?.applyTopBannerColorConfig(
            themeParams?.id,
            themeParams?.categoryId?.toIntOrNull(),
            on
        )
    }

    override fun onNewbieGiftClicked(
        taskInfo: NewbieGift.TaskInfo,
        refreshParentGift: Boolean,
        finished: Boolean
    ) {
        // A logged-out user only gets the login dialog; neither navigation nor a gift fetch
        // happens.
        if (!UserHelper.isLoggedIn()) {
            LoginDialogFragment.showLoginFragment(childFragmentManager)
            return
        }
        // Without a context, neither navigation nor the gift fetch runs.
        context?.let {
            BrisazoUrlRouter.getJumpMessage(taskInfo.jumpUrl)?.let { msg ->
                if (msg.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                // Same launch path as onMoreClicked: the router message is put in an Intent extra
                // named JumpMessage and expanded by VisionNavigator.
                val jumpIntent = Intent()
                jumpIntent.putExtra("JumpMessage", msg)
                NotificationCenter.LaunchDispatcher.launchIntents(
                    it,
                    VisionNavigator.buildLaunchIntents(
                        it,
                        jumpIntent
                    )
                )
            }
            // Incomplete tasks fetch the gift again even when the jump URL gave no message.
            if (!taskInfo.isComplete) {
                presenter.fetchGift(refreshParentGift, finished)
            }
        }
    }

    override fun showNewbieGift(gift: NewbieGift?) {
        // Presenter callback; dropped when no adapter exists yet.
        dynamicAdapter?.updateNewbieGift(gift)
    }

    override fun onLoginStateChanged() {
        super.onLoginStateChanged()
        // A login change takes the full refresh path: scroll reset and an automatic refresh.
        onRefreshed()
    }

    private fun inflateArticleLayout() {
        // Repeat calls from onViewCreated and setupViews return here. view!! throws if this is
        // called when the fragment has no view.
        if (refreshLayout != null) return
        refreshLayout = view!!.findViewById<ViewStub>(R.id.vs_article_topic_container).inflate() as SmartRefreshLayout
    }

    private fun setupProgressRetry() {
        // Tapping the progress view's item reloads with refresh set to true, as on show.
        article_pro.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    requestTopicData(true)
                }
            })
    }

    private fun initInfoFlowDelegate() {
        // Keeps one delegate per view; onDestroyView clears it so the next view builds its own.
        if (infoFlowDelegate != null) return
        infoFlowDelegate = TopicInfoFlowDelegate(trackParams, isParentHome, childFragmentManager)
    }

    /**
     * Held in a field so the listener set here is the one cleared in onDestroyView; each scrollY
     * feeds the banner offset and the head image holder.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        dynamicAdapter?.updateBannerOffset(scrollY)
        dynamicAdapter?.getHeadImageHolder()?.onScrolled(scrollY)
    }

    private fun bindScrollListener() {
        article_nes.setOnScrollChangeListener(scrollListener)
    }

    private fun setupDynamicModules() {
        // A new adapter each call, which replaces the previous one on the RecyclerView.
        dynamicAdapter =
            DynamicModuleAdapter(trackParams, pageTitle, themeParams, isRecommendPage).apply {
                setCallback(this@HomeTopicFragment)
            }
        dynamic_module_container.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = dynamicAdapter
        }
    }

    private fun setupRefreshLayout() {
        refresh_layout.apply {
            // Only pull-to-refresh is used; loading more at the bottom is disabled.
            this.setEnableLoadMore(false)
            // Pull-to-refresh passes false while onBeforeShow and the progress retry pass true;
            // what the flag changes is up to the presenter.
            this.setOnRefreshListener { requestTopicData(false) }
        }
    }

    private fun setupRefreshTip() {
        // If themeParams has no id, the return in the themeId argument exits setupRefreshTip
        // before construction, leaving the field as it was.
        refreshTipController = HomeRefreshTipController(
            refreshTipBtn = refresh_tip_btn,
            homeTrackParams = trackParams,
            pageName = pageTitle,
            themeId = themeParams?.id ?: return,
            listener = object : HomeRefreshListener {
                override fun onRefreshRequired() {
                    // A tip tap takes the same scroll-to-top and automatic refresh path as a login
                    // change.
                    onRefreshed()
                }
            }
        )
    }

    private fun setupViews() {
        // Runs before the steps that look up views, so any views inside the stub exist when they
        // are looked up.
        inflateArticleLayout()
        setupProgressRetry()
        bindScrollListener()
        setupRefreshLayout()
        setupRefreshTip()
        setupDynamicModules()
        refreshHelper.attach(this, article_nes)
    }

    override fun showContent() {
        // Each state switch first ends any running pull-to-refresh.
        refresh_layout.finishRefresh()
        article_pro.showContent()
    }

    override fun showLoading() {
        refresh_layout.finishRefresh()
        article_pro.showLoading()
    }

    override fun hideLoading() {
        refresh_layout.finishRefresh()
        article_pro.hideLoading()
    }

    override fun showEmpty() {
        refresh_layout.finishRefresh()
        article_pro.showEmpty()
    }

    override fun showMessage(message: String) {
        // Cached for modules bound later and pushed to the adapter for those already shown.
        examineCount = message
        dynamicAdapter?.updateExamineCount(message)
    }

    private val isParentHome: Boolean
        get() = parentFragment != null && parentFragment is HomeFragment

    private fun trackPageView() {
        // No subject id means no event, so nothing is tracked before applySubject has run.
        trackParams.subjectId ?: return
        // With category Y the key is the subject type followed by 专题- and then Y; a null category
        // is concatenated as the text null.
        val key = trackParams.subjectType + "专题-" + trackParams.category
        // The common parameters are copied into a new map before the topic fields are added.
        val params = HashMap<String, Any?>(getPageViewCommonParam())
        params["category"] = trackParams.category
        params["subjecttype"] = trackParams.subjectType
        params["subjectid"] = trackParams.subjectId
        params["subjectname"] = trackParams.subjectName
        TrackHelper.trackAppPageView(key, params)
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        // Both loading and clearing the page key refresh the gift.
        presenter.refreshGift()
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        presenter.refreshGift()
    }

    override fun onRefreshRequested() {
    }

    override fun onRefreshed() {
        // The helper is reset and videos are resumed, then the fling is stopped so the jump to the
        // top is not overridden. autoRefresh then fires the refresh listener, which calls
        // requestTopicData(false).
        refreshHelper.reset()
        infoFlowDelegate?.resumeVideos()
        article_nes.fling(0)
        article_nes.scrollTo(0, 0)
        refresh_layout?.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
        // The cast selects the NestedScrollView overload for the null argument.
        article_nes?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        refreshTipController?.onPause()
        dynamicAdapter?.pauseHolders()
        infoFlowDelegate?.detach()
        // The delegate and both stub-backed references are cleared, so the next view inflates its
        // stubs and builds its delegates again.
        infoFlowDelegate = null
        refreshLayout = null
        bottomNoticeDelegate = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_THEME_PARAMS, themeParams)
        outState.putParcelable(KEY_HOME_TRACK_PARAMS, trackParams)
        // Read back in onViewCreated to decide whether to rebuild the info flow before data
        // arrives.
        outState.putBoolean(KEY_INFO_FLOW_INFLATED, infoFlowDelegate != null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore, the article layout is inflated and the info flow is reattached to the module
        // container ahead of the first load.
        if (savedInstanceState != null) {
            inflateArticleLayout()
            if (savedInstanceState.getBoolean(KEY_INFO_FLOW_INFLATED, false)) {
                initInfoFlowDelegate()
                moduleContainer?.let { container ->
                    infoFlowDelegate?.attach(container)
                }
            }
        }
        EventBus.getDefault().register(this)
        // The ad is observed only for topics with an id, matching loadCategoryAd in onBeforeShow.
        if (themeParams != null && themeParams!!.id != null) {
            advertiseViewModel.categoryAd.observe(viewLifecycleOwner, Observer { advertisement ->
                if (advertisement != null) {
                    DialogHelper.showAd(
                        requireActivity(),
                        pageTitle,
                        advertisement,
                        AdSlot.CATEGORY_AD
                    )
                    // Cleared after showing so a re-observed value does not show the same ad
                    // again; the null check above skips this reset.
                    advertiseViewModel.categoryAd.value = null
                }
            })
        }
    }

    override fun showTopicTheme(topic: TopicTheme?) {
        // Subject fields are set first so the one-time page view below finds a subjectId.
        applySubject(topic)
        runOnce(TRACK_ONCE_KEY, ::trackPageView)
        val structures = topic?.newStructure
        // Without structures only loading is hidden; topicTheme, the info flow and the notice keep
        // their previous state.
        if (structures == null) {
            hideLoading()
            return
        }
        showContent()
        // Stored before binding because bindStructures and bindInfoFlow read topicTheme.
        topicTheme = topic
        bindStructures(structures)
        bindInfoFlow(topic?.infoFlow)
        bindBottomNotice(topic?.bottomNotice)
    }

    private fun bindBottomNotice(bottomNotice: TopicBottomNotice?) {
        // Shown only when present, with content and isShow set; otherwise an existing delegate is
        // hidden and no stub is inflated.
        if (bottomNotice != null && bottomNotice.hasContent() && bottomNotice.isShow) {
            if (bottomNoticeDelegate == null) {
                val noticeView = view!!.findViewById<ViewStub>(R.id.home_topic_bottom_notice)
                    .inflate() as ViewGroup
                bottomNoticeDelegate = BottomNoticeDelegate(noticeView, trackParams.copy())
                bottomNoticeDelegate?.listener = this
            }
            bottomNoticeDelegate?.bind(bottomNotice)
        } else {
            bottomNoticeDelegate?.hide()
        }
    }

    private fun bindStructures(list: List<TopicStructure>) {
        // Remembers the previous module so a BANNER can change the spacing of the module above it.
        var lastStructure: TopicStructure? = null
        // Without a context nothing is bound and the adapter keeps its old list.
        context?.let {
            val normalBottomMargin = it.resources.getDimensionPixelSize(R.dimen.global_module_margin)
            for (i in 0..list.size - 1) {
                val structure = list.get(i)
                val moduleType = structure.moduleType
                when (moduleType) {
                    TopicModuleType.AI_DIAGNOSIS -> {
                        // Copies the cached examine count into AI diagnosis data before the
                        // adapter binds it.
                        if (structure.data is AIDiagnosis) {
                            (structure.data as AIDiagnosis).examineCount = examineCount
                        }
                    }

                    // A banner sits directly below the previous module
                    TopicModuleType.BANNER -> {
                        // For NAVIGATION followed by BANNER, the navigation module's margin and
                        // padding become 0; the banner itself still gets the normal margin below,
                        // since that step only touches the current module.
                        lastStructure?.bottomMargin = 0
                        if (lastStructure?.moduleType == TopicModuleType.NAVIGATION) {
                            lastStructure?.bottomPadding = 0
                        }
                    }

                    else -> {
                    }
                }
                // HEAD_IMAGE gets no gap, NAVIGATION gets the normal margin plus navigation
                // padding, and every other type gets the normal margin.
                if (moduleType == TopicModuleType.HEAD_IMAGE) {
                    structure.bottomMargin = 0
                } else if (moduleType == TopicModuleType.NAVIGATION) {
                    structure.bottomMargin = normalBottomMargin
                    structure.bottomPadding = it.resources.getDimensionPixelSize(R.dimen.navigation_module_padding)
                } else {
                    structure.bottomMargin = normalBottomMargin
                }
                lastStructure = structure
            }
            // With no info flow below, the final module gets the last-module margin instead; for
            // HEAD_IMAGE then NAVIGATION, the navigation margin is replaced.
            if (topicTheme?.infoFlow == null) {
                lastStructure?.bottomMargin = it.resources.getDimensionPixelSize(R.dimen.last_dynamic_module_margin_bottom)
            }
            // A new mutable list is handed over, so the adapter does not hold the caller's list.
            dynamicAdapter?.setStructures(list.toMutableList())
            // When the adapter has a head banner, the parent HomeFragment receives it with the
            // topic id and the leniently parsed category id.
            dynamicAdapter?.getHeadBanner()?.let { banner ->
                (parentFragment as? HomeFragment)?.applyTopBanner(
                    themeParams?.id,
                    themeParams?.categoryId?.toIntOrNull(), banner
                )
            }
        }
    }

    private fun applySubject(topic: TopicTheme?) {
        // A null topic leaves the previous subject fields in place.
        topic?.let {
            //添加专题统计
            trackParams.subjectId = it.id
            trackParams.subjectName = it.title
        }
    }

    private fun bindInfoFlow(infoFlow: MainSelect?): TopicInfoFlowDelegate? {
        // With no flow or no category id, an existing delegate is detached but kept for reuse.
        if (infoFlow == null || infoFlow.categoryId == null) {
            infoFlowDelegate?.detach()
            return null
        }
        initInfoFlowDelegate()
        // The delegate is created even if the container is missing; in that case nothing is
        // attached.
        val container = moduleContainer ?: return null
        infoFlowDelegate?.run {
            attach(container)
            bindLifecycle(viewLifecycleOwner)
            // topicTheme is set before this runs, but a null id would make the !! throw. The
            // category falls back to 0 through parseCategoryId.
            showTopicFlow(infoFlow, topicTheme?.id!!, parseCategoryId())
            bindRefreshHelper(refreshHelper)
        }
        return infoFlowDelegate
    }

    override fun onMoreClicked(title: String?) {
        // The title is resolved by the router as a jump source; a null message or a missing
        // activity means nothing happens.
        BrisazoUrlRouter.getJumpMessage(title)
            ?.let { msg ->
                activity?.let {
                    if (msg.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val jumpIntent = Intent()
                    jumpIntent.putExtra("JumpMessage", msg)
                    NotificationCenter.LaunchDispatcher.launchIntents(
                        it,
                        VisionNavigator.buildLaunchIntents(it, jumpIntent)
                    )
                }
            }
    }

    override fun onNoticeClick() {
        // categoryId is preferred over id; when both are null it returns without marking anything.
        AppUtil.markCategoryShown(themeParams?.categoryId ?: themeParams?.id ?: return)
    }

    override fun onTopicUpdated(structure: TopicStructure) {
        // An updated structure is removed from the adapter's list.
        dynamicAdapter?.removeStructure(structure)
    }
}
