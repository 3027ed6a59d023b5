/*
 * Shows a video's comments in a dialog-style screen: a non-scrolling list of highlighted comments,
 * a paged list of latest comments, and an editor for posting top-level comments and replies.
 * onViewCreated reads the target id, page type and video from the Bundles, then wires the views.
 * Becoming visible asks the presenter to refresh, and the presenter answers through the
 * VideoCommentView callbacks such as showCommentCount, showGoodComments and showMoreComments. A
 * send passes a login check and the editor dialog, sets the presenter's parent id, then posts text
 * or uploads an image. replyParents, commentCount and source are shared between the send path and
 * showNewComment.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.network.NetworkUtil
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.me.login.SmartLoginDialogFullScreen
import com.brisazo.vision.vsnapp.square.CommentEditorDialog
import com.brisazo.vision.vsnapp.square.CommentEditorListener
import com.brisazo.vision.vsnapp.support.widget.ImagePreviewDialog
import com.brisazo.vision.vsnapp.support.widget.SmartRefreshHeader
import com.brisazo.vision.vsnapp.support.widget.ToastUtil
import com.brisazo.vision.vsnapp.support.widget.VisionErrorView
import com.brisazo.vision.vsnapp.util.handleNetworkError
import com.brisazo.vision.vsnapp.videodetail.event.VideoCommentResourceEvent
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_new_multi_comment.*

class VideoDialogCommentFragment : VisionBaseFragment<VideoDialogCommentPresenter>(),
        VideoCommentView {

    // Bundle keys shared by newInstance and loadFromBundle. commentDialogDetail is also the page
    // type that makes updateTopContainer show the top container.
    companion object {

        private var idKey = "ID_KEY"
        private var typeKey = "TYPE_KEY"
        private var videoKey = "VIDEO_KEY"
        private var commentDialogDetail = "COMMENT_DIALOG_DETAIL"
        private var typeAlbumDetail = "TYPE_ALBUM_DETAIL"

        /**
         * Stores id, type and video in the arguments. loadFromBundle reads them back later,
         * because the fragment may be recreated without this factory.
         */
        fun newInstance(id: Long, type: String, video: ShortVideo): VideoDialogCommentFragment {
            return VideoDialogCommentFragment().apply {
                arguments = Bundle().apply {
                    putLong(idKey, id)
                    putString(typeKey, type)
                    putParcelable(videoKey, video)
                }
            }
        }

        fun getCommentDialogDetail(): String {
            return commentDialogDetail
        }

        fun getTypeAlbumDetail(): String {
            return typeAlbumDetail
        }
    }

    // Written by loadFromBundle, onReceiveData, setVideo and setVideoAndReload.
    // buildNewCommentDraft reads its id as the draft's targetId.
    private var video: ShortVideo? = null
    private var commentAdapter: CommentAdapter? = null
    private var goodCommentAdapter: GoodCommentAdapter<Any>? = null
    private var closeAction: (() -> Unit)? = null
    private var loadMoreAdapter: fc.recycleview.LoadMoreCombinationAdapter<Any>? = null
    // Measured height of new_comment_scroll. It sizes the recycler once, and it is the height
    // showEmpty gives progress_content.
    private var listHeight = 0
    // Set on every send to the comment being answered; for a top-level comment it is the draft
    // with id -1.
    private var replyComment: NewComment? = null
    // Receives the total count as a string each time showCommentCount runs.
    private var countCallback: ((String) -> Unit)? = null
    private var submitCallback: (() -> Unit)? = null
    // Source of the page name, video and source for every tracking call. Without it, tracking
    // sends an empty page name and a null video.
    private var sensorListener: SensorListener? = null
    // Ancestor chain of the comment being replied to. updateReplyParents rebuilds it on each reply
    // send, and showNewComment copies it into the locally added comment.
    private val replyParents = ArrayList<NewComment>()
    // Server count parsed as Int, or 0 if the string does not parse. showNewComment adds one per
    // local comment, so the header updates without a reload.
    private var commentCount = 0
    // Runs the delayed scrolls from scrollContentTo. onDestroyView clears it so no pending
    // runnable touches views after they are gone.
    private val handler = Handler()
    // Page type taken from the Bundles; only commentDialogDetail shows the top container.
    private var pageType = ""
    // Holds the data string from the last editor send. It is passed to presenter.loadComments and
    // exposed through getSource().
    private var source = ""

    fun setCloseAction(action: (() -> Unit)?) {
        this.closeAction = action
    }

    fun getCloseAction(): (() -> Unit)? {
        return closeAction
    }

    fun setListHeight(listHeight: Int) {
        this.listHeight = listHeight
    }

    fun getListHeight(): Int {
        return listHeight
    }

    fun setReplyComment(replyComment: NewComment?) {
        this.replyComment = replyComment
    }

    fun setCountCallback(countCallback: ((String) -> Unit)?) {
        this.countCallback = countCallback
    }

    fun setSubmitCallback(submitCallback: (() -> Unit)?) {
        this.submitCallback = submitCallback
    }

    fun setSensorListener(listener: SensorListener) {
        this.sensorListener = listener
    }

    // Implemented by the host to give tracking its page name, video and source.
    interface SensorListener {

        fun getPageName(): String

        fun getVideo(): ShortVideo?

        fun getSource(): String
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_multi_comment, container, false)
    }

    // Must run after loadFromBundle, because updateTopContainer reads pageType. The scroll
    // listener is attached before the lists are built.
    private fun setupViews() {
        updateTopContainer()
        setupScrollView()
        setupClickListeners()
        setupRefreshLayout()
        setupRecyclerView()
        setupGoodCommentList()
        onViewsReady()
    }

    private fun updateTopContainer() {
            if (pageType != commentDialogDetail) {
                top_container.hide()
            } else {
                top_container.show()
            }
    }

    // Ignores parcelables other than ShortVideo. It only replaces video; the presenter target and
    // the list stay as they are, unlike setVideoAndReload.
    override fun onReceiveData(data: Parcelable) {
        if (data is ShortVideo) {
            setVideo(data)
        }
    }

    override fun setVideo(video: ShortVideo) {
        this.video = video
    }

    // Load-more is turned off on the refresh layout because paging goes through loadMoreAdapter. A
    // pull-to-refresh calls requestComments(false), while the visibility callbacks pass true.
    private fun setupRefreshLayout() {
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout?.setRefreshHeader(SmartRefreshHeader(activity!!))
        refresh_layout?.setOnMultiPurposeListener(com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener {
            requestComments(false)
        })

    }

    // Replying needs a login; otherwise only the login dialog opens. On send, the parent id
    // becomes the replied comment's id (0 when it has none) before loadComments posts.
    fun submitComment(it: NewComment, type: String, list: MutableList<NewComment>) {
        if (!SmartLoginDialogFullScreen.isLogin()) {
            SmartLoginDialogFullScreen.show(childFragmentManager)
            return
        }
        CommentEditorDialog.show(childFragmentManager, it, object : CommentEditorListener {
            override fun onKeyboardShow() {
                trackEvent("键盘上")
            }

            override fun onEditorShow() {
                trackEditorShow()
            }

            override fun onSend(data: String, localPath: String) {
                updateReplyParents(it, type, list)
                presenter.setParentId(it.id?.toLong() ?: 0L)
                this@VideoDialogCommentFragment.setReplyComment(it)
                loadComments(data, localPath)
            }
        })
    }

    // Builds the chain as quoted list, then the comment's own parents, then the comment. Example:
    // type "引用评论", list [A, B], comment C with parents [P] gives [A, B, P, C]. Any other type, or
    // an empty list, gives [P, C].
    private fun updateReplyParents(comment: NewComment, type: String, list: List<NewComment>) {
        replyParents.clear()
        val isQuoteComment = type == "引用评论"
        if (isQuoteComment && list.isNotEmpty()) {
            replyParents.addAll(list)
        }
        if (!comment.parents.isNullOrEmpty()) {
            replyParents.addAll(comment.parents as ArrayList<NewComment>)
        }
        replyParents.add(comment)
    }

    // The comment adapter is wrapped in LoadMoreCombinationAdapter, and every scroll-state change
    // goes to checkLoadMore. When its listener fires, presenter.fetchReplies runs and the results
    // come back through showMoreComments.
    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(activity)
        commentAdapter = CommentAdapter()
        commentAdapter?.setActionListener(object : CommentActionListener {
            override fun onCommentClick(t: NewComment) {
                trackCommentClick(t)
            }

            override fun onOptionClick(t: NewComment, type: String) {
                trackCommentOption(t, type)
            }

            override fun onReport(t: NewComment, type: String) {
                trackCommentReport(t, type)
            }

            override fun onVideoClick() {
                trackVideoView()
            }

            override fun onReply(t: NewComment, type: String, list: MutableList<NewComment>) {
                submitComment(t, type, list)
                trackEditAction(type)
            }

            // The like flag is read from t.isLiked right after presenter.likeComment is called.
            override fun onLike(t: NewComment, name: String) {
                presenter.likeComment(t)
                trackEventWithFlag(name, if (t.isLiked == true) "是" else "否")
            }

            override fun onImageClick(data: String, t: NewComment?, isReply: Boolean?) {
                showImageDialog(data, isReply)
                trackReplyEvent("放大", isReply)
            }
        })
        loadMoreAdapter = fc.recycleview.LoadMoreCombinationAdapter<Any>(activity, commentAdapter)
        new_comment_recycler?.setAdapter(loadMoreAdapter)
        new_comment_recycler?.setLayoutManager(manager)
        new_comment_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }
        })
        loadMoreAdapter!!.setLoadMoreListener(fc.recycleview.LoadMoreListener {
            presenter.fetchReplies()
        })
    }

    // Copies the scroll view's height into listHeight and gives the recycler that fixed height.
    // Example: a 1200px scroll view makes the recycler 1200px tall. The listener removes itself
    // only once the height is nonzero, so layouts that measure 0 leave it attached.
    private fun setupScrollView() {
        new_comment_scroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                setListHeight(new_comment_scroll.height)
                if (getListHeight() != 0) {
                    val listParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getListHeight())
                    new_comment_recycler.layoutParams = listParams
                    // removeOnGlobalLayoutListener exists only from API 16; older systems use the
                    // earlier name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        new_comment_scroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        new_comment_scroll.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
        // scrollListener is a property initialised when the fragment is constructed, so it already
        // exists here even though it is declared lower down.
        new_comment_scroll.setOnScrollChangeListener(scrollListener)
    }

    // Good comments reuse the same tracking, like and editor paths as the main list. Replies from
    // here pass "" and an empty list, so replyParents holds only the comment's parents and the
    // comment itself.
    private fun setupGoodCommentList() {
        goodCommentAdapter = GoodCommentAdapter()
        goodCommentAdapter?.listener = object : GoodCommentListener {
            override fun onCommentClick(t: NewComment) {
                trackCommentClick(t)
            }

            override fun onOptionClick(t: NewComment, name: String) {
                trackCommentOption(t, name)
            }

            override fun onReport(t: NewComment, name: String) {
                trackCommentReport(t, name)
            }

            override fun onLike(t: NewComment) {
                presenter.likeComment(t)
                trackEventWithFlag("评论", if (t.isLiked == true) "是" else "否")
            }

            override fun onImageClick(data: String) {
                showImageDialog(data, null)
                trackReplyEvent("放大", null)
            }

            override fun onReply(it: NewComment) {
                submitComment(it, "", arrayListOf())
                trackEditAction("主评论")
            }
        }
        // Vertical scrolling is disabled so this list scrolls with the surrounding
        // NestedScrollView instead of on its own.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        good_comment_recycler.adapter = goodCommentAdapter
        good_comment_recycler.layoutManager = layoutManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadFromBundle(savedInstanceState)
        // Overrides the target id set in loadFromBundle with the video's id; a video without an id
        // keeps the target id read from the bundle.
        video?.id?.let { presenter.setTargetId(it) }
        setupViews()
    }

    // Throws if video.id is null. The adapter list is cleared before requestComments(false) loads
    // comments for the new target.
    fun setVideoAndReload(video: ShortVideo) {
        this.video = video
        presenter.setTargetId(video.id!!)
        commentAdapter?.getList()?.clear()
        requestComments(false)
    }

    override fun createPresenter(): VideoDialogCommentPresenter {
        return VideoDialogCommentPresenter(this)
    }

    // For pageType and video, savedInstanceState is used only when it holds a non-null value for
    // the key. Otherwise the arguments are used, and then "" or an empty ShortVideo.
    private fun loadFromBundle(savedInstanceState: Bundle?) {
        presenter.setTargetId((savedInstanceState?.getLong(idKey) ?: arguments?.getLong(idKey))
                ?: 0L)
        pageType = ((savedInstanceState?.takeIf { it.getString(typeKey) != null }?.getString(typeKey))
                ?: arguments?.getString(typeKey)).orEmpty()
        // Falls back to an empty ShortVideo when neither Bundle holds one, so video is never null
        // after this call; onViewCreated uses that video's id when it has one.
        video = (savedInstanceState?.takeIf { it.getParcelable<ShortVideo>(videoKey) != null }?.getParcelable<ShortVideo>(videoKey)
                ?: arguments?.getParcelable<ShortVideo>(videoKey)) ?: ShortVideo()
    }

    // Every send shows loading first. A send with no localPath goes straight to
    // presenter.loadComments; a send with an image goes to presenter.uploadImage instead.
    private fun loadComments(type: String, localPath: String) {
        trackPageView()
        showLoading()
        source = type
        if (TextUtils.isEmpty(localPath)) {
            presenter.loadComments(getCommentType(), source, "", 0, 0)
        } else {
            presenter.uploadImage(localPath)
        }
    }

    // Top-level comment path. The draft's id of -1 becomes the presenter's parent id, and
    // showNewComment checks for it to skip attaching replyParents.
    fun openCommentEditor() {
        if (!SmartLoginDialogFullScreen.isLogin()) {
            SmartLoginDialogFullScreen.show(childFragmentManager)
            return
        }
        val newComment = buildNewCommentDraft()
        CommentEditorDialog.show(childFragmentManager, newComment, object : CommentEditorListener {
            override fun onKeyboardShow() {
                trackEvent("键盘上")
            }

            override fun onEditorShow() {
                trackEditorShow()
            }

            override fun onSend(data: String, localPath: String) {
                presenter.setParentId(newComment.id?.toLong() ?: 0L)
                this@VideoDialogCommentFragment.setReplyComment(newComment)
                loadComments(data, localPath)
            }
        })
    }

    private fun buildNewCommentDraft(): NewComment {
        return NewComment().apply {
            id = -1
            targetId = video?.id?.toInt()
        }
    }

    // Tapping the error view retries with requestComments(true). The close icon runs closeAction
    // only if the host set one.
    private fun setupClickListeners() {
        progress_content?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                requestComments(true)
            }
        })
        icon_close.setOnClickListener { getCloseAction()?.invoke() }

    }

    // The recycler jumps at once, but the outer scroll view moves after scrollContentTo's 200 ms
    // delay.
    fun scrollToTop() {
        new_comment_recycler.scrollToPosition(0)
        scrollContentTo(0)
    }

    fun scrollContentTo(y: Int) {
        handler.postDelayed({
            new_comment_scroll.scrollTo(0, y)
        }, 200)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    // Scrolled content shows the shadow and hides the divider line; at scrollY 0 the two swap
    // back.
    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY: Int, _, _ ->
        if (scrollY > 0) {
            top_shadow.show()
            top_line.hide()
        } else {
            top_line.show()
            top_shadow.hide()
        }
    }

    override fun showRefreshComplete() {
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
    }

    // Updates the callback, both headers and the list. Empty rows show the empty state and return
    // before setData, leaving the adapter's previous data in place. A page of 20 or more rows
    // keeps load-more open; for example, 15 rows ends it.
    override fun showCommentCount(comments: BaseNewComment) {
        val count = comments.count().toString()
        commentCount = count.toIntOrNull() ?: 0
        countCallback?.invoke(count)
        tv_reply_num?.text = "$count条评论"
        new_comment_tv?.text = "最新评论 ($count)"
        refresh_layout?.finishLoadMore()
        if (comments.rows?.isEmpty() == true) {
            showEmpty()
            return
        }
        commentAdapter?.setData(comments.rows ?: emptyList())
        val size = comments.rows?.size?:0
        if (size < 20) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    // An empty result hides both the header and the list. Otherwise the header shows the number of
    // comments received.
    override fun showGoodComments(data: MutableList<NewComment>) {
        hideProgress()
        if (data.isEmpty()) {
            good_comment_tv.hide()
            good_comment_recycler.hide()
            return
        }
        goodCommentAdapter?.data = data
        good_comment_tv.show()
        good_comment_recycler.show()
        good_comment_tv.text = "精彩评论（${data.size})"
    }

    // Uses the same 20-row rule as showCommentCount: an empty page or fewer than 20 rows ends
    // paging.
    override fun showMoreComments(data: MutableList<NewComment>) {
        if (data.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
            return
        }
        commentAdapter?.appendData(data)
        if (data.size < 20) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    // Resets progress_content to MATCH_PARENT, undoing the listHeight that showEmpty sets.
    override fun hideProgress() {
        progress_content?.showContent()
        setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // Returns early once the fragment has no context. The error view shown depends on
    // connectivity, and it is used only if it is a VisionErrorView.
    override fun showError() {
        val context = context ?: return
        refresh_layout?.finishLoadMore()
        progress_content?.showError()
        if (!NetworkUtil.isConnected(context)) {
            (progress_content.errorView as? VisionErrorView)?.showNetworkError()
        } else {
            (progress_content.errorView as? VisionErrorView)?.showLoadError()
        }
    }

    override fun showLoading() {
        progress_content?.showLoading()
    }

    // Gives the empty view the measured list height, and makes its editor button open the
    // top-level editor.
    override fun showEmpty() {
        progress_content?.showEmpty()
        setContentHeight(listHeight)
        progress_content.emptyView.findViewById<View>(R.id.tv_show_editor).setOnClickListener {
            openCommentEditor()
        }
    }

    private fun setContentHeight(height: Int) {
        progress_content.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun showToast(msg: Int) {
        ToastUtil.show(msg)
    }

    override fun showToast(msg: String) {
        ToastUtil.show(msg)
    }

    override fun showNetworkError() {
        handleNetworkError(this)
        hideProgress()
    }

    override fun finishLoadMore() {
        loadMoreAdapter?.a()
    }

    // Any parent id other than -1 marks a reply, which gets a copy of replyParents so later
    // rebuilds do not change it. The comment is marked "local". The counter rises only when
    // new_comment_tv exists.
    override fun showNewComment(data: NewComment) {
        hideProgress()
        if (presenter.getParentId() != -1L) {
            data.parents = ArrayList(replyParents)
        }
        data.status = "local"
        commentAdapter?.add(data)
        loadMoreAdapter?.loadMoreComplete()
        new_comment_tv?.let {
            commentCount += 1
            it.text = "最新评论 ($commentCount)"
        }
        new_comment_recycler.scrollToPosition(0)
        submitCallback?.invoke()
    }

    override fun getSource(): String {
        return source
    }

    // Sent as the comment type on every presenter.loadComments call.
    override fun getCommentType(): String {
        return "video"
    }

    override fun getPageName(): String = "视频详情页"

    // Both the first show and each later show reload with requestComments(true).
    override fun onFirstVisible() {
        super.onFirstVisible()
        requestComments(true)
    }

    override fun onVisibleAgain() {
        super.onVisibleAgain()
        requestComments(true)
    }

    /** 请求评论 */
    private fun requestComments(refresh: Boolean) {
        // Every reload path goes through here: visibility, pull-to-refresh, error retry and video
        // change.
        presenter.refreshComments(refresh)
    }

    // Zooming in is tracked by the caller; zooming out is tracked here when the dialog is
    // dismissed.
    fun showImageDialog(data: String, isReply: Boolean?) {
        val dialog = ImagePreviewDialog(activity)
        dialog.setOnDismissListener {
            trackReplyEvent("缩小", isReply)
        }
        dialog.showImage(data)
    }

    // Like the other track methods, it sends values read from sensorListener at call time, not the
    // fragment's own video.
    fun trackCommentClick(t: NewComment) {
        VideoCommentResourceEvent.trackCommentEvent(
                pageName = sensorListener?.getPageName() ?: "",
                comment = t,
                video = sensorListener?.getVideo()
        )
    }

    fun trackCommentOption(t: NewComment, type: String) {
        VideoCommentResourceEvent.trackCommentOptionEvent(
                pageName = sensorListener?.getPageName() ?: "",
                comment = t,
                content = type,
                video = sensorListener?.getVideo()
        )
    }

    fun trackCommentReport(t: NewComment, type: String) {
        VideoCommentResourceEvent.trackReportCommentEvent(
                pageName = sensorListener?.getPageName() ?: "",
                comment = t,
                content = type,
                video = sensorListener?.getVideo()
        )
    }

    // The source sent here comes from sensorListener, not from the fragment's source field.
    fun trackEditAction(typeEdit: String) {
        VideoCommentResourceEvent.trackEditAction(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo(),
                typeEdit = typeEdit,
                source = sensorListener?.getSource() ?: ""
        )
    }

    private fun trackReplyEvent(type: String, isReply: Boolean?) {
        VideoCommentResourceEvent.trackReplyEvent(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo(),
                content = type,
                isReply = isReply
        )
    }

    private fun trackEvent(type: String) {
        VideoCommentResourceEvent.trackEvent(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo(),
                content = type
        )
    }

    // isLiked arrives already converted to "是" or "否" by the like handlers.
    private fun trackEventWithFlag(type: String, isLiked: String) {
        VideoCommentResourceEvent.trackLikeEvent(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo(),
                content = type,
                isLiked = isLiked
        )
    }

    private fun trackEditorShow() {
        VideoCommentResourceEvent.trackEditorShow(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo()
        )
    }

    private fun trackPageView() {
        VideoCommentResourceEvent.trackPageView(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo()
        )
    }

    private fun trackVideoView() {
        VideoCommentResourceEvent.trackLastVideoView(
                pageName = sensorListener?.getPageName() ?: "",
                video = sensorListener?.getVideo()
        )
    }

}
