/*
 * Lists short video search results with a highlighted title and author, the duration, a cover
 * image and a divider. It reports an exposure event for each video that is on screen. Callers fill
 * the list with setVideos, appendVideos or clearVideos, and set the keyword before binding.
 * reportExposures walks the loaded videos, looks up each laid-out row through the given
 * RecyclerView, and tracks any video with a visible pixel that is not yet marked. The detach
 * callback clears that mark, so a video is reported again after it scrolls back in. A row click
 * calls onVideoClick and then posts EmptyEventThree on the default EventBus.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.TimeFormatter
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus

/**
 * searchTab is attached to every exposure event. The recyclerView must be the one this adapter is
 * set on, because positions are resolved through it.
 */
class SearchResultVideoAdapter(private val searchTab: String, private val recyclerView: RecyclerView) : RecyclerView.Adapter<SearchResultVideoAdapter.SearchVideoHolder>() {

    private var videos:MutableList<ShortVideo> = mutableListOf()
    private var keyword: String = ""

    private fun isVideoVisible(view: View?, video: ShortVideo): Boolean {
        // 当前item绘制出来在可见区域了，要求至少有一个像素可见，否则不算
        if (view != null && !video.isTrackShown) {
            val rect = Rect()
            // getLocalVisibleRect returns false when no part of the view is on screen.
            return view.getLocalVisibleRect(rect)
        }
        return false
    }

    fun appendVideos(videos : List<ShortVideo>){
        val startPosition = this.videos.size
        this.videos.addAll(videos)
        // An empty list still notifies, with a range of 0.
        notifyItemRangeInserted(startPosition, videos.size)
    }

    fun clearVideos(){
        videos.clear()
        notifyDataSetChanged()
    }

    var onVideoClick: ((ShortVideo) -> Unit)? = null

    override fun onBindViewHolder(holder: SearchVideoHolder, position: Int) {
        val video = videos[position]
        holder.bind(video, position, keyword)
        holder.bindDivider(videos.size, position)
        holder.itemView.setOnClickListener {
            // The video is captured when the row is bound, so a click reports the item that was
            // bound here, even if positions have shifted since.
            onVideoClick?.invoke(video)
            EventBus.getDefault().post(EmptyEventThree())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchVideoHolder {
        return SearchVideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_search_video_item, parent, false))
    }

    override fun onViewDetachedFromWindow(holder: SearchVideoHolder) {
        super.onViewDetachedFromWindow(holder)
        // Clearing the mark lets reportExposures count this video again the next time it is
        // visible.
        holder.video?.isTrackShown = false
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    fun setVideos(videos:MutableList<ShortVideo>){
        // The caller's list is stored by reference, not copied, so later changes the caller makes
        // to it change the rows without any notification.
        this.videos = videos
        notifyDataSetChanged()
    }

    /**
     * 设置搜索关键词
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * Checks every loaded video, not just visible ones; rows whose holder is not laid out have no
     * view and are skipped. isTrackShown is set once reported, so a visible video is reported only
     * once until it is detached.
     */
    fun reportExposures() {
        videos.forEachIndexed { index, shortVideo ->
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
            val view = viewHolder?.itemView
            if (isVideoVisible(view, shortVideo)) {
                // 相应item绘制完成，且至少有一个像素可见。在屏幕上曝光了
                SensorsTracker.buildVideoShownEvent("搜索结果页", shortVideo)?.run {
                    put("searchtab", searchTab)
                    track()
                }
                shortVideo.isTrackShown = true
            }
        }
    }

    class SearchVideoHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        var video:ShortVideo? = null
            private set
        fun bind(video: ShortVideo, position: Int, searchStr: String){
            this.video = video
            containerView.findViewById<TextView>(R.id.search_video_name).let {
                // A null title or author nickname shows as empty text. A null duration is
                // formatted as 0.
                it.text = highlightKeyword(video.title ?: "", searchStr)
            }
            containerView.findViewById<TextView>(R.id.search_video_user_name).let {
                it.text = highlightKeyword(video.author?.nickname ?: "", searchStr)
            }
            containerView.findViewById<TextView>(R.id.search_result_video_time).let {
                it.text = TimeFormatter.formatDuration(video.duration ?: 0)
            }
            containerView.context.let {
                GlideUtils.with2(it).load(video.image)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .into(containerView.findViewById<ImageView>(R.id.search_result_video_img))
            }
        }

        fun bindDivider(count:Int, position: Int){
            containerView.findViewById<View>(R.id.search_video_line).let {
                // Only the last row hides its divider. For example, with 4 videos the row at
                // position 3 hides it.
                it.setVisible(position != count - 1)
            }
        }
    }

}
