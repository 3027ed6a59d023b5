/*
 * Shows a paged list of comments for one target id and lets the user write top-level comments or
 * replies to them. On view creation it reads the id, title, page type and bottom padding from
 * saved state or arguments, then asks the presenter for the first page. After that it builds the
 * adapters and a retry listener, and the presenter fills, extends or ends the list through the
 * SquareView callbacks. Publishing runs through CommentPublisher. Its send callback stores reply
 * and target ids on the presenter and keeps the replied-to comment and its parent chain in fields,
 * which onCommentPublished later reads to decorate the locally inserted comment. Most user actions
 * also send a tracking event whose page name depends on the page type.
 */
package com.brisazo.vision.vsnapp.square

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.brisazo.data.square.SquareComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.VideoCommentActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.square.adapter.CommentAdapter
import com.brisazo.vision.vsnapp.square.adapter.CommentAdapterListener
import com.brisazo.vision.vsnapp.square.contract.SquareView
import com.brisazo.vision.vsnapp.square.presenter.SquareFragmentPresenter
import com.brisazo.vision.vsnapp.square.utils.SquareTrackUtils
import com.brisazo.vision.vsnapp.support.widget.ImagePreviewDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.videodetail.track.CommentTracker
import fc.recycleview.LoadMoreWrapper
import kotlinx.android.synthetic.main.square_fragment.*

/**
 * 广场评论列表
 */
class SquareFragment : VisionBaseFragment<SquareFragmentPresenter>(), SquareView {
    // Set by readArguments, which falls back to 0, so the non-null assertions in
    // refreshCommentList, the load-more listener and buildEmptyComment depend on onViewCreated
    // having run first.
    var targetId: Int? = null
    private var title: String? = null
    // Text of the most recently sent comment, stored by publishComment and handed back to the
    // presenter through commentContent().
    private var keyword: String = ""
    private var bottomMargin: Int = 0
    // readArguments sets this to "video", addQuotedComments sets it to the replied comment's type,
    // and openCommentInput sets it to typeTopic. onCommentPublished compares it with typeTopic to
    // decide whether to copy the replied comment's target.
    private var targetType: String = "" //发布评论的目标类型
    private val typeTopic: String = "topic"

    override fun createPresenter() = SquareFragmentPresenter(this)

    override fun showError() {
        square_progress.showError()
    }

    override fun showContent() {
        square_progress?.showContent()
    }

    override fun showMessage(message: String) {
        AppToast.showToast(message)
    }

    // A page whose list has size 0 ends paging. A null list does not compare equal to 0, so it
    // takes the else branch: an empty list is appended and loading is marked complete, leaving
    // paging open.
    override fun showMoreComments(comment: SquareComment) {
        comment.let {
            if (it.list?.size == 0) {
                loadMoreAdapter?.loadMoreEnd()
            } else {
                commentAdapter?.addData(it.list ?: mutableListOf())
                loadMoreAdapter?.loadMoreComplete()
            }
        }
    }

    // Chosen comments are prepended to the regular ones, and the header keys are positions in that
    // combined list. With 3 chosen and 10 regular comments, "精彩评论" sits at 0 and "全部评论" at 3; with
    // 3 chosen and no regular ones, the empty marker is shown at 3.
    override fun showComments(comments: List<NewComment>, chosenComments: List<NewComment>) {
        square_progress.showContent()
        if (chosenComments.isNotEmpty()) {
            commentAdapter?.setHeaders(mutableMapOf(Pair(0, "精彩评论"), Pair(chosenComments.size, "全部评论")))
            if (comments.isEmpty()) {
                commentAdapter?.showEmptyAt(chosenComments.size)
            }
        } else {
            commentAdapter?.setHeaders(mutableMapOf(Pair(0, "全部评论")))
        }
        commentAdapter?.apply {
            setData(comments.toMutableList().apply {
                addAll(0, chosenComments)
            })
            // Completion is signalled first, so the end check below can override it for a short
            // first page.
            loadMoreAdapter?.loadMoreComplete()
        }
        // Only the regular comments count toward the 20 that keep paging open: 5 chosen plus 19
        // regular still ends paging.
        if (comments.size < 20) {
            loadMoreAdapter?.loadMoreEnd()
        }
    }

