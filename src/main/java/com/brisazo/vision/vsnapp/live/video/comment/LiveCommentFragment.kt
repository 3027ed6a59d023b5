/*
 * Shows a live room's scrolling comment feed and merges three sources into one RecyclerView list:
 * history and incoming comments, system notices built from notify events (join, follow, like,
 * share), and the user's own sent comments. The presenter is created with the fragment and gets
 * the room id in onCreate. The CommentView overrides (loadComments, appendComment, onNotify,
 * setAnchor) then feed data in. Each new item goes to both the adapter and the local comments
 * list. The list scrolls to the end only when it is already at the bottom (or, for sent comments,
 * when slideToBottom is set); otherwise the more-info bar appears once the list fills its
 * container. slideToBottom is shared follow state, written by the scroll listener, the bar click,
 * loadComments and addComment, and read again on rotation back to portrait.
 */
package com.brisazo.vision.vsnapp.live.video.comment

import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.brisazo.data.Result
import com.brisazo.data.live.Content
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.vision.ktx.DelayUtil
import com.brisazo.vision.ktx.DensityUtil2
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.config.ShareUrlBuilder
import com.brisazo.vision.vsnapp.util.ShareHelper
import com.brisazo.vision.vsnapp.live.BaseLiveActivity
import com.brisazo.vision.vsnapp.live.LiveInputDialog
import com.brisazo.vision.vsnapp.live.LiveInputListener
import com.brisazo.vision.vsnapp.live.video.LiveActivity
import com.brisazo.vision.vsnapp.live.widget.LinearLayoutManagerWrapper
import com.brisazo.vision.vsnapp.me.LoginChecker
import com.brisazo.vision.vsnapp.support.sharesdk.ShareDialog
import com.brisazo.vision.vsnapp.support.sharesdk.ShareListener
import com.brisazo.vision.vsnapp.support.widget.EditLiveContainer
import com.brisazo.vision.vsnapp.support.widget.PeriscopeLayout
import com.belromex.appframework.BaseFragmentPresenter
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference

