/*
 * Shows the combined search results for a keyword. A keyword set through setKeyword is held in a
 * LiveData whose observer calls the presenter's searchAll, and the presenter reports back through
 * showLoading, showError, showEmpty and showSearchAll, which fill SearchResultAllAdapter or switch
 * the ProgressContent state. When a result has video, a child SearchResultVideoFragment is placed
 * in a container sized from the measured headerHeight. Item clicks from the adapter open detail
 * screens and send tracking events. Following an anchor goes through SocialActions and then an
 * EventBus FollowAuthorEvent, which this fragment also receives to update the adapter.
 */
package com.brisazo.vision.vsnapp.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.SearchAll
import com.brisazo.data.main.SearchFoot
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.search.adapter.SearchItemClickListener
import com.brisazo.vision.vsnapp.search.adapter.SearchResultAllAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultAllPresenter
import com.brisazo.vision.vsnapp.search.track.SearchTracker
import com.brisazo.vision.vsnapp.search.view.SearchAllView
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.R
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view, the adapter's click listener, the refresh listener and the
 * top-of-list listener at once. EventBus registration spans onCreate to onDestroy, while
 * view-bound helpers are set up in onViewCreated and torn down in onDestroyView.
 */
@NBSInstrumented
class SearchAllFragment : VisionBaseFragment<SearchResultAllPresenter>(), SearchAllView,
    RecyclerViewOnTopListener.OnTopChangeListener, SearchItemClickListener, SearchKeywordListener,
    com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Set by loadVideoFragment and found again by its tag, so repeated results reuse one instance;
     * clearSearch forwards to it.
     */
    private var videoFragment: SearchResultVideoFragment? = null
    /**
     * Stays 0 until watchNestedScrollHeight sees a non-zero layout, and showSearchAll copies it
     * into the video container height, so a result that arrives before that layout sets the
     * container height to 0.
     */
    var headerHeight = 0
    /**
     * Shared with the adapter; registered in onViewCreated and destroyed in onDestroyView, so it
     * follows the view's lifetime rather than the fragment's.
     */
    private val trackHelper = StockUpdateDispatcher()
    var adapter: SearchResultAllAdapter? = null
        private set
    /**
     * Replaced in onViewCreated with a fresh instance that keeps the current value; setKeyword,
     * clearSearch, the retry click and onRefresh all use whichever instance is current at the
     * time.
     */
    private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()
    private val topListener = RecyclerViewOnTopListener()
    /**
     * Used only to delay hideRefreshTask; its pending callbacks are removed in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Ends the pull-to-refresh state if the view still exists
    private val hideRefreshTask = Runnable {
        view?.findViewById<CustomRefreshLayout>(R.id.search_result_all_smart_refresh)?.finishRefresh()
    }

    /**
     * Wires the refresh layout, list, retry action, followed-anchor observer and adapter
     * callbacks; it reads views through requireView, so it must run after the view exists, which
     * onViewCreated ensures.
     */
    private fun setupViews() {
        // Only pull-to-refresh is enabled; loading more is turned off for this list.
        requireView().findViewById<CustomRefreshLayout>(R.id.search_result_all_smart_refresh).setEnableLoadMore(false)
        requireView().findViewById<CustomRefreshLayout>(R.id.search_result_all_smart_refresh).setOnRefreshListener(this)
        val mAdapter = SearchResultAllAdapter(getPageTitle(), trackHelper).also { adapter = it }
        requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler).adapter = mAdapter
        requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler).layoutManager =
                LinearLayoutManager(requireActivity())
        requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler).addItemDecoration(
                SearchAllItemLine()
        )
        // Retry from the progress content reruns the search for the current keyword with the same
        // true flag the keyword observer uses; nothing happens when no keyword is set.
        requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content)
                .setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                    override fun onProgressItemClick() {
                        val keyword = keywordLiveData.value
                        if (keyword != null) {
                            presenter.searchAll(keyword, true)
                        }
                    }
                })
        // Bound to viewLifecycleOwner so the observer goes away with the view; each change reaches
        // the adapter through updateFollowedAnchors.
        HomeFollowedAnchor.getInstance().observe(viewLifecycleOwner, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                updateFollowedAnchors(data)
            }
        })
        adapter?.listener = this@SearchAllFragment
        adapter?.loadMoreCallback = {
            invokeLoginCall()
        }
        // The height recorded by this listener is what showSearchAll later applies to the video
        // container through setContainerHeight.
        watchNestedScrollHeight()
        // Most callbacks here have empty bodies; only the ones with code react, and those that
        // start an activity first check through activity?.let that the fragment is still attached.
        adapter!!.commentAdapter = object : CommentActionListener {
            override fun onLoadMore() {
            }

            override fun onRetry() {
            }

            override fun onRefresh() {
            }

            override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
                activity?.let { safeAvoid ->
                    startActivity(
                            PointDetailActivity.createIntent(
                                    safeAvoid,
                                    comment.id.toString()
                            )
                    )
                }
            }

            override fun onCommentLikeClick(comment: NewComment) {
            }

            override fun onCommentLinkClick(comment: NewComment, type: String) {}

            fun onCommentReport(comment: NewComment, reportResult: String) {

            }

            override fun onCommentMentionClick(comment: NewComment, optionResult: String) {

            }

            override fun onCommentDetailOpen(comment: NewComment) {
            }

            override fun onCommentItemClick(comment: NewComment, position: Int) {
            }

            override fun onReplyListShow(
                    comment: NewComment,
                    type: String,
                    list: List<NewComment>
            ) {
                // Opens the point detail for the comment with the extra false argument, then
                // tracks the click and posts EmptyEventThree; all three steps are skipped when the
                // fragment has no activity.
                activity?.let { safeAvoid ->
                    startActivity(
                            PointDetailActivity.createIntent(
                                    safeAvoid,
                                    comment.id.toString(),
                                    false
                            )
                    )
                    SensorsCommentEvents.viewpointClickEvent(getPageTitle(), comment).track()
                    EventBus.getDefault().post(EmptyEventThree())
                }
            }

            override fun onAvatarClick(comment: NewComment) {

            }

            override fun onTopicClick(userId: String) {
            }

            override fun imageClick(
                    imageUrls: List<String>,
                    index: Int,
                    newComment: NewComment?,
                    mIsSubComment: Boolean
            ) {
                showImagePreview(imageUrls, index, newComment, mIsSubComment)
            }

            override fun onCommentDelete(comment: NewComment) {
            }

            override fun onCommentCollapse(comment: NewComment) {
                (activity as FragmentActivity).let {
                    // The topic id sent with the share event falls back to 0 when the comment has
                    // no targetId.
                    showPointBillShare(
                            it.supportFragmentManager,
                            createCommentShare(comment),
                            comment = comment,
                            pageName = getPageTitle(),
                            sensorParams = hashMapOf<String, Any>("topicid" to (comment.targetId ?: 0))
                    )
                }
            }

            override fun anchorInfoClick(comment: NewComment, mIsSubComment: Boolean) {
            }

            override fun onStockClick(stock: VisionStock) {
            }

            override fun onCommentShareClick(comment: NewComment, type: String) {
                presenter.likeComment(comment)
            }
        }
    }

    private fun watchNestedScrollHeight() {
        requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The scroll view fills the progress content, which stays laid out while its
                    // progress or empty hint hides the scroll view, so its height is read there on
                    // every layout pass until it is non-zero; the listener stays attached while
                    // the height is 0, so headerHeight is only fixed once real layout has happened.
                    headerHeight = view?.findViewById<ProgressContent>(R.id.search_result_all_progress_content)?.height ?: 0
                    if (headerHeight > 0) {
                        view?.findViewById<ProgressContent>(R.id.search_result_all_progress_content)?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )
                    }
                }
            }
        )
    }

    /**
     * Looks up the child by tag first, so a second result with video does not add another
     * fragment; only when none is found is a new one created and placed with FragmentHelper. The
     * current keyword is then passed on, to a reused instance as well as a new one.
     */
    private fun loadVideoFragment() {
        videoFragment =
            (
                childFragmentManager.findFragmentByTag("searchVideoFragment") as? SearchResultVideoFragment
                    ?: SearchResultVideoFragment.newInstance().also {
                        FragmentHelper.replaceInContainerWithFlags(
                            childFragmentManager,
                            it,
                            "searchVideoFragment",
                            true,
                            true,
                            true
                        )
                    }
                )
        keywordLiveData.value?.apply {
            videoFragment?.setKeyword(this)
        }
    }

    /**
     * Records the click, then flips the follow state; the list changes later, when
     * onFollowAuthorSuccess receives the event posted by FollowCallback.
     */
    override fun onAnchorClick(user: FollowAnchorInfo) {
        SearchTracker.trackAnchorFollow(getPageTitle(), user)
        toggleFollow(user)
    }

    /**
     * The requested state is the inverse of the current one, so an anchor with isFollowed true is
     * unfollowed. userId must be non-null here because it is forced with !!.
     */
    private fun toggleFollow(info: FollowAnchorInfo) {
        val isFollowed = !info.isFollowed
        SocialActions.followUser(
            info.userId!!,
            isFollowed,
            FollowCallback(isFollowed, info)
        )
    }

    /**
     * Tracks a visit with the given trace id and opens the anchor home page, passing an empty
     * string when userId is null.
     */
    override fun onFollowAnchor(user: FollowAnchorInfo, traceId: String) {
        SearchTracker.trackAnchorVisit(getPageTitle(), user, traceId)
        activity?.startActivity(AnchorHomeActivity.buildIntent(requireActivity(), user.userId.orEmpty()))
    }

    override fun onTopicClick(topic: NewTopic) {
        SearchTracker.trackTopicClick(getPageTitle(), topic)
        // A topic without an id is still tracked but opens nothing; a missing title is passed as
        // an empty string.
        topic.id?.let { id ->
            activity?.startActivity(
                SquareTopicDetailActivity.createIntent(
                    requireActivity(),
                    id,
                    topic.title.orEmpty()
                )
            )
        }
    }

    /**
     * Opens the article in the web view activity with data built from the article; unlike the
     * other clicks here, no tracking event is sent.
     */
    override fun onArticleClick(article: Article) {
        val intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra(
            WebViewActivity.webDataKey,
            WebViewDataFactory.createArticleData(
                article = article
            )
        )
        requireActivity().startActivity(intent)
    }

    override fun onAlbumClick(albumDetailInfo: AlbumDetailInfo) {
        SearchTracker.trackAlbumClick(getPageTitle(), albumDetailInfo)
        AppUtil.openAlbumDetail(activity, albumDetailInfo)
    }

    /**
     * Tracks the click, then opens the quote detail with a parameter map that StockHelper builds
     * from the stock.
     */
    override fun onStockClick(visionStock: VisionStock) {
        SearchTracker.trackStockClick(getPageTitle(), visionStock)
        VisionNavigator.instance.navigateToQuoteDetail(
            requireActivity(),
            StockHelper.toParamMap(visionStock)
        )
    }

    /**
     * Tracks the footer click and posts the footer data wrapped in SearchFootHolder on EventBus,
     * leaving the reaction to its subscribers.
     */
    override fun onSearchFootClick(data: SearchFoot) {
        SearchTracker.trackMoreClick(getPageTitle(), data)
        EventBus.getDefault().post(SearchFootHolder(data))
    }

    /**
     * The elvis is applied before the comparison, so a null adapter counts as empty: with no items
     * the full progress state is shown, and once items exist showLoading is used instead.
     */
    override fun showLoading() {
        if (adapter?.itemCount ?: 0 == 0) {
            requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).showProgress()
        } else {
            requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).showLoading()
        }
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).showError()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).showEmpty()
    }

    override fun createPresenter(): SearchResultAllPresenter {
        return SearchResultAllPresenter(this)
    }

    /**
     * Only stores the keyword; the search itself starts in the observer added in onViewCreated.
     */
    override fun setKeyword(str: String) {
        keywordLiveData.value = str
    }

    /**
     * Resets the list and the child video fragment, then sets the keyword to null, which the
     * observer skips, so no new search starts and a later pull-to-refresh searches nothing.
     */
    override fun clearSearch() {
        adapter?.reset()
        videoFragment?.clearSearch()
        keywordLiveData.value = null
    }

    /**
     * A null result goes straight to the empty state and leaves the video container and title as
     * they were.
     */
    override fun showSearchAll(result: SearchAll?) {
        if (result == null) {
            showEmpty()
            return
        }
        // Applied before the empty-or-content decision, so the video container is resized on every
        // non-null result.
        setContainerHeight(headerHeight)
        // The empty state is chosen only when there is no video and every list is null or empty;
        // for example, a result with hasVideo true and all lists empty still shows content, with
        // only the video section filled.
        if (!result.hasVideo
                && result.albumList.data.isNullOrEmpty()
                && result.articleList.data.isNullOrEmpty()
                && result.userList.data.isNullOrEmpty()
                && result.viewPointList.data.isNullOrEmpty()
                && result.stockList?.data.isNullOrEmpty()
                && result.topicList?.data.isNullOrEmpty()
        ) {
            showEmpty()
        } else {
            requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).showContent()
            adapter?.updateSearchResult(result)
        }
        // The video section is handled separately from the lists: its container and title are
        // shown and the child fragment loaded only when hasVideo is true, and hidden otherwise.
        if (result.hasVideo) {
            requireView().findViewById<FrameLayout>(R.id.fragment_container).showView()
            requireView().findViewById<TextView>(R.id.search_title_video).showView()
            loadVideoFragment()
        } else {
            requireView().findViewById<FrameLayout>(R.id.fragment_container).hideView()
            requireView().findViewById<TextView>(R.id.search_title_video).hideView()
        }
    }

    /**
     * No requestLayout is called here, so the new height takes effect on the container's next
     * layout pass.
     */
    fun setContainerHeight(height: Int) {
        requireView().findViewById<FrameLayout>(R.id.fragment_container).layoutParams.height =
                height
    }

    /**
     * NBS calls bracket super, and EventBus registration here is paired with the unregister in
     * onDestroy, so events can arrive while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            this.javaClass.name,
            "com.brisazo.vision.vsnapp.search.SearchAllFragment",
            container
        )
        // The base result is ignored; the returned view is this fragment's own layout, inflated
        // without attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState)
        val mView = inflater.inflate(R.layout.fragment_search_result_all, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            this.javaClass.name,
            "com.brisazo.vision.vsnapp.search.SearchAllFragment"
        )
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancels a pending refresh-finish task, detaches the top listener and destroys the tracking
     * helper, undoing what onViewCreated and the show callbacks set up.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(hideRefreshTask)
        topListener.detach(requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler))
        trackHelper.destroy()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        LogUtil.d("SearchAllFragment", "===onUserInvisible")
    }

    /**
     * Attaches the top listener each time the fragment is about to show; onHiddenChanged attaches
     * and detaches it as the hidden state flips.
     */
    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        topListener.attach(requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler), this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler))
        } else {
            topListener.attach(requireView().findViewById<FixedRecyclerView>(R.id.search_all_recycler), this)
        }
    }

    /**
     * This fixed title is the page name passed to the adapter and to every tracking call in this
     * class.
     */
    override fun getPageTitle(): String {
        return "搜索结果页"
    }

    /**
     * The shadow is hidden while the list sits at the top and shown once it scrolls away.
     */
    override fun onTopChanged(isTop: Boolean) {
        if (isTop) {
            requireView().findViewById<ImageView>(R.id.top_shadow).hideView()
        } else {
            requireView().findViewById<ImageView>(R.id.top_shadow).showView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in the progress state; the presenter's callbacks later move it to content, empty
        // or error.
        requireView().findViewById<ProgressContent>(R.id.search_result_all_progress_content).showProgress()
        setupViews()
        // The observer is bound to viewLifecycleOwner, so a fresh LiveData is created for each
        // view; a keyword set before this point is carried over from the old instance, and only
        // non-blank keywords start a search.
        keywordLiveData = KeywordLiveData().apply { value = keywordLiveData.value }
        keywordLiveData.observe(
                viewLifecycleOwner,
                object : Observer<String?> {
                    override fun onChanged(keyword: String?) {
                        // Null and blank keywords are skipped, so the null from clearSearch starts
                        // no search; the adapter receives the keyword before the presenter is
                        // asked to search.
                        if (!keyword.isNullOrBlank()) {
                            adapter?.keyword = keyword
                            presenter.searchAll(keyword, true)
                        }
                    }
                }
        )

        // Paired with trackHelper.destroy in onDestroyView.
        trackHelper.register()
    }

    /**
     * Receives follow changes on the main thread, including those posted by FollowCallback, and
     * updates the matching entries in the adapter by user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        adapter?.updateFollowState(event.followed, event.userId)
    }

    fun updateFollowedAnchors(anchors: UserFollowedAnchor) {
        adapter?.applyUserData(anchors)
    }

    fun showImagePreview(
            urls: List<String>,
            index: Int,
            newComment: NewComment?,
            mIsSubComment: Boolean
    ) {
        // Shows the images in a MultiPictureDialog starting at index; nothing is shown when the
        // fragment has no activity.
        activity?.let {
            MultiPictureDialog(it).showImageUrls(urls, index)
        }
    }

    /**
     * Reruns the search for the current keyword with the false flag, unlike the observer and
     * retry, and schedules the indicator to finish after 2500 ms whatever the result; with no
     * keyword only the timer runs.
     */
    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        keywordLiveData.value?.let { keyword ->
            presenter.searchAll(keyword, false)
        }
        handler.postDelayed(hideRefreshTask, 2500)
    }

    // Shows the follow result and broadcasts the new follow state
    private class FollowCallback(
        private val followed: Boolean,
        private val info: FollowAnchorInfo
    ) : ((FollowResponse?) -> Unit) {
        override fun invoke(response: FollowResponse?) {
            onFollowResult(response)
        }

        /**
         * The toast and the broadcast depend only on the requested state, not on the response;
         * isFollowed is set first so the posted event carries the new value.
         */
        fun onFollowResult(response: FollowResponse?) {
            if (followed) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            info.isFollowed = followed
            EventBus.getDefault().post(FollowAuthorEvent(info.isFollowed, info.userId.orEmpty()))
        }
    }

    /**
     * Each lifecycle override here is bracketed by NBS session calls, the begin call before super
     * and the end call after it.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            this.javaClass.name,
            "com.brisazo.vision.vsnapp.search.SearchAllFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            this.javaClass.name,
            "com.brisazo.vision.vsnapp.search.SearchAllFragment"
        )
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
            this.javaClass.name,
            this.isVisible
        )
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            this.javaClass.name,
            "com.brisazo.vision.vsnapp.search.SearchAllFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            this.javaClass.name,
            "com.brisazo.vision.vsnapp.search.SearchAllFragment"
        )
    }

    /**
     * Reports the visibility hint to NBS before passing it to the base class.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * Only calls the constructor; no arguments bundle is set.
         */
        fun createInstance(): SearchAllFragment {
            return SearchAllFragment()
        }
    }
}