    override fun commentContent(): String = keyword

    override fun currentTargetType(): String = targetType


    override fun layoutId() = R.layout.square_fragment

    private var loadMoreAdapter: LoadMoreWrapper<Any>? = null
    private var commentAdapter: CommentAdapter? = null

    // Order matters here. readArguments must fill targetId before refreshCommentList dereferences
    // it, and fragmentType must be known before initAdapters builds CommentAdapter and sets the
    // top line's visibility.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        square_progress.showProgress()
        readArguments(savedInstanceState)
        refreshCommentList()
        initAdapters()
        setupProgressListener()
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state is used only if it actually contains the key. Otherwise the argument value
        // is used, and if there are no arguments the value becomes 0.
        targetId = (if (savedInstanceState == null || !savedInstanceState.containsKey(keyId)) {
            arguments?.getInt(keyId)
        } else {
            savedInstanceState.getInt(keyId)
        }) ?: 0
        // A null saved string falls back to the argument. The type finally defaults to
        // "square_detail" when neither source has it.
        title = savedInstanceState?.getString(keyTitle) ?: arguments?.getString(keyTitle)
        fragmentType = (savedInstanceState?.getString(keyType)
                ?: arguments?.getString(keyType)) ?: "square_detail"
        // Reset to "video" every time, whatever the arguments say; the publish flows overwrite it
        // later.
        targetType = "video"
        // Read the same way as targetId. It is later applied as the list's bottom padding.
        bottomMargin = (if (savedInstanceState == null || !savedInstanceState.containsKey(keyMarginBottom)) {
            arguments?.getInt(keyMarginBottom)
        } else {
            savedInstanceState.getInt(keyMarginBottom)
        }) ?: 0
    }


    // "square_home" hides the top line and selects the "股谈页" page name. "square_detail" turns on
    // the shadow toggling while scrolling. The value is also passed to CommentAdapter.
    private var fragmentType: String = "square_detail" //页面类型，如广场首页或详情页

    companion object {
        private var keyId: String = "key_id"
        private var keyTitle: String = "key_title"
        private var keyType: String = "key_type"
        private var keyMarginBottom: String = "key_margin_bottom"

        /**
         * Stores each value under the keys readArguments looks up. A null title is stored as is
         * and comes back as null.
         */
        fun newInstance(id: Int, title: String? = null, type: String = "square_detail", bottomMargin: Int = 0): SquareFragment {
            return SquareFragment().apply {
                arguments = Bundle().apply {
                    putInt(keyId, id)
                    putString(keyTitle, title)
                    putString(keyType, type)
                    putInt(keyMarginBottom, bottomMargin)
                }
            }
        }
    }

    // Requests the first page again for the current targetId.
    fun reload() {
        refreshCommentList()
    }

    private fun initAdapters() {
        commentAdapter = CommentAdapter(fragmentType).apply {
            setListener(object : CommentAdapterListener {
                override fun onShare(comment: NewComment) {
                    shareComment(comment)
                }

                override fun onOption(comment: NewComment, type: String) {
                    showCommentOptionResult(comment, type)
                }

                override fun onReport(comment: NewComment, type: String) {
                    showReportResult(comment, type)
                }

                // The reply input opens straight away when the user is logged in; otherwise it is
                // handed to the login helper as the follow-up action. The edit tracking event
                // fires either way, right after this call returns.
                override fun onQuote(comment: NewComment, type: String, sources: List<NewComment>) {
                    if (!UserHelper.isLoginUser()) {
                        LoginHelper.ensureLoginClick(this@SquareFragment) {
                            addQuotedComments(comment, type, sources)
                        }
                    } else {
                        addQuotedComments(comment, type, sources)
                    }
                    editComment(type, comment)
                }

                override fun onLike(comment: NewComment, type: String) {
                    presenter.like(comment)
                    // A null or false isLiked is reported as "否".
                    var isLiked = "否"
                    if (comment.isLiked == true) {
                        isLiked = "是"
                    }
                    showCommentOption(comment, type, isLiked)
                }

                override fun onImageClick(comment: NewComment, imageUrl: String, isFromReply: Boolean) {
                    showImagePreview(imageUrl, comment, isFromReply)
                    trackImageZoom("放大", comment, isFromReply)
                }

                override fun onEmpty() {
                }
            })
        }

        // Opens the comment screen for the clicked comment's target, using an empty ShortVideo
        // when the target is null.
        commentAdapter?.setOnItemClick {
            trackTopicDetail(it)
            activity!!.startActivity(VideoCommentActivity.createIntent(activity!!, it.target
                    ?: ShortVideo(), "fullscreen_type_today_see"))
        }

        // The RecyclerView gets this wrapper rather than CommentAdapter itself. Scroll state
        // changes are forwarded to it together with the layout manager, and its load-more listener
        // requests the next page for targetId.
        loadMoreAdapter = LoadMoreWrapper(activity, commentAdapter)
        square_comment_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                loadMoreAdapter?.onScrollStateChanged(recyclerView.layoutManager, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only on the detail page: canScrollVertically(-1) is true once the list has moved
                // away from the top. In that case the shadow shows and the top line hides; back at
                // the top the two swap.
                if (fragmentType == "square_detail") {
                    val canShowShadow = recyclerView.canScrollVertically(-1)
                    setVisible(square_top_shadow, canShowShadow)
                    setVisible(top_line, !canShowShadow)
                }
            }
        })
        loadMoreAdapter!!.setOnLoadMoreListener {
            presenter.loadMore(targetId!!)
        }
        square_comment_rv.setPadding(0, 0, 0, bottomMargin)
        square_comment_rv.adapter = loadMoreAdapter
        square_comment_rv.layoutManager = LinearLayoutManager(activity)
        //广场首页不展示头部边界线
        setVisible(top_line, fragmentType != "square_home")
    }

    // Dismissing the preview sends the "缩小" zoom event, pairing with the "放大" event sent when the
    // image is opened.
    fun showImagePreview(url: String, comment: NewComment, isFromReply: Boolean) {
        ImagePreviewDialog(activity).apply {
            setOnDismissListener { trackImageZoom("缩小", comment, isFromReply) }
        }.show(url)
    }

    // A reply id of -1 comes from the placeholder comment built by buildEmptyComment, so top-level
    // comments get no parents. Replies receive a copy of parentComments, so a later collectParents
    // call clearing the field leaves this comment's parents untouched.
    override fun onCommentPublished(data: NewComment) {
        if (presenter.replyId() != -1) {
            data.setParents(ArrayList(parentComments))
        }
        // For topic comments the replied-to placeholder carries no target, so a target is copied
        // only for other types.
        if (targetType != typeTopic) {
            data.setTarget(replyComment?.target)
        }
        // The comment is marked "local" before it is inserted and the list is scrolled to the
        // comment section.
        data.setStatus("local")
        commentAdapter?.addComment(data)
        scrollToCommentStart()
    }

    // Set in both publish flows' send callbacks before publishing, and read by onCommentPublished
    // for the target.
    var replyComment: NewComment? = null

    override fun hideProgress() {
        square_progress?.reset()
    }

    private fun setupProgressListener() {
        // Tapping the progress view after an error resets it and asks for the first page again.
        square_progress.setProgressItemClickListener {
            hideProgress()
            refreshCommentList()
        }
    }

    // Rebuilt by collectParents for each reply, and copied into the published comment by
    // onCommentPublished.
    private var parentComments: ArrayList<NewComment> = ArrayList()
    // Moves the list so the comment section, at startCommentPosition() or 0 without an adapter,
    // comes into view. This is handled in three cases: the list is already at or past that
    // position, the position lies below the last visible row, or the position is on screen.
    fun scrollToCommentStart() {
        val lastVisible = (square_comment_rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val firstVisible = (square_comment_rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val targetPosition = commentAdapter?.startCommentPosition() ?: 0
        if (firstVisible >= targetPosition) {
            square_comment_rv.scrollToPosition(targetPosition)
        } else if (lastVisible < targetPosition) {
            val callback = parentFragment as? ParentCallback
            if (callback != null) {
                callback.onScrollToComments()
                // A parent fragment implementing ParentCallback is told first, and then the list
                // jumps to the position.
                square_comment_rv.scrollToPosition(targetPosition)
            } else {
                // Without such a parent, the list scrolls by the larger of the last visible row's
                // top and the screen height. With a top of 1500 and a screen of 2000, it scrolls
                // 2000.
                square_comment_rv.layoutManager!!.findViewByPosition(lastVisible)?.top?.let { top ->
                    square_comment_rv.scrollByDistance(maxOf(top, activity!!.resources.displayMetrics.heightPixels))
                }
            }
        } else {
            val location = intArrayOf(0, 0)
            // The target lies between the first and last visible rows here, so its view is laid
            // out and the assertion holds.
            square_comment_rv.layoutManager!!.findViewByPosition(targetPosition)!!.getLocationInWindow(location)
            // The list scrolls only if the target starts at or below the screen bottom, by the
            // larger of half a screen and the overflow. With a screen of 2000 and a y of 2300,
            // that is max(1000, 300) = 1000.
            if (location[1] >= activity!!.resources.displayMetrics.heightPixels) {
                square_comment_rv.scrollByDistance(maxOf(activity!!.resources.displayMetrics.heightPixels / 2,
                        location[1] - activity!!.resources.displayMetrics.heightPixels))
            }
        }
    }

    private fun refreshCommentList() {
        presenter.loadComments(targetId!!, false)
    }

    // When the user is not logged in, this only starts login and returns without opening an input.
    fun addQuotedComments(comment: NewComment, type: String, sources: List<NewComment>) {
        if (!UserHelper.isLoginUser()) {
            LoginHelper.ensureLoginClick(this) {}
            return
        }
        targetType = comment.targetType ?: "video"
        CommentPublisher.publish(childFragmentManager, comment, object : PublishListener {
            override fun onKeyboardShow() {
                showKeyboardReply(comment)
            }

            override fun onDismiss() {
                reportComment(comment)
            }

            override fun onSend(content: String, localPath: String) {
                // Inside the send callback, the parent chain, the presenter ids and replyComment
                // are all set before publishComment. This is because onCommentPublished reads them
                // once the presenter reports success.
                collectParents(comment, type, sources)
                // A null id or targetId is sent as 0.
                presenter.setReplyId((comment.id ?: 0).toLong())
                presenter.setTargetId((comment.targetId ?: 0).toLong())
                replyComment = comment
                showVideoDetailFromComment(comment)
                publishComment(content, localPath)
            }
        })
    }

    // Text without an image is published directly with an empty string and two zeros. With an
    // image path, only the upload is started here, and the text stays available to the presenter
    // through commentContent().
    private fun publishComment(content: String, localPath: String) {
        hideProgress()
        keyword = content
        if (TextUtils.isEmpty(localPath)) {
            presenter.publish(currentTargetType(), keyword, "", 0, 0)
        } else {
            presenter.uploadImage(localPath)
        }
    }

    // Returns false when login is needed and no input was opened, and true once the input is
    // shown. It uses the topic type and the placeholder comment with id -1, so onCommentPublished
    // attaches no parents and copies no target.
    fun openCommentInput(): Boolean {
        if (!UserHelper.isLoginUser()) {
            LoginHelper.ensureLoginClick(this) {}
            return false
        }
        targetType = typeTopic
        val comment = buildEmptyComment()
        CommentPublisher.publish(childFragmentManager, comment, object : PublishListener {
            override fun onKeyboardShow() {
                showKeyboardReply(comment)
            }

            override fun onDismiss() {
                reportComment(comment)
            }

            override fun onSend(content: String, localPath: String) {
                presenter.setReplyId((comment.id ?: 0).toLong())
                presenter.setTargetId((comment.targetId ?: 0).toLong())
                replyComment = comment
                publishComment(content, localPath)
            }
        })
        return true
    }

    // An id of -1 marks a comment with no reply target; onCommentPublished checks the presenter's
    // reply id against this value.
    private fun buildEmptyComment(): NewComment = NewComment().apply {
        id = -1
        targetId = this@SquareFragment.targetId!!
    }

    // Builds the chain in this order: the quoted sources (only for "引用评论" and only if any exist),
    // then the comment's own parents, then the comment itself. Quoting with 2 sources a comment
    // that has 1 parent gives 4 entries.
    private fun collectParents(comment: NewComment, type: String, sources: List<NewComment>?) {
        parentComments.clear()
        if (type == "引用评论") {
            if (sources != null && sources.isNotEmpty()) {
                parentComments.addAll(sources)
            }
        }
        if (!comment.parents.isNullOrEmpty()) {
            parentComments.addAll(comment.parents as ArrayList<NewComment>)
        }
        parentComments.add(comment)
    }

    /************************************  埋点  ******************************/

    fun shareComment(comment: NewComment) {
        // Each tracking call below sends the page name from pageName() together with targetId, and
        // most of them also send the title.
        CommentTracker.trackShare(pageName() ?: "", comment, targetId = targetId, zbt = title)
    }

    fun showCommentOptionResult(comment: NewComment, type: String) {
        CommentTracker.trackOptionResult(pageName() ?: "", comment, type, targetId = targetId, zbt = title)
    }

    fun showReportResult(comment: NewComment, type: String) {
        CommentTracker.trackReportResult(pageName() ?: "", comment, type, targetId = targetId, zbt = title)
    }

    fun editComment(typeEdit: String, comment: NewComment) {
        SquareTrackUtils.trackEdit(pageName() ?: "", comment.target, typeEdit, targetId, title)
    }

    //进入单个回复页
    private fun trackTopicDetail(comment: NewComment) {
        //进入单个回复页埋点
        SquareTrackUtils.trackItemClick(pageName() ?: "", comment.target, targetId)
    }

    private fun showCommentOption(comment: NewComment, type: String, isLiked: String) {
        // The like state arrives as the "是"/"否" text prepared in onLike, and a null target is sent
        // as an empty ShortVideo.
        CommentTracker.trackCommentAction(pageName() ?: "", comment.target
                ?: ShortVideo(), type, isLiked, targetId, zbt = title)
    }

    private fun showVideoDetailFromComment(comment: NewComment) {
        // Sent from the reply flow's send callback, just before the comment is published.
        CommentTracker.trackReplySent(pageName() ?: "", comment.target ?: ShortVideo(), targetId)
    }

    private fun trackImageZoom(type: String, comment: NewComment, isFromReply: Boolean?) {
        // The type is "放大" when an image is opened and "缩小" when its preview is dismissed.
        CommentTracker.trackImageZoom(pageName() ?: "", comment.target
                ?: ShortVideo(), type, targetId = targetId, isBttj = isFromReply)
    }

    private fun reportComment(comment: NewComment) {
        // Fires whenever the input sheet is dismissed, whether or not anything was sent.
        CommentTracker.trackInputDismiss(pageName() ?: "", comment.target, targetId)
    }

    //点击键盘回答埋点
    private fun showKeyboardReply(comment: NewComment) {
        // "键盘上" marks that the input came from the keyboard side of the publisher.
        CommentTracker.trackInputClick(pageName() ?: "", comment.target, "键盘上", targetId)
    }

    // Only "square_home" maps to "股谈页"; every other page type, including the default
    // "square_detail", maps to "话题详情页".
    private fun pageName() = if (fragmentType == "square_home") {
        "股谈页"
    } else {
        "话题详情页"
    }
}
