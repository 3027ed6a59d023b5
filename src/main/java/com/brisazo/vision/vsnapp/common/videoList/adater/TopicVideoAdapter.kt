/*
 * Extends BaseVideoAdapter for the topic detail page with two extra row kinds: a title row (view
 * type 4) and recommendation rows (view type 5). On the first load, setData puts the held
 * recommendations and title item ahead of the videos. Later loads pass through unchanged.
 * onCreateViewHolder inflates the matching layout for types 4 and 5. onBindViewHolder casts the
 * item at that position for those holders, and every other case goes to the base class.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.square.RecommendationListVideoItem
import com.brisazo.data.square.TopicVideoTitleItem
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R

class TopicVideoAdapter protected constructor() : BaseVideoAdapter(null, null) {

    private var titleItem: TopicVideoTitleItem? = null
    private var recommendations :List<RecommendationListVideoItem>?= null

    override fun getPageName(): String = "话题详情页"
    override fun setData(newData: List<IVideoItem>) {
        // Only the first page gets the extra rows, so paging in more videos never repeats them.
        if (isFirstLoad()){
            val videos = newData.toMutableList()
            titleItem?.let {
                videos.add(0,it)
            }
            recommendations?.let {
                if (!it.isNullOrEmpty()){
                    // This inserts at index 0 after the title was added, so recommendations come
                    // first. With R1, R2, title T and videos V1, V2, the list becomes R1, R2, T,
                    // V1, V2.
                    videos.addAll(0,it)
                }
            }
            super.setData(videos)
        }else{
            super.setData(newData)
        }
    }

    override fun createVideoViewHolder(view: View): BaseVideoHolder {
        return TopicVideoHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopicTitleVideoHolder){
            val item = items[position]
            // The cast needs the item at this position to be a TopicVideoTitleItem; any other item
            // throws ClassCastException.
            holder.bindSelect((item as TopicVideoTitleItem).select)
        }else if (holder is RecommendationVideoHolder){
            val item = items[position]
            holder.bind((item as RecommendationListVideoItem).recommendation)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            4 -> {
                val view = parent.inflateLayout(R.layout.in_level_title_layout)
                TopicTitleVideoHolder(view)
            }
            5 ->{
                val view = parent.inflateLayout(R.layout.item_topic_video_recommendation)
                RecommendationVideoHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
