/*
 * Shows one themed topic page and keeps every section of it in sync with the last loaded theme.
 * When the fragment is first shown it inflates a stubbed refresh layout, wires its views and asks
 * HotTopicPresenter to load the theme for the themeId and categoryId it was created with. The
 * presenter answers through onThemeLoaded, which binds the head image, live room, top video,
 * votes, hot concepts, recommendations, albums, tags, a topic or selected-video child fragment,
 * recommended combinations and a navigation grid. Each of those adapters is kept in a field so
 * that later presenter callbacks, such as album, exchange, vote and stock updates, reach the
 * current instance. trackParams is shared state: it is restored in onPreCreate, filled in on every
 * load, copied into child fragments and merged into each tracking event.
 */
package com.brisazo.vision.vsnapp.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotConcepts
import com.brisazo.data.main.MainAlbum
import com.brisazo.data.main.MainHotConcepts
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.main.MainSelect
import com.brisazo.data.main.MainStructure
import com.brisazo.data.main.MainTheme
import com.brisazo.data.main.MainVote
import com.brisazo.data.main.TagConfigs
import com.brisazo.data.main.TopicModule
import com.brisazo.data.main.VoteOption
import com.brisazo.data.share.ShareCommonData
import com.brisazo.data.share.ShareType
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.onThrottledClick
import com.brisazo.vision.ktx.safeSubstring
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.ShortVideoPlayerHost
import com.brisazo.vision.vsnapp.common.ShortVideoPlayHelper
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.PageType as EventType
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.TypeEvent
import com.brisazo.vision.vsnapp.home.adapter.HomeAlbumAdapter2
import com.brisazo.vision.vsnapp.home.adapter.HomeAlbumListener
import com.brisazo.vision.vsnapp.home.adapter.HomeCommentListener
import com.brisazo.vision.vsnapp.home.adapter.HomeHotConceptsSection
import com.brisazo.vision.vsnapp.home.adapter.HomeItemListener
import com.brisazo.vision.vsnapp.home.adapter.HomeNavigationAdapter
import com.brisazo.vision.vsnapp.home.adapter.HomeRecommendationAdapter
import com.brisazo.vision.vsnapp.home.adapter.HotConceptsListener
import com.brisazo.vision.vsnapp.home.adapter.HotTopicAdapter
import com.brisazo.vision.vsnapp.home.adapter.RecommendCombinationAdapter
import com.brisazo.vision.vsnapp.home.adapter.VoteListAdapter
import com.brisazo.vision.vsnapp.home.presenter.HotTopicPresenter
import com.brisazo.vision.vsnapp.home.view.HomeView
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.square.PublishActivity
import com.brisazo.vision.vsnapp.square.TopicPointFragment
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.glide.FitWidthTransformation
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.support.tcplayer.tips.HotTopicNetChangeView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BaseVideoItemDecoration
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.vote.VoteContainerView
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.utils.DensityUtil
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.hot_topic_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap
import kotlin.math.ceil

/**
 * 单个专题
 */
