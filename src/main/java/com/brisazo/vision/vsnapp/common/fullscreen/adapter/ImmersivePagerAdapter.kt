/*
 * Feeds the full-screen video pager one page per video, picking a vertical or landscape layout per
 * video. Items are bound when attached, not in onBindViewHolder, and attached holders are kept by
 * position so setAndBindCurrent can start the chosen page; if that page is not attached yet, the
 * position is parked until its holder attaches. A pending seamless-play handoff goes only to a
 * page whose video id matches.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.app.Activity
import android.util.SparseArray
import android.view.ViewGroup
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.runInBackground
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.belromex.logutil.LogUtil

open class ImmersivePagerAdapter(
        private val context: Activity,
        private val dataParams: FullScreenParams
) : AttachStateRecyclerViewAdapter<ImmersiveViewHolder>() {
    /**
     * Backing list for every position; getData hands out this same list, so outside changes to it
     * need their own notify calls.
     */
    private val videos = mutableListOf<ShortVideo>()
    private val holders = SparseArray<ImmersiveViewHolder>()
    private var listener: Listener? = null
    private var currentHolder: ImmersiveViewHolder? = null
    private var tag: String? = null
    private var autoLoadEnabled = true

    private var pendingSeamLessPlay: SeamLessPlay? = null
    /**
     * Position whose holder was not attached when setAndBindCurrent ran; cleared once a holder for
     * it is bound.
     */
    private var pendingPosition: Int? = null

    /**
     * View type 0 inflates the vertical layout with the base holder; any other type inflates the
     * horizontal layout with the holder that sets the share-count margin.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImmersiveViewHolder {
        val view = when (viewType) {
            0 -> context.inflate(R.layout.item_immersive_video_vertical, parent, false)
            else -> context.inflate(R.layout.item_immersive_video_horizontal, parent, false)
        }
        return when (viewType) {
            0 -> ImmersiveViewHolder(view, this, dataParams)
            else -> ImmersiveHorizontalHolder(view, this, dataParams)
        }
    }

    /**
     * Only logs; the item is bound in onViewAttachedToWindow instead.
     */
    override fun onBindViewHolder(holder: ImmersiveViewHolder, position: Int) {
        LogUtil.log(holder.logTag, "===onBindViewHolder, position: $position")
    }

    override fun onViewAttachedToWindow(holder: ImmersiveViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        LogUtil.log(holder.logTag, "===onViewAttachedToWindow: position: $position")
        // Rebinds on every attach, so a holder scrolled back into view is refreshed from the list.
        holder.bindItem(videos[position])
        holders.put(position, holder)
        // Finishes a setAndBindCurrent that earlier found no holder for this position.
        pendingPosition?.let {
            if (it == position) {
                setAndBindCurrent(it)
            }
        }
        if (holder !is EventSubscriber) return
        EventSubscriber.EventSubscriberHelper.register5(holder)
    }

    override fun onViewDetachedFromWindow(holder: ImmersiveViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.releaseResources()
        val position = holder.adapterPosition
        LogUtil.log(holder.logTag, "===onViewDetachedFromWindow: position: $position")
        // adapterPosition is -1 when the item is no longer in the adapter, so nothing is removed
        // then.
        if (position >= 0) {
            holders.remove(position)
        }

        if (holder !is EventSubscriber) return
        EventSubscriber.EventSubscriberHelper.unregister5(holder)
    }

    override fun getItemCount(): Int = videos.size

    override fun getItemViewType(position: Int): Int = if (VideoProgressHelper.isLandscape(videos[position])) 1 else 0

    fun releaseHolders() {
        for (i in 0 until holders.size()) {
            val key = holders.keyAt(i)
            holders[key]?.releaseResources()
        }

        holders.clear()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getCurrentVariableVideo(): ShortVideo? {
        return currentHolder?.getVideo()
    }

    fun getVideoAt(position: Int): ShortVideo? {
        return if (position !in videos.indices) null else videos[position]
    }

    fun getLastVideo(): ShortVideo? {
        return videos.lastOrNull()
    }

    fun getTag(): String? {
        return tag
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    fun setAndBindCurrent(position: Int) {
        stopCurrent()
        val viewHolder = holders[position]
        val logTag = viewHolder?.logTag ?: "ImmersivePagerAdapter"
        LogUtil.log(logTag, "===setAndBindCurrent, position: $position, viewHolder is null: ${viewHolder == null}")
        if (viewHolder == null) {
            // The holder is not attached yet; bind it once it is
            pendingPosition = position
            return
        }
        pendingPosition = null
        currentHolder = viewHolder
        val video = videos[position]
        // The pending seamless state is used and cleared only when its video id matches this
        // video; otherwise it stays for a later call.
        val seamless = if (pendingSeamLessPlay?.videoId == video.id) {
            val play = pendingSeamLessPlay
            pendingSeamLessPlay = null
            play
        } else {
            null
        }
        viewHolder.bindVideo(position, video, seamless)
        listener?.onVideoSelected(video)
    }

    fun setSeamLessPlay(seamless: SeamLessPlay?) {
        pendingSeamLessPlay = seamless
    }

    fun getData(): MutableList<ShortVideo> = videos

    fun appendData(newData: List<ShortVideo>) {
        if (newData.isEmpty()) {
            return
        }

        // The old size is the first new index: with 10 videos and 5 new ones, items 10 to 14 are
        // announced.
        val range = videos.size
        videos.addAll(newData)
        notifyItemRangeInserted(range, newData.size)
    }

    fun hasData(): Boolean {
        return videos.isNotEmpty()
    }

    fun notifyReady() {
        listener?.onDataReady()
    }

    fun setAutoLoad(enabled: Boolean) {
        autoLoadEnabled = enabled
    }

    // Asks for more data when the given position is close to the end of the list
    fun checkLoadMore(position: Int) {
        val size = videos.size
        val video = videos[position]
        // && binds before ||, so with auto-load on this fires at the last item of a list under 5
        // (size 3, position 2) or at the fifth-from-last item (size 20, position 15); position
        // must be a valid index or videos[position] throws.
        if ((size < 5 && position == size - 1 || position == videos.size - 5) && autoLoadEnabled) {
            listener?.onNearEnd(video)
        }
    }

    fun updateVideo(video: ShortVideo) {
        // Copies interaction state onto the stored instance with the same id and ignores unknown
        // videos; a missing author on the update reads as not followed.
        val old = videos.find { it.id == video.id } ?: return
        old.author?.isFollowed = video.author?.isFollowed ?: false
        old.isDigged = video.isDigged
        old.diggCount = video.diggCount
        old.isFavorited = video.isFavorited
        old.voteInfo = video.voteInfo

        val holder = currentHolder
        // Views are refreshed only when the current page shows that very instance.
        if (holder != null && old === holder.getVideo()) {
            holder.updateFollowView()
            holder.updateLikeView()
        }
    }

    fun updateFollowState(followId: String, followed: Boolean, animate: Boolean) {
        // The list copy lets the background loop run while the main thread changes the list; the
        // video objects themselves are still shared and changed in place.
        val snapshot = videos.toList()
        runInBackground {
            snapshot.forEach {
                if (it.author?.userId == followId) {
                    it.author?.isFollowed = followed
                }
            }

            // View updates are posted back to the main thread, for the holder that is current when
            // the loop ends.
            currentHolder?.let {
                runOnMainThread {
                    it.updateFollowView(animate)
                }
            }
        }
    }

    private fun stopCurrent() {
        currentHolder?.pausePlayer()
    }

    fun resumeCurrent() {
        if (currentHolder == null) return
        currentHolder?.resumeFromSeamless()
    }

    fun pauseCurrent() {
        if (currentHolder == null) return
        currentHolder?.onPagePause()
    }

    fun onPositionChanged(lastPosition: Int?, currentPosition: Int) {
        // The guide is dismissed only on a real page change, not when there was no previous
        // position.
        if (null != currentHolder && null != lastPosition && lastPosition != currentPosition) {
            currentHolder!!.dismissVideoGuide()
        }
    }

    fun playCurrent() {
        currentHolder?.onPagePause()
    }

    fun onCurrentFocusLost() {
        currentHolder?.resumeFromSeamless()
    }

    fun getListener(): Listener? {
        return listener
    }

    fun getCurrentHolder(): ImmersiveViewHolder? {
        return currentHolder
    }

    /**
     * Of these callbacks, this adapter itself calls only onNearEnd, onVideoSelected and
     * onDataReady.
     */
    interface Listener {
        fun onVideoAttached(video: ShortVideo)

        fun onVideoDetached(video: ShortVideo)

        fun onNearEnd(video: ShortVideo)

        fun onVideoSelected(video: ShortVideo)

        fun onAuthorFollowChanged(author: RoomAuthor, userId: String)

        fun onVideoLoaded(video: ShortVideo)

        fun onDataReady()
    }
}
