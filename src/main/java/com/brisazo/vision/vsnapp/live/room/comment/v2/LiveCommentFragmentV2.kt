/*
 * Shows a live room's comments in a reversed RecyclerView: history pages from the presenter are
 * appended as older items, and live comments are prepended as the newest. Live comments from
 * addComment and showSentComment are queued in pendingComments under a lock and pushed into an Rx
 * stream created in onViewCreated. That stream passes at most one list per 500 ms and is disposed
 * in onDestroyView. On the main thread it takes up to 100 comments and prepends them, scrolling
 * down only if the newest item is in view. Presenter callbacks switch the progress, empty, error
 * and content states and end pull-to-refresh.
 */
package com.brisazo.vision.vsnapp.live.room.comment.v2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.live.LiveDanMuColorConfig
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.click
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.keyboard.KeyboardListener
import com.brisazo.vision.vsnapp.common.keyboard.LivePortraitBoardFragment
import com.brisazo.vision.vsnapp.databinding.FragmentLiveCommentV2Binding
import com.brisazo.vision.vsnapp.eventbus.AppreciationClickEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ChatRefreshHeader
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

class LiveCommentFragmentV2 : VisionBaseFragment<LiveCommentPresenterV2>(),
        LiveCommentView {

    private var savedViews: SparseArray<View>? = null
    private lateinit var binding: FragmentLiveCommentV2Binding
    private var adapter: LiveCommentAdapterV2? = null
    private var layoutManager: LinearLayoutManager? = null
    private var anchor: NLiveAnchor? = null

    /**
     * Assigned when the stream is subscribed, so it stays null until subscribeComments runs;
     * comments added before then are only queued.
     */
    private var emitter: ObservableEmitter<List<NComment>>? = null
    private var subscription: Disposable? = null
    private val handler = Handler(Looper.getMainLooper())

    private val lock = Any()
    /**
     * Newest first, because addComment inserts at index 0; after each flush the field points to a
     * fresh list.
     */
    private var pendingComments = mutableListOf<NComment>()

    var dismissCallback: (() -> Unit)? = null
    /**
     * Size of the last batch that started a scroll; it feeds computeScrollSpeed, and its start
     * value of 1 gives the base speed of 250.
     */
    private var newCommentCount = 1

    companion object Factory {
        /**
         * The anchor is stored under "key_live_room" and read back in onPreCreate.
         */
        fun newInstance(liveRoom: NLiveAnchor): LiveCommentFragmentV2 {
            return LiveCommentFragmentV2().apply {
                arguments = Bundle().apply {
                    putParcelable("key_live_room", liveRoom)
                }
            }
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        anchor = arguments?.getParcelable("key_live_room")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_live_comment_v2, container, false).also {
            binding = FragmentLiveCommentV2Binding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeComments()
    }

    private fun initViews() {
        initRefreshLayout()
        initRecyclerView()
        bindProgressRetry()
        bindActions()
        binding.iconClose.click {
            dismissCallback?.invoke()
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            adapter = LiveCommentAdapterV2().apply {
                this@LiveCommentFragmentV2.adapter = this
            }
            // reverseLayout puts position 0 at the bottom, so prepended comments appear at the
            // bottom as the newest, and scrolling to 0 means scrolling down to them.
            object : LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, true) {
                override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                    val scroller = object : LinearSmoothScroller(recyclerView.context) {
                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                            // The returned value is milliseconds per pixel, so a larger value
                            // gives a slower scroll; for a batch of 3 it is 375 / densityDpi, and
                            // for a batch of 5 the 625 is capped to 600.
                            return computeScrollSpeed() / displayMetrics!!.densityDpi
                        }
                    }
                    scroller.targetPosition = position
                    startSmoothScroll(scroller)
                }
            }.apply {
                stackFromEnd = true
                this@LiveCommentFragmentV2.layoutManager = this
            }
            enableFixedNestedRefresh = true
            layoutManager = this@LiveCommentFragmentV2.layoutManager
            addItemDecoration(LiveCommentAdapterV2.ItemDecoration())
            (itemAnimator as? DefaultItemAnimator)?.run {
                // Zero durations and no change animations mean that frequent prepends and updates
                // never run item animations.
                removeDuration = 0
                changeDuration = 0
                supportsChangeAnimations = false
            }
        }
    }

    // The more comments arrived in one batch, the slower the scroll, capped at 600.
    private fun computeScrollSpeed() =
     if (newCommentCount <=1) 250f else min(newCommentCount *  250f/2, 600f)



    private fun bindProgressRetry() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry reloads with force and turns pull-to-refresh back on, because an empty
                // page from showComments turns it off.
                loadComments(true)
                binding.refreshLayout.setEnableRefresh(true)
            }
        })
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.apply {
            setRefreshHeader(ChatRefreshHeader(requireContext()))
            setEnableLoadMore(false)
            setOnRefreshListener(OnRefreshListener {
                // Pulling down asks for the next page of older comments without force.
                loadComments(false)
            })
        }
    }

    private fun bindActions() {
        binding.tvSendHint.throttleClick(1500L) {
            openInputBoard()
        }
        binding.ivAppreciation.click {
            dismissCallback?.invoke()
            EventBus.getDefault().post(AppreciationClickEvent())
        }
        // The reward button is shown only when the anchor can reward; a missing anchor hides it.
        binding.ivAppreciation.setVisible(anchor?.canReward() ?: false)
    }


    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Each time the fragment is about to be shown, comments are reloaded with force.
        loadComments(true)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Comments added while the fragment was hidden were queued but not emitted, so they are
        // flushed here.
        if (pendingComments.isNotEmpty()) {
            emitter?.onNext(pendingComments)
        }
    }

    private fun loadComments(force: Boolean) {
        // Without an anchor, the presenter gets room id 0 and an empty start time.
        presenter.loadComments(force, getRoomId(), getLastStartTime())
    }

    private fun subscribeComments() {
        // The null check keeps one stream per view; onDestroyView sets it back to null so the next
        // view builds a new one.
        if (subscription == null) {
            // Incoming comments are batched and flushed to the list at most every 500 ms.
            subscription = Observable.create<List<NComment>>(ObservableOnSubscribe<List<NComment>> { emitter = it })
                    .throttleLast(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Each emission is the whole queue, so throttleLast dropping earlier lists
                        // in a window loses nothing. Copying and resetting under the lock stops
                        // addComment from adding between the two steps. If more than 100 are
                        // queued, only the 100 newest are kept and the rest are dropped with the
                        // old list.
                        val comments = synchronized(lock) {
                            it.take(100).apply {
                                pendingComments = mutableListOf()
                            }
                        }
                        updateList(comments)
                    })
        }
    }

    private fun openInputBoard() {
        LivePortraitBoardFragment.show(childFragmentManager,
         callback = object : KeyboardListener {
            override fun onSend(content: String) {
                // The room id is sent as a string, so a missing anchor sends "0".
                presenter.sendComment(getRoomId().toString(), content)
                trackSendComment()
            }

            override fun onSendColored(content: String, colorData: LiveDanMuColorConfig) {

            }

            override fun onDismiss() {
            }
        })
    }

    private fun trackSendComment() {
        // The click event records the room id, live status, live type and room title.
        TrackHelper.trackNativeAppClick(getPageTitle(), "发送评论",
         hashMapOf<String, Any>().apply {
                    put("roomid", getRoomId())
                    put("livestatus", getLiveStatus())
                    put("livetype", getLiveType())
                    put("roomtitle", getRoomTitle())
                })
    }

    private fun getLiveType(): String {
        return anchor?.getLiveType() ?: "竖屏直播"
    }

    private fun getRoomId(): Int {
        return anchor?.id ?: 0
    }

    private fun getLastStartTime(): String {
        return anchor?.lastStartAt ?: ""
    }

    private fun getRoomTitle(): String {
        return anchor?.title ?: ""
    }

    private fun getLiveStatus(): String {
        // The checks run in order: not live comes first; for a live room isPaidLive picks "付费直播"
        // or "直播"; anything else counts as a replay, paid or free.
        return if (anchor?.isNoLiving() == true) "未直播"
        else if (anchor?.isLiving() == true)
            if (anchor?.isPaidLive == true) "付费直播" else "直播"
        else
            if (anchor?.isPaidLive == true) "付费回放" else "回放"
    }


    override fun getPageTitle(): String {
        return "竖屏直播页"
    }

    override fun createPresenter(): LiveCommentPresenterV2 {
        return LiveCommentPresenterV2(this)
    }

    override fun showComments(list: List<NComment>?) {
        // Taken before appending, so the jump to position 0 happens only when the list goes from
        // empty to filled.
        val firstEnter = hasComments().not()
        adapter?.appendItems(list ?: emptyList())
        if (hasComments()) {
            showContent()
            if (firstEnter)
                binding.recyclerView.scrollToPosition(0)
        } else {
            showEmpty()
        }
        // A null or empty page is taken as the end of history and turns off pull-to-refresh until
        // a retry.
        if (list.isNullOrEmpty()) {
            binding.refreshLayout.setEnableRefresh(false)
        }
    }

    override fun showError(msg: String) {
        AppToast.showToast(msg)
    }

    override fun showLoading() {
        binding.progressContent.showProgress()
    }

    override fun showError() {
        // The error view replaces the list only when it is empty; otherwise the comments stay and
        // only the refresh ends.
        if (hasComments().not()) {
            binding.progressContent.showError()
        }
        finishRefresh()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
        finishRefresh()
    }

    override fun showContent() {
        binding.progressContent.showContent()
        finishRefresh()
    }

    private fun finishRefresh() {
        binding.refreshLayout.finishRefresh()
    }

    private fun hasComments() = (adapter?.itemCount ?: 0) > 0

    override val lastCommentId: Int?
        get() = adapter?.getLatestCommentId()

    override fun showSentComment(comment: NComment) {
        // The event is set to "comment" before the comment joins the same queue as live comments.
        comment.event = "comment"
        addComment(comment)
    }

    /**
     * Called from the throttled stream on the main thread with up to 100 newest-first comments.
     */
    private fun updateList(list: List<NComment>) {
        try {
            // Returns without change if the layout manager was never set up.
            val layoutManager = layoutManager ?: return
            adapter?.prependItems(list)
            if (binding.progressContent.isShowingContent().not()) {
                showContent()
            }
            // It auto-scrolls only when position 0 (the newest, at the bottom) is visible, so a
            // user reading older comments is not pulled away.
            if (layoutManager.findFirstVisibleItemPosition() == 0)
            {
                // While a smooth scroll is still settling, the previous batch size is kept, so the
                // restarted scroll keeps that speed.
                if (binding.recyclerView.scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                    newCommentCount = list.size
                }
                binding.recyclerView.smoothScrollToPosition(0)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Null is ignored. The comment is always queued, but it is emitted only while the fragment is
     * visible; onAfterShow flushes the rest later.
     */
    fun addComment(comment: NComment?) {
        if (comment == null) return
        synchronized(lock) {
            pendingComments.add(0, comment)
            if (isFragmentVisible()) {
                emitter?.onNext(pendingComments)
            }
        }
    }

    /**
     * Pending handler messages and the comment stream are cleared, and the scroll speed goes back
     * to its default for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        subscription?.dispose()
        subscription = null
        dismissCallback = null
        newCommentCount = 1
        clearViewCache()
    }

    fun clearViewCache() {
        savedViews?.clear()
    }
}
