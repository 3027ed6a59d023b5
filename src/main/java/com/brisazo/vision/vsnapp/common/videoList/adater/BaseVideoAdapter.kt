/*
 * Drives a mixed feed list of short videos, albums, articles, playback cards, comment points,
 * author lists, ads and hot-topic rows, and chooses which video plays as the list scrolls. Scroll,
 * layout and attach callbacks measure each player's on-screen position against a fixed top and
 * bottom bound, then warm up players while dragging and auto-play one player when scrolling
 * settles, only while resumed and on Wi-Fi. Follow, like and unlock changes update the item models
 * first and then post payload-tagged change notifications so holders refresh only the affected
 * part. Most user actions become tracking events stamped with the adapter's trace id, and
 * subclasses supply the page name and the video holder.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.IAuthorItem
import com.brisazo.data.IRecommendAuthors
import com.brisazo.data.IVideoItem
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NPlayback
import com.brisazo.data.main.AuthorList
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.Attention
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ActivityAd
import com.brisazo.data.video.Article
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.data.video.InfoFlowHotTopics
import com.brisazo.data.video.KjAd
import com.brisazo.data.video.LiveAd
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.VideoAd
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.util.NetworkType
import com.brisazo.vision.ktx.NetworkUtils
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.anchor.playback.AnchorPlaybackViewHolder
import com.brisazo.vision.vsnapp.common.adapter.ArticleActionListener
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener as CommentCallback
import com.brisazo.vision.vsnapp.common.data.FollowRecommendData
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.listener.ActionCallback
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.common.listener.RecyclerItemDetectListener
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType as PointPageType
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

/**
 * Base adapter for the feed, extended by concrete pages; it owns the item list, the holder
 * registry used for playback and the scroll listeners that decide auto-play, so `setData`,
 * `resumePlayback` and `pausePlayback` must be called by the owning page for playback to start and
 * stop.
 */