class HotTopicFragment : VisionBaseFragment<HotTopicPresenter>(), HomeView,
    HomeItemListener, HomeAlbumListener, HotConceptsListener, GestureCallback,
    ShortVideoPlayerHost, HomeCommentListener {

    /**
     * Tracking context for this page. Other classes can read it, but only this class can replace
     * it. onPreCreate restores it from the saved state or arguments, and bindThemeParams fills in
     * the subject id and name on each load.
     */
    var trackParams: HomeTrackParams = HomeTrackParams()
        private set
    /**
     * Theme key read in onPreCreate, or empty when absent. It is passed to loadTheme,
     * loadAlbumDetails, requestExchange and the category ad load.
     */
    private var themeId = ""
    /**
     * Last theme delivered to onThemeLoaded, null before the first load. onThemeLoaded assigns it
     * before anything is bound, so bindVideoCategory can use theme!! and the live-room click can
     * read the current head video.
     */
    var theme: MainTheme? = null
        private set
    private var page = 1
    private var categoryId = ""
    /**
     * onThemeLoaded replaces each of these adapters with a fresh instance. Keeping them in fields
     * lets asynchronous presenter callbacks and onStockUpdated reach the instance that is
     * currently on screen.
     */
    private var tagAdapter: HotTopicAdapter? = null
    private var hotConceptsAdapter1: HomeHotConceptsSection? = null
    private var hotConceptsAdapter2: HomeHotConceptsSection? = null
    private var albumAdapter: HomeAlbumAdapter2? = null
    private var voteAdapter1: VoteListAdapter? = null
    private var voteAdapter2: VoteListAdapter? = null
    private var recommendationAdapter: HomeRecommendationAdapter? = null
    private var recommendCombinationAdapter: RecommendCombinationAdapter? = null
    private var navigationAdapter: HomeNavigationAdapter? = null
    /**
     * Holds the view inflated from the ViewStub. A non-null value means inflation has already
     * happened for this fragment instance.
     */
    private var smartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Created in initViews around the player view and the nested scroll view. It is released in
     * onDestroyView.
     */
    private var videoPlayer: ShortVideoPlayHelper? = null
    /**
     * Topic taken from the theme's topicModule in bindTopicSection. A non-null id switches the
     * page into topic mode, shows the edit button while scrolling and supplies the topic for the
     * publish screen.
     */
    var topic: NewTopic? = null
        private set
    private var homeVideoFragment: HomeVideoFragment? = null  //精选视频列表
    private var topicPointFragment: TopicPointFragment? = null  //专题观点
    /**
     * Height of the nested scroll view as recorded by the global layout listener. scrollListener
     * uses it to decide when the edit button appears.
     */
    var headerOffset: Int = 0
    /**
     * Created with the looper of the thread that constructs the fragment. updateDescriptionExpand
     * posts to it, and onDestroyView clears any posts still pending.
     */
    private val handler = Handler()
    /**
     * Scoped to this fragment through viewModels(), so the category ad state lives as long as the
     * fragment does.
     */
    private val advertiseViewModel: AdvertiseViewModel by viewModels()

    companion object {

        // Stores the two keys that onPreCreate reads back. No track params are stored here, so a
        // fresh fragment starts from a new HomeTrackParams.
        fun newInstance(themeId: String, categoryId: String): HotTopicFragment {
            val fragment = HotTopicFragment()
            val bundle = Bundle()
            bundle.putString("themeId", themeId)
            bundle.putString("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // The saved state is preferred over the arguments. After recreation the values therefore
        // come from onSaveInstanceState, which writes the same three keys.
        val bundle = savedInstanceState ?: arguments
        themeId = bundle?.getString("themeId") ?: ""
        categoryId = bundle?.getString("categoryId") ?: ""
        // subjectType is overwritten even when the params were restored, so this page always
        // reports the same subject type.
        trackParams =
            (bundle?.getParcelable("key_home_track_params") ?: HomeTrackParams()).apply {
                subjectType = "热点"
            }
    }

    /**
     * Writes back exactly the keys that onPreCreate reads, which lets themeId, categoryId and the
     * tracking context survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("themeId", themeId)
        outState.putString("categoryId", categoryId)
        outState.putParcelable("key_home_track_params", trackParams)
    }

    override fun createPresenter(): HotTopicPresenter {
        return HotTopicPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.hot_topic_fragment
    }

    override fun getPageTitle(): String {
        return "专题页"
    }

    /**
     * A ViewStub can only be inflated once, so the null check stops repeated calls from
     * onBeforeShow and onViewCreated from inflating it again.
     */
    private fun inflateRefreshLayout() {
        //按需inflate刷新布局
        if (smartRefreshLayout != null) {
            return
        }
        smartRefreshLayout =
            view!!.findViewById<ViewStub>(R.id.vs_hot_topic_container).inflate() as SmartRefreshLayout
    }

    /**
     * The stub is inflated before initViews so that the stubbed layout is in the hierarchy when
     * views are wired and the theme is bound. Every call re-runs initViews, reloads the theme with
     * the loading overlay and requests the category ad for themeId.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        inflateRefreshLayout()
        initViews()
        refreshData(true)
        advertiseViewModel.loadCategoryAd(themeId)
    }

    /**
     * Hiding switches the category ad off and forwards the visibility reason to the player helper.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        advertiseViewModel.categoryAd.setActive(false)
        videoPlayer?.onVisibilityResume(visibleType)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // On the main screen, whether the category ad may appear is left to
        // AdvertiseViewModel.isConfigLoaded(). Anywhere else it is always enabled.
        if (activity != null && requireActivity() is MainActivity) {
            advertiseViewModel.categoryAd.setActive(AdvertiseViewModel.isConfigLoaded())
        } else {
            advertiseViewModel.categoryAd.setActive(true)
        }
        // trackPageView returns early while subjectId is still null. Before the first load, the
        // page view is therefore sent from onThemeLoaded instead.
        videoPlayer?.onVisibilityChanged(visibleType)
        trackPageView()
    }

    /**
     * Puts the progress view into its loading state before any data arrives. The player helper is
     * bound to the player view and the scroll view, and setResumeFromStart(false) is applied to
     * it.
     */
    private fun initViews() {
        hot_topic_pro.showLoading()
        setupRefreshLayout()
        setupListeners()
        setupRecommendCombination()
        setupScrollListener()
        setupNavigation()
        val playerView = super_player_view
        val scrollView = hot_topic_nes
        videoPlayer = ShortVideoPlayHelper(playerView, scrollView)
        videoPlayer?.setCallback(this)
        videoPlayer?.setResumeFromStart(false)
    }

    /**
     * isShowLoading is true for the first show and for error retries, and false for
     * pull-to-refresh and page-key changes. page is reset to 1 on every reload.
     */
    fun refreshData(isShowLoading: Boolean) {
        presenter?.loadTheme(themeId, categoryId, isShowLoading)
        page = 1
    }

    private fun setupRefreshLayout() {
        // Load-more is disabled, so only pull-to-refresh remains. It reloads without the overlay,
        // and showContent, showError and showEmpty end the refresh animation.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { refreshData(false) }
    }

    private fun setupListeners() {
        // Tapping the progress view, for example on its error state, retries the load with the
        // loading overlay.
        hot_topic_pro.setProgressItemClickListener { refreshData(true) }
        topic_image.setOnClickListener {
            openTopicDetail()
        }
        //edit
        iv_topic_edit.onThrottledClick(300L) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this) {
                val mActivity = activity ?: return@showLogin
                topic?.let {
                    startActivityForResult(
                        PublishActivity.newTopicIntent(mActivity, "写观点", it),
                        100
                    )
                }

            }

        }
    }

    /**
     * The layout listener removes itself only once the scroll view reports a height above zero,
     * because early layout passes can measure 0. Inside MainActivity the edit button stays hidden
     * and no scroll listener is attached.
     */
    private fun setupScrollListener() {
        hot_topic_nes.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollView = hot_topic_nes
                if (scrollView == null) {
                    return
                }
                headerOffset = scrollView.height
                if (headerOffset > 0) {
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }

        })
        if (activity is MainActivity) {
            iv_topic_edit.hide()
        } else {
            hot_topic_nes.setOnScrollChangeListener(scrollListener)
        }
    }

    /**
     * The edit button appears only after scrolling past fragment_container.top minus headerOffset,
     * and only while a topic id exists. For example, with the top at 1800 and an offset of 1600
     * the threshold is 200: scrollY 250 shows the button and 150 hides it.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        if (scrollY > 0 && scrollY > fragment_container.top - headerOffset && topic?.id != null) {
            iv_topic_edit.show()
        } else iv_topic_edit.hide()
    }

    /**
     * A click is tracked, and its jumpUrl is then resolved. Unresolvable URLs are ignored. An
     * UN_KNOW page type triggers an update status query but still launches the intents. Only
     * CHOICE targets get the extra tracking params.
     */
    private fun setupNavigation() {
        navigationAdapter = HomeNavigationAdapter()
        navigationAdapter?.clickListener = { navigation ->
            HomeTrackReporter.trackNavigationClick(pageTitle, navigation, trackParams)
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(navigation.jumpUrl)
            if (jumpMessage != null) {
                val mActivity = requireActivity()
                if (jumpMessage.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                intent.putExtra("JumpMessage", jumpMessage)
                if (jumpMessage.type == PageType.CHOICE) {
                    addTrackParams(intent)
                }
                LaunchDispatcher.launchIntents(
                    mActivity,
                    *VisionNavigator.buildIntents(mActivity, intent)
                )
            }
        }
    }

    /**
     * Builds a new HomeTrackParams instead of copying the field, so only the source page and the
     * subject name are forwarded. The local name shadows the field, which is why the subject name
     * is read through this.trackParams.
     */
    private fun addTrackParams(intent: Intent) {
        val trackParams = HomeTrackParams()
        trackParams.fromPage = "专题页"
        trackParams.fromPageSubject = this.trackParams.subjectName
        intent.putExtra("key_home_track_params", trackParams)
    }


    /**
     * pageTitle is written into trackParams before the object is handed to the adapter. This
     * fragment receives the adapter's item callbacks.
     */
    private fun setupRecommendCombination() {
        trackParams.pageTitle = pageTitle
        recommendCombinationAdapter =
            RecommendCombinationAdapter(recommend_combination_container, trackParams)
        recommend_combination_container.layoutManager =
            LinearLayoutManager(requireActivity())
        recommend_combination_container.adapter = recommendCombinationAdapter
        recommend_combination_container.addItemDecoration(BaseVideoItemDecoration())
        recommendCombinationAdapter?.setListener(this)
    }

    /**
     * When the structure has no head image the view is hidden. Otherwise the image is loaded with
     * FitWidthTransformation into top_image.
     */
    private fun bindTopImage(data: MainStructure) {
        val headImg = data.headImg
        if (headImg == null) {
            top_image.hide()
            return
        }
        top_image.show()
        GlideUtils.with(this)
            .load(headImg.url)
            .transform(FitWidthTransformation())
            .into(top_image)
    }

    /**
     * Returns without changes if the fragment has no context. When showTopLiveRoom() is false, the
     * live views are hidden. If the flag is set but there is no room, the method returns before
     * touching visibility, so whatever state the views had stays in place.
     */
    private fun bindLiveRoom(data: MainStructure) {
        val context = context ?: return
        if (!data.showTopLiveRoom()) {
            live_group.hide()
            living_state_view.hide()
            return
        }
        val liveRoom = data.headVideo?.room ?: return
        // The cover is center-cropped first and then rounded by 3dp on all corners.
        val roundTransform = MultiTransformation(
            CenterCrop(),
            RoundedCornersTransformation(
                context.dp2px(3f), 0,
                RoundedCornersTransformation.CornerType.ALL
            )
        )
        live_group.show()
        living_state_view.show()
        GlideUtils.with(this)
            .load(data.headVideo?.roomCover)
            .transform(roundTransform)
            .into(top_live_cover)
        // The room is read from the current theme at click time rather than captured here, so a
        // click after a reload opens the latest room. Clicks are throttled to 500 ms.
        top_live_cover.onThrottledClick(500L) {
            val room = theme?.structure?.headVideo?.room
            if (room != null) {
                openLiveAnchor(room)
                trackHeadVideo(room)
            }
        }


        // Live takes precedence over playback. If the room is neither, the state is cleared.
        if (liveRoom.isLiving()) {
            living_state_view.setLivingState(LiveState.LIVING)
        } else if (liveRoom.isPlayBack()) {
            living_state_view.setLivingState(LiveState.PLAYBACK)
        } else {
            living_state_view.setLivingState(LiveState.NONE)
        }
        living_state_view.setFansCount(liveRoom.onlineCount)
    }

    private fun openLiveAnchor(room: NLiveAnchor) {
        gotoLiveRoom(activity, room)
    }

    /**
     * Does nothing when the player holds no video. It is reached from pausePlayback and from the
     * network-change tips view, and it records the click through trackHeadVideo.
     */
    private fun openTopVideoDetail() {
        val video = videoPlayer?.getVideo()
        if (video != null) {
            val mActivity: Activity? = activity
            val params = FullScreenVideoFactory.createTodaySeeParams(video)
            mActivity?.startActivity(
                VideoDetailActivity.createIntent(mActivity, video, params)
            )
            trackHeadVideo(video)
        }
    }

    /**
     * If no topic is loaded, the detail screen is opened with id -1 and an empty title.
     */
    private fun openTopicDetail() {
        requireActivity().startActivity(
            SquareTopicDetailActivity.createIntent(
                requireActivity(),
                topic?.id ?: -1, topic?.title ?: ""
            )
        )
    }

    /**
     * Builds a new adapter on every bind. The container is hidden for a null or empty list, but
     * the adapter is still created and given the votes. Submissions pass voteAdapter1 to the
     * presenter, so the result callbacks act on the adapter that sent the vote.
     */
    private fun bindVoteList1(container: LinearLayout, votes: ArrayList<MainVote>?) {
        container.setVisible(!votes.isNullOrEmpty())
        voteAdapter1 = VoteListAdapter(container, hot_topic_nes)
        voteAdapter1?.run {
            callback = object : VoteListAdapter.VoteActionListener {
                override fun onOptionClick(vote: MainVote?, option: VoteOption?, position: Int) {
                    trackVoteOption(vote, option)
                }

                override fun onMultiOptionSelected(
                    vote: MainVote?, optionIds: ArrayList<Int>,
                    position: Int
                ) {
                    trackVoteButton(vote)
                    presenter.submitVote(
                        vote, optionIds, voteAdapter1,
                        position
                    )
                }

                override fun onVoteShown(vote: MainVote?) {
                    trackVoteShown(vote)
                }
            }
            setVotes(votes)
        }

    }

    /**
     * Mirrors bindVoteList1 for the second vote slot. The separate field lets submissions and
     * onDestroyView target this adapter independently.
     */
    private fun bindVoteList2(container: LinearLayout, votes: ArrayList<MainVote>?) {
        container.setVisible(!votes.isNullOrEmpty())
        voteAdapter2 = VoteListAdapter(container, hot_topic_nes)
        voteAdapter2?.run {
            callback = object : VoteListAdapter.VoteActionListener {
                override fun onOptionClick(vote: MainVote?, option: VoteOption?, position: Int) {
                    trackVoteOption(vote, option)
                }

                override fun onMultiOptionSelected(
                    vote: MainVote?, optionIds: ArrayList<Int>,
                    position: Int
                ) {
                    trackVoteButton(vote)
                    presenter.submitVote(
                        vote, optionIds, voteAdapter2,
                        position
                    )
                }

                override fun onVoteShown(vote: MainVote?) {
                    trackVoteShown(vote)
                }
            }
            setVotes(votes)
        }

    }

    /**
     * A null list is hidden and bound as empty. This fragment receives the concept click
     * callbacks.
     */
    private fun bindHotConcepts1(container: LinearLayout, hotConcepts: ArrayList<MainHotConcepts>?) {
        container.setVisible(!hotConcepts.isNullOrEmpty())
        hotConceptsAdapter1 = HomeHotConceptsSection(container, trackParams, pageTitle)
        hotConceptsAdapter1?.run {
            listener = this@HotTopicFragment
            setData(hotConcepts ?: emptyList())
        }
    }

    /**
     * Same as bindHotConcepts1, but for the second concepts slot, held in hotConceptsAdapter2 so
     * onStockUpdated reaches it.
     */
    private fun bindHotConcepts2(container: LinearLayout, hotConcepts: ArrayList<MainHotConcepts>?) {
        container.setVisible(!hotConcepts.isNullOrEmpty())
        hotConceptsAdapter2 = HomeHotConceptsSection(container, trackParams, pageTitle)
        hotConceptsAdapter2?.run {
            listener = this@HotTopicFragment
            setData(hotConcepts ?: emptyList())
        }
    }

    /**
     * Always binds into bk_ll_layout. A null list is hidden and bound as empty, and item clicks
     * come back to onRecommendationItemClick and onRecommendationClick.
     */
    private fun bindRecommendations(recommendations: List<MainRecommendation>?) {
        bk_ll_layout.setVisible(!recommendations.isNullOrEmpty())
        recommendationAdapter = HomeRecommendationAdapter(bk_ll_layout, trackParams, pageTitle)
        recommendationAdapter?.run {
            listener = this@HotTopicFragment
            setRecommendations(recommendations.orEmpty())
        }
    }

    /**
     * A null album list is bound as empty. Album clicks come back to onAlbumClick, which asks the
     * presenter for details that return through onAlbumsLoaded.
     */
    private fun bindAlbumList(container: LinearLayout, albums: ArrayList<MainAlbum>?) {
        container.setVisible(!albums.isNullOrEmpty())
        albumAdapter = HomeAlbumAdapter2(container, trackParams, pageTitle)
        albumAdapter?.run {
            listener = this@HotTopicFragment
            setAlbums(albums ?: emptyList())
        }

    }

    /**
     * A null list returns before touching the container or tagAdapter, so tags from an earlier
     * load stay visible. An empty list hides the container but still builds a fresh adapter.
     */
    private fun bindTagConfigs(container: LinearLayout, tagConfigs: List<TagConfigs>?) {
        if (tagConfigs == null) return
        container.setVisible(!tagConfigs.isNullOrEmpty())
        tagAdapter = HotTopicAdapter(container)
        tagAdapter?.setTags(tagConfigs)
    }

    /**
     * When the head video has its own cover, that cover replaces the top video's image. A null top
     * video is passed through to the player unchanged.
     */
    private fun bindTopVideo(data: MainStructure) {
        var topVideo = data.getTopVideo()
        val cover = data.headVideo?.videoCover
        if (cover != null) {
            topVideo?.image = cover
        }
        videoPlayer?.setVideo(topVideo)
    }

    /**
     * Setting subjectId here is what lets trackPageView send anything at all.
     */
    private fun bindThemeParams(theme: MainTheme) {
        trackParams.subjectId = theme.id
        trackParams.subjectName = theme.title
    }

    /**
     * The selected-video branch runs first and the topic branch second. When both are present, the
     * topic branch's visibility and cleared title are the ones left in place. When neither is
     * present, the container and title are hidden. Otherwise the container is sized to the screen.
     */
    private fun bindTopicSection(data: MainStructure) {
        //精选
        val select = data.selected
        if (select?.categoryId != null) {
            top_cons.hide()
            topicPointFragment = null
            bindSelect(select)
        }
        //专题
        topic = data.topicModule?.topic
        if (topic?.id != null) {
            top_cons.show()
            homeVideoFragment = null
            bindSelectTitle(null, false)
            bindTopic(topic)
            showTopicFragment(data.topicModule)
        }
        if (topic?.id == null && select?.categoryId == null) {
            fragment_container.hide()
            select_title_layout.hide()
        } else {
            resizeFragmentContainer()
        }

    }

    /**
     * Ignores a null topic. A null comment count renders as an empty number, and an empty image
     * URL hides the image. The expand check is posted after the text is set so that it sees the
     * new layout.
     */
    private fun bindTopic(topic: NewTopic?) {
        if (topic == null) return
        topic_detail_dec.text = topic.description
        topic_title.text = topic.title
        num_discuss.text = VisionApplication.instance.resources.getString(
            R.string.dicuss_num, topic.commentCount?.formatTenThousands() ?: ""
        )
        //image设置
        if (topic.describeImage.isNullOrEmpty()) {
            topic_image.hide()
        } else {
            topic_image.show()
            GlideUtils.with(requireActivity())
                .load(topic.describeImage)
                .into(topic_image)
        }
        updateDescriptionExpand()
        setupExpandToggle()
    }

    /**
     * The toggle treats maxLines of exactly 3 as collapsed and expands to unlimited lines. Any
     * other value collapses back to 3. The icon glyph is swapped to match.
     */
    private fun setupExpandToggle() {
        icf_expand.setOnClickListener {
            if (topic_detail_dec.maxLines == 3) {
                topic_detail_dec.maxLines = Int.MAX_VALUE
                icf_expand.text = Html.fromHtml("&#xe6e0;")
            } else {
                topic_detail_dec.maxLines = 3
                icf_expand.text = Html.fromHtml("&#xe6db;")
            }
        }
    }

    /**
     * The title is shown only when it is non-empty and a category id exists. The video list is
     * bound only when the category id is non-null.
     */
    private fun bindSelect(select: MainSelect?) {
        fragment_container.setVisible(select?.categoryId != null)
        val selectTitle = select?.selectTitle
        val selectTitleExist = !(selectTitle.isNullOrEmpty() || select?.categoryId == null)
        bindSelectTitle(select?.selectTitle, selectTitleExist)
        if (select?.categoryId != null) {  //需要检查category id 不为空
            //视频列表
            bindVideoCategory(select)
        }
    }

    /**
     * Item width is the screen width minus 30dp, divided by the column count. For example, on a
     * 1080 px screen where 30dp is 90 px, 8 items give 4 columns and 990 / 4 = 247 px each, after
     * integer division.
     */
    private fun bindNavigation(navigations: ArrayList<HomeNavigation>?) {
        if (navigations.isNullOrEmpty()) {
            rv_navigation.hide()
        } else {
            rv_navigation.show()
            val columnCount = calcColumnCount(navigations!!.size)
            val itemWidth =
                (DensityUtil.getWidthInPx(activity) - DensityUtil.dip2px(activity, 30f)) /
                        columnCount
            rv_navigation.layoutManager = GridLayoutManager(activity, columnCount)
            rv_navigation.adapter = navigationAdapter
            navigationAdapter?.setNavigations(navigations, itemWidth)
        }
    }

    /**
     * Five or fewer items share a single row. Larger counts split into two rows by rounding half
     * upward: 6 gives 3 columns, 7 gives 4, and 5 gives 5.
     */
    private fun calcColumnCount(count: Int): Int {
        return if (count > 5) ceil(count.toDouble() / 2).toInt() else count
    }

    /**
     * Reuses a child found under the "squareFragment" tag. A new child is created with a copy of
     * trackParams carrying the module's component fields. A reused child only gets the new module
     * and a refresh, so its earlier tracking params stay.
     */
    private fun showTopicFragment(topicModule: TopicModule?) {
        topicModule?.let {
            val params = trackParams.copy()
            params.componentTitle = topicModule.title
            params.componentId = topicModule.uid
            params.pageTitle = "专题页"
            params.componenttype = "话题"
            val topicPointFragment = childFragmentManager.findFragmentByTag(
                "squareFragment"
            ) as? TopicPointFragment

            this.topicPointFragment = topicPointFragment
            if (topicPointFragment == null) {
                this.topicPointFragment =
                    TopicPointFragment.newInstance(
                        topic?.id
                            ?: -1,
                        topic?.title ?: "",
                        "hot_topic",
                        trackParams = params
                    )
            } else {
                topicPointFragment.setTopicModule(topicModule)
                this.topicPointFragment?.refresh()
            }
            // When hosted by HotTopicActivity, the activity switches to immersive mode once the
            // topic fragment reports that it has loaded.
            this.topicPointFragment?.setOnLoadCallback {
                val mActivity = activity
                if (mActivity is HotTopicActivity) {
                    mActivity.setImmersiveMode()
                }
            }
            FragmentHelper.replaceInContainerWithFlags(
                childFragmentManager, this.topicPointFragment, "squareFragment",
                true, true, false
            )
        }
    }

    /**
     * Returns for a null select. Otherwise this depends on theme and categoryId being non-null,
     * which bindTopicSection and onThemeLoaded ensure before calling it.
     */
    private fun bindVideoCategory(select: MainSelect?) {
        select ?: return
        val category = VideoCategory(
            theme!!.id, select.categoryId!!,
            trackParams.category ?: "", select.dynamicSwitch ?: false, select.showPublishTime()
        )
        // An existing child under the "HomeVideoFragment" tag is reused: it gets the new category
        // and a refresh instead of being recreated.
        homeVideoFragment = childFragmentManager.findFragmentByTag(
            "HomeVideoFragment"
        ) as? HomeVideoFragment
        if (homeVideoFragment == null) {
            // The list's offset is the top tab bar height plus 3dp.
            val offset = resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height) +
                    VisionApplication.instance.dp2px(3f)
            val params = trackParams.copy()
            params.componentTitle = select.selectTitle
            //选项id为空时用专题id拼接
            params.componentId =
                if (select.id.isNullOrBlank()) "${trackParams.subjectId}_selected" else select.id
            params.componenttype = "视频列表"
            homeVideoFragment = HomeVideoFragment.create(category, false, params, offset)
        } else {
            homeVideoFragment?.setCategory(category)
            homeVideoFragment?.onRefreshed()
        }
        //加入container
        FragmentHelper.replaceInContainerWithFlags(
            childFragmentManager, homeVideoFragment, "HomeVideoFragment",
            true, true, false
        )
    }

    /***
     * 精选 title
     */
    private fun bindSelectTitle(selectTitle: String?, selectTitleExist: Boolean) {
        // Sets the title text even when the title is hidden, so a null title clears any earlier
        // text.
        select_title_layout.setTitle(selectTitle)
        select_title_layout.setVisible(selectTitleExist)
    }

    private fun bindRecommendCombinations(data: MainStructure) {
        // Passes the flattened combination modules to the adapter built in
        // setupRecommendCombination. Unlike the other sections, this adapter is kept and updated
        // rather than rebuilt.
        recommendCombinationAdapter?.updateModules(data.flatRecommedCombinations)
    }

    /**
     * When hosted by HotTopicActivity, share data is set from the theme title, head image and id.
     * The subject params are bound before runOnce, keyed by the method's name, invokes
     * trackPageView, so the page view carries the subject. A theme without a structure shows the
     * empty state after that tracking step.
     */
    override fun onThemeLoaded(data: MainTheme) {
        theme = data
        (activity as? HotTopicActivity)?.setShareData(
            ShareCommonData(
                data.title, "",
                data.structure?.headImg?.url ?: "", data.id.toString(),
                ShareType.THEMATIC
            )
        )
        bindThemeParams(data)
        runOnce(this::trackPageView.name, this::trackPageView)
        val structure = data.structure ?: return showEmpty()
        showContent()
        bindTopImage(structure)
        bindLiveRoom(structure)
        bindTopVideo(structure)
        bindVoteList1(vote_layout_1, structure.vote1)
        bindHotConcepts1(home_hot_concepts_1, structure.hotConcepts1)
        bindRecommendations(structure.getRecommendations())
        bindVoteList2(vote_layout_2, structure.vote2)
        bindHotConcepts2(home_hot_concepts_2, structure.hotConcepts2)
        bindAlbumList(home_album_ll, structure.albumList)
        bindTagConfigs(top_stock_ll, structure.tagConfigs)
        bindTopicSection(structure)
        //推荐组合
        bindRecommendCombinations(structure)
        bindNavigation(structure.navigations)
    }

    /**
     * Forwards the details to the album adapter together with the album id, which identifies the
     * album they belong to.
     */
    override fun onAlbumsLoaded(albums: ArrayList<AlbumDetailInfo>?, albumId: Int) {
        albumAdapter?.updateAlbumDetails(albums, albumId)
    }

    /**
     * On failure the album's holder is released before the toast is shown.
     */
    override fun onAlbumsFailed(albumId: Int) {
        albumAdapter?.releaseHolder(albumId)
        AppToast.showToast("加载失败，请重试")
    }

    /**
     * position and recommendedId are the values the adapter sent through
     * onRecommendationItemClick, passed back unchanged.
     */
    override fun onExchangeLoaded(exchangeData: ExchangeData?, position: Int, recommendedId: Int) {
        recommendationAdapter?.updateExchangeData(exchangeData, position, recommendedId)
    }

    override fun onExchangeFailed(albumId: Int) {
        recommendationAdapter?.pauseHolder(albumId)
        AppToast.showToast("加载失败，请重试")
    }

    /**
     * The adapter passed here is the one given to submitVote, so only the vote slot that sent the
     * request is updated.
     */
    override fun onListAdapterChanged(adapter: VoteListAdapter?, voteId: Int) {
        adapter?.stopItem(voteId)
    }

    /**
     * Shows a toast, then calls startItem for voteId on the adapter that submitted the vote.
     */
    override fun onListAdapterLoaded(adapter: VoteListAdapter?, voteId: Int) {
        AppToast.showToast("投票失败，请稍后重试")
        adapter?.startItem(voteId)
    }

    override fun onAlbumDetailClick(albumList: AlbumDetailInfo, position: Int) {
        AppUtil.openAlbumDetail(activity, albumList)
    }

    override fun onLiveClick(liveAnchor: NLiveAnchor) {
        openLiveAnchor(liveAnchor)
    }

    /**
     * A missing album uid is sent as an empty string.
     */
    override fun onAlbumClick(album: MainAlbum, position: Int) {
        presenter.loadAlbumDetails(themeId, album.uid ?: "", position)
        page++
    }

    override fun onStockClick(visionStock: VisionStock, position: Int) {
        activity?.let {
            VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(visionStock))
        }
    }

    override fun onHotConceptClick(hotConcepts: HotConcepts, position: Int) {
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(hotConcepts.jumpUrl)
        if (jumpMessage != null) {
            val mActivity = requireActivity()
            if (jumpMessage.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            LaunchDispatcher.launchIntents(
                mActivity, *VisionNavigator.buildIntents(mActivity, intent)
            )
        }
    }

    /**
     * The presenter receives a 1-based position, so item 0 is sent as 1, along with the current
     * time in milliseconds. adapterPosition comes back through onExchangeLoaded.
     */
    override fun onRecommendationItemClick(position: Int, recommendation: MainRecommendation, adapterPosition: Int) {
        presenter.requestExchange(
            position + 1, themeId, recommendation.uid ?: "",
            System.currentTimeMillis(), adapterPosition
        )
    }

    /**
     * Handles the "more" link the same way as the navigation and concept clicks, but without the
     * extra tracking params.
     */
    override fun onRecommendationClick(recommendation: MainRecommendation) {
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(recommendation.moreJumpUrl)
        if (jumpMessage != null) {
            val mActivity = requireActivity()
            if (jumpMessage.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", jumpMessage)
            LaunchDispatcher.launchIntents(
                mActivity, *VisionNavigator.buildIntents(mActivity, intent)
            )
        }
    }

    /**
     * Data that is neither a ShortVideo nor an NLiveAnchor is ignored. A video records its id and
     * title, and a live room records its id. Both take the component title and id from the current
     * theme's head video.
     */
    private fun trackHeadVideo(data: Any?) {
        if (!(data is ShortVideo || data is NLiveAnchor)) return
        val isHeadVideo = data is ShortVideo
        val type = if (isHeadVideo) "视频" else "直播"
        val param = HashMap<String, Any?>()
        param["media"] = type
        param["componenttype"] = "头部视频"
        param["componenttitle"] = theme?.structure?.headVideo?.title
        param["componentid"] = theme?.structure?.headVideo?.id
        if (isHeadVideo) {
            val video = data as ShortVideo
            param["videoid"] = video.id
            param["videotitle"] = video.title
        } else {
            param["roomid"] = (data as NLiveAnchor).id
        }
        trackEvent("点击头部视频", param)
    }

    /**
     * The component fields are filled on the caller's map. The multiple-choice type is compared
     * with VoteContainerView's constant to pick the vote type. byCode decides which click tracker
     * trackEvent uses.
     */
    private fun trackVoteEvent(
        vote: MainVote?, action: String, params: HashMap<String, Any?> = HashMap(),
        byCode: Boolean = false
    ) {
        params["componenttype"] = "投票"
        params["componenttitle"] = vote?.title
        params["componentid"] = vote?.uid
        params["votetype"] =
            if (vote?.choiceType == VoteContainerView.getMultipleType()) "多选" else "单选"
        trackEvent(action, params, byCode)
    }

    /**
     * votestate records the option's voted flag as it stands when the click callback runs.
     */
    private fun trackVoteOption(vote: MainVote?, option: VoteOption?) {
        val params = HashMap<String, Any?>()
        params["voteresult"] = vote.joinSelectedOptions()
        params["votestate"] = if (option?.voted == true) "是" else "否"
        trackVoteEvent(vote, "点击投票选项", params)
    }

    /**
     * Records the selected options at the moment the multi-option submit is confirmed, just before
     * the vote is sent to the presenter.
     */
    private fun trackVoteButton(vote: MainVote?) {
        val params = HashMap<String, Any?>()
        params["voteresult"] = vote.joinSelectedOptions()
        trackVoteEvent(vote, "点击投票按钮", params)
    }

    /**
     * Uses the automatic-click tracker, because the vote being shown is not a user tap.
     */
    private fun trackVoteShown(vote: MainVote?) {
        trackVoteEvent(vote, "投票显示在屏幕上", byCode = true)
    }

    //已投选项的内容，以逗号拼接
    private fun MainVote?.joinSelectedOptions(): String {
        var result = ""
        this?.options?.forEach {
            if (it.voted == true) {
                result = if (result.isBlank()) it.content ?: "" else result + "," + it.content
            }
        }
        return result
    }

    /**
     * Returns early until a theme has set subjectId. The common page-view params are copied first,
     * so the subject keys written afterwards override any of the same name.
     */
    private fun trackPageView() {
        if (trackParams.subjectId == null) return
        val title = "${trackParams.subjectType}专题-${trackParams.category}"
        val param = HashMap<String, Any?>(getPageViewCommonParam())
        param["category"] = trackParams.category
        param["subjecttype"] = trackParams.subjectType
        param["subjectid"] = trackParams.subjectId
        param["subjectname"] = trackParams.subjectName
        TrackHelper.trackAppPageView(title, param)
    }

    /**
     * Writes the shared subject and page keys into the map it is given, overwriting caller values
     * under the same keys. byCode selects the automatic tracker and false selects the native
     * tracker.
     */
    private fun trackEvent(action: String, params: HashMap<String, Any?> = HashMap(), byCode: Boolean = false) {
        params["category"] = trackParams.category
        params["bottomnavigation"] = trackParams.bottomNavigation
        params["subjectid"] = trackParams.subjectId
        params["subjectname"] = trackParams.subjectName
        params["subjecttype"] = trackParams.subjectType
        params["frompage"] = trackParams.fromPage
        params["frompagesubject"] = trackParams.fromPageSubject
        if (byCode) {
            TrackHelper.trackAutoAppClick(pageTitle, action, params)
        } else {
            TrackHelper.trackNativeAppClick(pageTitle, action, params)
        }
    }

    override fun showLoading() {
        hot_topic_pro.showProgress()
    }

    /**
     * Each result state first ends any pull-to-refresh animation and then switches the progress
     * view.
     */
    override fun showContent() {
        refresh_layout.finishRefresh()
        hot_topic_pro.showContent()
    }

    override fun showError() {
        refresh_layout.finishRefresh()
        hot_topic_pro.showError()
    }

    override fun showEmpty() {
        refresh_layout.finishRefresh()
        hot_topic_pro.showEmpty()
    }

    /**
     * Stops any fling and scrolls to the top. autoRefresh then fires the refresh listener, which
     * calls refreshData(false).
     */
    override fun onRefreshed() {
        hot_topic_nes.fling(0)
        hot_topic_nes.smoothScrollTo(0, 0)
        refresh_layout.autoRefresh()
    }

    /**
     * Fans the quote out to every adapter that can display stocks. Adapters that are not yet
     * created are skipped.
     */
    override fun onStockUpdated(stock: Stock) {
        recommendationAdapter?.updateStock(stock)
        hotConceptsAdapter1?.updateStock(stock)
        hotConceptsAdapter2?.updateStock(stock)
        tagAdapter?.updateStock(stock)
    }

    /**
     * The new follow state is taken as the opposite of isFollowed on the returned author. That
     * value picks the toast and is posted on the default EventBus with the user id, or an empty id
     * when missing.
     */
    override fun onAuthorLoaded(author: RoomAuthor?, authorId: Int?) {
        author?.let {
            val followed = !(it.isFollowed)
            AppToast.showToastRes(if (followed) R.string.anchor_success_followed else R.string.anchor_cancel_followed)
            EventBus.getDefault()
                .post(FollowAuthorEvent(followed, it.userId ?: ""))
        }
    }

    /**
     * Comments without a user are ignored. position is passed along with the author to the
     * presenter.
     */
    override fun onCommentClick(comment: NewComment, position: Int) {
        comment.user?.let {
            presenter.followAuthor(RoomAuthor(it), position)
        }
    }

    /**
     * The trackParams parameter shadows the field, so the component's own params are reported. The
     * comment title is its trimmed text cut to 20 characters, and the share sheet opens on the
     * host activity's fragment manager.
     */
    override fun onCommentTrack(comment: NewComment, trackParams: HomeTrackParams) {
        val properties = HashMap<String, Any?>()
        properties["media"] = "观点"
        properties["istop"] = comment.isTopTrackValue()
        properties["commenttitle"] = comment.content?.text?.trim()?.safeSubstring(0, 20) ?: ""
        properties["category"] = trackParams.category
        properties["bottomnavigation"] = trackParams.bottomNavigation
        properties["subjectid"] = trackParams.subjectId
        properties["subjectname"] = trackParams.subjectName
        properties["subjecttype"] = trackParams.subjectType
        properties["frompage"] = trackParams.fromPage
        properties["frompagesubject"] = trackParams.fromPageSubject
        properties["componenttitle"] = trackParams.componentTitle()
        properties["componenttype"] = "推荐观点"
        showPointBillShare(
            (activity as FragmentActivity).supportFragmentManager,
            createCommentShare(comment),
            comment = comment, pageName = pageTitle, sensorParams = properties as HashMap<String, Any>
        )
    }

    /**
     * Gives the player helper a tracker bound to this fragment and its page title.
     */
    override fun createPlayer(
        data: ShortVideo, playerView: SuperPlayerView
    ): VideoPlayTracker<HotTopicFragment> {
        return HotTopicPlayer(this, pageTitle, data, playerView)
    }

    /**
     * The video container is visible only while switched is true.
     */
    override fun onFullscreenChanged(switched: Boolean) {
        video_container.setVisible(switched)
    }


    /**
     * Reacts by opening the top video's detail screen, which is a no-op when no video is loaded.
     */
    override fun pausePlayback() {
        openTopVideoDetail()
    }

    /**
     * Acts only when the tips view is a HotTopicNetChangeView and a video is loaded. It shows the
     * video's image as the cover and opens the detail screen on tap.
     */
    fun bindPlayerTips(data: SuperPlayerView) {
        val video = videoPlayer?.getVideo() ?: return
        val netChangeView = data.tipsView?.netChangeView as? HotTopicNetChangeView
        if (netChangeView != null) {
            netChangeView.setCoverUrl(video.image)
            netChangeView.onThrottledClick {
                openTopVideoDetail()
            }
        }
    }


    /**
     * Reacts only when this fragment is visible, the event type is HOME and the host is
     * MainActivity, applying the same ad rule as onAfterShow.
     */
    @Subscribe
    fun onFnGuideEndEvent(event: TypeEvent) {
        if (isFragmentVisible() && event.type == EventType.HOME && activity != null && requireActivity() is MainActivity) {
            advertiseViewModel.categoryAd.setActive(AdvertiseViewModel.isConfigLoaded())
        }
    }

    /**
     * Both page-key changes reload the theme without the loading overlay.
     */
    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        refreshData(false)
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        refreshData(false)
    }

    /**
     * After recreation the stub is inflated at once, without waiting for a show callback. The
     * observer shows the ad dialog and then resets the value to null. Because null is ignored,
     * each ad is shown once and the reset does not trigger again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) inflateRefreshLayout()
        advertiseViewModel.categoryAd.observe(viewLifecycleOwner, Observer { ad ->
            if (ad != null) {
                DialogHelper.showAd(requireActivity(), pageTitle, ad, AdSlot.CATEGORY_AD)
                advertiseViewModel.categoryAd.value = null
            }
        })
    }

    /**
     * Opens the tapped video's detail screen with the same parameter factory that the top video
     * uses.
     */
    override fun onVideoClick(video: ShortVideo) {
        startActivity(
            VideoDetailActivity.createIntent(
                requireActivity(), video, FullScreenVideoFactory.createTodaySeeParams(video)
            )
        )
    }

    /**
     * Pending posts are dropped so updateDescriptionExpand cannot touch views after they are gone.
     * The scroll listener, the player and both vote adapters' scroll listeners are released as
     * well.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        hot_topic_nes?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        videoPlayer?.release()
        voteAdapter1?.unregisterScrollListener()
        voteAdapter2?.unregisterScrollListener()
    }

    /**
     * Only a RESULT_OK reply to request 100, the publish screen opened from the edit button, is
     * handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    onCommentResult(data)
                }
            }
        }
    }

    /**
     * Passes the returned comment to the topic fragment. This does nothing in selected-video mode,
     * where topicPointFragment has been set to null.
     */
    private fun onCommentResult(data: Intent?) {
        data?.apply {
            getParcelableExtra<NewComment>("comment_data")
                ?.let { topicPointFragment?.updateCommentStatus(it, true) }

        }

    }

    /**
     * The container height is the real screen height minus the surrounding chrome. That chrome is
     * zero inside HotTopicActivity, and elsewhere it is the status bar plus 45dp plus the bottom
     * tab bar. For example: 2340 − (80 + 135 + 150) = 1975 px. API 17 and above read the real
     * metrics, which include system bars.
     */
    private fun resizeFragmentContainer() {
        val mActivity = activity ?: return
        if (!fragment_container.isVisible()) return
        val stateHeight = if (mActivity is HotTopicActivity) {
            0
        } else {
            StatusBarHelper.getStatusBarHeight(mActivity) +
                    mActivity.dp2px(45f) +
                    mActivity.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
        }
        var screenHeight: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val dm = DisplayMetrics()
            (mActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
                dm
            )
            screenHeight = dm.heightPixels
        } else {
            screenHeight = mActivity.resources.displayMetrics.heightPixels
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            screenHeight - stateHeight
        )
        fragment_container.layoutParams = layoutParams
    }

    /**
     * Posted so the check normally runs after the new description has been laid out. The expand
     * icon shows only when there are at least three lines and the last one has ellipsized
     * characters.
     */
    private fun updateDescriptionExpand() {
        handler.post {
            if (topic_detail_dec.lineCount >= 3 && topic_detail_dec
                    .layout
                    .getEllipsisCount(topic_detail_dec.lineCount - 1) != 0
            ) icf_expand.show()
            else icf_expand.hide()
        }
    }
}
