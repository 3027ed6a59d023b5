/*
 * Binds paid ranking entries into list rows. The rank type fixed at construction decides the
 * subtitle source, the cover size, whether the teacher line shows and whether the live badge
 * shows. setItems replaces the whole list and redraws every row. Each holder remembers the item it
 * last bound, so its click handler reports that item and the rank type to the optional listener.
 * No click is reported while no listener is set or before the holder's first bind.
 */
package com.brisazo.vision.vsnapp.rankingList.paid_ranking

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.LiveStatus
import com.brisazo.data.PaidProductRankItemData
import com.brisazo.data.RankType
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.toGone
import com.brisazo.vision.ktx.toVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.adapter.spacingPx
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import kotlin.math.roundToLong
import kotlinx.android.synthetic.main.item_paid_product_ranking.*

class PaidProductRankingAdapter(val rankType:RankType) : RecyclerView.Adapter<PaidProductRankingAdapter.PaidProductRankingViewHolder>() {

    // The listener is read at click time rather than captured, so it can be assigned after holders
    // already exist.
    var listener: OnItemClickListener? = null
    private var items : List<PaidProductRankItemData> = emptyList()
    override fun onBindViewHolder(holder: PaidProductRankingViewHolder, position: Int) {
        holder.bind(items[position],position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaidProductRankingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_paid_product_ranking,parent,false)
        return PaidProductRankingViewHolder(view)
    }

    fun setItems(items : List<PaidProductRankItemData>){
        // The list is stored as given and every row is rebound; there is no per-item diffing or
        // change animation.
        this.items = items
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int =items.size

    inner class PaidProductRankingViewHolder(override val containerView:View) : RecyclerView.ViewHolder(containerView),LayoutContainer{

        /**
         * Set by bind and read by the click handler; stays null until the holder is first bound.
         */
        private var currentData : PaidProductRankItemData? = null
        /**
         * Both sizes are converted to pixels once per holder; getCoverSize picks one of them for
         * each bind.
         */
        private val coverWidth = containerView.context.dp2px(88f)
        private val coverHeight = containerView.context.dp2px(80f)

        init {
            itemView.onSingleClick {
                listener?.let {
                    currentData?.also { data->
                        it.onItemClick(rankType,data)
                    }
                }
            }
        }

        /**
         * Circle (quanzi) rankings use the 88dp value and every other type uses 80dp; setCoverSize
         * applies the chosen value to both sides.
         */
        private fun getCoverSize():Int{
            return when(rankType){
                RankType.quanzi->coverWidth
                else->coverHeight
            }
        }
        /**
         * Live rankings show the host nickname in the subtitle slot; every other type shows
         * subTitle.
         */
        private fun getDisplayName(item:PaidProductRankItemData) = when(rankType){
            RankType.live-> item.nickname
            else-> item.subTitle
        }

        /**
         * Writes width and height into the view's existing layout params, so the cover is always
         * square.
         */
        private fun setCoverSize(imageSize:Int){
            iv_cover.apply {
                layoutParams.width = imageSize
                layoutParams.height =imageSize
            }
        }

        /**
         * A null status leaves the badge text and colours untouched; bind hides the badge in that
         * case instead.
         */
        private fun bindLiveStatus(liveStatus:LiveStatus?){
            liveStatus?.also {
                when(it){
                    LiveStatus.ISLIVING->{
                         tv_live_status.apply {
                             setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),R.color.white))
                             setBackgroundResource(R.drawable.shape_bg_paid_live_living)
                             text ="进行中"
                         }

                    }
                    LiveStatus.UNLIVING->{
                        tv_live_status.apply {
                            setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),R.color.color_ff3333))
                            text="即将开始"
                            setBackgroundResource(R.drawable.shape_bg_paid_live_unliving)
                        }
                    }
                    LiveStatus.FINISHED->{
                        tv_live_status.apply {
                            setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),R.color.color_DBA65C))
                            setBackgroundResource(R.drawable.shape_bg_paid_live_finished)
                            text ="回放"
                        }
                    }
                }
            }
        }

        /**
         * Rows are recycled, so each bind must set or reset every view it touches. position is the
         * adapter position and drives the top-five rank badge.
         */
        fun bind(item: PaidProductRankItemData,position: Int){
            currentData = item
            item.run {
                containerView.run {
                    GlideUtils.with2(context)
                            .load(cover)
                            .transform(jp.wasabeef.glide.transformations.RoundedCornersTransformation(spacingPx,0))
                            .placeholder(R.drawable.global_place_video_vertical)
                            .error(R.drawable.global_place_video_vertical)
                            .into(iv_cover)

                    // only the first five positions show a rank badge
                    iv_rank.setVisible(position in 0..4)
                    // Positions beyond 4 keep whatever image the recycled view had, but the badge
                    // is hidden by the line above.
                    when(position){
                        0->iv_rank.setImageResource(R.drawable.icon_ranking_1)
                        1->iv_rank.setImageResource(R.drawable.icon_ranking_2)
                        2->iv_rank.setImageResource(R.drawable.icon_ranking_3)
                        3->iv_rank.setImageResource(R.drawable.icon_ranking_4)
                        4->iv_rank.setImageResource(R.drawable.icon_ranking_5)
                    }

                    tv_title.text = title

                    tv_sub_title.text = getDisplayName(item)

                    // The text is set even when the line is hidden; only circle rankings show it.
                    tv_user_info.setVisible(rankType == RankType.quanzi)
                    tv_user_info.text  = "老师·${item.nickname}"
                    // A null popularity counts as 0. The value is rounded to a whole number before
                    // formatting, for example 12345.6 becomes 12346.
                    tv_popularity.text = "${(popularity ?: 0.0).roundToLong().formatTenThousands()}人气值"
                    // A null price is shown as 0.
                    tv_price.text = "${(price ?: 0.0).formatNum()}谷粒"
                    // The promotion tag can only appear together with the struck-through original
                    // price; a null or blank tagName hides it.
                    if (item.isHaveUnderLinePrice()){
                        tv_origin_price.toVisible()
                        if (tagName.isNullOrBlank()){
                            tv_promotion_tag.toGone()
                        } else {
                            tv_promotion_tag.toVisible()
                            tv_promotion_tag.text = tagName
                        }
                        tv_origin_price.text = "${originPrice?.formatNum()}谷粒"
                        // OR-ing the flag adds strike-through while keeping the paint flags
                        // already set on the view.
                        tv_origin_price.paintFlags = tv_origin_price.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
                    } else {
                        tv_origin_price.toGone()
                        tv_promotion_tag.toGone()
                    }

                    tv_live_status.apply {
                        // Live status is only meaningful for live rankings; a null status hides
                        // the badge.
                        if (rankType == RankType.live) {
                            setVisible(liveStatus != null)
                            bindLiveStatus(liveStatus)
                        } else toGone()
                    }

                    // The cover size depends only on the adapter's rank type, so every row of one
                    // adapter gets the same size.
                    setCoverSize(getCoverSize())
                }

            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(rankType: RankType,item: PaidProductRankItemData)
    }
}