@NBSInstrumented
abstract class BaseVideoAdapter(
    private val activity: Activity,
    private val recyclerView: FCRecyclerView
) : AttachStateRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    InfoFlowHotTopicsHolder.ActionCallback, CommentActionListener {

    /**
     * The hex identity hash keeps log lines from several adapter instances apart.
     */
    private val logTag = "BaseVideoAdapter@${Integer.toHexString(
        hashCode()
    )}"

    /**
     * Backing list for every row; `getItems` hands out this same list, so anyone who mutates it
     * must also send the matching notify call.
     */
    private val items = mutableListOf<IVideoItem>()
    /**
     * Reset to 1 by a first load and bumped after every `setData`, so after the first load it
     * reads 2 and each later append adds one, including empty ones.
     */
    private var dataVersion = 1

    /**
     * Registry of attached video holders keyed by adapter position, plus the current holder that
     * pause, resume and release act on.
     */
    private val playManager = VideoHolderManager()
    /**
     * While true, the next `setData` replaces the list instead of appending; `setFirstLoad(true)`
     * forces a replace on the next load.
     */
    private var firstLoad = true

    /**
     * Extra gate checked before any prepare or auto-play, together with the resume flag and the
     * Wi-Fi checks.
     */
    private var wifiAutoPlay = true

    /**
     * On API 17 and above the real display height is read, so system bars are counted in; older
     * devices fall back to the resource metrics height.
     */
    private val screenHeight: Int = if (Build.VERSION.SDK_INT >= 17) {
        val dm = DisplayMetrics()
        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            dm
        )
        dm.heightPixels
    } else {
        activity.resources.displayMetrics.heightPixels
    }
    private val statusBarHeight = StatusBarHelper.getStatusBarHeight(activity)
    private var topTabBarHeight =
        activity.resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
    private val bottomTabHeight =
        activity.resources.getDimensionPixelSize(R.dimen.main_bottom_tab_height)
    /**
     * Computed once at construction from the open getters, so a later `setTopTabBarHeight` does
     * not move this bound, and the scroll listener below keeps the value it was built with.
     */
    private val topBound = getTopTabBarHeight() + getStatusBarHeight()
    /**
     * Lowest screen Y a player may reach and still count as visible: the screen height minus the
     * bottom tab height.
     */
    private val bottomBound = screenHeight - getBottomTabHeight()

    /**
     * Besides its name, this flag enables follow buttons on article and point rows and gates the
     * follow-state change notifications in `updateAuthorFollowState` and `FollowUpdateTask`.
     */
    var canAutoPlay: Boolean = true
        private set
    private var showFollowState: Boolean = true
    val showTitle: Boolean = true
    private var showPointInfo: Boolean = false

    private var articleCallback: ArticleActionListener? = null
    private var commentCallback: CommentCallback? = null
    private var showComments: Boolean = false

    private val appContext = VisionApplication.getInstance().applicationContext

    /**
     * Reused screen-coordinate buffers, one for auto-play and one for prepare, so the scroll paths
     * do not allocate on each call.
     */
    private val viewLocation = IntArray(2)
    private val tempLocation = IntArray(2)

    private var compact: Boolean = false
    private var traceId: String? = null

    private var listener: VideoItemListener2? = null
    private var supportHelper: StockUpdateDispatcher? = null

    private var fullScreenParams: FullScreenParams? = null

    /**
     * Set by `resumePlayback` and cleared by `pausePlayback`; while false, neither prepare nor
     * auto-play does anything.
     */
    private var resumed = false

    /**
     * Visibility detector bounded by the top and bottom bounds; its callbacks connect scroll
     * phases to playback: dragging prepares players, scroll end and idle pick one to auto-play,
     * and a row leaving the range pauses its video.
     */
    private val scrollListener = object : RecyclerItemDetectListener(recyclerView, topBound, bottomBound) {
        override fun dispatchScrollEnd() {
            super.dispatchScrollEnd()
            autoPlayInRange(firstVisiblePosition, lastVisiblePosition)
        }

        // Starting a drag only warms up players in the visible range; choosing which one plays
        // waits for the scroll to end or go idle.
        override fun dispatchDragStart() {
            prepareVideosInRange(firstVisiblePosition, lastVisiblePosition)
        }

        // On idle the visible range is refreshed before the auto-play pick, so the pick uses
        // current positions.
        override fun dispatchIdle() {
            super.dispatchIdle()
            refreshVisibleRange()
            autoPlayInRange(firstVisiblePosition, lastVisiblePosition)
        }

        // The row's view carries its holder in `tag`; only views whose tag is a `BaseVideoHolder`
        // are paused.
        override fun onViewScrolledOut(view: View?) {
            super.onViewScrolledOut(view)
            pauseVideoInView(view)
        }

        fun refreshVisibleRange() {
            firstVisiblePosition
            lastVisiblePosition
        }

        // A view counts as in range when its top or its bottom edge lies in start..end, both ends
        // inclusive; for example top 100, bottom 300 against 200..1800 is in range because 300
        // falls inside.
        override fun isInRange(top: Int, bottom: Int, start: Int, end: Int): Boolean {
            return top in start..end || bottom in start..end
        }
    }

    private fun pauseVideoInView(view: View?) {
        if (view == null) return
        (view.tag as? BaseVideoHolder)?.pause()
    }

    /**
     * One-shot hook: it removes itself on the first layout of the list, then reports the visible
     * rows and runs auto-play, so playback starts once freshly bound rows have real positions;
     * `setData`'s first load, `clearRecommendAuthorsAt` and `setAuthorListAt` re-arm it.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Only layout changes of this adapter's own list trigger the work; changes reported
            // for other views leave the listener registered.
            if (v === getRecyclerView()) {
                v.removeOnLayoutChangeListener(this)
                scrollListener.refreshVisibleRange()
                scrollListener.notifyVisibleItems()
                autoPlayInRange(
                    scrollListener.firstVisiblePosition,
                    scrollListener.lastVisiblePosition
                )
                LogUtil.debug(getLogTag(), "===recyclerView.onLayoutChange")
            }
        }
    }

    /**
     * The scroll listener is added at construction, before the adapter is attached, so scroll
     * callbacks can arrive as soon as the list scrolls.
     */
    init {
        LogUtil.debug(logTag, "===init")
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Calls `preparePlayer` on video rows whose player is fully inside the bounds or crosses one
     * of them; players wholly above or below are skipped. Same resume, flag and Wi-Fi gates as
     * auto-play.
     */
    private fun prepareVideosInRange(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        if (!resumed) return
        if (!wifiAutoPlay) return
        if (!NetworkUtils.isWifiReachable(appContext)) return
        if (NetworkUtils.getNetworkType(appContext) != NetworkType.TYPE_WIFI) return
        // Non-video rows return null from `getVideoAt`, and so do out-of-range positions such as
        // -1, so the loop needs no bounds check of its own.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (getVideoAt(i) != null) {
                val holder = getVideoHolderAt(i)
                if (holder != null) {
                    val playerView = holder.playerView
                    playerView.getLocationOnScreen(tempLocation)
                    val top = tempLocation[1]
                    val bottom = top + playerView.measuredHeight
                    // 是否完全可见
                    val fullyInRange = top >= topBound && bottom <= bottomBound
                    // Skips only players wholly outside. Example with bounds 200..1800 and a 600
                    // px player: top 1500, bottom 2100 crosses the bottom bound and is prepared;
                    // top 1900 lies wholly below and is skipped; top -500, bottom 100 lies wholly
                    // above and is skipped.
                    if (!fullyInRange && (top > bottomBound || bottom <= bottomBound) && (top >= topBound || bottom < topBound)) continue
                    holder.preparePlayer()
                    LogUtil.debug(logTag, "===prepareVideo, fromAdapter position: ${holder.adapterPosition}")
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    /**
     * Attaching hooks the detector to the list and adds the nested-scroll listener that pauses a
     * playing video pushed off screen by an enclosing scroll view.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        LogUtil.debug(logTag, "===onAttachedToRecyclerView")
        scrollListener.attach(recyclerView)
        scrollListener.addScrollChangeListener(scrollChangeListener)
    }

    /**
     * Undoes the two registrations made in `onAttachedToRecyclerView`.
     */
    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        scrollListener.detach()
        scrollListener.removeScrollChangeListener(scrollChangeListener)
    }

    /**
     * Only the current holder is checked, and only while its player is playing; it is paused once
     * the player is wholly off the bounds. Example with bounds 200..1800: a player with top -700
     * and height 600 has bottom -100, below 200, so it pauses.
     */
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        val holder = getPlayManager().currentHolder
        holder?.let {
            val playerView = it.playerView
            if (!playerView.isPlaying) return@let
            playerView.getLocationOnScreen(scrollLocation)
            val top = scrollLocation[1]
            val bottom = top + playerView.measuredHeight
            if (top > getBottomBound() || bottom < getTopBound()) {
                it.pause()
            }
        }
    }
    /**
     * Declared after the listener above but only read when the listener runs, which is after
     * construction has finished.
     */
    private val scrollLocation = IntArray(2)

    /**
     * Maps view types to layouts and holder factories; any type not listed throws, so a new item
     * type needs a branch here and in `onBindViewHolder`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = activity.inflate(
                    R.layout.item_video_layout,
                    parent,
                    false
                )
                createVideoViewHolder(view)
            }
            1 -> {
                val view = activity.inflate(
                    R.layout.item_video_teach,
                    parent,
                    false
                )
                createTeachViewHolder(view)
            }
            8 -> {
                val view = activity.inflate(
                    R.layout.item_article_layout,
                    parent,
                    false
                )
                // Article holders copy the adapter's flags once at creation, so changing
                // `showComments`, `showFollowState` or compact mode later affects only holders
                // created afterwards.
                val holder = createArticleViewHolder(view)
                holder.setActionListener(articleCallback)
                holder.setAuthorListener(this)
                holder.setFollowEnabled(canAutoPlay)
                holder.setLivingAvatarEnabled(showFollowState)
                holder.setOptionEnabled(showComments)
                holder.setShowQuoteTags(isShowTitle())
                holder.setSelfPage(isCompact())
                holder
            }
            9 -> {
                val view = activity.inflate(
                    R.layout.item_anchor_playback,
                    parent,
                    false
                )
                createAnchorPlaybackViewHolder(view)
            }
            10 -> {
                // Type 10 rows pick a different layout when the adapter is a `HomeVideoAdapter`.
                val view = activity.inflate(
                    if (this is HomeVideoAdapter) R.layout.item_point_info_flow_home else R.layout.item_point_info_flow,
                    parent,
                    false
                )
                createInfoFlowPointViewHolder(view).also {
                    it.setSelectionState(showComments)
                    // Same flags as the article rows above: canAutoPlay turns the follow button
                    // on, showFollowState the living avatar.
                    it.showFollow = canAutoPlay
                    it.showLiving = showFollowState
                    it.showTop = showPointInfo
                    it.showSelected = true
                    it.showExpose = false
                    it.setEnabled(isCompact())
                }
            }
            12 -> {
                val view = activity.inflate(
                    R.layout.item_info_flow_author_list,
                    parent,
                    false
                )
                createInfoFlowAuthorListHolder(view)
            }
            13 ->
                LiveAdViewHolder(
                    parent.context.inflate(
                        R.layout.item_ad_live,
                        parent,
                        false
                    ), this@BaseVideoAdapter
                )
            14 ->
                VideoAdViewHolder(
                    parent.context.inflate(
                        R.layout.item_ad_video,
                        parent,
                        false
                    ), this@BaseVideoAdapter
                )
            15 ->
                ActivityAdViewHolder(
                    parent.context.inflate(
                        R.layout.item_ad_activity,
                        parent,
                        false
                    ), this@BaseVideoAdapter
                )
            16 ->
                KaiJiaAdViewHolder(
                    parent.context.inflate(
                        R.layout.item_ad_kai_jia,
                        parent,
                        false
                    ), this@BaseVideoAdapter
                )
            // Hot-topic rows get the activity and the support helper, and use this adapter as
            // their action callback for the tracking methods below.
            17 ->
                InfoFlowHotTopicsHolder(
                    parent.context.inflate(
                        R.layout.item_info_flow_hot_topics,
                        parent,
                        false
                    ), activity, supportHelper, this
                )
            else -> throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
        }
    }

    /**
     * Video holders are registered under their adapter position when attached, so the play manager
     * knows which players are on screen; point holders get a back reference to this adapter.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtil.debug(logTag, "===onViewAttachedToWindow, position: ${holder.adapterPosition}")
        when (holder) {
            is PointViewHolder -> holder.adapter = this
            is BaseVideoHolder -> playManager.putHolder(holder.adapterPosition, holder)
        }
        if (holder is EventSubscriber) holder.onPageHidden()
    }

    /**
     * A detached video holder releases its player and leaves the registry, so a holder scrolled
     * away keeps no player resources; point holders drop the adapter reference and the special ad
     * holder recycles.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        LogUtil.debug(logTag, "===onViewDetachedFromWindow, position: ${holder.adapterPosition}")
        when (holder) {
            is BaseVideoHolder -> {
                holder.release()
                playManager.removeHolder(holder)
            }
            is PointViewHolder -> holder.adapter = null
            is KaiJiaAdViewHolder -> {
                holder.recycle()
            }
        }
        if (holder is EventSubscriber) holder.onPageShown()
        if (holder is ItemVisibilityHolder) holder.onHidden()
    }

    /**
     * Full bind: each holder is bound only when the item at the position has the matching model
     * type; a mismatch is logged as a warning and the holder is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.debug(logTag, "===onBindViewHolder, position: ${position}")
        val itemData = items[position]
        when {
            holder is BaseVideoHolder && itemData is ShortVideo -> {
                holder.bind(itemData, position)
            }
            holder is TeachViewHolder && itemData is AlbumDetailInfo -> {
                holder.bind(itemData, position)
            }
            holder is ArticleViewHolder && itemData is Article -> {
                holder.bind(itemData)
            }
            holder is AnchorPlaybackViewHolder && itemData is NPlayback -> {
                holder.bind(itemData)
            }
            holder is PointViewHolder && itemData is NewComment -> {
                holder.bind(
                    itemData,
                    position,
                    "",
                    false,
                    commentCallback
                )
            }
            holder is InfoFlowAuthorListHolder && itemData is AuthorList -> {
                holder.bind(itemData, this)
            }
            holder is LiveAdViewHolder && itemData is LiveAd -> {
                holder.bind(itemData)
            }
            holder is VideoAdViewHolder && itemData is VideoAd -> {
                holder.bindAd(itemData)
            }
            holder is ActivityAdViewHolder && itemData is ActivityAd -> {
                holder.bindAd(itemData)
            }
            holder is KaiJiaAdViewHolder && itemData is KjAd -> {
                holder.bindAd(itemData)
            }
            holder is InfoFlowHotTopicsHolder && itemData is InfoFlowHotTopics -> {
                holder.bind(itemData)
            }
            else -> {
                LogUtil.warn(
                    logTag,
                    "bind theme info viewHolder is ${holder.javaClass.simpleName}, itemData is ${itemData.javaClass.simpleName}",
                    true
                )
            }
        }
    }

    /**
     * Partial bind path: each payload key refreshes one aspect, and several keys can arrive in one
     * call; an empty payload list falls back to the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains(UPDATE_CONTENT_AUTHORS)) {
                // The `ActionCallback` branch is tested first, so a holder that is also an
                // `InfoFlowAuthorListHolder` only gets `onPrepared` and is not rebound.
                when (holder) {
                    is ActionCallback -> {
                        holder.onPrepared()
                    }
                    is InfoFlowAuthorListHolder -> {
                        val itemData = items[position]
                        if (itemData is AuthorList) {
                            holder.bind(itemData, this)
                        }
                    }
                }
            }
            if (payloads.contains(UPDATE_FOLLOW_STATE)) {
                if (holder is BaseVideoHolder)
                    holder.onFollowStateChanged()
            }
            if (payloads.contains(UPDATE_FISSION_STATE)) {
                if (holder is BaseVideoHolder) {
                    holder.refreshUnlockState()
                }
            }
        }
    }

    /**
     * Posted runnables that run the list notifications after the current frame; the position is
     * captured when the task is created.
     */
    private class AuthorListUpdateTask(val position: Int, val adapter: BaseVideoAdapter, userId: String, isFollow: Boolean) : Runnable {
        override fun run() {
            adapter.notifyItemChanged(position, UPDATE_CONTENT_AUTHORS)
        }
    }

    private class AuthorListRemoveTask(val position: Int, val adapter: BaseVideoAdapter, userId: String, isFollow: Boolean) : Runnable {
        override fun run() {
            // The size check keeps a removal posted earlier from failing when the list has since
            // become shorter.
            if (position < adapter.getItems().size) {
                adapter.getItems().removeAt(position)
                adapter.notifyItemRemoved(position)
            }
        }
    }

    private class AuthorsDispatchAlt(val position: Int, val adapter: BaseVideoAdapter, userId: String, isFollow: Boolean) : Runnable {
        override fun run() {
            adapter.notifyItemChanged(position, UPDATE_CONTENT_AUTHORS)
        }
    }

    private class AuthorsDispatch(val position: Int, val adapter: BaseVideoAdapter, userId: String, isFollow: Boolean) : Runnable {
        override fun run() {
            adapter.notifyItemChanged(position, UPDATE_CONTENT_AUTHORS)
        }
    }

    private class FollowStateDispatch(val position: Int, val adapter: BaseVideoAdapter, userId: String, isFollow: Boolean) : Runnable {
        override fun run() {
            adapter.notifyItemChanged(position, UPDATE_FOLLOW_STATE)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns null for positions outside the list and for rows the list has no holder for.
     */
    private fun findViewHolderAt(position: Int): RecyclerView.ViewHolder? {
        return if (position < items.size && position >= 0)
            recyclerView.findViewHolderForAdapterPosition(position) else null
    }

    /**
     * Returns -1 when no short video has the id.
     */
    private fun indexOfVideoId(videoId: Long): Int {
        return items.indexOfFirst {
            it is ShortVideo && it.id == videoId
        }
    }

    /**
     * Picks a single player to auto-play. A fully visible player wins; among several fully visible
     * ones the first wins unless a later one is already playing. With none fully visible, the
     * first player at least half inside the bounds is used.
     */
    fun autoPlayInRange(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        if (!resumed) return
        if (!wifiAutoPlay) return
        if (!NetworkUtils.isWifiReachable(appContext)) return
        if (NetworkUtils.getNetworkType(appContext) != NetworkType.TYPE_WIFI) return
        var candidateHolder: BaseVideoHolder? = null
        var fullyVisible = false
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (getVideoAt(i) != null) {
                val holder = getVideoHolderAt(i)
                if (holder != null) {
                    val playerView = holder.playerView
                    playerView.getLocationOnScreen(viewLocation)
                    val top = viewLocation[1]
                    val bottom = top + playerView.measuredHeight
                    val fullyInRange = top >= topBound && bottom <= bottomBound
                    if (fullyInRange) {
                        // 当前视频已经在播放，则继续播放
                        // 如果之前的条目没有完全可见的holder，则选择当前已经完全可见的holder
                        if (!fullyVisible || holder.isVideoPlaying()) {
                            candidateHolder = holder
                        }
                        fullyVisible = true
                    }
                    // 如果尚无候选holder，对视图是否过半进行判定
                    if ((bottom in (topBound + playerView.measuredHeight / 2)..bottomBound
                            || top in topBound..(bottomBound - playerView.measuredHeight / 2))
                        && candidateHolder == null) {
                        candidateHolder = holder
                    }
                }
            }
            if (i == lastVisiblePosition) {
                break
            }
        }
        // The chosen holder is told to autoPlay here; when no player qualifies nothing is
        // called and the current player is left as it is.
        candidateHolder?.autoPlay()
        candidateHolder?.let {
            LogUtil.debug(logTag, "===autoPlay, fromAdapter position: ${it.adapterPosition}")
        }
    }

    /**
     * The first load replaces the list, resets the version and arms the layout hook so auto-play
     * runs after layout; later loads append and notify only the inserted range. Example: 10 items
     * plus 5 new notifies insertion at index 10, count 5.
     */
    open fun setData(newData: List<IVideoItem>) {
        LogUtil.debug(logTag, "===setData")
        if (firstLoad) {
            items.clear()
            dataVersion = 1
            items.addAll(newData)
            notifyDataSetChanged()
            recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        } else {
            if (newData.isNotEmpty()) {
                items.addAll(newData)
                notifyItemRangeInserted(items.size - newData.size, newData.size)
            }
        }
        dataVersion++
        firstLoad = false
    }

    /**
     * Hot-topic callbacks turn into tracking events carrying the page name and the trace id.
     */
    override fun onMoreClick() {
        attachTraceId(EventBuilder("NativeAppClick").apply {
            setEventName("点击热门话题更多按钮")
            setTitle(getPageName())
        })?.track3()
    }

    override fun onTopicSelected(data: NewTopic) {
        attachTraceId(EventBuilder("NativeAppClick").apply {
            setEventName("点击热门话题")
            setTitle(getPageName())
            put("topicid", data.id)
        })?.track3()
    }

    override fun onExposed() {
        attachTraceId(EventBuilder("AutoAppClick").apply {
            setEventName("热门话题展示")
            setTitle(getPageName())
        })?.track3()
    }

    /**
     * The follow list is applied on the main thread by `FollowUpdateTask`, which mutates items and
     * the list together.
     */
    fun syncFollowStates(userData: UserFollowedAnchor) {
        val attentions = userData.followedAnchors
        ThreadUtils.runOnMain(
            FollowUpdateTask(
                this,
                attentions
            )
        )
    }

    fun isFirstLoad() = firstLoad

    fun getDataVersion() = dataVersion

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    /**
     * Open so subclasses can change the heights, but `topBound` and `bottomBound` read them only
     * once, while the base constructor runs.
     */
    protected open fun getBottomTabHeight(): Int {
        return bottomTabHeight
    }

    open fun getTopTabBarHeight(): Int {
        return topTabBarHeight
    }

    open fun setTopTabBarHeight(height: Int) {
        topTabBarHeight = height
    }

    protected open fun getStatusBarHeight(): Int {
        return statusBarHeight
    }

    fun getBottomBound() = bottomBound

    fun getTopBound() = topBound

    fun setShowFollowState(showFollowState: Boolean) {
        this.showFollowState = showFollowState
    }

    open fun isShowTitle(): Boolean = showTitle

    fun hasItems() = items.isNotEmpty()

    /**
     * Returns a new filtered list of only the short videos; rows of other types are dropped, so
     * its indices do not match adapter positions.
     */
    fun getVideoList() = items.filterIsInstance(ShortVideo::class.java)

    fun getItems(): MutableList<IVideoItem> = items

    fun setArticleCallback(callback: ArticleActionListener?) {
        articleCallback = callback
    }

    fun setCommentCallback(callback: CommentCallback?) {
        commentCallback = callback
    }

    fun setShowComments(show: Boolean) {
        showComments = show
    }

    fun setShowPointInfo(showPointInfo: Boolean) {
        this.showPointInfo = showPointInfo
    }

    private fun reportAdClose(infoFlowAd: InfoFlowAd<*>) {
        attachTraceId(EventBuilder("NativeAppClick").apply {
            setEventName("关闭广告")
            setTitle(getPageName())
            put("bannerid", infoFlowAd.id)
            put("bannertype", SensorsTracker.getAdTypeLabel(infoFlowAd))
            put("bannerdescription", infoFlowAd.title)
        })?.track3()
    }

    private fun reportAdClick(infoFlowAd: InfoFlowAd<*>) {
        attachTraceId(EventBuilder("NativeAppClick").apply {
            setEventName("点击推荐广告")
            setTitle(getPageName())
            put("bannerid", infoFlowAd.id)
            put("bannertype", SensorsTracker.getAdTypeLabel(infoFlowAd))
            put("bannerdescription", infoFlowAd.title)
        })?.track3()
    }

    protected fun getVideoHolderAt(position: Int): BaseVideoHolder? {
        return findViewHolderAt(position) as? BaseVideoHolder
    }

    fun getVideoAt(position: Int): ShortVideo? {
        if (position < 0 || position >= items.size) return null
        return items[position] as? ShortVideo
    }

    /**
     * Behaves the same as `getItemOrNull`: null for any index outside the list.
     */
    fun getItemAt(position: Int): IVideoItem? {
        return items.getOrNull(position)
    }

    fun getItemOrNull(position: Int): IVideoItem? {
        if (position < 0 || position >= items.size) return null
        return items[position]
    }

    fun getActivity() = activity

    override fun getRecyclerView(): FCRecyclerView = recyclerView

    protected fun getLayoutChangeListener(): View.OnLayoutChangeListener = layoutChangeListener

    fun getPlayManager(): VideoHolderManager = playManager

    fun getListener(): VideoItemListener2? = listener

    fun setListener(listener: VideoItemListener2) {
        this.listener = listener
    }

    fun isAutoPlayEnabled(): Boolean = canAutoPlay

    /**
     * Applies one author's follow change to every matching row. The list is iterated as a copy,
     * and notifications are posted so they run after this loop; unfollowing also clears
     * recommended authors, and an author list that becomes empty is posted for removal.
     */
    fun updateAuthorFollowState(userId: String, isFollow: Boolean) {
        for ((index, itemData) in items.toList().withIndex()) {
            if (itemData is IAuthorItem) {
                if (itemData.authorId == userId) {
                    itemData.authorFollowed = isFollow

                    // Follow-state refreshes and the unfollow clearing of recommendations happen
                    // only when `canAutoPlay` is true; with it false the model flag still changes
                    // but no refresh is posted here.
                    if (canAutoPlay) {
                        recyclerView.post(FollowStateDispatch(index, this, userId, isFollow))
                        if (!isFollow) {
                            if (itemData is IRecommendAuthors) {
                                if (itemData.hasRecommendAuthors()) {
                                    itemData.recommendAuthors = null
                                    recyclerView.post(AuthorsDispatch(index, this, userId, isFollow))
                                }
                            }
                        }
                    }
                }
            }
            // These checks run for every row, not just the author's own, since any row can list
            // the author among its recommendations.
            if (itemData is IRecommendAuthors) {
                if (itemData.updateItemFollowers(userId, isFollow)) {
                    recyclerView.post(AuthorsDispatchAlt(index, this, userId, isFollow))
                }
            }
            if (itemData is AuthorList) {
                if (itemData.updateItemFollowers(userId, isFollow)) {
                    if (itemData.authors.isNotEmpty()) {
                        recyclerView.post(AuthorListUpdateTask(index, this, userId, isFollow))
                    } else {
                        recyclerView.post(AuthorListRemoveTask(index, this, userId, isFollow))
                    }
                }
            }
        }
    }

    /**
     * Both setters change the row's recommended authors, send the authors payload and re-arm the
     * layout hook so auto-play reruns after the row's height changes.
     */
    fun clearRecommendAuthorsAt(pos: Int) {
        val itemData = getItemOrNull(pos)
        if (itemData != null && itemData is IRecommendAuthors) {
            itemData.recommendAuthors = null
            notifyItemChanged(pos, UPDATE_CONTENT_AUTHORS)
            recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    fun setAuthorListAt(list: AuthorList, pos: Int) {
        val itemData = getItemOrNull(pos)
        if (itemData != null && itemData is IRecommendAuthors) {
            itemData.recommendAuthors = list
            notifyItemChanged(pos, UPDATE_CONTENT_AUTHORS)
            recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * The model is changed at once; the like view is rebound on the main thread, and if the row is
     * off screen the new values show on its next bind.
     */
    fun updateVideoDigg(videoId: Long, digged: Boolean, diggCount: Int) {
        val position = indexOfVideoId(videoId)
        if (position == -1) return
        getVideoAt(position)?.let { video ->
            video.isDigged = digged
            video.diggCount = diggCount
            ThreadUtils.postToMain {
                getVideoHolderAt(position)?.bindLike()
            }
        }
    }

    fun onVideoEvent(item: ShortVideo) {
        attachTraceId(SensorsTracker.buildVideoShownEvent(getPageName(), item))?.track3()
    }

    /**
     * Only a video that still needs unlocking is changed; the unlock payload reaches
     * `refreshUnlockState` on the holder.
     */
    fun onFissionUnlocked(videoId: Long?) {
        videoId?.let {
            val position = indexOfVideoId(it)
            if (position == -1) return
            getVideoAt(position)?.let { video ->
                if (!video.needUnlock()) return
                video.isLocked = false
                recyclerView.post { notifyItemChanged(position, UPDATE_FISSION_STATE) }
            }
        }
    }

    open fun onBuildEvent(builder: EventBuilder, player: SuperPlayerView, video: ShortVideo, current: Float) {
    }

    fun onVideoExposed(item: ShortVideo) {
        createVideoEvent(item)?.track3()
    }

    fun onAlbumClick(item: AlbumDetailInfo) {
        createAlbumEvent(item)?.track3()
    }

    /**
     * Releases every player before leaving, routes the ad's URL through the jump router and
     * reports the click; an unknown page type also starts an update check, and if the router
     * returns nothing only the click is reported.
     */
    fun onAdClick(item: InfoFlowAd<*>?) {
        if (item == null) return
        resetPlayManager()
        BrisazoUrlRouter.getJumpMessage(item.url)?.let {
            val activity = activity
            if (it.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val jumpIntent = Intent()
            jumpIntent.putExtra("JumpMessage", it)
            NotificationCenter.startActivities(activity, VisionNavigator.resolveIntents(activity, jumpIntent))
        }
        reportAdClick(item)
    }

    fun onAdExposed(infoFlowAd: InfoFlowAd<*>) {
        attachTraceId(SensorsTracker.buildAdShownEvent(getPageName(), infoFlowAd))?.track3()
    }

    override fun onAuthorFollowed(author: RoomAuthor) {
        listener?.onRoomAuthorAction(author, "推荐播主")
    }

    override fun onAuthorUnfollowed(author: RoomAuthor) {
        listener?.onRoomAuthorShare(author, "推荐播主")
    }

    /**
     * Each author is tagged with the list's media before its shown event is built, then the list's
     * media is cleared.
     */
    override fun onAuthorListLoaded(author: AuthorList) {
        try {
            val authors = author.authors
            for (i in 0..authors.lastIndex) {
                val item = authors[i]
                item.media = author.media
                attachTraceId(EventTracker.buildAuthorShownEvent(getPageName(), item))?.track3()
            }
            author.media = null
        } catch (ex: Exception) {
            // Tracking failures are ignored.
        }
    }

    open fun isPlayerAllowed(): Boolean {
        return false
    }

    open fun isStandalonePage(): Boolean {
        return false
    }

    open fun bindFollowRecommend(followRecommendData: FollowRecommendData, position: Int) {
    }

    open fun onItemsLoaded(position: Int, data: List<IVideoItem>) {
    }

    open fun onPlayerBind(playerView: SuperPlayerView, position: Int) {
    }

    open fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    open fun isCompact(): Boolean = compact

    fun getLogTag(): String = logTag

    abstract fun getPageName(): String

    /**
     * Adds the adapter's trace id unless the event already carries a `traceid`, so an id set by
     * the event builder is kept; a null builder passes through as null.
     */
    protected open fun attachTraceId(builder: EventBuilder?): EventBuilder? {
        return builder?.apply {
            val json = getEventData().properties
            if (json == null || !json.has("traceid")) {
                put("traceid", traceId)
            }
        }
    }

    fun onPlayStart(player: SuperPlayerView, video: ShortVideo, source: String, position: Int?) {
        createPlayEvent(player, video, source, position)?.track3()
    }

    /**
     * Replays are reported as play starts at position 0 with the given position string added.
     */
    fun onReplayClick(player: SuperPlayerView, video: ShortVideo, position: String) {
        createPlayEvent(player, video, "重新播放", 0)?.apply {
            put("position", position)
        }?.track3()
    }

    fun onPlayPause(player: SuperPlayerView, video: ShortVideo, msg: String) {
        createPauseEvent(player, video, msg)?.track3()
    }

    fun onPlayEnd(player: SuperPlayerView, video: ShortVideo, msg: String) {
        createPlayEndEvent(player, video, msg)?.track3()
    }

    fun onPlayProgress(player: SuperPlayerView, video: ShortVideo, start: Int, end: Int) {
        createSeekEvent(player, video, start, end)?.track3()
    }

    fun onPageView(title: String, player: SuperPlayerView, video: ShortVideo) {
        createPageViewEvent(title, player, video)?.track3()
    }

    abstract fun createVideoViewHolder(view: View): BaseVideoHolder

    private fun createTeachViewHolder(view: View): TeachViewHolder {
        return TeachViewHolder(
            view,
            this
        )
    }

    protected open fun createArticleViewHolder(view: View): ArticleViewHolder {
        return ArticleViewHolder(view).apply {
            setShareSource(this@BaseVideoAdapter.getPageName())
        }
    }

    private fun createAnchorPlaybackViewHolder(view: View): AnchorPlaybackViewHolder {
        return AnchorPlaybackViewHolder(
            view,
            this.listener
        ).apply {
            setCompact(this@BaseVideoAdapter.isCompact())
        }
    }

    protected open fun createInfoFlowPointViewHolder(view: View): InfoFlowPointViewHolder {
        return InfoFlowPointViewHolder(
            view,
            PageData(PointPageType.OTHER, getPageName()),
            this
        )
    }

    private fun createInfoFlowAuthorListHolder(view: View): InfoFlowAuthorListHolder {
        return InfoFlowAuthorListHolder(
            view
        )
    }

    fun setCanAutoPlay(enable: Boolean) {
        canAutoPlay = enable
    }

    /**
     * Open factories for the playback events; subclasses can override them to change the payload
     * or return null to skip tracking, because every caller uses `?.track3()`.
     */
    protected open fun createPageViewEvent(title: String, player: SuperPlayerView, video: ShortVideo): EventBuilder? {
        return SensorsTracker.buildContinuePlayEvent(title, video, player)
    }

    protected open fun createPauseEvent(player: SuperPlayerView, video: ShortVideo, msg: String): EventBuilder? {
        return SensorsTracker.buildPauseEvent(player, video, getPageName(), msg)
    }

    protected open fun createSeekEvent(player: SuperPlayerView, video: ShortVideo, start: Int, end: Int): EventBuilder? {
        return SensorsTracker.buildSeekEvent(player, video, getPageName(), start, end)
    }

    protected open fun createPlayEndEvent(player: SuperPlayerView, video: ShortVideo, msg: String): EventBuilder? {
        return SensorsTracker.buildPlayEndEvent(player, video, getPageName(), msg)
    }

    protected open fun createPlayEvent(player: SuperPlayerView, video: ShortVideo, msg: String, integer: Int?): EventBuilder? {
        return SensorsTracker.buildPlayStartEvent(player, video, getPageName(), msg, integer)
    }

    protected open fun createVideoEvent(video: ShortVideo?): EventBuilder? {
        return video?.let {
            SensorsTracker.buildVideoShownEvent(getPageName(), video)
        }
    }

    protected open fun createAlbumEvent(album: AlbumDetailInfo): EventBuilder? {
        return SensorsTracker.buildAlbumShownEvent(getPageName(), album)
    }

    override fun onCommentAdded(comment: NewComment) {
        attachTraceId(EventTracker.trackCommentShown(getPageName(), comment))?.track3()

        attachTraceId(EventTracker.trackCommentCardShown(getPageName(), comment))?.track3()
    }

    override fun onCommentRemoved(comment: NewComment) {
        listener?.onCommentReply(comment)
    }

    fun onOptionSelected(video: ShortVideo, option: String) {
        listener?.onObjectAction(video, option)
    }

    fun setFullScreenParams(fullScreenParams: FullScreenParams) {
        this.fullScreenParams = fullScreenParams
    }

    fun setTraceId(traceId: String?) {
        this.traceId = traceId
    }

    fun setSupportHelper(sd: StockUpdateDispatcher?) {
        this.supportHelper = sd
    }

    fun releasePlayManager() {
        playManager.releaseAllHolders()
    }

    fun setPlayerFloatingMode() {
    }

    /**
     * Removes the row at the given position, tells the listener about the ad and reports the
     * close; a null ad does nothing.
     */
    fun removeAd(infoFlowAd: InfoFlowAd<*>?, position: Int) {
        if (infoFlowAd != null) {
            listener?.showInfoFlowAd(infoFlowAd)
            items.removeAt(position)
            notifyItemRemoved(position)
            reportAdClose(infoFlowAd)
        }
    }

    fun resetPlayManager() {
        playManager.releaseAllHolders()
    }

    /**
     * Marks the adapter resumed, then restores the current player. A seamless-play record for the
     * same fullscreen type and this holder's video resumes from the cached duration or completes;
     * a record for another video releases the holder; otherwise the player just resumes.
     */
    open fun resumePlayback() {
        resumed = true
        playManager.currentHolder?.let {
            val playerView = it.playerView
            val seamState = SeamLessPlayStore.seamLessPlay
            val seamId = seamState?.videoId
            // Both fullscreen types being null also counts as equal, so a record saved without
            // fullscreen params still matches an adapter that has none.
            val sameFullScreenType = SeamLessPlayStore.seamLessPlay?.fullScreenParams?.fullscreenType == this.fullScreenParams?.fullscreenType
            // The params are consumed on every resume, so they affect only the first resume after
            // `setFullScreenParams`.
            fullScreenParams = null

            // 支持播放无缝衔接
            if (sameFullScreenType && seamId != null) {
                // 重置无缝播放参数
                SeamLessPlayStore.seamLessPlay = null
                if (seamId == it.video?.id) {
                    if (seamState?.isComplete == true) {
                        playerView.completePlay()
                    } else {
                        // Playback continues from the duration cached for the seamless video; the
                        // controller's seek bar and the player are both moved there.
                        val duration = PlayDurationCache.getPlayDuration(seamId).toInt()
                        it.controller?.setSeekPosition(duration)
                        playerView.seekTo(duration, false)
                        if (seamState?.started == true) {
                            playerView.resume()
                        } else {
                            playerView.setActivityResumed()
                        }
                    }
                    setPlayerFloatingMode()
                } else {
                    VideoProgressHelper.setSkipNextReport(false)
                    playManager.releaseCurrentHolder()
                }
            } else {
                playerView.onResume()
            }
        }
    }

    /**
     * Clearing the flag stops later prepare and auto-play calls until the next `resumePlayback`.
     */
    open fun pausePlayback() {
        resumed = false
        playManager.pauseCurrentHolder()
    }

    /**
     * Reconciles every row with the full followed-anchor list: a row's flag changes only when it
     * differs from the list, the changes are posted as notifications, and the listener is told to
     * refresh once at the end.
     */
    private class FollowUpdateTask(private val adapter: BaseVideoAdapter, private val attentions: List<Attention>) : () -> Unit {
        override fun invoke() {
            for ((index, itemData) in adapter.getItems().toList().withIndex()) {
                if (itemData is IAuthorItem) {
                    // Followed means the author's id matches the `followId` of any entry in the
                    // list.
                    val isFollow = attentions.any { it.followId == itemData.authorId }

                    if (itemData.authorFollowed != isFollow) {
                        itemData.authorFollowed = isFollow

                        if (adapter.isAutoPlayEnabled()) {
                            adapter.getRecyclerView().post(FollowStateTask(index, this))
                            if (!isFollow) {
                                if (itemData is IRecommendAuthors) {
                                    if (itemData.hasRecommendAuthors()) {
                                        itemData.recommendAuthors = null
                                        adapter.getRecyclerView().post(AuthorsTask(index, this))
                                    }
                                }
                            }
                        }
                    }
                }
                if (itemData is IRecommendAuthors) {
                    if (itemData.updateItemFollowers(attentions)) {
                        adapter.getRecyclerView().post(AuthorsTaskAlt(index, this))
                    }
                }
                if (itemData is AuthorList) {
                    if (itemData.updateItemFollowers(attentions)) {
                        if (itemData.authors.isNotEmpty()) {
                            adapter.getRecyclerView().post(
                                ItemUpdateTask(
                                    index,
                                    this
                                )
                            )
                        } else {
                            adapter.getRecyclerView().post(RemoveItemTask(index, this))
                        }
                    }
                }
            }
            adapter.getListener()?.onRefresh2()
        }

        private class RemoveItemTask(val position: Int, val task: FollowUpdateTask) : Runnable {
            override fun run() {
                if (position < task.adapter.getItems().size) {
                    task.adapter.getItems().removeAt(position)
                    task.adapter.notifyItemRemoved(position)
                }
            }
        }

        /**
         * Unlike the other tasks, this one sends no payload, so the author-list row goes through a
         * full bind.
         */
        private class ItemUpdateTask(val position: Int, val task: FollowUpdateTask) : Runnable {
            override fun run() {
                task.adapter.notifyItemChanged(position)
            }
        }

        private class AuthorsTaskAlt(val position: Int, val task: FollowUpdateTask) : Runnable {
            override fun run() {
                task.adapter.notifyItemChanged(position, UPDATE_CONTENT_AUTHORS)
            }
        }

        private class AuthorsTask(val position: Int, val task: FollowUpdateTask) : Runnable {
            override fun run() {
                task.adapter.notifyItemChanged(position, UPDATE_CONTENT_AUTHORS)
            }
        }

        private class FollowStateTask(val position: Int, val task: FollowUpdateTask) : Runnable {
            override fun run() {
                task.adapter.notifyItemChanged(position, UPDATE_FOLLOW_STATE)
            }
        }
    }

    /**
     * Payload keys read by the partial `onBindViewHolder` to pick which part of a holder to
     * refresh.
     */
    companion object {
        private const val UPDATE_CONTENT_AUTHORS = "update_content_authors"
        private const val UPDATE_FOLLOW_STATE = "update_follow_state"
        private const val UPDATE_FISSION_STATE = "update_fission_state"
    }

}
