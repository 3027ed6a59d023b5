/*
 * Shows one TopicRank in a RecyclerView, and the rank's type gives every row the same view type:
 * hot topic, teacher, free live, article or video. setRankData replaces the whole ranking and
 * redraws everything. updateRelatedStocks patches one hot-topic entry in place and refreshes only
 * that row. onCreateViewHolder builds the holder for the view type. onBindViewHolder then pairs
 * holder and item by their runtime classes, so a row whose item class does not match its holder is
 * left unbound.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.topic.ArticleRank
import com.brisazo.data.topic.FreeLiveRank
import com.brisazo.data.topic.TeacherRank
import com.brisazo.data.topic.TopicHotRank
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.data.topic.VideoRank
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.adapter.ArticleRankItemHolder
import com.brisazo.vision.vsnapp.home.adapter.LiveRankItemHolder
import com.brisazo.vision.vsnapp.home.adapter.VideoRankItemHolder
import com.brisazo.vision.vsnapp.live.anchor.LivePlaybackAdapter
import com.brisazo.vision.vsnapp.square.hottopic.HotTopicBlockViewHolder
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.belromex.viewholder.RViewHolder

class SearchRankingListAdapter(
    private val pageTitle: String,
    private var updateHelper: StockUpdateDispatcher
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The single source for count, view type and binding; null means an empty list.
     */
    private var rankData: TopicRank? = null
    fun setRankData(rankData: TopicRank) {
        this.rankData = rankData
        notifyDataSetChanged()
    }

    fun updateRelatedStocks(topic: NewTopic, stocks: List<VisionStock>) {
        // Only hot-topic rankings hold TopicHotRank entries with related stocks, so every other
        // ranking type returns here.
        if (rankData?.type != TopicRankType.TOPIC_HOT) return
        // Finds the first entry whose id matches the topic. A missing list or no match gives -1,
        // and then nothing changes or is notified.
        val pos =
            rankData?.itemList?.indexOfFirst { it is TopicHotRank && it.id == topic.id } ?: -1
        if (pos != -1) {
            val rank = rankData?.itemList?.get(pos) as? TopicHotRank
            // The entry is changed in place, so the rebind below reads the new stocks from the
            // same object.
            rank?.relatedStock = stocks
            // A non-null payload marks this as a partial change of one row. Because only the
            // two-argument onBindViewHolder is overridden here, the full bind still runs for that
            // row.
            notifyItemChanged(pos, "payload")
        }
    }

    /**
     * Zero when no ranking was set or its item list is null.
     */
    override fun getItemCount(): Int = rankData?.itemList?.size ?: 0

    /**
     * The view type depends only on the ranking type, never on the position; a TEACHER ranking
     * makes every row type 1. A null or unknown type gives -1, and onCreateViewHolder turns that
     * into a bare empty view.
     */
    override fun getItemViewType(position: Int): Int {
        return when (rankData?.type) {
            TopicRankType.TOPIC_HOT -> 0
            TopicRankType.TEACHER -> 1
            TopicRankType.FREE_LIVE -> 2
            TopicRankType.ARTICLE -> 3
            TopicRankType.VIDEO -> 4
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reading by position assumes the ranking's list still matches the count RecyclerView last
        // received from getItemCount.
        val item = if (rankData != null) rankData?.itemList?.get(position) else null
        when {
            // Hot-topic holders are wrapped in RViewHolder, so the real HotTopicBlockViewHolder is
            // taken from its content and given the position before binding. If the content has
            // another type, the row stays unbound.
            holder is RViewHolder<*, *> && item is TopicHotRank -> {
                (holder.content as? HotTopicBlockViewHolder)
                    ?.run {
                        setPosition(position)
                        bind(item)
                    }
            }
            holder is SearchRankTeacherViewHolder && item is TeacherRank -> {
                holder.bind(item)
            }
            holder is LiveRankItemHolder && item is FreeLiveRank -> {
                holder.bind(item)
            }
            holder is ArticleRankItemHolder && item is ArticleRank -> {
                holder.bind(item)
            }
            holder is VideoRankItemHolder && item is VideoRank -> {
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each hot-topic block is set up once at creation with the page title, the stock
            // dispatcher, a transparent background and click mode, so binding only supplies data.
            0 -> RViewHolder(HotTopicBlockViewHolder.create(parent) {
                it.attachPageTitle(pageTitle, updateHelper)
                it.getView().setBackgroundColor(Color.TRANSPARENT)
                it.setClickMode(true)
            })
            // The page title passed here is used by the holder when it records a tap on the
            // teacher.
            1 -> SearchRankTeacherViewHolder(
                parent.inflateLayout(R.layout.item_search_rank_teacher, parent, false),
                pageTitle
            )
            2 -> LiveRankItemHolder(
                parent.inflateLayout(R.layout.item_live_rank, parent, false),
                pageTitle, null, true
            )
            3 -> ArticleRankItemHolder(
                parent.inflateLayout(R.layout.item_article_rank, parent, false),
                pageTitle, null, true
            )
            4 -> VideoRankItemHolder(
                parent.inflateLayout(R.layout.item_video_rank, parent, false),
                pageTitle, null, true
            )
            else -> LivePlaybackAdapter.EmptyViewHolder(View(parent.context))
        }
    }
}
