/*
 * Hosts a video's comment area: a non-scrolling featured list and a paged latest-comment list,
 * both inside one NestedScrollView, with loading, empty and error states. Data flows through
 * VideoCommentPresenter, which is given this fragment as its VideoCommentView and is reached
 * through the showComments, showReplies, showCommentDetail and showNewComment overrides. Writing
 * starts in sendComment or openReplyInput, which check login, open KeyBoardV2Fragment, set
 * presenter.parentId and then call submitComment. The fields video, commentTotal, pictureUrls and
 * presenter.cursor are shared across these paths. onViewCreated must run restoreArguments before
 * initViews, and initViews must run before any method that touches an adapter.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.videodetail.newcomment.CommentActionListener as GoodCommentListener
import com.brisazo.vision.vsnapp.eventbus.CommentCountEvent
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.sensors.track.VideoSensorsTracker
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment
import com.brisazo.vision.vsnapp.support.helper.buildClickEvent
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents.stockClickEvent
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_new_multi_comment.*
import org.greenrobot.eventbus.EventBus

open class VideoCommentFragment : VisionBaseFragment<VideoCommentPresenter>(), VideoCommentView {

    /**
     * Supplies the page id, video, album and time that every tracking helper below reads; with no
     * listener attached, the helpers send an empty page id and null video and album.
     */
    interface SensorListener {
        val pageId: String
        val album: AlbumDetailInfo?
        val video: ShortVideo?
        val time: String
    }

    /**
     * Measured height of new_comment_scroll; it stays 0 until a layout pass reports a nonzero
     * height.
     */
    protected var recyclerHeight = 0
    /**
     * The layout listener stays registered on every layout pass until the scroll view reports a
     * nonzero height. It then gives the recycler that exact height and removes itself; for
     * example, a 1200 px scroll view yields recycler params of MATCH_PARENT by 1200.
     */
    protected open fun initScrollLayout() {
        new_comment_scroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollView = new_comment_scroll
                // The synthetic view lookup can return null once the fragment's view is gone, so
                // nothing is resized in that case.
                if (scrollView != null) {
                    recyclerHeight = scrollView.height
                    if (recyclerHeight != 0) {
                        val lpRecycler = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHeight)
                        new_comment_recycler.layoutParams = lpRecycler
                        new_comment_scroll!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
        new_comment_scroll.setOnScrollChangeListener(scrollChangeListener)
    }

    // Shows the top shadow once the content has scrolled, the divider line otherwise
    protected val scrollChangeListener: NestedScrollView.OnScrollChangeListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (scrollY > 0) {
                top_shadow.showView()
                top_line.hideView()
            } else {
                top_line.showView()
                top_shadow.hideView()
            }
        }
    }

    /**
     * Read once in initRefreshLayout to switch pull-to-refresh on or off; this class keeps it off
     * and subclasses may override it.
     */
    protected open val isRefreshEnabled: Boolean
        protected get() = false

    /**
     * Passed to presenter.submitComment as the source of each new comment.
     */
    private val sourceType: String
        get() = "video"

    override fun getLayoutId(): Int = R.layout.fragment_new_multi_comment

    override fun createPresenter(): VideoCommentPresenter {
        return VideoCommentPresenter(this)
    }

    /**
     * Only a ShortVideo is restored here; any other Parcelable is ignored.
     */
    override fun onRestoreState(data: Parcelable) {
        if (data is ShortVideo) {
            bindVideo(data)
        }
    }

    override fun getPageTitle(): String = "视频详情页"

    /**
     * Both page-key changes reload comments with refreshPage(true), the same flag that the retry
     * paths use.
     */
    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        refreshPage(true)
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        refreshPage(true)
    }

    override fun showLoading() {
        progress_content?.showLoading()
    }

    /**
     * Stops any running pull-to-refresh animation before the error view replaces the content.
     */
    override fun showError() {
        refresh_layout?.finishRefresh()
        progress_content?.showError()
    }

    /**
     * The error text is dropped, so this behaves exactly like showError().
     */
    override fun showError(error: String) {
        showError()
    }

    override fun hideLoading() {
        progress_content?.showContent()
    }

    override fun finishLoadMore() {
        loadMoreAdapter?.loadMoreComplete()
    }

    fun showMessage(str: String) {
        AppToast.showToast(str)
    }

    /**
     * A height of -1 is MATCH_PARENT. The empty view's editor button opens the comment composer,
     * and that click listener is set again on every call.
     */
    override fun showEmpty() {
        progress_content?.showEmpty()
        setProgressHeight(-1)
        progress_content.emptyView.findViewById<View>(R.id.tv_show_editor).setOnClickListener {
            sendComment()
        }
    }

    override fun showContent() {
        progress_content?.showContent()
        setProgressHeight(-1)
    }

    /**
     * pendingComment is the comment a submission targets. commentTotal is the server total, which
     * stays null until showCommentDetail runs.
     */
    private var pendingComment: NewComment? = null
    private var commentTotal: Int? = null
    /**
     * initNewCommentList creates loadMoreAdapter and newCommentAdapter, which the load and show
     * callbacks use through null-safe calls until then.
     */
    private fun initViews() {
        initScrollLayout()
        initProgressContent()
        initRefreshLayout()
        initNewCommentList()
        initGoodCommentList()
    }

    override fun showToast(message: Int) {
        AppToast.showToastRes(message)
    }

    /**
     * The recycler jumps at once, while the outer scroll view moves 200 ms later through
     * scrollContentTo.
     */
    fun scrollToTop() {
        new_comment_recycler.scrollToPosition(0)
        scrollContentTo(0)
    }

    private var video: ShortVideo? = null

    override fun getVideo(): ShortVideo? {
        return video
    }

    /**
     * Only replaces the stored video. Unlike loadVideo, it neither changes presenter.cursor nor
     * reloads.
     */
    fun bindVideo(target: ShortVideo) {
        video = target
    }

    private fun initProgressContent() {
        progress_content?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                refreshPage(true)
            }
        })
    }

    /**
     * Users who are not logged in get the login flow and nothing else. Otherwise the composer
     * opens for a placeholder comment with id -1, and submitting sets parentId to -1 and reports
     * the comment as a main comment, because the id check is true.
     */
    fun sendComment(showPicture: Boolean = false, emoticonFlag: Boolean = false) {
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this)
            return
        }
        val comment = createEmptyComment()
        KeyBoardV2Fragment.show(childFragmentManager, comment, object : DialogListener {
            override fun onSubmit(token: String, text: String, state: Boolean, extraValues: HashMap<String, String>?) {
                presenter.parentId = comment.id.toLong()
                pendingComment = comment
                submitComment(token, text, extraValues, comment.id == -1)
            }
        }, pictureUrls, showPicture, sensorListener?.pageId, true, emojiPanelShown = emoticonFlag)
    }

    /**
     * Same login gate as sendComment. Here parentId becomes the tapped comment's id and the
     * submission is tracked as a reply, not a main comment.
     */
    fun openReplyInput(comment: NewComment, type: String, list: List<NewComment>) {
        if (!BindPhoneLoginUtil.isLoggedIn()) {
            BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.showLogin(this)
            return
        }
        val listener = object : DialogListener {
            override fun onSubmit(token: String, text: String, state: Boolean, extraValues: HashMap<String, String>?) {
                presenter.parentId = comment.id.toLong()
                pendingComment = comment
                submitComment(token, text, extraValues, false)
            }
        }
        KeyBoardV2Fragment.show(childFragmentManager, comment, listener, pictureUrls, pageName = sensorListener?.pageId, useKeyboard = true)
    }

    /**
     * The placeholder's targetId is the video id converted with Long.toInt, which keeps only the
     * low 32 bits; it is 0 when there is no video or id.
     */
    private fun createEmptyComment(): NewComment {
        val comment = NewComment().also {
            it.id = -1
        }
        comment.targetId = video?.id?.toInt() ?: 0
        return comment
    }

    /**
     * Appends one page of latest comments and uses 20 as the page size. An empty page ends paging
     * without touching the adapter. With 12 items, they are appended and paging ends; with 20,
     * loading another page stays possible.
     */
    override fun showReplies(data: MutableList<NewComment>) {
        if (data.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            newCommentAdapter?.appendData(data)
            if (data.size < 20) {
                loadMoreAdapter?.loadMoreEnd()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }
        }
    }

    /**
     * The featured section is hidden when the list is empty. Otherwise it is replaced wholesale
     * and the title shows the count.
     */
    override fun showComments(data: MutableList<NewComment>) {
        if (data.isEmpty()) {
            good_comment_tv.hideView()
            good_comment_recycler.hideView()
        } else {
            goodCommentAdapter?.replaceData(data)
            good_comment_tv.showView()
            good_comment_recycler.showView()
            updateGoodCommentTitle(data.size)
        }
    }

    /**
     * Each tracking helper reads sensorListener at call time. The albumId string template gives
     * the text "null" when no album is present.
     */
    private fun trackClickImg(s: String, b1: Boolean? = null) {
        VideoSensorsTracker.clickImage(sensorListener?.pageId ?: "", sensorListener?.video, s, isMainComment = b1)
    }

    private fun trackAlbumClick(s: String) {
        VideoSensorsTracker.clickAlbum(sensorListener?.pageId ?: "", sensorListener?.video, s, albumId = "${sensorListener?.album?.id}", albumName = sensorListener?.album?.name)
    }

    private fun trackAlbumExposure() {
        VideoSensorsTracker.exposeAlbum(sensorListener?.pageId ?: "", sensorListener?.video, albumId = "${sensorListener?.album?.id}", albumName = sensorListener?.album?.name)
    }

    private fun trackCommentOption(s: String, s1: String) {
        VideoSensorsTracker.clickLike(sensorListener?.pageId ?: "", sensorListener?.video, s, s1, album = sensorListener?.album)
    }

    private fun trackVideoView() {
        VideoSensorsTracker.viewVideo(sensorListener?.pageId ?: "", sensorListener?.video)
    }

    private fun trackSendComment(z: Boolean) {
        VideoSensorsTracker.commentSent(sensorListener?.pageId ?: "", sensorListener?.video, album = sensorListener?.album, isMainComment = z)
    }

    private fun trackEntryClick() {
        VideoSensorsTracker.clickEntry(sensorListener?.pageId ?: "")
    }

    fun trackEditClick(typeEdit: String) {
        VideoSensorsTracker.editComment(sensorListener?.pageId ?: "", sensorListener?.video, typeEdit, sensorListener?.time ?: "", sensorListener?.album)
    }

    fun trackCommentClick(comment: NewComment) {
        VideoSensorsTracker.clickComment(sensorListener?.pageId ?: "", comment, sensorListener?.video, albumId = "${sensorListener?.album?.id}", albumName = sensorListener?.album?.name)
    }

    fun trackOptionResult(comment: NewComment, optionResult: String) {
        VideoSensorsTracker.chooseOption(sensorListener?.pageId ?: "", comment, optionResult, sensorListener?.video, albumId = "${sensorListener?.album?.id}", albumName = sensorListener?.album?.name)
    }

    fun trackReport(comment: NewComment, reportResult: String) {
        VideoSensorsTracker.reportComment(sensorListener?.pageId ?: "", comment, reportResult, sensorListener?.video, albumId = "${sensorListener?.album?.id}", albumName = sensorListener?.album?.name)
    }

    /**
     * The total grows only if it is already known; for example, 57 becomes 58, the title reads
     * 最新评论58, and a CommentCountEvent with the cursor and 58 is posted. While the total is null,
     * no event is posted. The inserted comment is marked with status "local".
     */
    override fun showNewComment(data: NewComment) {
        commentTotal = commentTotal?.plus(1)
        showContent()
        data.status = "local"
        newCommentAdapter?.insertReply(data)
        loadMoreAdapter?.loadMoreComplete()
        // The title shows the running total once showCommentDetail has set one, and otherwise the
        // number of items held in the adapter.
        updateNewCommentTitle(commentTotal ?: newCommentAdapter?.data?.size)
        commentAddedCallback?.invoke()
        commentTotal?.let { EventBus.getDefault().post(CommentCountEvent(presenter.cursor, it)) }
    }

    /**
     * Takes the server total, passes it to the count callback as a string (the text "null" if the
     * total is null), and renders the first page. That page uses the same 20-item end rule as
     * showReplies.
     */
    override fun showCommentDetail(baseNewComment: BaseNewComment) {
        commentTotal = baseNewComment.totalCount
        commentCountCallback?.invoke("$commentTotal")
        updateNewCommentTitle(commentTotal)
        refresh_layout?.finishRefresh()
        // A null list fails this check, so it goes to the else branch: an empty list replaces the
        // data and paging ends, because 0 is less than 20, instead of the empty state showing.
        if (baseNewComment.list?.isEmpty() == true) {
            showEmpty()
        } else {
            showContent()
            newCommentAdapter?.replaceData(baseNewComment.list ?: emptyList())
            if ((baseNewComment.list?.size ?: 0) < 20) {
                loadMoreAdapter?.loadMoreEnd()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }
        }
        commentTotal?.let { EventBus.getDefault().post(CommentCountEvent(presenter.cursor, it)) }
    }

    /**
     * Saved state wins over the fragment arguments, and the keys match newInstance. Because
     * Bundle.getLong returns 0 for a missing key, a non-null saved state without ID_KEY gives
     * cursor 0 rather than falling back to the arguments. Without either source, the video is a
     * new empty ShortVideo.
     */
    protected open fun restoreArguments(state: Bundle?) {
        presenter.cursor = state?.getLong("ID_KEY") ?: arguments?.getLong("ID_KEY")
                ?: 0
        video = state?.getParcelable<ShortVideo>("VIDEO_KEY") ?: arguments?.getParcelable<ShortVideo>("VIDEO_KEY") ?: ShortVideo()
    }

    private var newCommentAdapter: VideoCommentAdapter? = null
    private fun initNewCommentList() {
        val manager = LinearLayoutManager(activity)
        val adapter = VideoCommentAdapter()
        adapter.setCommentCallback(object : CommentActionListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }

            override fun onRetry() {
                refreshPage(true)
            }

            // Asks the presenter to change the like, then tracks comment.isLiked as read after
            // that call: 是 when true, 否 otherwise.
            override fun onCommentTagClick(comment: NewComment, type: String) {
                presenter.likeComment(comment)
                val liked = if (!comment.isLiked) "否" else "是"
                trackCommentOption(type, liked)
            }

            override fun onCommentLinkClick(comment: NewComment, link: String) {
                trackReport(comment, link)
            }

            override fun onStockClick(stock: VisionStock) {
                val activity = activity ?: return
                VisionNavigator.navigateToVisionStock(activity, stock)
                stockClickEvent(getPageTitle(), stock).track()
            }

            override fun onAvatarClick(comment: NewComment) {
                // Does nothing without a user id. activity!! throws if the fragment is detached.
                val userId = comment.user?.userId ?: return
                startActivity(AnchorHomeActivity.buildIntent(activity!!, userId))
            }

            override fun anchorInfoClick(comment: NewComment, needResponse: Boolean) {
                buildClickEvent(sensorListener?.pageId ?: "", comment.user?.userId, comment.user?.nickname, needResponse).track()
                openAnchorHome(activity, comment.user?.userId)
            }

            override fun imageClick(imageList: List<String>, index: Int, comment: NewComment?, isResponse: Boolean) {
                // An index outside the list gives null, so nothing opens and nothing is tracked.
                val url = imageList.getOrNull(index)
                if (url != null) {
                    showPictureDDialog(url, isResponse)
                    trackClickImg("放大", isResponse)
                }
            }

            override fun onCommentItemClick(comment: NewComment, index: Int) {
                trackCommentClick(comment)
            }

            override fun onCommentDelete(comment: NewComment) {
                trackCommentClick(comment)
            }

            override fun onReplyListShow(comment: NewComment, title: String, list: List<NewComment>) {
                openReplyInput(comment, title, list)
                trackEditClick(title)
            }

            override fun onCommentMentionClick(comment: NewComment, account: String) {
                trackOptionResult(comment, account)
            }

            override fun onCommentCollapse(comment: NewComment) {
            }

            override fun onCommentDetailOpen(comment: NewComment) {
            }

            override fun onCommentShareClick(comment: NewComment, platform: String) {
            }

            override fun onTopicClick(topicId: String) {
            }

            override fun onRefresh() {
                refreshPage(true)
            }
        })
        newCommentAdapter = adapter
        // The comment adapter is wrapped so that the footer shows loading, complete, failed or the
        // loaded-all layout. Every later load state goes through this wrapper.
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, newCommentAdapter)
        loadMoreAdapter?.setIdleLoading(true)
        loadMoreAdapter?.setLoadedAllLayout(R.layout.load_more_loaded_all_comment)
        new_comment_recycler?.setAdapter(loadMoreAdapter)
        new_comment_recycler?.setLayoutManager(manager)
        // Load more can start from two places, a scroll-state check here and the adapter's
        // onLoadMore callback above; both call presenter.loadMore().
        new_comment_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }
        })
        loadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
    }

    /**
     * The featured list's layout manager refuses vertical scrolling, so the list's height follows
     * its items and it scrolls with the outer NestedScrollView.
     */
    private var goodCommentAdapter: GoodCommentAdapter<Any>? = null
    private fun initGoodCommentList() {
        val adapter = GoodCommentAdapter<Any>()
        adapter.setCommentListener(object : GoodCommentListener {
            override fun onReplyClick(comment: NewComment, targetId: String) {
                trackReport(comment, targetId)
            }

            override fun onStockClick(stock: VisionStock) {
                val activity = activity ?: return
                VisionNavigator.navigateToVisionStock(activity, stock)
            }

            override fun anchorInfoClick(comment: NewComment, showDetail: Boolean) {
                buildClickEvent(sensorListener?.pageId ?: "", comment.user?.userId, comment.user?.nickname, showDetail).track()
                openAnchorHome(activity, comment.user?.userId)
            }

            override fun onUrlClick(url: String) {
                showPictureDDialog(url)
                trackClickImg("放大")
            }

            // In this listener, onLikeClick opens the reply input as a main comment, while
            // onDeleteClick is the one that calls presenter.likeComment.
            override fun onLikeClick(comment: NewComment) {
                openReplyInput(comment, "", ArrayList())
                trackEditClick("主评论")
            }

            override fun onDeleteClick(comment: NewComment) {
                presenter.likeComment(comment)
                val liked = if (!comment.isLiked) "否" else "是"
                trackCommentOption("评论", liked)
            }

            override fun onCommentClick(comment: NewComment) {
                trackCommentClick(comment)
            }

            override fun onReplyTargetClick(comment: NewComment, targetId: String) {
                trackOptionResult(comment, targetId)
            }

            override fun showMessage(msg: String) {
                AppToast.showToast(msg)
            }

            override fun onRefresh() {
                refreshPage(true)
            }
        })
        goodCommentAdapter = adapter
        val manager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        good_comment_recycler.setAdapter(goodCommentAdapter)
        good_comment_recycler.setLayoutManager(manager)
    }

    protected open fun updateGoodCommentTitle(i1: Int) {
        // The count is appended directly; for example, 3 gives 精彩评论3.
        good_comment_tv.text = "精彩评论$i1"
    }

    /**
     * With a null count, the label is shown without any number.
     */
    protected open fun updateNewCommentTitle(integer: Int?) {
        var text = "最新评论"
        if (integer != null) {
            text += integer.toString()
        }
        new_comment_tv?.text = text
    }

    private var commentCountCallback: ((String) -> Unit)? = null//评论个数回调
    private var commentAddedCallback: (() -> Unit)? = null//有新增评论回调
    private var pictureUrls: ArrayList<String>? = null

    fun bindCommentAddedCallback(callback: (() -> Unit)?) {
        commentAddedCallback = callback
    }

    fun bindCommentCountCallback(callback: ((String) -> Unit)?) {
        commentCountCallback = callback
    }

    private fun initRefreshLayout() {
        // Paging is handled by loadMoreAdapter, so load-more on the refresh layout stays off. A
        // pull refresh calls refreshPage(false), while retries and page-key changes pass true.
        refresh_layout?.setEnableRefresh(isRefreshEnabled)
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshPage(false)
            }
        })
    }

    override fun finishRefresh() {
        refresh_layout?.finishRefresh()
    }

    /**
     * Puts the load-more footer into its failed state.
     */
    fun onRefreshCompleted() {
        loadMoreAdapter?.loadMoreFail()
    }

    /**
     * The flag is passed straight to presenter.refreshComments, and its meaning lies there.
     */
    private fun refreshPage(z: Boolean = false) {
        presenter.refreshComments(z)
    }

    /**
     * video.id!! throws when the id is null. The cursor is updated before the reload so that the
     * refresh uses the new video.
     */
    fun loadVideo(video: ShortVideo) {
        this.video = video
        presenter.cursor = video.id!!
        refreshPage(false)
    }

    /**
     * Replaces the progress view's params with fresh ConstraintLayout params of the given height;
     * -1 means MATCH_PARENT. The new params carry no constraints from the layout file.
     */
    private fun setProgressHeight(i1: Int) {
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i1)
        progress_content.layoutParams = params
    }

    /**
     * The send is tracked and the loading view shown before the presenter submits. The presenter
     * reads the parentId set just before this call.
     */
    private fun submitComment(s: String, s1: String, map: HashMap<String, String>?, z: Boolean) {
        trackSendComment(z)
        showLoading()
        presenter.submitComment(s, s1, map, sourceType)
    }

    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    /**
     * Restores the cursor and video first, then shows progress, then builds the views that depend
     * on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreArguments(savedInstanceState)
        progress_content.showProgress()
        // Reads the video restored just above; restoreArguments always assigns a non-null video,
        // but a video built by the default constructor may have a null id, and then the cursor
        // restored from the id argument is kept.
        video?.id?.let { presenter.cursor = it }
        initViews()
    }

    /**
     * Stored list goes to every later composer opening as its picture choices.
     */
    override fun showTags(data: ArrayList<String>) {
        pictureUrls = data
    }

    /**
     * Drops pending scrollContentTo runnables so they cannot touch views after the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private val handler = Handler()
    fun scrollContentTo(y: Int) {
        // The scroll runs 200 ms after the call and reads new_comment_scroll only at that time.
        handler.postDelayed(Runnable { new_comment_scroll.scrollTo(0, y) }, 200)
    }

    /**
     * Does nothing while detached. Closing the dialog tracks 缩小 with the same main-comment flag
     * that opening used.
     */
    fun showPictureDDialog(url: String, c: Boolean? = null) {
        val activity = activity ?: return
        val dialog = MultiPictureDialog(activity)
        dialog.dismissCallback = {
            trackClickImg("缩小", c)
        }
        dialog.showImageUrl(url)
    }

    /**
     * Readable by anyone, but set only through attachSensorListener.
     */
    var sensorListener: SensorListener? = null
        private set

    fun attachSensorListener(sensorListener: SensorListener) {
        this.sensorListener = sensorListener
    }

    companion object {
        /**
         * Stores the id and video under the keys that restoreArguments reads back.
         */
        fun newInstance(id: Long, video: ShortVideo): VideoCommentFragment {
            val videoCommentFragment = VideoCommentFragment()
            val bundle = Bundle()
            bundle.putLong("ID_KEY", id)
            bundle.putParcelable("VIDEO_KEY", video)
            videoCommentFragment.arguments = bundle
            return videoCommentFragment
        }
    }
}
