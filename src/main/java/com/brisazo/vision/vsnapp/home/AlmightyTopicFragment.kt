/*
 * Shows a topic page built from server-sent module structures, nested under HomeFragment or
 * standing alone. On show it inflates stub views, wires the refresh, scroll and adapter pieces,
 * and asks AlmightyTopicPresenter to load the topic. The presenter answers through the TopicView
 * methods. showTopicTheme sets the margins of each structure, hands them to DynamicModuleAdapter,
 * and then shows or hides the info flow, bottom notice, floating button and refresh header
 * styling. themeParams and trackParams come from arguments or saved state in onPreCreate.
 * topicTheme and hasLargeImageHeader are set while a theme is applied and read by the later
 * styling and tab callbacks.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.fc.nestedscrollview.FCNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.live.TopicBottomNotice
import com.brisazo.data.main.AIDiagnosis
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.CornerButtonType
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainSelect
import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.main.TopicModuleType
import com.brisazo.data.main.TopicStructure
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.topic.FloatingButtonModule
import com.brisazo.data.topic.PaidContentData
import com.brisazo.elderwand.quote.R as QuoteR
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.TypeEvent
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.PageType as EventPageType
import com.brisazo.vision.vsnapp.home.adapter.DynamicModuleAdapter
import com.brisazo.vision.vsnapp.home.adapter.HomeItemCallbacks
import com.brisazo.vision.vsnapp.home.adapter.HomeRefreshListener
import com.brisazo.vision.vsnapp.home.adapter.HomeRefreshTipController
import com.brisazo.vision.vsnapp.home.adapter.NewbieGiftListener
import com.brisazo.vision.vsnapp.home.delegate.BottomNoticeDelegate
import com.brisazo.vision.vsnapp.home.delegate.FloatingButtonDelegate
import com.brisazo.vision.vsnapp.home.delegate.NoticeClickListener
import com.brisazo.vision.vsnapp.home.delegate.TopicInfoFlowDelegate
import com.brisazo.vision.vsnapp.home.presenter.AlmightyTopicPresenter
import com.brisazo.vision.vsnapp.home.presenter.TopicView
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.MarkerInterface
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.brisazo.vision.vsnapp.support.widget.ThemeRefrehTipButton
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *动态模块，根据服务器返回给的模块page，展示相应的动态模块
 */
