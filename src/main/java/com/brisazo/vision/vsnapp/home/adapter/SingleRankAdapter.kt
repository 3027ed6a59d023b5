/*
 * Shows one TopicRank as a flat list in which every row has the same view type, chosen from the
 * rank's type. Video, goods, free live and article ranks each get their own layout and holder;
 * unknown or missing types get a bare empty view. setRank replaces the whole rank and refreshes
 * all rows. Binding checks both the holder class and the item class, so an item that does not
 * match the holder is left unbound. Every row shows a bottom divider except the last.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.ArticleRank
import com.brisazo.data.topic.FreeLiveRank
import com.brisazo.data.topic.GoodsRank
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.data.topic.VideoRank
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.anchor.LivePlaybackAdapter

/**
 * Description:适用于简单的排行榜单
 */
class SingleRankAdapter(
        private val pageName : String,
        private val homeTrackParams: HomeTrackParams
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setRank is called, which makes the item count 0.
     */
    private var rank: TopicRank? = null

    fun setRank(data: TopicRank) {
        rank = data
        notifyDataSetChanged()
    }

    /**
     * The result depends on the rank's type, not the position, so all rows share one type. A null
     * rank, a null type or any unlisted type gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        return rank?.type?.let {
            when (it) {
                TopicRankType.VIDEO -> 0
                TopicRankType.GOODS -> 1
                TopicRankType.FREE_LIVE -> 2
                TopicRankType.ARTICLE -> 3
                else -> -1
            }
        } ?: -1

    }

    /**
     * These numbers must match those returned by getItemViewType. The video, live and article
     * holders also receive pageName and homeTrackParams; the goods holder does not.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                parent.inflateLayout(R.layout.item_video_rank, parent, false)
                        .let { VideoRankItemHolder(it,pageName,homeTrackParams) }
            }
            1 -> {
                parent.inflateLayout(R.layout.item_goods_rank, parent, false)
                        .let { GoodsRankItemHolder(it) }
            }
            2 -> {
                parent.inflateLayout(R.layout.item_live_rank, parent, false)
                        .let { LiveRankItemHolder(it,pageName,homeTrackParams) }
            }
            3 ->{
                parent.inflateLayout(R.layout.item_article_rank, parent, false)
                        .let { ArticleRankItemHolder(it,pageName,homeTrackParams) }
            }
            else -> {
                // Type -1 gets a plain View built on the application context, and onBindViewHolder
                // binds nothing into it.
                LivePlaybackAdapter.EmptyViewHolder(View(VisionApplication.getInstance().applicationContext))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is always below getItemCount, which is the size of this same list, so the
        // lookup stays in range while the list is non-null.
        val item = rank?.itemList?.get(position)
        if (holder is VideoRankItemHolder && item is VideoRank) {
            holder.bind(item)
            // The divider is hidden only on the last row; for example, with 5 items, positions 0
            // to 3 show it and position 4 hides it.
            holder.setBottomDividerVisible(position != itemCount - 1)
        } else if (holder is GoodsRankItemHolder && item is GoodsRank) {
            holder.bind(item)
            holder.setBottomDividerVisible(position != itemCount - 1)
        }else if(holder is LiveRankItemHolder && item is FreeLiveRank){
            holder.bind(item)
            holder.setBottomDividerVisible(position != itemCount - 1)
        }else if (holder is ArticleRankItemHolder && item is ArticleRank){
            holder.bind(item)
            holder.setBottomDividerVisible(position != itemCount - 1)
        }
    }

    /**
     * A null rank or a null item list both count as 0 rows.
     */
    override fun getItemCount(): Int {
        return rank?.itemList?.size ?: 0
    }
}
