/*
 * Renders one mixed list of recommendation rows, where the runtime type of each item picks its
 * row. getItemViewType maps NoAttentionHint to 2, TitleItem to 1 and everything else to 0, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills title and anchor rows
 * only when the item and holder types agree. The whole list arrives through setItems, and the
 * OnAnchorClickListener given to setListener is handed to each anchor row as it binds.
 */
package com.brisazo.vision.vsnapp.live.hall.attention

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_attention_recommend.*

/**
 * 推荐直播间适配器
 */

class NoAttentionRecommendLiveAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Refers to the very list passed to setItems; the adapter makes no copy of it.
    private var items: MutableList<Any> = mutableListOf()
    private var listener: OnAnchorClickListener? = null

    fun setListener(listener: OnAnchorClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    // getOrNull keeps a bad position from throwing, and a null item falls to type 0, the anchor
    // row.
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return when (item) {
            is NoAttentionHint -> 2
            is TitleItem -> 1
            else -> 0
        }
    }

    // Hint holders need no data, and an item whose type does not match its holder is left unbound,
    // so a recycled row keeps its previous contents.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        when (holder) {
            is TitleViewHolder -> if (item is TitleItem) holder.bind(item)
            is RecommendViewHolder -> if (item is NLiveAnchor) holder.bind(item, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                TitleViewHolder(parent.inflateLayout(R.layout.item_live_attention_recommend_title))
            }
            2 -> {
                NoAttentionDataViewHolder(parent.inflateLayout(R.layout.item_live_attention_hint))
            }
            else -> {
                RecommendViewHolder(parent.inflateLayout(R.layout.item_live_attention_recommend))
            }
        }
    }

    class NoAttentionDataViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: View? = itemView.findViewById(R.id.tv_title)
        fun bind(data: TitleItem) {
            (titleView as? TextView)?.text = data.text
        }
    }

    /**
     * 推荐直播间
     */
    class RecommendViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var anchor: NLiveAnchor? = null
        private var listener: OnAnchorClickListener? = null

        /**
         * The handler is registered once per holder and reads anchor and listener when the click
         * happens. A recycled holder therefore reports the anchor it was last bound to, and
         * nothing fires before the first bind.
         */
        init {
            itemView.clickWithTrigger(1000) {
                anchor?.let {
                    listener?.onAnchorClick(it)
                }
            }
        }

        /**
         * Stores the anchor and listener for the click handler set up in init, then fills name,
         * brief and avatar from the nullable user.
         */
        fun bind(data: NLiveAnchor, listener: OnAnchorClickListener?) {
            anchor = data
            this.listener = listener
            tv_name.text = data.user?.nickname
            tv_title.text = data.user?.brief
            bva_avatar.bind(data.user?.avatar, data.user?.vipType, data.isLiving(), data.isLiving())
            if (data.isLiving()) {
                tv_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                tv_status.setBackgroundResource(R.drawable.bg_live_plan_living)
                tv_status.text = "观看"
            } else {
                tv_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                tv_status.setBackgroundResource(R.drawable.bg_live_plan_living)
                tv_status.text = "观看"
            }
        }
    }

    interface OnAnchorClickListener {
        fun onAnchorClick(anchor: NLiveAnchor)
    }

    // Replaces the whole list and redraws every row, with no diffing.
    fun setItems(value: MutableList<Any>) {
        this.items = value
        notifyDataSetChanged()
    }
}