class LiveCommentFragment : VisionBaseFragment<BaseFragmentPresenter>(), CommentAdapter.Listener,
        CommentView {
    companion object {
        /**
         * Stores the room id under "live_anchor". onCreate reads that key with !!, so an instance
         * built without this argument throws in onCreate.
         */
        fun newInstance(anchorId: String): LiveCommentFragment {
            return LiveCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("live_anchor", anchorId)
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_comment
    }

    override fun createPresenter(): BaseFragmentPresenter {
        return newPresenter()
    }

    /**
     * Returns the concrete presenter type; onCreate and the reload click cast presenter back to
     * LiveCommentPresenter to reach its room-specific calls.
     */
    fun newPresenter(): LiveCommentPresenter {
        return LiveCommentPresenter(this)
    }

    private var commentAdapter: CommentAdapter? = null

    private var anchor: NLiveAnchor? = null

    /**
     * Set to true by a successful send in onCommentResult. While true, appendComment drops
     * incoming comments from the logged-in user, so a comment already added locally by addComment
     * is not listed twice. Reset when the view or fragment is destroyed.
     */
    private var commentSent = false


    /**
     * Set whenever the configuration leaves portrait; read by onConfigurationChanged to refresh
     * the list once portrait returns.
     */
    private var wasLandscape = false

    /**
     * Whether the list should keep following new items. Set to true by loadComments, by a jump to
     * the end and by the scroll listener when the last item is fully visible. Set to false when
     * scrolling stops anywhere else.
     */
    private var slideToBottom = false

    val logTag = "LiveCommentFragmentLog "

    private var roomId = ""

    /**
     * Mirrors the items handed to the adapter. Its size decides whether tapping the progress
     * container reloads. loadComments replaces this object rather than clearing it.
     */
    private var comments: MutableList<NComment> = mutableListOf()

    /**
     * Every notify already shown, kept so that repeated notify events add no second row.
     */
    private val notifies = mutableListOf<NLiveNotify>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = arguments?.getString("live_anchor")!!
        (presenter as LiveCommentPresenter).setAnchorId(roomId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initOptional()
        Log.d("record_dialog", "screen height =  " + view.context.resources.displayMetrics.heightPixels)
    }

    /**
     * Returns null when the host is not a BaseLiveActivity, and loadComments then adds no activity
     * item.
     */
    private fun getActivityComment(): NComment? {
        val activity = activity as? BaseLiveActivity
        return activity?.getComment()
    }


    override fun onPause() {
        super.onPause()
        LogUtil.log(logTag, "onPause")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.log(logTag, "onResume")
    }


    /**
     * Clears the shown-notify history and the mirrored list so a recreated view starts empty and
     * accepts the same notifies again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        commentSent = false
        notifies.clear()
        comments.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        commentSent = false
    }

    private var parentLayout: ConstraintLayout? = null

    override fun setAnchor(anchor: NLiveAnchor) {
        this.anchor = anchor
    }

    private var commentLayout: ConstraintLayout? = null

    private fun containsNotify(notify: NLiveNotify): Boolean {
        // Linear scan comparing with equals(), so duplicate detection depends on how NLiveNotify
        // defines equality.
        synchronized(notifies) {
            for (item in notifies) {
                if (item == notify) {
                    return true
                }
            }
            return false
        }
    }

    override fun onNotify(notify: NLiveNotify) {
        // The logged-in user's own join event is skipped; loadComments already adds a local join
        // notice for that user through createJoinNotify.
        if (notify.userId == UserHelper.getUser().userId && notify.event == "join") {
            return
        }
        // Hearts are added before the duplicate check, so a repeated like notify still animates
        // even though no second row is added. A null count draws one heart.
        if (notify.event == "like") {
            requireView().findViewById<PeriscopeLayout>(R.id.periscope_layout).addHeart(notify.count ?: 1)
        }

        if (containsNotify(notify)) return
        notifies.add(notify)
        showLoading()
        LogUtil.log(logTag, "notify=" + notify)
        var comment = buildNotifyComment(notify)
        // buildNotifyComment returns null only for a null notify, and notify is non-null here. An
        // unknown event still adds a row, with empty text.
        commentAdapter?.addItem(comment!!)
        comments.add(comment!!)
        // If the list is at the bottom, wait 300 ms so the new row can be laid out, then jump to
        // the last item and hide the bar. Otherwise show the bar only when the list fills its
        // container; a shorter list already shows every item.
        if (isScrolledToBottom(requireView().findViewById<RecyclerView>(R.id.rv_live_comment))) {
            requireView().findViewById<RecyclerView>(R.id.rv_live_comment)?.postDelayed({
                view?.findViewById<RecyclerView>(R.id.rv_live_comment)?.scrollToPosition(commentAdapter?.itemCount!! - 1)
                view?.findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.GONE
            }, 300)
        } else if (isListFused()) {
            requireView().findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.VISIBLE
        }
    }

    private fun buildNotifyComment(notify: NLiveNotify?): NComment? {
        notify?.let {
            val comment = NComment()
            comment.event = it.event
            comment.user = it.user
            // Example: event "follow" gives the live_tip_follow text; any event outside the four
            // listed gives "".
            val info = when (it.event) {
                "join" -> resources.getString(R.string.live_tip_join)
                "follow" -> resources.getString(R.string.live_tip_follow)
                "like" -> resources.getString(R.string.live_tip_like)
                "share" -> resources.getString(R.string.live_tip_share)
                else -> ""
            }
            comment.content = Content(listOf(), info, "")
            return comment
        }
        return null
    }

    private fun createJoinNotify(): NLiveNotify? {
        // Guests get no local join notice, because loadComments skips a null result.
        if (!UserHelper.isLoginUser()) return null
        val notify = NLiveNotify()
        notify.userId = UserHelper.getUser().userId
        notify.user = UserHelper.getUser()
        notify.event = "join"
        return notify
    }

    override fun appendComment(comment: NComment) {
        LogUtil.log(logTag, "appendComment")
        // Skips echoes of the user's own comment only after a send has succeeded. Before that, the
        // user's comments from the server are shown normally.
        if (comment.user?.userId == UserHelper.getUser().userId && commentSent) {
            return
        }
        showLoading()
        commentAdapter?.addItem(comment)
        comments.add(comment)
        if (isScrolledToBottom(requireView().findViewById<RecyclerView>(R.id.rv_live_comment))) {
            requireView().findViewById<RecyclerView>(R.id.rv_live_comment).postDelayed({
                view?.findViewById<RecyclerView>(R.id.rv_live_comment)?.scrollToPosition(commentAdapter?.itemCount!! - 1)
                view?.findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.GONE
            }, 300)
        } else if (isListFused()) {
            requireView().findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.VISIBLE
        }
    }

    private fun isScrolledToBottom(rv: RecyclerView?): Boolean {
        if (rv == null) return false
        // Example: extent 800 plus offset 1200 against range 2000 gives true; with offset 1100 it
        // gives false. A list shorter than its view has extent equal to range and offset 0, so it
        // counts as at the bottom.
        return rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset() >= rv.computeVerticalScrollRange()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).hideLoading()
    }

    /**
     * Puts a copy of the server list first, then the local join notice, then the activity's
     * comment if present, so these two always follow the history. It then jumps to the end at once
     * and sets follow mode, so later items keep scrolling into view.
     */
    override fun loadComments(commentList: List<NComment>) {
        showLoading()
        comments = commentList.toMutableList()
        val comment = buildNotifyComment(createJoinNotify())
        if (comment != null) {
            comments.add(comment)
        }
        val activityComment = getActivityComment()
        if (activityComment != null) {
            comments.add(activityComment)
        }
        commentAdapter?.setItems(comments)
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).scrollToPosition(commentAdapter!!.itemCount - 1)
        slideToBottom = true
    }

    private fun sendComment(content: String) {
        val activity = activity as? LiveActivity
        activity?.sendComment(content)
    }

    /**
     * On success, the returned comment is added (an empty NComment when data is null) and
     * own-comment echoes are muted from then on. On failure, only a toast is shown.
     */
    fun onCommentResult(result: Result<NComment>) {
        showLoading()
        if (result.isSuccess) {
            commentSent = true
            addComment(result.data ?: NComment())
        } else {
            AppToast.showToast(resources.getString(R.string.comment_fail))
        }
    }

    private fun addComment(comment: NComment) {
        commentAdapter?.addItem(comment)
        comments.add(comment)
        // Unlike appendComment and onNotify, this also scrolls when follow mode is set, even if
        // the list is not at the bottom right now. The delayed block turns follow mode back on.
        if (isScrolledToBottom(requireView().findViewById<RecyclerView>(R.id.rv_live_comment)) || slideToBottom) {
            requireView().findViewById<RecyclerView>(R.id.rv_live_comment).postDelayed({
                view?.findViewById<RecyclerView>(R.id.rv_live_comment)?.scrollToPosition(commentAdapter?.itemCount!! - 1)
                view?.findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.GONE
                slideToBottom = true
            }, 300)
        } else if (!isScrolledToBottom(requireView().findViewById<RecyclerView>(R.id.rv_live_comment)) && isListFused()) {
            requireView().findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.VISIBLE
        }
        // Clears the typed text and hides the keyboard after each successful send.
        requireView().findViewById<EditLiveContainer>(R.id.editContainer).editArea?.setText("")
        if (isKeyboardVisible()) {
            hideKeyboard()
        }
        LogUtil.log(logTag, "isSlideToBottom =" + isScrolledToBottom(requireView().findViewById<RecyclerView>(R.id.rv_live_comment)) + "  isFuse=" + isListFused())
    }

    // True when the comment list fills the whole progress container.
    private fun isListFused(): Boolean {
        // Compares heights exactly. Example: at density 3, dpToPx(0.5) is 2, so a 598 px list in a
        // 600 px container counts as filling it. A list not yet laid out (height 0) never does.
        return if (requireView().findViewById<RecyclerView>(R.id.rv_live_comment).height > 0 && requireView().findViewById<RecyclerView>(R.id.rv_live_comment).height + dpToPx(0.5f) == requireView().findViewById<ProgressContent>(R.id.progress_content).height) {
            true
        } else
            false
    }

    private fun dpToPx(dp: Float): Int {
        // Adds 0.5 before truncating to round to the nearest pixel. Example: 0.5 dp at density
        // 2.75 is 1.375 + 0.5 = 1.875, which gives 1.
        return (dp * context!!.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * The local like animation always plays. The activity call happens only when the host is a
     * LiveActivity.
     */
    private fun onLikeClicked() {
        requireView().findViewById<PeriscopeLayout>(R.id.periscope_layout).addLike()
        val activity = activity as? LiveActivity
        activity?.onShareClick()
    }


    /**
     * Must run after the view exists, because it uses requireView; onViewCreated calls it.
     * container_comment is cast without a check, and parentLayout is null when the activity has no
     * rl view.
     */
    fun initViews() {
        parentLayout = activity?.findViewById(R.id.rl)
        commentLayout = view?.findViewById<View>(R.id.container_comment) as ConstraintLayout
        initRecyclerView()
        requireView().findViewById<ImageView>(R.id.ifv_like).setOnClickListener {
            onLikeClicked()
        }
        requireView().findViewById<EditLiveContainer>(R.id.editContainer).ifvShare?.setOnClickListener { showShareDialog() }
        requireView().findViewById<EditLiveContainer>(R.id.editContainer)?.sendHintTextView?.setOnClickListener {
            val activity = activity as? LiveActivity
            if (activity != null) {
                // The input dialog opens only when the activity's initSystemTipComment returns
                // true.
                val initSystemTipComment = activity.initSystemTipComment()
                if (initSystemTipComment) {
                    openInputDialog()
                }
            }
        }

        requireView().findViewById<ProgressContent>(R.id.progress_content).setOnClickListener {
            // Reloads only while no items are held, that is, after an empty or failed load. If
            // setAnchor has not run yet, anchor?.id.toString() passes the text "null".
            if (0 == comments.size) {
                hideLoading()
                (presenter as LiveCommentPresenter).loadComments(anchor?.id.toString())
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_more_info)?.setOnClickListener {
            // Jumps to the newest item and turns follow mode back on; does nothing if the list is
            // already at the bottom.
            if (!isScrolledToBottom(view?.findViewById<RecyclerView>(R.id.rv_live_comment))) {
                view?.findViewById<RecyclerView>(R.id.rv_live_comment)?.scrollToPosition(commentAdapter?.itemCount!! - 1)
                view?.findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.GONE
                slideToBottom = true
            }
        }
    }

    private fun showShareDialog() {
        // Does nothing until setAnchor has supplied an anchor. Example: an anchor 1920 high and
        // 1080 wide counts as vertical. A non-blank shareUrl gets the anchor URL appended (with ""
        // for a null userId); otherwise a live URL is built from id and orientation.
        anchor?.let {
            val isVertical = it.height > it.width
            val shareUrl = if (!it.shareUrl.isNullOrBlank()) it.shareUrl +
                    ShareUrlBuilder.buildAnchorUrl(it.userId ?: "") else ShareUrlBuilder.buildLiveUrl(it.id, isVertical)
            val share = ShareHelper.buildShare(it, userName = "YOUR_MINI_PROGRAM_ID",
                    url = shareUrl, isVertical = isVertical)
            ShareDialog.show(childFragmentManager, share, object : ShareListener {
                override fun onItemClick(itemName: String) {
                    (activity as LiveActivity).onShareItemSelected()
                }

                // After a successful share, asks the activity to reload the anchor for this room.
                override fun onSuccess(channel: HashMap<String, Any>?) {
                    val activity = activity as? LiveActivity
                    activity?.loadAnchor(roomId)
                }

                override fun onShareFailure(result: HashMap<String, out Any>) {
                }

                override fun onShareComplete(result: HashMap<String, out Any>) {
                }
            })
            (activity as LiveActivity).trackShareButtonClick()
        }
    }

    private fun initRecyclerView() {
        // Lays items out top to bottom (reverseLayout false), so the newest item is at the last
        // index and jumps to the end use itemCount - 1.
        val layoutManager = LinearLayoutManagerWrapper(context!!,
                LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).addItemDecoration(CommentSpacingDecoration())
        commentAdapter = CommentAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).adapter = commentAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).addOnScrollListener(ScrollListener(this))
        commentAdapter?.setListener(this)
    }


    /**
     * The activity prepares input before the dialog opens; both casts here require a LiveActivity
     * host. The map holds fixed tracking values plus this room id.
     */
    private fun openInputDialog() {
        (activity as LiveActivity).prepareInput()
        val eventParams = HashMap<String, String>()
        eventParams["livetype"] = "横屏直播"
        eventParams["roomid"] = roomId
        eventParams["from"] = "键盘"
        LiveInputDialog.show(activity?.supportFragmentManager, false, eventParams, object : LiveInputListener {
            override fun onDraftChanged(lastcontent: String) {
                // Mirrors the unsent draft into the hint view; an empty draft restores the default
                // prompt.
                if (lastcontent.isEmpty()) {
                    requireView().findViewById<EditLiveContainer>(R.id.editContainer).editHintText?.setText(resources.getString(R.string.tip_send_comment))
                } else {
                    requireView().findViewById<EditLiveContainer>(R.id.editContainer).editHintText?.setText(lastcontent)
                }
            }

            override fun onContentSent(content: String) {
                // Hands the text to the activity to send. A successful send is later reported
                // through onCommentResult, which then adds the comment.
                sendComment(content)
            }

        })
    }

    /**
     * Adapter callback for tapped items; only share notices react, by opening the share dialog.
     */
    override fun onCommentEvent(comment: NComment) {
        if (comment.event == "share") {
            showShareDialog()
        }
    }

    private fun initOptional() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Leaving portrait clears the floating hearts and marks the landscape state. Returning to
        // portrait after landscape waits 200 ms, then rebinds every row and, in follow mode, jumps
        // back to the newest item.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (wasLandscape) {
                DelayUtil.runDelayed(200) {
                    commentAdapter?.notifyDataSetChanged()
                    wasLandscape = false
                    if (slideToBottom) {
                        view?.findViewById<RecyclerView>(R.id.rv_live_comment)?.scrollToPosition(commentAdapter?.itemCount!! - 1)
                        view?.findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.GONE
                    }
                }
            }
        } else {
            requireView().findViewById<PeriscopeLayout>(R.id.periscope_layout).clear()
            wasLandscape = true
        }
    }

    /**
     * Restores the default prompt text in the input hint.
     */
    fun resetEditHint() {
        requireView().findViewById<EditLiveContainer>(R.id.editContainer).editHintText?.setText(resources.getString(R.string.tip_send_comment))
    }

    /**
     * Adds a 9 dp gap below the last item only. Example: with 5 items, position 4 gets the gap and
     * positions 0 to 3 get none. The adapter must be set before layout, because it is dereferenced
     * with !!.
     */
    class CommentSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val adapter = parent.adapter
            val position = parent.getChildAdapterPosition(view)
            if (position == adapter!!.itemCount - 1) {
                outRect.bottom = DensityUtil2.dp2px(view.context, 9f)
            } else {
                outRect.bottom = 0
            }
        }
    }


    /**
     * Updates follow mode only when scrolling stops. Example: with 20 items, a fully visible
     * position 19 hides the bar and turns following on, while 18 turns it off. The fragment is
     * reached through the weak reference, so each update is skipped if the fragment has been
     * collected.
     */
    inner class ScrollListener(fragment: LiveCommentFragment) : RecyclerView.OnScrollListener() {
        private val fragmentRef: WeakReference<LiveCommentFragment> = WeakReference<LiveCommentFragment>(fragment)
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as LinearLayoutManager
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastCompletePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                val totalItemCount = linearLayoutManager.itemCount
                LogUtil.log(logTag, "  lastPosition="+lastCompletePosition)
                if (lastCompletePosition == totalItemCount - 1) {
                    fragmentRef.get()?.view?.findViewById<LinearLayout>(R.id.ll_more_info)?.visibility = View.GONE
                    fragmentRef.get()?.slideToBottom = true
                }else{
                    fragmentRef.get()?.slideToBottom = false
                }
                LogUtil.log(logTag, " 滚动到最后 isSlideBottom=" + slideToBottom)
            }
        }
    }
}
