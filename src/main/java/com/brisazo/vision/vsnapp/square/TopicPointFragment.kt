/*
 * Shows a topic's comment feed in a RecyclerView, driven by SquareFragmentPresenter through the
 * CommentView callbacks that this fragment implements. onViewCreated reads the arguments, asks the
 * presenter for the first page and builds the list inside a LoadMoreCombinationAdapter. The
 * presenter's answers arrive in three ways: showCommentList for the first page, with hot items
 * placed ahead, showSquareComment for later pages, and updateCommentStatus for a newly posted
 * comment. These callbacks switch the ProgressContent between loading, content, empty and error. A
 * scroll exposure listener is attached to the list and to every FCNestedScrollView ancestor, and
 * detached in onDestroyView. The sourceType argument picks the page name used in tracking, the
 * adapter's page type and which divider or shadow views show.
 */
package com.brisazo.vision.vsnapp.square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.VisionStock
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.TopicModule
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.SquareComment
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentSourceType
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.home.HotTopicFragment
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.ktx.toast
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.point.CommonPointAdapter
import com.brisazo.vision.vsnapp.square.point.OnScrollShowListener
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType
import com.brisazo.vision.vsnapp.square.presenter.SquareFragmentPresenter
import com.brisazo.vision.vsnapp.square.utils.TopicTracker
import com.brisazo.vision.vsnapp.square.view.CommentView
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.helper.handleCommentClick
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.tracking.EventTracker
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

/**
 * Implements CommentView so that the presenter built in createPresenter can call back into this
 * fragment with list, detail, status and error results.
 */
class TopicPointFragment : VisionBaseFragment<SquareFragmentPresenter>(), CommentView {

