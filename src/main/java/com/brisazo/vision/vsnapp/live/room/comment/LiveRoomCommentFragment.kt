package com.brisazo.vision.vsnapp.live.room.comment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.shape.ShapeTextView
import com.brisazo.data.live.Content
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.param.RoomBlockParam
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.live.room.converter.toComment
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.UserInfoDialog
import com.belromex.appframework.LazyFragment
import com.belromex.onlineconfig.OnlineConfig

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 直播间评论区 Fragment
 */
class LiveRoomCommentFragment : VisionBaseFragment<LiveRoomCommentPresenter>(),
    LiveRoomCommentView {
    private var newMessageCount: Int = 0// 新消息数量

    private var scrollTrigger: ObservableEmitter<String>? = null
    private var scrollDisposable: Disposable? = null

    private var commentListEmitter: ObservableEmitter<List<NComment>>? = null

    private var commentDisposable: Disposable? = null
    private var commentEmitter: ObservableEmitter<NComment>? = null

    private var popupWindow: UserInfoDialog? = null

    private var list: MutableList<NComment> = mutableListOf()

    private val lock = Any()

    override fun onAfterShow(type: LazyFragment.VisibilityReason) {
        super.onAfterShow(type)
        // Comments buffered while the fragment was hidden are flushed once it becomes visible
        // again.
        if (list.isNotEmpty()) {
            commentListEmitter?.onNext(list)
        }
    }

    private var scrollDistance: Int = 1

    fun onNotifyReceived(nLiveNotify: NLiveNotify) {
        if (isDuplicateNotify(nLiveNotify)) return
        adapter ?: return
        val emitter = commentEmitter ?: return
        val notifyComment = nLiveNotify.toComment() ?: return
        emitter.onNext(notifyComment)
    }

    private val notifyCache = HashMap<String, Any>()
    private fun isDuplicateNotify(nLiveNotify: NLiveNotify): Boolean {
        // The key joins userId, roomId and event with no separator, so different field splits that
        // concatenate to the same text also count as duplicates.
        val key = "${nLiveNotify.userId}${nLiveNotify.roomId}${nLiveNotify.event}"
        // Only the first notification for each key is ever shown. The cache is cleared only in
        // onDestroyView.
        val tmp = notifyCache.get(key)
        if (tmp == null) {
            notifyCache.put(key, Any())
        }
        return tmp != null
    }


    private fun updateNewCommentTipCount(offset: Int) {
        newMessageCount += offset
        scrollTrigger?.onNext("")
    }

    /**
     * 评论先进入缓存队列，页面可见时批量刷新
     */
    fun addComment(nComment: NComment?) {
        nComment ?: return
        if (shouldFilterComment(nComment)) return
        // Appending and emitting share one lock with the batch drain. The emitted reference is the
        // live buffer, so the subscriber reads whatever has collected by the end of the 500 ms
        // throttle window.
        synchronized(lock) {
            list.add(nComment)
            if (isFragmentVisible()) {
                commentListEmitter?.onNext(list)
            }
        }
    }

    private var adapter: LiveRoomCommentAdapter? = null

    private fun appendComment(nComment: NComment) {
        // Any exception, for example when the view is already gone, is swallowed and the comment
        // is simply not shown.
        runCatching {
            val rv = requireView().findViewById<RecyclerView>(R.id.rv_live_comment)
            val layoutManager = rv.layoutManager as LinearLayoutManager
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            // "At bottom" is measured against the larger of the remembered position and the last
            // adapter index, taken before the new item is added. A user who scrolled up while
            // items arrived is therefore not treated as at bottom.
            val atBottom = lastVisibleItem >= lastItemPosition.coerceAtLeast(adapter!!.itemCount - 1)
            adapter?.addComment(nComment)
            // While the user is dragging, only the remembered position is updated, so the list is
            // not pulled away from under their finger.
            if (requireView().findViewById<RecyclerView>(R.id.rv_live_comment).scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                lastItemPosition = adapter!!.itemCount - 1
            } else if (atBottom) {
                lastItemPosition = lastVisibleItem
                //保持评论区到底部，有新评论把拉动到最底部
                scrollToLatest()
            } else {
                lastItemPosition = adapter!!.itemCount - 1
            }
        }
    }

    private fun appendComments(list: List<NComment>) {
        runCatching {
            val rv = requireView().findViewById<RecyclerView>(R.id.rv_live_comment)
            val layoutManager = rv.layoutManager as LinearLayoutManager
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            val atBottom = lastVisibleItem >= lastItemPosition.coerceAtLeast(adapter!!.itemCount - 1)
            adapter?.addComments(list)
            val newSize = list.size
            if (requireView().findViewById<RecyclerView>(R.id.rv_live_comment).scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                lastItemPosition = adapter!!.itemCount - 1
                updateNewCommentTipCount(newSize)
            } else if (atBottom) {
                clearUnreadTip()
                lastItemPosition = lastVisibleItem
                val scrollState =
                    requireView().findViewById<RecyclerView>(R.id.rv_live_comment).scrollState
                // If a smooth scroll is already settling, the speed set by the earlier batch is
                // kept so the running animation does not change pace halfway.
                if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                    // With a batch size above 1, calcScrollSpeed uses more milliseconds per inch.
                    // For example, 2 items give 250, 3 give 375, and 5 or more are capped at 600.
                    scrollDistance = newSize
                }
                scrollToLatest()
                adapter?.onScrolledToLatest()
            } else {
                lastItemPosition = adapter!!.itemCount - 1
                updateNewCommentTipCount(newSize)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_room_comment
    }

    override fun createPresenter(): LiveRoomCommentPresenter {
        return LiveRoomCommentPresenter(this)
    }

    override fun showUserInfo(info: AnchorInfo) {
        val activity = activity ?: return
        popupWindow = UserInfoDialog(activity).apply {
            listener = (object : UserInfoDialog.Listener {
                override fun onHomeClick() {
                    val hostActivity = this@LiveRoomCommentFragment.activity ?: return
                    this@LiveRoomCommentFragment.startActivity(AnchorHomeActivity.buildIntent(hostActivity, info.userId ?: ""))//    主页
                }

                override fun onFollowClick() {
                    presenter.toggleFollow(info)//    关注
                }

                override fun onCancelForbidden(bean: AnchorInfo) {
                    // The second argument is the block type: 0 lifts the ban, 1 bans once, and 2
                    // bans permanently. onBlockSuccess passes this type back to the dialog.
                    blockUser(RoomBlockParam(false, 0, bean.userId, anchorId))
                }

                override fun onForbidOnce(bean: AnchorInfo) {
                    blockUser(RoomBlockParam(true, 1, bean.userId, anchorId))
                }

                override fun onForbidAlways(bean: AnchorInfo) {
                    blockUser(RoomBlockParam(true, 2, bean.userId, anchorId))
                }
            })
        }
        popupWindow?.show()
        popupWindow?.bind(info, anchor?.curUser)
    }

    fun blockUser(params: RoomBlockParam) {
        presenter?.blockComment(params)
    }

    override fun onBlockFailed(msg: String?) {
        msg ?: return
        appToast(msg)
    }

    override fun onBlockSuccess(data: RoomBlockParam) {
        popupWindow?.setBlockedType(data.type)
    }

    private var anchorId = ""
    private var anchor: NLiveAnchor? = null
    fun setAnchor(liveAnchor: NLiveAnchor?) {
        anchor = liveAnchor
        anchorId = liveAnchor?.id?.toString() ?: ""
        setFollowed(liveAnchor?.user?.isFollowed ?: false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorFollowed(event: FollowAuthorEvent) {
        popupWindow?.updateFollowState(event.followed, event.userId)
    }

    override fun onFollowSuccess(info: AnchorInfo) {
        AppToast.showToast(if (info.isFollowed) "关注成功" else "取消关注")
        popupWindow?.bind(info, anchor?.curUser)
        EventBus.getDefault().post(FollowAuthorEvent(info.isFollowed, info.userId ?: ""))
    }

    fun setFollowed(followed: Boolean) {
        adapter?.setFollowed(followed)
    }

    private var lastItemPosition = 0

    override fun onDestroyView() {
        super.onDestroyView()
        notifyCache.clear()
        view?.findViewById<TextView>(R.id.tv_top_comment)?.clearAnimation()
        newMessageCount = 0
        // The scroll speed is reset so that a recreated view starts from the default pace.
        scrollDistance = 1 // 从头开始算
        scrollDisposable?.dispose()
        scrollDisposable = null
        commentListSubscription?.dispose()
        commentListSubscription = null
        commentDisposable?.dispose()
        commentDisposable = null
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTipClick()
        initAdapter()
        initRecyclerView()
        setupScrollSubscription()
        setupCommentListSubscription()
        setupCommentSubscription()
        addSystemTip()
        // The registration check keeps a repeated onViewCreated from registering twice, which
        // EventBus would reject.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initTipClick() {
        requireView().findViewById<ShapeTextView>(R.id.tv_new_comment_tip)
            .setOnClickListener {
                clearUnreadTip()
                scrollToBottom()
            }
    }

    private fun initAdapter() {
        adapter = LiveRoomCommentAdapter()
        setFollowed(anchor?.user?.isFollowed ?: false)
        adapter!!.setListener(object : LiveRoomCommentAdapter.Listener {
            override fun onCommentClick(comment: NComment) {
                (parentFragment as? LiveFragment)?.onCommentClick()
            }

            override fun onWishClick(comment: NComment) {
                (parentFragment as? LiveFragment)?.showWishDialog()
            }

            override fun onUserClick(user: User?) {
                presenter?.loadUserInfo(user?.userId, anchor?.id?.toString() ?: "")
            }

            override fun onSystemHintClick(comment: NComment) {
                if (comment.systemHintData?.isRankType() == true) {
                    onRankClick(comment)
                }
            }

            override fun onRankClick(comment: NComment) {
                (parentFragment as? LiveFragment)?.showRankList()
            }

            override fun onCommentAreaClick(comment: NComment) {
                (parentFragment as? LiveFragment)?.showCommentArea()
            }

        })
    }

    /**
     * Adapter绑定
     */
    private fun initRecyclerView() {
        with(requireView().findViewById<RecyclerView>(R.id.rv_live_comment)) {
            (itemAnimator as? DefaultItemAnimator)?.apply {
                // Remove and change animations are turned off so that the constant stream of
                // updates does not flicker.
                removeDuration = 0
                changeDuration = 0
                supportsChangeAnimations = false
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var lastVisiblePosition = -1
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisiblePosition =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // Settling on the final item means every message has been seen, so the
                        // unread tip is hidden.
                        if (lastVisiblePosition == (recyclerView.layoutManager as LinearLayoutManager).itemCount - 1) {
                            clearUnreadTip()
                        }
                    }
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).run {
            layoutManager = object : LinearLayoutManager(this@LiveRoomCommentFragment.context, LinearLayoutManager.VERTICAL, false) {
                override fun smoothScrollToPosition(
                    recyclerView: RecyclerView,
                    state: RecyclerView.State?,
                    position: Int
                ) {
                    val scroller = object : LinearSmoothScroller(recyclerView.context) {
                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                            // LinearSmoothScroller expects milliseconds per pixel, so the per-inch
                            // figure is divided by the screen dpi.
                            return calcScrollSpeed() / displayMetrics.densityDpi
                        }
                    }
                    scroller.targetPosition = position
                    startSmoothScroll(scroller)
                }
            }.apply { stackFromEnd = true }
            this.adapter = this@LiveRoomCommentFragment.adapter
        }
        setRVTopAlpha()
    }

    private fun setupScrollSubscription() {
        // Each of these subscriptions is created only while its field is null.
        scrollDisposable ?: run {
            // Tip refreshes are throttled to at most one per 500 ms. Only the last trigger in each
            // window updates the view, on the main thread.
            scrollDisposable = Observable
                .create<String> {
                    scrollTrigger = it
                }
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateNewCommentTip() }
        }
    }

    private var commentListSubscription: Disposable? = null


    private fun setupCommentListSubscription() {
        commentListSubscription ?: run {
            commentListSubscription = Observable
                .create<List<NComment>> {
                    commentListEmitter = it
                }
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pending ->
                    var tmp: List<NComment>
                    // Taking the batch and resetting the buffer happen under the same lock that
                    // addComment holds, so a comment added in between cannot be lost or shown
                    // twice.
                    synchronized(lock) {
                        // Only the first 100 pending comments are shown. The whole buffer is then
                        // replaced, so anything after the first 100 in a burst is dropped rather
                        // than carried to the next batch.
                        tmp = pending.take(100).toList()
                        list = mutableListOf()
                    }
                    appendComments(tmp)
                }
        }
    }

    private fun setupCommentSubscription() {
        commentDisposable ?: run {
            commentDisposable = Observable
                .create<NComment> {
                    commentEmitter = it
                }
                .delay(500, TimeUnit.MILLISECONDS)
                .throttleFirst(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    appendComment(it)
                }
        }
    }

    private fun shouldFilterComment(nComment: NComment?): Boolean {
        // Free gifts are hidden unless the anchor explicitly allows them. A null anchor or a null
        // flag also counts as not allowed.
        if (nComment?.event == "send_gift") {
            if (anchor?.allowPushFreeGift != true && nComment?.targetType == "free") {
                return true
            }
        }
        return false
    }

    /**
     * 添加一条系统提示，固定放在第一条
     */
    private fun addSystemTip() {
        // The adapter is cleared first so that the tip is the first item after a view is
        // recreated.
        adapter?.clearComments()
        val comment = NComment()
        comment.event = "live_system_tip"
        val user = User().apply {
            nickname = "系统消息"
        }
        val hostActivity = activity
        // Without a host activity, the tip is still added, but with no user or content.
        if (hostActivity != null) {
            val tipContent = OnlineConfig.getInstance().getConfig(hostActivity, "live_comment_system_gp").orEmpty()
            val content = Content(emptyList(), tipContent, "")
            comment.user = user
            comment.content = content
        }
        addComment(comment)
    }

    private fun clearUnreadTip() {
        val tvNewCommentTip = view?.findViewById<ShapeTextView>(R.id.tv_new_comment_tip)
        tvNewCommentTip?.hide()
        newMessageCount = 0
    }

    private fun setRVTopAlpha() {
        val context = VisionApplication.getAppContext()
        val topOffset = DensityUtils.dpToPx(context, 4f)
        val targetHeight = DensityUtils.dpToPx(context, 50f).toFloat()

        val paint = Paint()
        val mode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.shader = LinearGradient(
            0f, 0f, 0f, targetHeight,
            intArrayOf(Color.parseColor("#00ffffff"), Color.parseColor("#ffffffff")), null,
            Shader.TileMode.CLAMP
        )

        val rv = requireView().findViewById<RecyclerView>(R.id.rv_live_comment)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var saveLayer = 0

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets 4 dp of spacing below it.
                outRect.bottom = topOffset
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // Everything drawn until onDrawOver goes into an offscreen layer, so the DST_IN
                // gradient below can fade the items' own pixels.
                saveLayer = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                // DST_IN keeps each destination pixel scaled by the gradient alpha. The top of the
                // list goes from fully transparent at 0 to opaque at 50 dp.
                paint.xfermode = mode
                c.drawRect(0f, 0f, parent.right.toFloat(), targetHeight, paint)
                paint.xfermode = null
                // Restoring to the saved count composites the masked layer back. onDraw and
                // onDrawOver must stay paired.
                c.restoreToCount(saveLayer)
            }
        })
    }

    /**
     * 滑倒底部
     */
    private fun scrollToLatest() {
        adapter ?: return
        val last = adapter!!.itemCount - 1
        // This scrolls smoothly at the speed from calcScrollSpeed, while scrollToBottom jumps
        // there immediately.
        requireView().findViewById<RecyclerView>(R.id.rv_live_comment).smoothScrollToPosition(last)
    }

    fun scrollToBottom() {
        adapter ?: return
        val last = adapter!!.itemCount - 1
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_live_comment)
        recyclerView?.scrollToPosition(last)
    }

    private fun updateNewCommentTip() {
        // A zero count leaves the tip in whatever state it was already in. Hiding it is done only
        // by clearUnreadTip.
        if (newMessageCount != 0) {
            view?.findViewById<ShapeTextView>(R.id.tv_new_comment_tip)?.show()
            // Counts of 100 and above are shown as "99+".
            view?.findViewById<TextView>(R.id.tv_new_comment_tip)?.text =
                "${if (newMessageCount >= 100) "99+" else newMessageCount.toString()}条新消息"
        }
    }

    private fun calcScrollSpeed(): Float {
        // The value is milliseconds per inch, which calculateSpeedPerPixel divides by densityDpi.
        // A larger value means a slower scroll, so big batches scroll more gently.
        return if (scrollDistance > 1) min(scrollDistance * 250f / 2, 600f) else 250f
    }
}
