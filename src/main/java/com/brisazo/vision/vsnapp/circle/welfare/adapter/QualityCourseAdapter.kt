/*
 * Lists the short videos taken from circle dynamics, numbers them in order, highlights the one
 * whose id matches selectedVideoId and drives playback from one video to the next. resetData and
 * setDynamics pull each dynamic's video and stamp a running order on it before handing the rows to
 * the base adapter. Binding the row with the selected id moves currentIndex to it. playNext marks
 * the current video finished and selects the next row. At the end of the list it instead sets
 * pendingScroll and asks the listener to load more, so the following appendItems call completes
 * the advance.
 */
package com.brisazo.vision.vsnapp.circle.welfare.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.widght.CompletionStatus
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper

class QualityCourseAdapter : NBaseRecyclerViewAdapter<ShortVideo, QualityCourseViewHolder>() {

    /**
     * Held only between attachment and unregisterAttachListener. While it is null, automatic
     * advances still notify the listener but do not scroll.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        this.recyclerView = null
    }

    // 默认列表第一项
    private var currentIndex: Int = 0

    private var selectedVideoId: Long = -100L

    private var listener: VideoSelectListener? = null

    // 播放到末尾时置位，加载出数据后切换到下一条
    private var pendingScroll = false

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new highlighted rows
     * repaint, and binding the newly selected row moves currentIndex.
     */
    fun setSelectedVideoId(id: Long) {
        selectedVideoId = id
        notifyDataSetChanged()
    }

    /**
     * Numbering restarts at 1 here, while setDynamics continues after the last current row;
     * dynamics without a video are dropped in both cases.
     */
    fun resetData(newData: List<CircleDynamic>) {
        val videoList = extractVideos(newData, isReplace = true)
        super.replaceData(videoList)
    }

    fun setDynamics(newData: List<CircleDynamic>) {
        val videoList = extractVideos(newData, isReplace = false)
        this.appendItems(videoList)
    }

    override fun appendItems(newData: List<ShortVideo>) {
        super.appendItems(newData)
        // 增量更新，如完播，切换下一条
        if (pendingScroll) {
            pendingScroll = false
            val nextIndex = currentIndex + 1
            if (newData.isNotEmpty()) {
                if (nextIndex > 0 && nextIndex < itemCount) {
                    recyclerView?.scrollToPosition(nextIndex)
                    listener?.onVideoSelected(data[nextIndex], isAutoPlay = false)
                }
            }
        }
    }

    /** 提取视频并处理顺序标记 */
    private fun extractVideos(dynamics: List<CircleDynamic>, isReplace: Boolean): List<ShortVideo> {
        val videoList = mutableListOf<ShortVideo>()
        // 计算起始顺序位
        var order = if (isReplace) 0 else data.lastOrNull()?.order ?: 0
        dynamics.forEach {
            val item = it.content?.video
            item?.let {
                order += 1
                it.order = order
                videoList.add(it)
            }
        }
        return videoList
    }

    /**
     * 更新正在播放位置
     */
    private fun scrollToPlaying(video: ShortVideo) {
        if (video.id == selectedVideoId) {
            val index = data.indexOfLast { it.id == selectedVideoId }
            // Index 0 is written too, so a first-row video playing is not left at a stale index.
            if (index >= 0) {
                currentIndex = index
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityCourseViewHolder {
        val holder = QualityCourseViewHolder(parent.inflateLayout(R.layout.item_quality_course, parent, false) as ViewGroup)
        // Clicks within 2000 ms are debounced. currentIndex is set before the listener runs, so a
        // later playNext advances from the tapped row.
        holder.itemView.setDebounceClick(2000L) {
            currentIndex = holder.adapterPosition
            holder.video?.let {
                listener?.onVideoSelected(it, true)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: QualityCourseViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it, position == itemCount - 1, selectedVideoId)
            scrollToPlaying(it)
        }
    }

    /**
     * With 10 rows and currentIndex 9, nextIndex 10 reaches itemCount, so pendingScroll is set and
     * onLoadMore is called; if 5 rows are then appended, row 10 is scrolled to and selected.
     * currentIndex is not moved here; it changes on a row click or when the selected row is bound.
     */
    fun playNext() {
        val temp = data
        if (temp.isNullOrEmpty()) {
            return
        }
        getItem(currentIndex)?.let {
            it.playStatus = CompletionStatus.completedValue
            it.playDuration = 0
            val nextIndex = currentIndex + 1
            if (nextIndex >= itemCount) {
                pendingScroll = true
                listener?.onLoadMore()
            } else {
                recyclerView?.scrollToPosition(nextIndex)
                listener?.onVideoSelected(temp[nextIndex], isAutoPlay = false)
            }
        }
    }

    fun getListener(): VideoSelectListener? {
        return listener
    }

    /** 筛选出横屏/竖屏数据 **/
    fun filterVideos(isLandscape: Boolean): List<ShortVideo> {
        val list = mutableListOf<ShortVideo>()
        data.forEach { video ->
            val result = VideoProgressHelper.isLandscape(video)
            if (result == isLandscape) {
                list.add(video)
            }
        }
        return list
    }

    fun setListener(listener: VideoSelectListener?) {
        this.listener = listener
    }
}