    /**
     * These are the bundle keys that newInstance writes and readArguments reads. Other classes can
     * read keyTargetId and keyShowVideo but cannot reassign them.
     */
    companion object {
        private var keyId = "key_id"
        private var keyTitle = "key_title"
        private var keyType = "key_type"
        private var keyMarginBottom = "key_margin_bottom"
        private var keyTrackParams = "key_track_params"
        var keyTargetId = "key_target_id"
            private set
        var keyShowVideo = "key_show_video"
            private set

        /**
         * Puts every parameter into the arguments so they survive fragment recreation. If
         * targetCommentId stays at -1, showCommentList never fetches a single comment, because it
         * only does so for values greater than 0.
         */
        fun newInstance(
                id: Int,
                title: String? = null,
                type: String = "square_detail",
                marginBottom: Int = 0,
                targetCommentId: Int = -1,
                showVideo: Boolean = false,
                trackParams: HomeTrackParams? = null): TopicPointFragment {
            val fragment = TopicPointFragment()
            val bundle = Bundle()
            bundle.putInt(keyId, id)
            bundle.putString(keyTitle, title)
            bundle.putParcelable(keyTrackParams, trackParams)
            bundle.putString(keyType, type)
            bundle.putInt(keyMarginBottom, marginBottom)
            bundle.putInt(keyTargetId, targetCommentId)
            bundle.putBoolean(keyShowVideo, showVideo)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun needFloat(): Boolean {
        return true
    }

    private var marginBottom: Int = 0
    /**
     * Set from the arguments or by setTopicModule. loadData and the load-more listener dereference
     * it with !!, so it must be set before any load.
     */
    private var topicId: Int? = null
    private var topicTitle: String? = null

    /**
     * Compared against "hot_topic", "square_home" and "square_detail". Any other value falls into
     * the default branch of getPageName and setupAdapter.
     */
    private var sourceType: String = "square_detail"

    private var extraHeaders: HashMap<String, String>? = null
    /**
     * Cloned into the parents of a posted comment only when presenter.parentId is not -1.
     */
    private var parentIds = ArrayList<NewComment>()

    private var trackTitle = ""
    /**
     * getTopicId returns this string. readArguments resets it to defaultPageTag.
     * updateCommentStatus copies targetComment's target only while it differs from that default.
     */
    private var pageTag = ""
    private var defaultPageTag = "topic"
    private var targetComment: NewComment? = null
    /**
     * Holds the value stored under keyTargetId. When it is greater than 0, showCommentList asks
     * presenter.fetchComment for it, and showCommentDetail pins the result at the top.
     */
    private var startCommentPosition = -1

    /**
     * Returns the page tag string, not the numeric topic id. Use getCurrentTopicId for the numeric
     * id.
     */
    override fun getTopicId(): String {
        return pageTag
    }

    private var trackParams: HomeTrackParams? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so the "?: -1" fallback for startCommentPosition
     * only applies when arguments is null. A bundle without keyTargetId gives 0, which also skips
     * the fetch.
     */
    private fun readArguments() {
        topicId = arguments?.getInt(keyId) ?: 0
        topicTitle = arguments?.getString(keyTitle)
        sourceType = arguments?.getString(keyType) ?: "square_detail"
        pageTag = defaultPageTag
        marginBottom = arguments?.getInt(keyMarginBottom) ?: 0
        startCommentPosition = arguments?.getInt(keyTargetId) ?: -1
        arguments?.getBoolean(keyShowVideo)
        trackParams = arguments?.getParcelable(keyTrackParams)

    }

    /**
     * Maps sourceType to the page label passed to every tracking event and to
     * OnScrollShowListener. "square_detail" and unknown types share the last label.
     */
    private fun getPageName(): String {
        return when (sourceType){
            "hot_topic" -> "专题页"
            "square_home" -> "广场"
            else -> "话题详情页"
        }
    }

    override fun showImages(data: ArrayList<String>) {

    }

    /**
     * Runs the delayed visibility check posted by showCommentList. onDestroyView clears it, so the
     * check never calls requireView after the view is gone.
     */
    private val handler = Handler()

    /**
     * removeScrollShow undoes the registrations made in initScrollShow, including those on
     * ancestor nested scroll views that outlive this fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        removeScrollShow()
    }

    /**
     * The same instance must be passed to both add and remove. Reassigning it between
     * initScrollShow and removeScrollShow would leave the old listener attached to the ancestors.
     */
    private var scrollListener: OnScrollShowListener? = null

    /**
     * Called at the end of setupRecyclerView, after the adapter and layout manager are in place.
     * Exposure is checked both when the list scrolls and when an outer FCNestedScrollView scrolls
     * the whole fragment.
     */
    private fun initScrollShow() {
        val resureRecyclerView = requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        scrollListener = OnScrollShowListener.createForPage(resureRecyclerView, getPageName())
        resureRecyclerView.setOnScrollStateListener(scrollListener)

        // The test is on parentView.parent, so the recycler view itself is never checked. The walk
        // stops at the root, whose parent is null, and registers on every matching ancestor, not
        // just the nearest one.
        var parentView = resureRecyclerView as ViewParent?
        while (parentView?.parent != null) {
            if (parentView.parent is FCNestedScrollView) {
                val nestedScrollView = parentView.parent as FCNestedScrollView
                nestedScrollView.addOnScrollStateListener(scrollListener)
            }
            parentView = parentView.parent
        }
    }

    /**
     * Uses view? so it does nothing harmful when the view is already gone. It walks the same
     * ancestor chain as initScrollShow to remove from each FCNestedScrollView.
     */
    private fun removeScrollShow() {
        val resultRecyclerView = view?.findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        resultRecyclerView?.setOnScrollStateListener(null)
        var parentView = resultRecyclerView as ViewParent?
        while (parentView?.parent != null) {
            if (parentView.parent is FCNestedScrollView) {
                val nestedScrollView = parentView.parent as FCNestedScrollView
                nestedScrollView.removeOnScrollStateListener(scrollListener)
            }
            parentView = parentView.parent
        }

    }

    /**
     * Order matters here. readArguments must run before loadData, because loadData needs topicId
     * through !!, and before setupRecyclerView, which reads sourceType and marginBottom. The
     * progress view shows loading until a presenter callback switches it.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        requireView().findViewById<ProgressContent>(R.id.square_progress).showProgress()
        readArguments()
        presenter?.loadTopicList()
        loadData()
        setupRecyclerView()
        setupProgressListener()
    }

    private var toastMessage: String? = null

    /**
     * Handles the follow result: it shows a toast for followed or unfollowed and broadcasts
     * FollowAuthorEvent. The author id falls back to an empty string when the comment has no user.
     */
    override fun updateLikeState(isFollowed: Boolean, comment: NewComment) {
        val authorId = comment.user?.userId
        toastMessage = if (isFollowed) {
            "关注成功"
        } else {
            "取消关注"
        }
        AppToast.showToast(toastMessage ?: "")
        EventBus.getDefault().post(FollowAuthorEvent(isFollowed, authorId ?: ""))
    }

    /**
     * Wires the empty view's editor button to openPublish. For a user who is not logged in, that
     * button starts the login flow instead.
     */
    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.square_progress)?.showEmpty()
        view?.findViewById<ProgressContent>(R.id.square_progress)?.emptyView?.findViewById<View>(R.id.tv_show_editor)?.setOnClickListener { openPublish() }
    }

