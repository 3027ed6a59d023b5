/*
 * Shows a paged list of square comments in a RecyclerView wrapped by a load-more adapter, driven
 * by SquarePointFragmentPresenter through the CommentActionView callbacks. onViewCreated registers
 * on EventBus, reads the arguments, asks the presenter for the first page and then builds the
 * adapter and scroll listeners. The presenter answers through showCommentLists, showMoreComments,
 * showCommentUpdate and showCommentResult, while the ProgressContent view switches between
 * loading, content, empty and error states. Item clicks reach a CommentActionListener that records
 * SensorsCommentEvents events and navigates. Posting goes from a login check to the keyboard
 * dialog, then presenter.sendComment, then showCommentResult. onDestroyView undoes the bus,
 * handler and scroll listener registrations.
 */
package com.brisazo.vision.vsnapp.square

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewParent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCNestedScrollView
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.main.HomeTrackParams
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
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.square.point.OnScrollShowListener
import com.brisazo.vision.vsnapp.square.point.SquareHomePointAdapter
import com.brisazo.vision.vsnapp.square.presenter.CommentActionView
import com.brisazo.vision.vsnapp.square.presenter.SquarePointFragmentPresenter
import com.brisazo.vision.vsnapp.support.helper.handleCommentClick
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import org.greenrobot.eventbus.EventBus