class AlmightyTopicFragment :VisionBaseFragment<AlmightyTopicPresenter>(), TopicView, GestureCallback, MarkerInterface, NewbieGiftListener,
HomeItemCallbacks,CornerButtonProvider,NoticeClickListener
{
    companion object {
        /**
         * Stores the params under "key_theme_params", the same key onPreCreate reads and
         * onSaveInstanceState writes, so a new instance and a restored one read them the same way.
         */
        fun newInstance(themeParams: ThemeParams): AlmightyTopicFragment {
            val f = AlmightyTopicFragment()
            val args = Bundle()
            args.putParcelable("key_theme_params", themeParams)
            f.arguments = args
            return f
        }
    }

    //拉取到的考试人数，设置给AI诊断模块
    private var examineCount: String? = null
    // Parses themeParams.categoryId on each read: null, or a value toInt rejects such as "abc",
    // gives 0, while "12" gives 12. Passed to the info flow as its category.
    private val categoryIdInt: Int
        get() = try {
            val s = themeParams?.categoryId
            (s?.toInt()) ?: 0
        } catch (ignore: Exception) {
            0
        }
    private var moduleAdapter: DynamicModuleAdapter? = null
    // Looked up from the current view on every access, so it is null before the view exists and
    // after it is destroyed; setupInfoFlow and onViewCreated skip attaching in that case.
    private val moduleContainer: ViewGroup?
        get() {
            val infoFlowStub = view?.findViewById<LinearLayout>(R.id.ll_module_container)
            return infoFlowStub
        }
    // 资讯流
    private var infoFlowDelegate: TopicInfoFlowDelegate? = null
    private var bottomNoticeDelegate: BottomNoticeDelegate? = null
    private var floatButtonDelegate: FloatingButtonDelegate? = null
    // Scoped to this fragment; its categoryAd LiveData is observed in onViewCreated and toggled
    // active by the show, hide and guide-end callbacks.
    private val viewModel: AdvertiseViewModel by viewModels()
    // Shows the refresh tip when the tip controller exists, then asks the presenter for the topic,
    // passing "" for a missing id or category. First show, retry and the progress view pass true;
    // pull-to-refresh passes false.
    private fun loadTopic(user: Boolean) {
        refreshTipHelper?.showRefreshTip()
        val topicId = themeParams?.id ?: ""
        val categoryId = themeParams?.categoryId ?: ""
        presenter.loadAlmightyTopic(topicId, categoryId, user)
    }

    private var smartRefreshLayout: SmartRefreshLayout? = null
    // A ViewStub replaces itself when inflated, so a second lookup would find no stub. The null
    // check on smartRefreshLayout keeps initViews and onViewCreated from inflating twice, and
    // onDestroyView clears it so a new view inflates its own stub.
    private fun inflateArticleContainer() {
        if (smartRefreshLayout == null) {
            val stManager: ViewGroup?
            val stub = requireView().findViewById<ViewStub>(R.id.vs_article_topic_container)
            stManager = stub.inflate() as ViewGroup
            smartRefreshLayout = stManager.findViewById(QuoteR.id.refresh_layout)
        }
    }

    // A tap on the progress view (error or empty state) reloads exactly as the first show does.
    private fun initProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.article_pro).setProgressItemClickListener { loadTopic(true) }
    }

    // Created at most once per view; it takes trackParams and the HomeFragment check as they are
    // at that moment.
    private fun ensureInfoFlowDelegate() {
        if (infoFlowDelegate != null) return
        infoFlowDelegate = TopicInfoFlowDelegate(
            trackParams,
            isInHomeFragment(),
            childFragmentManager
        )
    }

    // The same listener instance is removed again in onDestroyView.
    private fun initScrollListener() {
        requireView().findViewById<FCNestedScrollView>(R.id.article_nes).setOnScrollChangeListener(scrollListener)
    }

    // Recomputed by every applyStructures pass: true when any module is a large image ad or head
    // image. Drives refresh header styling and onTabSelected.
    private var hasLargeImageHeader = false
    // Forwards only the vertical offset, so the banner and head image holder can react to
    // scrolling.
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        moduleAdapter?.updateBannerOffset(scrollY)
        moduleAdapter?.getHeadImageHolder()?.onScrolled(scrollY)
    }

    // Called by showError, showEmpty and showContent, so a pull-to-refresh spinner stops whichever
    // state the load ends in.
    private fun hideRefreshing() {
        val refreshLayout = requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout)
        refreshLayout.finishRefresh()
    }

    // Receives events posted on EventBus once onViewCreated registers this fragment. Acts only for
    // HOME events while visible inside MainActivity, and only then activates the ad if the ad
    // config is loaded.
    @Subscribe
    fun onFnGuideEndEvent(event: TypeEvent) {
        if (isFragmentVisible() && event.type == EventPageType.HOME) {
            if (activity != null && requireActivity() is MainActivity) {
                viewModel.categoryAd.setActive(AdvertiseViewModel.isConfigLoaded())
            }
        }
    }

    // Builds a new adapter on each call with the current track params, title, theme params and
    // recommend flag. Registers this fragment as callback, so module clicks arrive in the
    // HomeItemCallbacks overrides below.
    private fun initModuleAdapter() {
        moduleAdapter = DynamicModuleAdapter(
            trackParams,
            pageTitle,
            themeParams,
            isRecommendPage
        )
        moduleAdapter?.setHeadLineEnabled(true)
        moduleAdapter?.setCallback(this)
        val container = requireView().findViewById<FixedFCRecyclerView>(R.id.dynamic_module_container)
        container.setLayoutManager(LinearLayoutManager(activity))
        container.adapter = moduleAdapter
    }

    // Load-more is off, since the page loads as a whole; pulling down reloads with
    // loadTopic(false).
    private fun setupRefreshLayout() {
        val refreshLayout = requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadTopic(false) }
    }

    // Replaced in onPreCreate; subjectId and subjectName are filled in when a theme arrives.
    private var trackParams = HomeTrackParams()
    private var refreshTipHelper: HomeRefreshTipController? = null
    // Built only when the theme has an id; otherwise refreshTipHelper stays null and loadTopic
    // shows no tip. A refresh request from the tip goes to onRefreshed, which scrolls to the top
    // and starts a pull-refresh.
    private fun initRefreshTipButton() {
        val refreshButton = requireView().findViewById<ThemeRefrehTipButton>(R.id.refresh_tip_btn)
        themeParams?.id?.let {
            refreshTipHelper = HomeRefreshTipController(refreshButton, trackParams, pageTitle, it, object : HomeRefreshListener {
                override fun onRefreshRequired() {
                    onRefreshed()
                }
            })
        }
    }

    private var themeParams: ThemeParams? = null
    // Saved state wins over arguments, so restored track params survive recreation. newInstance
    // puts no track params in the arguments, so a first creation starts with a fresh
    // HomeTrackParams. subjectType and pageTitle are overwritten in both cases.
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val bundle = savedInstanceState ?: arguments
        themeParams = bundle?.getParcelable("key_theme_params")
        trackParams = bundle?.getParcelable("key_home_track_params") ?: HomeTrackParams()
        trackParams.subjectType = "万能"
        trackParams.pageTitle = pageTitle
    }

    override fun onRetry() {
        loadTopic(true)
    }

    // The article stub is inflated first so the views it brings are present before the later
    // lookups. The adapter is installed before any topic load can deliver structures to it.
    private fun initViews() {
        inflateArticleContainer()
        initProgressListener()
        initScrollListener()
        setupRefreshLayout()
        initRefreshTipButton()
        initModuleAdapter()
        requireView().findViewById<FCNestedScrollView>(R.id.article_nes).let {
            refreshHelper.attach(this, it)
        }
    }

    private fun isInHomeFragment(): Boolean {
        return parentFragment != null && parentFragment is HomeFragment
    }

    val isRecommendPage: Boolean
        get() = themeParams?.isRecommendPage ?: false

    // Skipped until setSubjectInfo has set subjectId, so no page view is sent before the first
    // theme. Properties are the common page-view params plus the four subject fields.
    private fun trackPageView() {
        if (trackParams.subjectId == null) {
            return
        }
        val pageName = trackParams.subjectType + "专题-" + trackParams.category
        val properties = HashMap<String, Any?>(getPageViewCommonParam())
        properties["category"] = trackParams.category
        properties["subjecttype"] = trackParams.subjectType
        properties["subjectid"] = trackParams.subjectId
        properties["subjectname"] = trackParams.subjectName
        TrackHelper.trackAppPageView(pageName, properties)
    }

    // isRecommendPage reads themeParams, so it is false if the params were not restored before
    // this runs.
    override fun createPresenter(): AlmightyTopicPresenter {
        return AlmightyTopicPresenter(this, isRecommendPage)
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.article_pro).showLoading()
    }

    // Each of these three end states stops the refresh spinner before switching the progress view.
    override fun showError() {
        hideRefreshing()
        requireView().findViewById<ProgressContent>(R.id.article_pro).showError()
    }

    override fun showEmpty() {
        hideRefreshing()
        requireView().findViewById<ProgressContent>(R.id.article_pro).showEmpty()
    }

    override fun showContent() {
        hideRefreshing()
        requireView().findViewById<ProgressContent>(R.id.article_pro).showContent()
    }

    // Mutates the structures in place before giving them to the adapter, and returns early without
    // touching the adapter when the fragment has no context. Example [NAVIGATION, BANNER,
    // HEAD_IMAGE] with no info flow: navigation gets the global margin and the navigation padding,
    // then the banner step zeroes both. The banner gets the global margin. The head image gets 0
    // and sets hasLargeImageHeader, and as the last module it then takes
    // last_dynamic_module_margin_bottom.
    private fun applyStructures(structures: List<TopicStructure>) {
        hasLargeImageHeader = false
        val resources = context?.resources ?: return
        val dimension = resources.getDimensionPixelSize(R.dimen.global_module_margin)
        // An empty list gives the range 0..-1, so the loop body never runs.
        for (i in 0..structures.size - 1) {
            val itemData = structures[i].data
            val type = structures[i].moduleType
            if (type != null) {
                when (type) {
                    // Passes on the count received in showMessage; it stays null if no count has
                    // arrived yet.
                    TopicModuleType.AI_DIAGNOSIS ->                         //考试人数传给AI诊断模块
                        if (itemData is AIDiagnosis) {
                            itemData.examineCount = examineCount
                        }
                    TopicModuleType.BANNER -> {
                        // A banner sits flush against the module before it. This zeroing runs
                        // after that module's own margin was set in the previous iteration, so it
                        // is the final value.
                        if (i > 0) {
                            structures[i - 1].bottomMargin = 0
                            if (structures[i - 1].moduleType == TopicModuleType.NAVIGATION) {
                                structures[i - 1].bottomPadding = 0
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            // Modules with null type get the global margin; head image, recommended paid content
            // and large image ad get none.
            if (type != null) {
                when (type) {
                    TopicModuleType.HEAD_IMAGE, TopicModuleType.RECOMMEND_PAID_CONTENT, TopicModuleType.LARGE_IMAGE_AD                         //这些模块没有间距
                    -> structures[i].bottomMargin = 0
                    else -> structures[i].bottomMargin = dimension
                }
            } else {
                structures[i].bottomMargin = dimension
            }

            //导航模块单独加上padding
            if (type == TopicModuleType.NAVIGATION) {
                // Set after the margin step, so a later banner can still zero this padding.
                structures[i].bottomPadding = resources.getDimensionPixelSize(R.dimen.navigation_module_padding)
            }
            if (type == TopicModuleType.LARGE_IMAGE_AD || type == TopicModuleType.HEAD_IMAGE) {
                hasLargeImageHeader = true
            }
        }
        // Depends on topicTheme already holding the current theme, which showTopicTheme assigns
        // before calling here. With an info flow below, the last module keeps its normal margin.
        val lastModule = structures.lastOrNull()
        if (topicTheme?.infoFlow == null && lastModule != null) {
            lastModule.bottomMargin = resources.getDimensionPixelSize(R.dimen.last_dynamic_module_margin_bottom)
        }
        moduleAdapter?.setStructures(structures)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_almighty_topic
    }

    override fun getPageTitle(): String = "专题页"

    /*专题各个模块的回调*/
    override fun onAuthorClicked(anchorInfo: AnchorInfo) {
        // Toggles: a followed author is unfollowed and the reverse.
        followAnchor(anchorInfo, !anchorInfo.isFollowed)
    }

    private fun followAnchor(anchorInfo: AnchorInfo, isFollow: Boolean) {
        // userId must be non-null, because the !! throws otherwise. In the callback passed to
        // followUser, the code shows a toast, updates the model's flag, and posts
        // FollowAuthorEvent so other subscribers can sync. It then updates the follow-notification
        // state.
        SocialActions.followUser(anchorInfo.userId!!, isFollow, {
            if (isFollow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            anchorInfo.isFollowed = isFollow
            EventBus.getDefault().post(FollowAuthorEvent(anchorInfo.isFollowed, anchorInfo.userId
                ?: ""))
            FollowNotifier.handleNotificationState(isFollow, pageTitle, trackParams.subjectId, isRecommendPage)
        })

    }

    override fun onAuthorItemClicked(anchorInfo: AnchorInfo, position: Int) {
        // A missing userId is passed as "".
        requireActivity().startActivity(AnchorHomeActivity.buildIntent(requireActivity(), anchorInfo.userId ?: ""))
    }

    // Does nothing when the URL yields no jump message or the fragment is detached. An UN_KNOW
    // page type also starts an update-status query, but the launch still goes ahead with the
    // message under "JumpMessage".
    override fun onMoreClicked(jumpUrl: String?) {
        val message = UrlRouter.getJumpMessage(jumpUrl) ?: return
        val activity = activity ?: return
        if (message.type == PageType.UN_KNOW) {
            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
        }
        val jumpIntent = Intent()
        jumpIntent.putExtra("JumpMessage", message)
        LaunchDispatcher.launchIntents(activity, *VisionNavigator.buildLaunchIntents(activity, jumpIntent))
    }

    // Logged-out users only get the login dialog. Otherwise the code launches the task's jump
    // target if it parses. It requests the gift only for an incomplete task, even when there is no
    // jump target.
    override fun onNewbieGiftClicked(taskInfo: NewbieGift.TaskInfo, isCheckedGiftTask: Boolean, isReceivedManually: Boolean) {
        if (!UserHelper.isLogin()) {
            LoginDialogFragment.showLoginFragment(childFragmentManager)
            return
        }
        val context = context ?: return
        val message = UrlRouter.getJumpMessage(taskInfo.jumpUrl)
        if (message != null) {
            if (message.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", message)
            LaunchDispatcher.launchIntents(context, *VisionNavigator.buildLaunchIntents(context, intent))
        }
        if (!taskInfo.isComplete) presenter.requestNewbieGift(isCheckedGiftTask, isReceivedManually)
    }

    override fun showNewbieGift(newbieGift: NewbieGift?) {
        moduleAdapter?.updateNewbieGift(newbieGift)
    }

    private var topicTheme: TopicTheme? = null
    // Falls back to NOTICE_BUTTON until a theme is loaded or when the theme gives none.
    override fun getCornerButtonType(): CornerButtonType {
        return topicTheme?.getCornerButtonType() ?: CornerButtonType.NOTICE_BUTTON
    }

    // The order matters. setSubjectInfo runs before page-view tracking so subjectId exists. A null
    // theme or null newStructure shows the empty state and leaves topicTheme unchanged. topicTheme
    // is set before applyStructures, which reads its infoFlow. applyStructures runs before
    // updateRefreshHeader, which reads hasLargeImageHeader. The banner is pushed last, once the
    // adapter has the structures.
    override fun showTopicTheme(theme: TopicTheme?) {
        setSubjectInfo(theme)
        runOnce("trackPageView", ::trackPageView)
        val structrues = theme?.newStructure ?: kotlin.run {
            showEmpty()
            return
        }
        showContent()
        topicTheme = theme
        applyStructures(structrues)
        setupInfoFlow(theme.infoFlow)
        updateBottomNotice(theme.bottomNotice)
        updateFloatButton(theme.floatingButton)
        updateCornerButton()
        updateRefreshHeader()
        pushBannerToHome()
    }

    override fun onTopicUpdated(topicStructure: TopicStructure) {
        // Only the adapter's list is changed.
        moduleAdapter?.removeStructure(topicStructure)
    }

    override fun showMessage(result: String) {
        // Kept so that later applyStructures passes hand the count to AI diagnosis modules, and
        // pushed to the current adapter at once.
        examineCount = result
        moduleAdapter?.updateExamineCount(result)
    }

    override fun showPaidContent(isAppend: Boolean, paidContentData: PaidContentData?) {
        moduleAdapter?.updatePaidContent(isAppend, paidContentData)
    }

    override fun onRefreshRequested() {
        // Ignored when the theme has no id.
        themeParams?.id?.let {
            presenter.loadPaidContent(it)
        }
    }

    override fun onNoticeClick() {
        // Uses the category id, falls back to the topic id, and does nothing when both are null.
        AppUtil.markCategoryShown((themeParams?.categoryId ?: themeParams?.id) ?: return)
    }

    private fun setSubjectInfo(theme: TopicTheme?) {
        // A null theme keeps the previous subject values.
        if (theme != null) {
            trackParams.subjectId = theme.id
            trackParams.subjectName = theme.title
        }
    }

    private fun updateCornerButton() {
        val homeFragment = parentFragment
        // The parent is notified only when the theme has a corner mark and this page sits in a
        // HomeFragment.
        if (topicTheme?.cornerMark != null && homeFragment is HomeFragment) {
            homeFragment.updateCornerButton()
        }
    }

    private fun updateBottomNotice(noticeData: TopicBottomNotice?) {
        // Hides when the notice is null, has no content, or is flagged not to show; hide is a
        // no-op if the delegate was never created.
        if (noticeData?.hasContent() != true || !noticeData.isShow) {
            bottomNoticeDelegate?.hide()
            return
        }
        // The stub is inflated only on first need and the delegate is reused after that.
        // onDestroyView nulls it so the next view inflates its own stub. Setting the listener
        // routes notice clicks to onNoticeClick.
        if (bottomNoticeDelegate == null) {
            val inflate = requireView().findViewById<ViewStub>(R.id.home_topic_bottom_notice)
            val overlay = inflate.inflate() as ViewGroup
            bottomNoticeDelegate = BottomNoticeDelegate(overlay, trackParams.copy())
            bottomNoticeDelegate?.listener = this
        }
        bottomNoticeDelegate?.bind(noticeData)
    }

    private fun updateFloatButton(floatingButton: FloatingButtonModule?) {
        // True for null as well as empty: null?.isEmpty() is null, and null != false is true, so a
        // missing module hides the button.
        if (floatingButton?.isEmpty() != false) {
            floatButtonDelegate?.hide()
            return
        }
        if (floatButtonDelegate == null) {
            val inflate = requireView().findViewById<ViewStub>(R.id.topic_float_button)
            val overlay = inflate.inflate() as ViewGroup
            floatButtonDelegate = FloatingButtonDelegate(overlay, pageTitle, trackParams.copy())
        }
        floatButtonDelegate?.bind(floatingButton)
    }

    // Needs both an adapter and a head banner from it. The category id is sent as null when
    // absent, as 0 when it is not numeric, and as 7 for "7".
    private fun pushBannerToHome() {
        val adapter = moduleAdapter ?: return
        val banner = adapter.getHeadBanner() ?: return
        val homeFragment = parentFragment
        if (homeFragment is HomeFragment) {
            homeFragment.applyTopBanner(themeParams?.id, themeParams?.categoryId?.let { it.toIntOrNull() ?: 0 }, banner)
        }
    }

    // A null info flow detaches any existing delegate. Otherwise the category id is defaulted to 0
    // on the model itself. The !! on topicTheme.id requires showTopicTheme to have assigned
    // topicTheme first, with an id. The returned delegate is not used by showTopicTheme.
    private fun setupInfoFlow(infoFlow: MainSelect?): TopicInfoFlowDelegate? {
        if (infoFlow == null) {
            infoFlowDelegate?.detach()
            return null
        }
        if (infoFlow.categoryId == null) {
            infoFlow.categoryId = 0
        }
        ensureInfoFlowDelegate()
        val container = moduleContainer ?: return null
        infoFlowDelegate?.attach(container)
        infoFlowDelegate?.bindLifecycle(viewLifecycleOwner)
        infoFlowDelegate?.showTopicFlow(infoFlow, topicTheme?.id!!, categoryIdInt)
        infoFlowDelegate?.bindRefreshHelper(refreshHelper)
        return infoFlowDelegate
    }

    override fun onSwitchChanged(backIsBlack: Boolean) {
        val homeFragment = parentFragment as? HomeFragment ?: return
        // Converts the category id the same way pushBannerToHome does, so the parent can match
        // both calls to the same page.
        homeFragment.applyTopBannerColorConfig(themeParams?.id, themeParams?.categoryId?.let { it.toIntOrNull() ?: 0 }, backIsBlack)
    }

    // Only pages with a large image header follow the tab color; others keep the colors set by
    // updateRefreshHeader.
    override fun onTabSelected(backgroundColor: Int) {
        if (!hasLargeImageHeader) {
            return
        }
        val refreshLayout = requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout)
        val refreshHeader = refreshLayout.refreshHeader as? SmartRefreshHeader ?: return
        refreshHeader.setBackgroundColor(backgroundColor)
        refreshLayout.setBackgroundColor(backgroundColor)
    }

    // Needs a context, a loaded theme and a SmartRefreshHeader, and otherwise leaves styling
    // untouched. A non-blank backcolor must be a string Color.parseColor accepts, or it throws
    // IllegalArgumentException.
    private fun updateRefreshHeader() {
        val context = context ?: return
        val theme = topicTheme ?: return
        val refreshLayout = requireView().findViewById<CustomRefreshLayout>(R.id.refresh_layout)
        val refreshHeader = refreshLayout.refreshHeader
        if (refreshHeader !is SmartRefreshHeader) {
            return
        }
        var headerAnimation = R.drawable.anim_drop_loading
        val backgroundColor2 = if (!theme.backcolor.isNullOrBlank()) {
            Color.parseColor(theme.backcolor ?: "")
        } else {
            context.resources.getColor(R.color.window_background)
        }
        val isQuoteVisible: Boolean
        // With a large image header, the progress view takes the theme color, the quote is hidden
        // and the v2 animation is used. Otherwise the header and progress view are fully
        // transparent (alpha 00) and the quote is shown. The layout takes the theme color in both
        // cases.
        if (hasLargeImageHeader) {
            requireView().findViewById<ProgressContent>(R.id.article_pro).setBackgroundColor(backgroundColor2)
            isQuoteVisible = false
            headerAnimation = R.drawable.anim_drop_v2_loading
        } else {
            refreshHeader.setBackgroundColor(Color.parseColor("#00000000"))
            requireView().findViewById<ProgressContent>(R.id.article_pro).setBackgroundColor(Color.TRANSPARENT)
            isQuoteVisible = true
        }
        refreshHeader.setAnimationResource(headerAnimation)
        refreshHeader.setQuoteWordViewVisible(isQuoteVisible)
        val homeFragment = parentFragment
        if (homeFragment is HomeFragment) {
            homeFragment.refreshPageColor()
        }
        refreshLayout.setBackgroundColor(backgroundColor2)
    }

    // Each call runs initViews again, which builds a new module adapter, then starts a topic load
    // that shows the refresh tip.
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        themeParams?.id?.let {
            viewModel.loadCategoryAd(it)
        }
        initViews()
        loadTopic(true)
    }

    // Deactivating the ad keeps the observer in onViewCreated from showing a dialog while the page
    // is hidden.
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        viewModel.categoryAd.setActive(false)
        moduleAdapter?.pauseHolders()
    }

    // Inside MainActivity the ad is activated only once its config is loaded; in any other host it
    // is always activated. Then the visibility change is dispatched and a page view is tracked,
    // which is skipped until a theme has set subjectId.
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        if (activity != null && requireActivity() is MainActivity) {
            viewModel.categoryAd.setActive(AdvertiseViewModel.isConfigLoaded())
        } else {
            viewModel.categoryAd.setActive(true)
        }
        moduleAdapter?.dispatchVisibleChange(visibleType)
        trackPageView()
    }

    // The newbie gift is reloaded on both page-key changes, so it reflects the current state.
    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        presenter.loadNewbieGift()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        presenter.loadNewbieGift()
    }

    // fling(0) stops any running fling before scrollTo, so the content does not drift off the top.
    // autoRefresh then plays the pull-down and fires the refresh listener, which calls
    // loadTopic(false).
    override fun onRefreshed() {
        refreshHelper.reset()
        infoFlowDelegate?.resumeVideos()
        requireView().findViewById<FCNestedScrollView>(R.id.article_nes).apply {
            fling(0)
            scrollTo(0, 0)
        }
        view?.findViewById<CustomRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    // A login change reloads the page the same way a refresh request does.
    override fun onLoginStateChanged() {
        super.onLoginStateChanged()
        onRefreshed()
    }

    // Unregistering pairs with the register in onViewCreated. Nulling the delegates and
    // smartRefreshLayout makes the next view inflate fresh stubs instead of holding views from
    // this one.
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        view?.findViewById<FCNestedScrollView>(R.id.article_nes)?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        refreshTipHelper?.cancelRefreshRequest()
        moduleAdapter?.unregisterAttachListener()
        infoFlowDelegate?.detach()
        infoFlowDelegate = null
        smartRefreshLayout = null
        bottomNoticeDelegate = null
        floatButtonDelegate = null
    }

    // key_info_flow_inflated tells onViewCreated whether to recreate and reattach the info flow
    // delegate early after restore.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_theme_params", themeParams)
        outState.putParcelable("key_home_track_params", trackParams)
        outState.putBoolean("key_info_flow_inflated", infoFlowDelegate != null)
    }

    // On restore, the container and info flow delegate are rebuilt before the first show. The ad
    // observer is added only when the theme has an id. It shows the ad dialog and then sets the
    // value to null, because LiveData redelivers its last value to new observers and the ad would
    // otherwise show again.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            inflateArticleContainer()
            if (it.getBoolean("key_info_flow_inflated", false)) {
                ensureInfoFlowDelegate()
                moduleContainer?.let { container -> infoFlowDelegate?.attach(container) }
            }
        }
        EventBus.getDefault().register(this)
        if (themeParams != null && themeParams!!.id != null) {
            viewModel.categoryAd.observe(viewLifecycleOwner, Observer { ad ->
                ad?.let {
                    DialogHelper.showAd(requireActivity(), pageTitle, it, AdSlot.CATEGORY_AD)
                    viewModel.categoryAd.value = null
                }
            })
        }
    }
}
