/*
 * Lists related videos in a RecyclerView with one footer row after them that shows the "no more"
 * state. The selected row is tracked by index and id; a tap or selectVideo rebinds all rows so
 * only the matching one shows the playing indicator, then notifies listener and, through
 * dispatchCurrentVideo, selectionCallback. appendVideos, prependVideos and setVideos change the
 * list, keeping currentIndex on the same item when prepending. The loading flag is cleared by
 * appendVideos and setVideos.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import kotlinx.android.extensions.LayoutContainer

class RelatedVideoAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mList = arrayListOf<ShortVideo>()
    /**
     * A read-only view of the same list, so it reflects later changes.
     */
    val data: List<ShortVideo>
        get() = mList
    /**
     * View type constants for the footer row and for video rows.
     */
    private val mFootViewType = 100002
    private val mVideoItem = 100003
    /**
     * -1 means no row has been selected yet.
     */
    var currentIndex = -1
        private set
    var currentVideoId = -1L
        private set
    var noMore = false
        private set

    /**
     * Not set here; only cleared when a batch is appended or replaced.
     */
    var loading = false

    val lastVideo: ShortVideo?
        get() = data.lastOrNull()

    var listener: OnVideoSelectedListener? = null

    /**
     * 当前视频是否是本批次视频的最后一个
     */
    val isCurrentLast: Boolean
        get() = currentIndex == data.size - 1


    /**
     * 当前视频之后的下一个视频，当前已是最后一个时返回当前视频
     */
    val currentVideo: ShortVideo
        get() = if (isCurrentLast) data[currentIndex] else data[currentIndex + 1]

    override fun getItemCount(): Int {
        // The extra item is the footer, so an empty list still shows one row.
        return data.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 10 videos there are 11 items and position 10 is the footer.
        return if (isFooterPosition(position)) {
            mFootViewType
        } else {
            mVideoItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyVideoViewHolder) {
            holder.bindVideo(data[position])
            // The click handler keeps the position it was bound with; every change to selection or
            // front of the list calls notifyDataSetChanged, so handlers are rebound with current
            // positions.
            holder.itemView.setOnClickListener {
                // A null id is stored as 0.
                currentVideoId = data[position].id ?: 0L
                currentIndex = position
                notifyDataSetChanged()
                listener?.onVideoSelected(data[position])
                dispatchCurrentVideo()
            }
            // A video with a null id never shows the playing indicator, even when 0 is stored as
            // the current id.
            if (data[position].id == null || data[position].id != currentVideoId) {
                holder.itemView.findViewById<LinearLayout>(R.id.full_is_play_layout).visibility = View.GONE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.full_is_play_layout).visibility = View.VISIBLE
            }

            // The shown event is sent on each bind of a row, with the trace id added.
            data[position].let { video ->
                SensorsTracker.buildVideoShownEvent("横版全屏页", video)?.apply {
                    put("traceid", video.traceId)
                    track()
                }
            }
        }

        if (holder is FootVideoViewHolder) {
            // The footer reads noMore on each bind, so markNoMore must rebind it.
            holder.containerView.findViewById<LinearLayout>(R.id.no_more_layout).visibility = if (noMore) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the footer gets a video row.
        if (viewType == mFootViewType) {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.full_video_no_more_layout, parent, false)
            return FootVideoViewHolder(rootView)
        } else {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.full_video_rv_item, parent, false)
            return MyVideoViewHolder(rootView)
        }
    }

    fun appendVideos(videos: List<ShortVideo>) {
        val lastIndex = data.size
        mList.addAll(videos)
        // The new rows start at the old size, where the footer sat: appending 5 to 10 items
        // inserts positions 10 to 14.
        notifyItemRangeInserted(lastIndex, data.size - lastIndex)
        loading = false
    }

    fun prependVideos(videos: List<ShortVideo>) {
        // Shifts the index so the same video stays selected: index 2 with 3 videos prepended
        // becomes 5.
        currentIndex += videos.size
        mList.addAll(0, videos)
        notifyDataSetChanged()
    }

    /**
     * Any position from the last item on counts as the footer.
     */
    private fun isFooterPosition(position: Int) = position >= itemCount - 1

    fun selectVideo(position: Int, videoId: Long?) {
        // Out-of-range positions are ignored, without scrolling or notifying.
        if (position < 0 || position >= data.size) return
        currentIndex = position
        currentVideoId = videoId ?: 0L
        recyclerView.scrollToPosition(position)
        notifyDataSetChanged()
        listener?.onVideoSelected(data[position])
        dispatchCurrentVideo()
    }


    class MyVideoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindVideo(item: ShortVideo) {
            findViewCached(R.id.full_video_duration).let {
                val duration = (it as TextView)
                // A null duration is shown as zero time.
                duration.text = TimeFormatter.formatMinutesSeconds(item.duration ?: 0)
            }
            findViewCached(R.id.full_video_watch_count).let {
                val watchCount = it as TextView
                watchCount.text = item.diggCount?.formatTenThousands()
            }
            findViewCached(R.id.full_video_name).let {
                val name = it as TextView
                name.text = item.title
            }
            findViewCached(R.id.full_rv_item_img).let {
                val img = it as ImageView
                val options = RequestOptions()
                // A 6 dp corner radius converted to pixels, applied after the center crop.
                val round = q.rorbin.badgeview.DisplayUtil.dp2px(containerView.context, 6f)
                options.centerCrop().transform(RoundCornerTransform(round))
                GlideUtils.with(containerView.context).load(item.image).apply(options).into(img)
            }
        }

        private var viewCache: SparseArray<View?>? = null

        /**
         * Caches view lookups per id for this holder; a lookup that found nothing is searched
         * again next time, because a null entry reads as missing.
         */
        fun findViewCached(id: Int): View? {
            if (viewCache == null) {
                viewCache = SparseArray()
            }
            var view = viewCache?.get(id)
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache?.put(id, view)
            }
            return view
        }
    }

    class FootVideoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer


    interface OnVideoSelectedListener {
        fun onVideoSelected(item: ShortVideo)
    }

    fun setVideos(videos: List<ShortVideo>) {
        mList.clear()
        mList.addAll(videos)
        loading = false
        notifyDataSetChanged()
    }

    fun markNoMore() {
        noMore = true
        // Position data.size is the footer row.
        notifyItemChanged(data.size)
    }

    var selectionCallback: ((ShortVideo) -> Unit)? = null

    private var dispatchedVideo: ShortVideo? = null

    /**
     * Sends selectionCallback only when the resolved video differs from the last one sent; with 5
     * videos, selecting index 3 and then 4 both resolve to data[4], so the second call sends
     * nothing.
     */
    private fun dispatchCurrentVideo() {
        val video = currentVideo
        if (dispatchedVideo != video) {
            dispatchedVideo = video
            selectionCallback?.invoke(video)
        }
    }


    /**
     * Changes the author objects in place and does not notify the adapter, so rows already shown
     * are not redrawn.
     */
    fun updateFollowState(followId: String, followed: Boolean) {
        data.forEach { video ->
            if (video.author?.userId == followId) {
                video.author?.isFollowed = followed
            }
        }
    }
}