    override fun showErrorMessage(error: String?) {
        val message = error ?: VisionApplication.from().getString(R.string.request_error)
        AppToast.showToast(message)
    }

    /**
     * Called by the presenter and by onActivityResult with isCreatedComment set to true. In safe
     * mode only a toast appears and nothing is added. Both paths then show the content and call
     * restoreScrollPosition.
     */
    override fun updateCommentStatus(data: NewComment, isCreatedComment: Boolean) {
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            showToast("回复成功")
            if (presenter.parentId != -1L) {
                // The cloned list is separate, so later changes to parentIds do not alter this
                // comment's parents. The NewComment objects inside are still shared.
                data.parents = parentIds.clone() as ArrayList<NewComment>
            }
            if (pageTag != defaultPageTag) {
                data.target = targetComment?.target
            }
            if (isCreatedComment) {
                data.status = "local"
            }

            adapter?.addComment(data)

        } else {
            this.toast(R.string.send_success_for_safe_mode)
        }
        showContent()

        restoreScrollPosition()
    }

    private var newList: List<NewComment> = emptyList()

    private var chosenList: List<NewComment> = emptyList()


    /**
     * Handles the first page. Hot comments go ahead of new ones: chosen [h1, h2] and new [n1, n2,
     * n3] become [h1, h2, n1, n2, n3]. Clearing currentComment drops any comment pinned earlier.
     */
    override fun showCommentList(newList: List<NewComment>, chosenList: List<NewComment>) {
        this.newList = newList
        this.chosenList = chosenList
        adapter?.currentComment = null
        adapter?.hotComments = chosenList
        if (adapter != null){
            val allData: MutableList<NewComment> = mutableListOf()
            allData.addAll(newList)
            allData.addAll(0, chosenList)
            adapter?.replaceData(allData)
            loadMoreAdapter?.loadMoreComplete()
        }
        // Only newList is counted. For example, 12 new items plus 5 chosen ones still switch the
        // footer to no-more, while exactly 20 keeps load-more active.
        if (newList.size < 20) {
            loadMoreAdapter?.showNoMore()
        }
        if (startCommentPosition > 0) {
            presenter.fetchComment(startCommentPosition)
        }
        // The adapter must already exist, so setupRecyclerView has to have run before the
        // presenter answers.
        if (adapter!!.getContentItemCount() > 0) {
            showContent()
        } else {
            showEmpty()
        }
        // After 500 ms, if the list is idle, the listener checks which items are visible. This
        // reports items that appear without any scrolling.
        handler.postDelayed({
            val rv = requireView().findViewById<RecyclerView>(R.id.square_comment_rv)
            if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollListener?.checkVisibleItems()
            }
        }, 500)

    }

    /**
     * Receives the comment fetched for startCommentPosition. A null or invalid comment is ignored.
     * Otherwise the comment is pinned at the top and a parent implementing SquareActionCallback is
     * notified.
     */
    override fun showCommentDetail(comment: NewComment?) {
        if (comment != null) {
            if (comment.isInvalid()) {
                return
            }
            adapter?.currentComment = comment
            adapter?.insertItemAtTop(comment)
            (parentFragment as? SquareActionCallback)?.onPrimaryAction()
        }
    }


    /**
     * adapter使用LoadMoreCombinationAdapter包裹
     */
    private var adapter: CommonPointAdapter? = null
    /**
     * Wraps adapter and is the adapter actually set on the RecyclerView. Footer states come from
     * loadMoreComplete, showNoMore and loadMoreFail.
     */
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    /**
     * "hot_topic" falls into PageType.OTHER. Tabs are enabled only when the parent fragment is a
     * HotTopicFragment. Handlers that use activity!! assume the fragment is still attached when
     * the adapter calls back.
     */
    private fun setupAdapter() {
        val pageData = when(sourceType){
            "square_detail" -> PageData(PageType.TOPIC_DETAIL, getPageName())
            "square_home" -> PageData(PageType.SQUARE_HOME, getPageName())
            else -> PageData(PageType.OTHER, getPageName())
        }
        adapter = CommonPointAdapter(pageData)
        adapter?.tabsEnabled = parentFragment is HotTopicFragment
        adapter?.listener = object : CommentActionListener {
            override fun onRetry() {
            }

            override fun onSubCommentsLoaded(comment: NewComment, subComments: MutableList<NewComment>) {
                SensorsCommentEvents.pullCommentBoxEvent(getPageName(), comment).track()
                startActivity(PointDetailActivity.createIntent(activity!!, comment.id.toString()))
            }

            override fun onLoadMore() {
            }

            override fun onCommentItemClick(comment: NewComment, position: Int) {
                trackCommentShow(comment)
                presenter.followCommentUser(comment)
            }

            override fun onTopicClick(userId: String) {
                startActivity(AnchorHomeActivity.buildIntent(activity!!, userId))
            }

            override fun onCommentDetailOpen(comment: NewComment) {
            }

            override fun onCommentReplyClick(comment: NewComment) {
            }

            override fun onCommentShareClick(comment: NewComment, from: String) {
                SensorsCommentEvents.likeEvent(getPageName(), comment).track()
                presenter.unlikeComment(comment)
            }

            override fun onCommentExpandChanged(comment: NewComment, expanded: Boolean) {
                handleCommentClick(activity!!, comment, expanded)
                SensorsCommentEvents.subscribeOrCardEvent(getPageName(), comment, expanded).track()
            }

            override fun onStockClick(stock: VisionStock) {
                // activity 直传
                activity?.let {
                    VisionNavigator.navigateToVisionStock(it, stock)
                    SensorsCommentEvents.stockClickEvent(getPageName(), stock).track()
                }
            }

            override fun onCommentTagClick(comment: NewComment, from: String) {
            }

            override fun imageClick(imageUrlList: List<String>, pos: Int, comment: NewComment?, isComment: Boolean) {
                showPictureDialog(imageUrlList, pos, comment, isComment = isComment)
            }

            override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
                trackReport(comment, reportResult)
            }

            override fun onCommentDelete(comment: NewComment) {
                openReplyDialog(comment)
            }

            override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
                trackOptionVote(comment, optionResult)
            }

            override fun onCommentCollapse(comment: NewComment) {
                showPointBillShare((activity as FragmentActivity).supportFragmentManager, createCommentShare(comment), comment = comment, pageName = getPageName(), sensorParams = hashMapOf<String, Any>("topicid" to (comment.targetId ?: 0)))
            }

            override fun onAvatarClick(comment: NewComment) {
                trackCommentAction(comment)
                openAnchorHome(activity, comment.user?.userId)
            }

            override fun anchorInfoClick(comment: NewComment, expand: Boolean) {
                trackCommentAction(comment)
                openAnchorHome(activity, comment.user?.userId)
            }

            // Sends a tracking event only for the two known source types. Every type, including
            // unknown ones, then opens PointDetailActivity for the comment id.
            override fun onReplyListShow(comment: NewComment, type: String, list: List<NewComment>) {
                when (type) {
                    CommentSourceType.MAIN_CONTENT.name -> {
                        SensorsCommentEvents.viewpointClickEvent(getPageName(), comment).track()
                    }
                    CommentSourceType.MAIN_EXPORT_COMMENT.name -> {
                        SensorsCommentEvents.exposeCommentEvent(getPageName(), comment).track()
                    }
                }
                startActivity(PointDetailActivity.createIntent(activity!!, comment.id.toString(), false))
            }

            // trackPageExpose runs inside apply while the intent is being built, so the event is
            // recorded before startActivity is called.
            override fun onRefresh() {
                activity?.run {
                    startActivity(Intent(this, WebViewActivity::class.java).apply {
                        putExtra(WebViewActivity.webDataKey, WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.STOCK_PEOPLE)).title(this@TopicPointFragment.getString(R.string.splendid_stock_people)).canShowH5Title(true).build())
                        trackPageExpose()
                    })
                }
            }
        }
    }

    /**
     * setupAdapter must run first because LoadMoreCombinationAdapter wraps the adapter it creates.
     * When checkLoadMore triggers onLoadMore, it calls presenter.loadMoreComments, and the results
     * return through showSquareComment or showEmptyView.
     */
    private fun setupRecyclerView() {
        setupAdapter()
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, adapter)
        loadMoreAdapter?.setLoadedAllLayout(R.layout.load_more_loaded_square_lates_ide)
        loadMoreAdapter?.setLoadMoreEnabled(true)
        requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only for "square_detail". When the list can still scroll up, the shadow shows
                // and the top line hides. At the very top, canScrollVertically(-1) is false, so
                // the line shows and the shadow hides.
                if (sourceType == "square_detail"){
                    val showTopShadow = recyclerView.canScrollVertically(-1)
                    requireView().findViewById<ImageView>(R.id.square_top_shadow).setVisible(showTopShadow)
                    requireView().findViewById<View>(R.id.top_line).setVisible(!showTopShadow)
                }

            }
        })
        loadMoreAdapter!!.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMoreComments(getCurrentTopicId()!!)
            }
        })
        requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).also { recyclerView ->
            recyclerView.setPadding(0, 0, 0, marginBottom)
            recyclerView.adapter = loadMoreAdapter
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }

        // Sets the starting state of the top line, hidden only for "square_home". For
        // "square_detail", onScrolled then takes over.
        requireView().findViewById<View>(R.id.top_line).setVisible(sourceType != "square_home")
        initScrollShow()
    }

    /**
     * A tap on the progress view's item switches it to loading and asks for the first page again.
     */
    private fun setupProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.square_progress).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                dismissProgress()
                loadData()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_topic_point
    }

    /**
     * Requires topicId to be set, either by readArguments or by setTopicModule, or the !! throws.
     */
    private fun loadData() {
        presenter.loadComments(topicId!!, false)
    }

    /**
     * The TopicTracker extension is called directly on the nullable trackParams, and its map is
     * merged into the event before sending.
     */
    private fun trackCommentShow(comment: NewComment) {
        val map = SensorsCommentEvents.followUserEvent(getPageName(), comment)
        map.putAll(with(TopicTracker) { trackParams.toHomeTrackMap() })
        map.track()
    }

    private fun trackPageExpose() {
        EventTracker.trackStrengthCommenter(getPageName())
    }

    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.square_progress)?.showContent()
    }

    /**
     * pos is the adapter's selected tab row, or 0. Three cases follow: the row is at or above the
     * top, below the last visible row, or somewhere in the visible range.
     */
    fun restoreScrollPosition() {
        val rvResult = requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        // 先发新评论的滚下去，再满足历史体验
        val lastVisibility = (rvResult.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val firstVisibility = (rvResult.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val pos = adapter?.selectedTabPosition ?: 0

        when {
            // The first visible row is already at or past pos, so the list jumps back to pos.
            firstVisibility >= pos -> {
                rvResult.scrollToPosition(pos)
            }
            // pos lies below the screen. If the parent implements SquareActionCallback, it is
            // notified before the jump. Otherwise the list scrolls by at least one screen height,
            // using the larger of that height and the last visible view's top.
            lastVisibility < pos -> {
                val actionCallback: SquareActionCallback? = parentFragment as? SquareActionCallback
                if (actionCallback != null) {
                    actionCallback.onSecondaryAction()
                    rvResult.scrollToPosition(pos)
                } else {
                    rvResult.layoutManager!!.findViewByPosition(lastVisibility)?.top?.let { topMargin ->
                        rvResult.scrollBy(0, max(topMargin, VisionApplication.from().resources.displayMetrics.heightPixels))
                    }
                }
            }
            else -> {
                // The row is in the visible range, so findViewByPosition is expected to return a
                // laid-out view. The view's on-screen y is measured to see whether it starts below
                // the screen.
                val array = intArrayOf(0, 0)
                rvResult.layoutManager!!.findViewByPosition(pos)!!.getLocationInWindow(array)
                // With a screen height of 2000 and y = 2600, the list scrolls by max(1000, 600) =
                // 1000. With y = 1500, it does not scroll.
                if (array[1] >= VisionApplication.from().resources.displayMetrics.heightPixels) {
                    max(
                            (VisionApplication.from().resources.displayMetrics.heightPixels
                            ) / 2, array[1] - VisionApplication.from().resources.displayMetrics.heightPixels).let {
                        rvResult.scrollBy(0, it)
                    }
                }
            }
        }

    }

    fun getCurrentTopicId(): Int? {
        return topicId
    }

    /**
     * Handles later pages. A non-null empty list sets no-more. A null list appends nothing but
     * still completes the load, so more loads can follow.
     */
    override fun showSquareComment(mSquareComment: SquareComment) {
        mSquareComment.list.let {
            if (it != null && it.size == 0) {
                loadMoreAdapter?.showNoMore()
            } else {
                adapter?.appendData(it ?: ArrayList())
                loadMoreAdapter?.loadMoreComplete()
            }
        }
    }

    /**
     * Marks only the load-more footer as failed. The progress view and the existing items stay as
     * they are.
     */
    override fun showEmptyView() {
        loadMoreAdapter?.loadMoreFail()
    }

    /**
     * The next loadData, refresh or load-more uses the new id. If this is called before
     * onViewCreated, readArguments overwrites both fields.
     */
    fun setTopicModule(topicModule: TopicModule) {
        topicId = topicModule.topic.id
        topicTitle = topicModule.topic.title
    }


    override fun showToast(message: String) {
        AppToast.showToast(message)
    }


    override fun createPresenter(): SquareFragmentPresenter {
        return SquareFragmentPresenter(this)
    }

    /**
     * Switches the progress view to its error state. A tap there reloads through
     * setupProgressListener.
     */
    override fun hideLoading() {
        requireView().findViewById<ProgressContent>(R.id.square_progress).showError()
    }

    /**
     * Switches the progress view to its loading state, ahead of the reload in
     * setupProgressListener.
     */
    fun dismissProgress() {
        view?.findViewById<ProgressContent>(R.id.square_progress)?.showLoading()
    }


    override fun getScrollableView(): View? {
        return view?.findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
    }

    /**
     * Reloads the first page. showCommentList then replaces the adapter data instead of appending
     * to it.
     */
    fun refresh() {
        loadData()
    }

    /**
     * Returns a new empty map whenever extraHeaders is null, so callers never receive null.
     */
    override fun getTrackParams(): HashMap<String, String> {
        return extraHeaders ?: HashMap()
    }

    override fun getSource(): String {
        return trackTitle
    }

    private var callback: (() -> Unit)? = null
    /**
     * Request code 100 matches the request code used in openPublish. The returned "comment_data"
     * is added as a created comment, so its status becomes "local".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                val result = data?.getParcelableExtra<NewComment>("comment_data")
                result?.let { updateCommentStatus(it, true) }
            }
        }
    }

    fun setOnLoadCallback(function: (() -> Unit)?) {
        callback = function
    }

    /**
     * Returns false and starts the login flow when the user is not logged in. Otherwise it opens
     * the publish screen for the current topic id and title with request code 100, and returns
     * true.
     */
    fun openPublish() : Boolean {
        val bindPhoneLoginUtil = BindPhoneLoginUtil
        if (!bindPhoneLoginUtil.isLoggedIn()){
            bindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            bindPhoneLoginUtil.showLogin(this)
            return false
        }

        val targetTopic = NewTopic()
        targetTopic.id = topicId
        targetTopic.title = topicTitle

        val activity = requireActivity()
        val intent = PublishActivity.newTopicIntent(activity, "写观点", targetTopic)
        startActivityForResult(intent, 100)
        return true
    }

    /**
     * Opens the picture viewer at index pos. A click event is recorded only when a comment is
     * supplied.
     */
    fun showPictureDialog(urls: List<String>, pos: Int, comment: NewComment?, isComment: Boolean) {
        val activity = requireActivity()
        MultiPictureDialog(activity).apply {
            showImageUrls(urls, pos)
        }
        comment?.let {
            SensorsCommentEvents.picClickEvent(getPageName(), it).track()
        }
    }

    /**
     * Merges trackParams into the anchor-home event before sending it, as trackCommentShow does
     * for the follow event.
     */
    fun trackCommentAction(comment: NewComment) {
        val map = SensorsCommentEvents.anchorHomeEvent(getPageName(), comment)
        map.putAll(with(TopicTracker) { trackParams.toHomeTrackMap() })
        map.track()
    }

    /**
     * Records a comment-option click with the current topic id and title.
     */
    fun openReplyDialog(comment: NewComment) {
        val from = getPageName()
        EventTracker.trackCommentOptionClick(from, comment, topicId = topicId, topicTitle = topicTitle)
    }

    /**
     * Records the option chosen for a comment together with the current topic id and title.
     */
    fun trackOptionVote(comment: NewComment, from: String) {
        val pageName = getPageName()
        EventTracker.trackSelectCommentOption(pageName, comment, from, topicId = topicId, topicTitle = topicTitle)
    }

    /**
     * Records the chosen report reason together with the current topic id and title.
     */
    fun trackReport(comment: NewComment, from: String) {
        val pageName = getPageName()
        EventTracker.trackSelectReportReason(pageName, comment, from, topicId = topicId, topicTitle = topicTitle)
    }
}