class SquarePointFragment : VisionBaseFragment<SquarePointFragmentPresenter>(), CommentActionView {
    /**
     * Holds the argument keys and the factory. The keys are private except for the two aliases
     * exposed below.
     */
    companion object Factory {
        private const val keyId = "key_id"
        private const val keyTitle = "key_title"
        private const val keyType = "key_type"
        private const val keyShowVideo = "key_show_video"
        private const val keyMarginBottom = "key_margin_bottom"
        private const val keyTrackParams = "key_track_params"
        private const val keyTargetId = "key_target_id"
        private const val keyIsFromSquareV3 = "key_is_from_square_v3"

        /**
         * Packs every parameter into the argument bundle that readArguments unpacks later. A null
         * isFromSquareV3 is stored as false.
         */
        fun newInstance(id: Int, title: String? = null, type: String = "square_detail",
                        bottomMargin: Int = 0, targetId: Int = -1,
                        isShowVideo: Boolean = false,
                        trackParams: HomeTrackParams? = null,
                        isFromSquareV3: Boolean? = false): SquarePointFragment {
            val fragment = SquarePointFragment()
            val bundle = Bundle()
            bundle.putInt(keyId, id)
            bundle.putString(keyTitle, title)
            bundle.putParcelable(keyTrackParams, trackParams)
            bundle.putString(keyType, type)
            bundle.putInt(keyMarginBottom, bottomMargin)
            // targetIdKey and showVideoKey hold the same strings as keyTargetId and keyShowVideo,
            // so readArguments reads these values back under the private names.
            bundle.putInt(targetIdKey, targetId)
            bundle.putBoolean(showVideoKey, isShowVideo)
            bundle.putBoolean(keyIsFromSquareV3, isFromSquareV3 ?: false)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These public aliases let other code build or read the same bundle entries without seeing
         * the private constants.
         */
        val showVideoKey = keyShowVideo
        val targetIdKey = keyTargetId
    }

    /**
     * Derived from pageSource on each read. "square_home" and "hot_topic" get their own labels,
     * and every other value, including the default "square_detail", gets the third. It is the page
     * label passed to the adapter, the keyboard dialog and most tracked events.
     */
    private val pageName: String
        get() = when (pageSource) {
            "square_home" -> "广场"
            "hot_topic" -> "专题页"
            else -> "话题详情页"
        }

    /**
     * The same instance is added to the RecyclerView and to every enclosing FCNestedScrollView.
     * removeScrollListeners needs this exact instance to detach it.
     */
    private var scrollShowListener: OnScrollShowListener? = null
    /**
     * Holds the value read from keyTargetId. showCommentLists calls loadCommentById only when it
     * is above 0, so both -1 and 0 skip the lookup. showCommentUpdate resets it to -1 after
     * inserting a comment.
     */
    private var startCommentPosition = -1
    /**
     * Filled by showPictures and handed to the keyboard dialog when it opens.
     */
    private var imageUrls: ArrayList<String>? = null
    /**
     * Applied as bottom padding on the comment list in setupRecyclerView.
     */
    private var commentPaddingBottom = 0
    /**
     * Set just before sending. showCommentResult copies its target onto the new comment when
     * trackSource differs from topicMode.
     */
    private var replyComment: NewComment? = null
    private var adapter: SquareHomePointAdapter? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var pageSource = "square_detail"
    /**
     * Cloned into a new comment's parents in showCommentResult, so later changes to this list do
     * not reach the stored comment.
     */
    private val parentComments = ArrayList<NewComment>()
    /**
     * readArguments sets it to "topic" and checkLoginAndShowKeyboard sets it to topicMode. It is
     * passed to sendComment and compared again in showCommentResult.
     */
    private var trackSource: String = ""
    private var topicMode: String = "topic"
    private var topicTitle: String = ""
    /**
     * Runs the delayed visibility check posted by showCommentLists. onDestroyView clears it so the
     * check never runs without a view.
     */
    private val handler = Handler()
    private var followMessage: String? = null

    /**
     * Needs the view to exist. It attaches scrollShowListener to the list and to every
     * FCNestedScrollView ancestor, so scrolling of the outer container also triggers visibility
     * checks.
     */
    private fun initScrollListeners() {
        val recyclerView = requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        scrollShowListener = OnScrollShowListener.createFullScreen(recyclerView)
        recyclerView.setOnScrollStateListener(scrollShowListener)
        // Register the listener on every enclosing nested scroll view as well
        var parent: ViewParent? = recyclerView
        // Starts at the RecyclerView and tests each parent in turn. The loop ends at the root,
        // whose parent is null.
        while (parent?.parent != null) {
            if (parent.parent is FCNestedScrollView) {
                val scrollView = parent.parent as FCNestedScrollView
                scrollView.addOnScrollStateListener(scrollShowListener)
            }
            parent = parent.parent
        }
    }

    /**
     * Mirrors initScrollListeners but uses the nullable view, so it does nothing when no view is
     * present.
     */
    private fun removeScrollListeners() {
        val recyclerView = view?.findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        recyclerView?.setOnScrollStateListener(null)
        var parent: ViewParent? = recyclerView
        while (parent?.parent != null) {
            if (parent.parent is FCNestedScrollView) {
                val scrollView = parent.parent as FCNestedScrollView
                scrollView.removeOnScrollStateListener(scrollShowListener)
            }
            parent = parent.parent
        }
    }

    /**
     * The id -1 marks a top-level post with no reply target. On submit, this -1 becomes
     * presenter.lastCommentId.
     */
    private fun createEmptyComment() = NewComment().apply {
        id = -1
    }

    private fun trackCommentView(comment: NewComment) {
        SensorsCommentEvents.followUserEvent(pageName, comment).track()
    }

    /**
     * When arguments or entries are missing, the fields fall back to "square_detail", 0 and -1.
     * trackSource is reset to "topic" on every call.
     */
    private fun readArguments() {
        val id = arguments?.getInt(keyId)
        val title = arguments?.getString(keyTitle)
        pageSource = arguments?.getString(keyType) ?: "square_detail"
        trackSource = "topic"
        commentPaddingBottom = arguments?.getInt(keyMarginBottom) ?: 0
        startCommentPosition = arguments?.getInt(keyTargetId) ?: -1
        val isShowVideo = arguments?.getBoolean(keyShowVideo)
        val trackParams = arguments?.getParcelable<HomeTrackParams>(keyTrackParams)
        val isFromSquareV3 = arguments?.getBoolean(keyIsFromSquareV3)
    }

    /**
     * The retry tap on the progress view shows loading and reloads the first page.
     */
    private fun setupProgressListener() {
        val progressContent = requireView().findViewById<ProgressContent>(R.id.square_progress)
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                refreshList()
            }
        })
    }

    /**
     * Creates the item adapter labelled with pageName. It maps each item callback to tracking,
     * navigation or a presenter call.
     */
    private fun setupCommentAdapter() {
        adapter = SquareHomePointAdapter(pageName)
        adapter!!.listener = object : CommentActionListener {
            override fun onCommentDelete(comment: NewComment) {
            }

            override fun onStockClick(stock: VisionStock) {
                activity?.let { act ->
                    VisionNavigator.instance.navigateToVisionStock(act, stock)
                    SensorsCommentEvents.stockClickEvent(pageName, stock).track()
                }
            }

            // activity!! requires the fragment to be attached when the click arrives.
            override fun onTopicClick(userId: String) {
                startActivity(AnchorHomeActivity.buildIntent(activity!!, userId))
            }

            // Records anchorHomeEvent through trackCommentShare, then opens the comment author's
            // home page. onAvatarClick does the same.
            override fun anchorInfoClick(comment: NewComment, refresh: Boolean) {
                trackCommentShare(comment)
                openAnchorHome(activity, comment.user?.userId)
            }

            override fun imageClick(imageUrls: List<String>, currentItem: Int,
                                    c: NewComment?, shouldRefresh: Boolean) {
                showImagePreview(imageUrls, currentItem, c, shouldRefresh)
            }

            override fun onCommentExpandChanged(comment: NewComment, isRealShow: Boolean) {
                handleCommentClick(activity!!, comment, isRealShow)
                SensorsCommentEvents.subscribeOrCardEvent(pageName, comment, isRealShow).track()
            }

            // Navigates only when the comment carries a stock. The event uses the fixed square
            // label instead of pageName.
            override fun onCommentLikeClick(comment: NewComment) {
                activity?.let { act ->
                    comment.stock?.let { st ->
                        SensorsCommentEvents.topicTagEvent("广场", comment).track()
                        VisionNavigator.instance.navigateToQuoteDetail(act, StockHelper.toParamMap(st))
                    }
                }
            }

            override fun onLoadMore() {
            }

            override fun onRetry() {
            }

            override fun onCommentTagClick(comment: NewComment, type: String) {
            }

            override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
            }

            override fun onCommentMentionClick(comment: NewComment, optionResult: String) {
            }

            // Records the follow event, then asks the presenter to follow the author. The result
            // comes back through updateCommentState.
            override fun onCommentItemClick(comment: NewComment, type: Int) {
                trackCommentView(comment)
                presenter.followCommentUser(comment)
            }

            fun onCommentLongClick(comment: NewComment) {
            }

            override fun onCommentShareClick(comment: NewComment, type: String) {
                SensorsCommentEvents.likeEvent(pageName ?: "", comment).track()
                presenter.viewComment(comment)
            }

            // Opens the share sheet with "topicid" set to the comment's targetId, or 0 when that
            // is null.
            override fun onCommentCollapse(comment: NewComment) {
                showPointBillShare((activity as FragmentActivity).supportFragmentManager,
                        createCommentShare(comment), null, false, comment,
                        pageName, hashMapOf<String, Any>("topicid" to (comment.targetId ?: 0)))
            }

            override fun onSubCommentsLoaded(comment: NewComment, list: MutableList<NewComment>) {
                SensorsCommentEvents.pullCommentBoxEvent(pageName ?: "", comment).track()
                startActivity(PointDetailActivity.createIntent(activity!!, comment.id.toString()))
            }

            override fun onAvatarClick(comment: NewComment) {
                trackCommentShare(comment)
                openAnchorHome(activity, comment.user?.userId)
            }

            // Does nothing without a topic id. A missing title is sent as an empty string.
            override fun onCommentDetailOpen(comment: NewComment) {
                SensorsCommentEvents.topicTagEvent("广场", comment).track()
                val tagId = comment.topic?.id
                if (tagId != null) {
                    activity?.let {
                        startActivity(SquareTopicDetailActivity.createIntent(it, tagId,
                                comment.topic?.title ?: ""))
                    }
                }
            }

            // Compares type with the enum names. MAIN_CONTENT and MAIN_EXPORT_COMMENT each record
            // a different event, other types record none, and every type opens the detail page
            // with the false flag.
            override fun onReplyListShow(comment: NewComment, type: String, list: List<NewComment>) {
                if (type == CommentSourceType.MAIN_CONTENT.name) {
                    SensorsCommentEvents.viewpointClickEvent(pageName ?: "", comment).track()
                } else if (type == CommentSourceType.MAIN_EXPORT_COMMENT.name) {
                    SensorsCommentEvents.exposeCommentEvent(pageName ?: "", comment).track()
                }
                startActivity(PointDetailActivity.createIntent(activity!!, comment.id.toString(), false))
            }

            // Opens the STOCK_PEOPLE page from DomainManager in WebViewActivity, with the page
            // title allowed to show.
            override fun onRefresh() {
                activity?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    val builder = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.STOCK_PEOPLE))
                    val data = builder.title(getString(R.string.splendid_stock_people)).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, data)
                    it.startActivity(intent)
                }
            }
        }
    }

    /**
     * The item adapter must exist before it is wrapped by LoadMoreCombinationAdapter, which is the
     * adapter actually set on the list.
     */
    private fun setupRecyclerView() {
        setupCommentAdapter()
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, adapter)
        val recyclerView = requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Lets the footer decide, from the layout manager and scroll state, whether to
                // fire onLoadMore.
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the "square_detail" page toggles these views. The shadow shows when the
                // list can still scroll up, and the top line shows only at the very top.
                if (pageSource == "square_detail") {
                    val canScrollVertically = recyclerView.canScrollVertically(-1)
                    setVisible(requireView().findViewById(R.id.square_top_shadow), canScrollVertically)
                    setVisible(requireView().findViewById(R.id.top_line), !canScrollVertically)
                }
            }
        })
        // Reaching the footer requests the next page. The answer arrives in showMoreComments.
        loadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMoreComments()
            }
        })
        recyclerView.setPadding(0, 0, 0, commentPaddingBottom)
        recyclerView.setAdapter(loadMoreAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        // The top line starts hidden on "square_home" and visible on other pages.
        setVisible(requireView().findViewById(R.id.top_line), pageSource != "square_home")
        initScrollListeners()
    }

    /**
     * When the user is not logged in, it shows the login flow and returns false. Otherwise it
     * opens the keyboard dialog for a new top-level post and returns true. The empty view's button
     * also calls it.
     */
    fun checkLoginAndShowKeyboard(startTag: Boolean? = null): Boolean {
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this)
            return false
        }
        trackSource = topicMode
        val c = createEmptyComment()
        KeyBoardV2Fragment.show(childFragmentManager, c, object : DialogListener {
            override fun onSubmit(content: String, localPath: String, isShowReplySource: Boolean, spMap: HashMap<String, String>?) {
                // Copies the empty comment's fields into the presenter before sending:
                // lastCommentId becomes -1, and a null targetId becomes 0.
                presenter.lastCommentId = c.id.toLong()
                presenter.targetId = c.targetId?.toLong() ?: 0
                presenter.topicId = c.tagId
                setReplyComment(c)
                topicTitle = c.topic?.title ?: ""
                // content and localPath go in as the first two arguments of requestComments.
                requestComments(content, localPath, spMap)
            }
        }, imageUrls, false, pageName, true)
        return true
    }

    fun setReplyComment(comment: NewComment?) {
        replyComment = comment
    }

    fun setStartCommentPosition(position: Int) {
        startCommentPosition = position
    }

    private fun refreshList() {
        presenter.loadComments(false)
    }

    /**
     * Shows loading, then hands the text, the local path, the extra map and trackSource to the
     * presenter.
     */
    private fun requestComments(topicId: String, source: String,
                                spMap: HashMap<String, String>?) {
        showLoading()
        presenter.sendComment(topicId, source, spMap, trackSource)
    }

    /**
     * Shows the images starting at currentItem. The click is tracked only when a comment is given.
     */
    fun showImagePreview(urls: List<String>, currentItem: Int, c: NewComment?, shouldRefresh: Boolean) {
        val dialog = MultiPictureDialog(requireActivity())
        dialog.showImageUrls(urls, currentItem)
        if (c != null) {
            trackImageClick(c)
        }
    }

    private fun trackImageClick(comment: NewComment) {
        SensorsCommentEvents.picClickEvent(pageName, comment).track()
    }

    private fun trackCommentShare(comment: NewComment) {
        SensorsCommentEvents.anchorHomeEvent(pageName, comment).track()
    }

    /**
     * A null message falls back to the request_error string.
     */
    override fun showMessage(msg: String?) {
        val message = msg ?: VisionApplication.getInstance().getString(R.string.request_error)
        AppToast.showToast(message)
    }

    override fun createPresenter(): SquarePointFragmentPresenter {
        return SquarePointFragmentPresenter(this)
    }

    override fun showWarning(str: String) {
        AppToast.showToast(str)
    }

    /**
     * Reloads the first page and resets refreshHelper, which comes from the base class.
     */
    fun refreshPage() {
        refreshList()
        refreshHelper.reset()
    }

    fun bindScrollView(scrollView: FCNestedScrollView?) {
        refreshHelper.bindFragment(this, scrollView, view?.findViewById<FixedFCRecyclerView>(R.id.square_comment_rv))
    }

    /**
     * Pinned comments go first. For example, data [a, b] and topData [t] become [t, a, b] with
     * t.isTop set. When the merged list is empty, the footer shows no-more and the page shows the
     * empty state. About 500 ms later it re-checks visible items, but only when the list is idle.
     */
    override fun showCommentLists(data: MutableList<NewComment>, topData: MutableList<NewComment>) {
        showContent()
        if (!topData.isEmpty()) {
            for (comment in topData) {
                comment.isTop = true
            }
        }
        // Adds the items into the caller's list, which then goes to the adapter as the new data.
        data.addAll(0, topData)
        adapter?.replaceData(data)
        if (data.isEmpty()) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
        val id = startCommentPosition
        if (id > 0) {
            presenter.loadCommentById(id)
        }
        // Chooses content or empty from the adapter's own item count. It dereferences adapter with
        // !!, so results must arrive after setupRecyclerView has run.
        if (adapter!!.getContentItemCount() > 0) {
            showContent()
        } else {
            showEmpty()
        }
        handler.postDelayed(object : Runnable {
            override fun run() {
                val fcRecyclerView = requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
                if (fcRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollShowListener?.checkVisibleItems()
                }
            }
        }, 500)
    }

    fun scrollToTop() {
        refreshHelper.reset()
        val commentRv = view?.findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
        if (commentRv != null) {
            commentRv.scrollToPosition(0)
        }
    }

    /**
     * Ignores comments that report themselves invalid. Otherwise it inserts the comment at the
     * top, clears the pending lookup and calls onPrimaryAction when the parent fragment is a
     * SquareActionListener.
     */
    override fun showCommentUpdate(comment: NewComment?) {
        if (comment?.isInvalid() == true) {
            return
        }
        if (comment != null) {
            adapter?.insertItemAtTop(comment)
            startCommentPosition = -1
            if (parentFragment != null && parentFragment is SquareActionListener) {
                val actionListener = parentFragment as SquareActionListener
                actionListener.onPrimaryAction()
            }
        }
    }

    /**
     * An empty page only marks the footer as having no more. A non-empty page is appended, and the
     * footer goes back to idle.
     */
    override fun showMoreComments(data: MutableList<NewComment>) {
        if (data.isEmpty()) {
            loadMoreAdapter?.showNoMore()
        } else {
            adapter?.appendData(data)
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    fun showLoading() {
        val progressView = view?.findViewById<ProgressContent>(R.id.square_progress)
        if (progressView != null) {
            progressView.showLoading()
        }
    }

    /**
     * Shows the follow or unfollow message, then posts FollowAuthorEvent. A missing user id is
     * sent as an empty string.
     */
    override fun updateCommentState(isFollow: Boolean, comment: NewComment) {
        val authorId = comment.user?.userId
        followMessage = if (isFollow) "关注成功" else "取消关注"
        AppToast.showToast(followMessage ?: "")
        EventBus.getDefault().post(FollowAuthorEvent(isFollow, authorId ?: ""))
    }

    /**
     * Shows the footer's load-more error state.
     */
    override fun onRefreshComplete() {
        loadMoreAdapter?.showLoadMoreError()
    }

    /**
     * The editor button listener is attached again each time the empty state shows. It goes
     * through the login check.
     */
    override fun showEmpty() {
        val progressView = view?.findViewById<ProgressContent>(R.id.square_progress)
        progressView?.showEmpty()
        progressView?.emptyView?.findViewById<View>(R.id.tv_show_editor)?.setOnClickListener {
            checkLoginAndShowKeyboard()
        }
    }

    override fun showContent() {
        val progressView = view?.findViewById<ProgressContent>(R.id.square_progress)
        if (progressView != null) {
            progressView.showContent()
        }
    }

    /**
     * Shows the error state on the progress view.
     */
    override fun hideProgress() {
        requireView().findViewById<ProgressContent>(R.id.square_progress).showError()
    }

    /**
     * Undoes onViewCreated's bus registration, drops any pending delayed check and detaches the
     * shared scroll listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        removeScrollListeners()
    }

    /**
     * The progress spinner and arguments come first, so the load request uses the right
     * pageSource. The list and adapter are built after the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        requireView().findViewById<ProgressContent>(R.id.square_progress).showProgress()
        readArguments()
        presenter?.loadKeywords()

        refreshList()

        setupRecyclerView()
        setupProgressListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_square_point
    }

    /**
     * Stores the image list that the next keyboard dialog receives.
     */
    override fun showPictures(data: ArrayList<String>) {
        imageUrls = data
    }

    /**
     * Brings the item at adapter.selectedTabPosition into view. With visible items 5 to 9: a
     * target of 3 scrolls straight to it. A target of 12 lets a SquareActionListener parent act
     * first and then jumps there; without such a parent, the list scrolls by the larger of the
     * last visible item's top and the screen height. A target from 5 to 9 is scrolled only when
     * its window y reaches the screen height.
     */
    fun scrollToStartComment() {
        val positionEnd = (requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition()
        val positionStart = (requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()
        val position = adapter?.selectedTabPosition ?: 0
        if (positionStart >= position) {
            requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).scrollToPosition(position)
        } else if (positionEnd < position) {
            val fragment = parentFragment as? SquareActionListener
            if (fragment != null) {
                fragment.onSecondaryAction()
                requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).scrollToPosition(position)
            } else {
                requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv).scrollBy(0,
                        Math.max(requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
                                .layoutManager!!.findViewByPosition(positionEnd)!!.top.toInt(),
                                VisionApplication.getInstance().resources.displayMetrics.heightPixels))
            }
        } else {
            val location = intArrayOf(0, 0)
            requireView().findViewById<FixedFCRecyclerView>(R.id.square_comment_rv)
                    .layoutManager!!.findViewByPosition(position)!!.getLocationInWindow(
                            location)
            // For example, with a 2000 px screen and the item at y 2300, it scrolls by max(1000,
            // 300), which is 1000 px.
            if (location[1] >= VisionApplication.getInstance().resources.displayMetrics.heightPixels) {
                requireView().findViewById<FCRecyclerView>(R.id.square_comment_rv)
                        .scrollBy(0, Math.max(VisionApplication.getInstance().resources.displayMetrics.heightPixels
                                / 2, location[1] - VisionApplication.getInstance()
                                .resources.displayMetrics.heightPixels))
            }
        }
    }

    /**
     * A secondary reply resets lastCommentId to -1. Otherwise a stored lastCommentId other than -1
     * gives the comment a copy of parentComments. A successful send is marked "local", and
     * top-level results get the topic title saved at submit. The comment is then added to the
     * list, which scrolls to the selected position.
     */
    override fun showCommentResult(data: NewComment, isSuccess: Boolean, isSecondaryReply: Boolean) {
        if (isSecondaryReply) {
            presenter.lastCommentId = -1
        } else if (presenter.lastCommentId != -1L) {
            data.parents = parentComments.clone() as ArrayList<NewComment>
        }
        // Only replies, where trackSource is not topicMode, take the reply comment's target.
        if (trackSource != topicMode) {
            data.target = replyComment?.target
        }
        if (isSuccess) {
            data.status = "local"
        }
        if (!isSecondaryReply) {
            data.topic?.title = topicTitle
        }
        adapter?.addComment(data)
        scrollToStartComment()
    }
}
