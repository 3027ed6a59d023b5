/*
 * Fills a RecyclerView with one row per AnchorAttentionInfo: avatar, name, a left statistic chosen
 * by whether the user is an author, and a follow button with a fan count. The list can be replaced
 * with setItems or extended with appendItems. Taps on a row or on its follow button go to an
 * AttentionEventListener. After the follow state of an item changes, refreshItem redraws only that
 * row's follow button and fan figures, through whichever ItemHolder currently shows it. The
 * adapter keeps the RecyclerView only so it can find that holder.
 */
package com.brisazo.vision.vsnapp.anchor.attention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.user.AnchorAttentionInfo
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class AnchorAttentionAdapter(private val recyclerView: RecyclerView) : RecyclerView.Adapter<AnchorAttentionAdapter.ItemHolder>() {
    /**
     * setItems stores the given list object itself, and appendItems adds to that same object in
     * place.
     */
    private var items: List<AnchorAttentionInfo> = mutableListOf()
    private var listener: AttentionEventListener? = null
    /**
     * Empty input does nothing. Otherwise the new rows are announced after the old ones: with 10
     * rows, appending 5 calls notifyItemRangeInserted(10, 5).
     */
    fun appendItems(datas: List<AnchorAttentionInfo>) {
        if (datas.isNullOrEmpty()) return
        val append = items.size
        (items as MutableList).addAll(datas)
        notifyItemRangeInserted(append, datas.size)
    }

    fun getItems() = items
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position], listener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.item_anchor_attention, parent, false)
        return ItemHolder(inflate)
    }

    fun setItems(datas: List<AnchorAttentionInfo>) {
        this.items = datas
        // Rebinds every visible row.
        notifyDataSetChanged()
    }

    /**
     * Each row captures the listener when it is bound, so a new listener reaches only rows bound
     * after this call.
     */
    fun setListener(listener: AttentionEventListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only a row that is currently laid out is redrawn; any other row picks up the state on its
     * next bind, because bind calls bindAttentionState. The state is read again from the holder's
     * info, which is the same object as the one in items, so update that object before calling
     * this.
     */
    fun refreshItem(position: Int) {
        findItemHolder(position)?.bindAttentionState()
    }

    private fun findItemHolder(position: Int): ItemHolder? {
        // The range check rejects bad indices, including -1. findViewHolderForAdapterPosition
        // returns null when no holder is laid out at that position.
        return if (position >= items.size || position < 0) null
        else {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            holder as? ItemHolder
        }
    }

    inner class ItemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Kept so bindAttentionState can redraw the follow state without a full bind.
         */
        private var info: AnchorAttentionInfo? = null
        private fun bindVideoStats() {
            containerView.findViewById<TextView>(R.id.des_left).text = "视频"
            containerView.findViewById<TextView>(R.id.num_left).text = info?.videosCount?.formatNum()
            // Falls back to a fixed placeholder when the brief is null or empty.
            containerView.findViewById<TextView>(R.id.attention_user_desc).text = if (info?.user?.brief.isNullOrEmpty()) "给我的视频点个赞吧～" else info?.user?.brief
        }

        private fun bindFollowStats() {
            containerView.findViewById<TextView>(R.id.des_left).text = "关注"
            containerView.findViewById<TextView>(R.id.num_left).text = info?.followCount?.formatNum()
            // This placeholder differs from the one used for video stats.
            containerView.findViewById<TextView>(R.id.attention_user_desc).text = if (info?.user?.brief.isNullOrEmpty()) "这个人很懒，简介只有十三个字～" else info?.user?.brief
        }

        fun bindAttentionState() {
            // Does nothing until bind has set info.
            info?.let {
                val attentionIcon = if (it.isFollowed) R.drawable.icon_followed else R.drawable.icon_following
                containerView.findViewById<ImageView>(R.id.bt_attention_state).setImageResource(attentionIcon)
                containerView.findViewById<ImageView>(R.id.bt_attention_state).isSelected = it.isFollowed
                containerView.findViewById<TextView>(R.id.des_right).text = it.getShowFansTitle()
                containerView.findViewById<TextView>(R.id.num_right).text = it.getShowFansCount().formatNum()
            }
        }

        /**
         * position is used only to decide the divider; clicks use adapterPosition.
         */
        fun bind(anchorAttentionInfo: AnchorAttentionInfo, listener: AttentionEventListener?, position: Int) {
            this.info = anchorAttentionInfo
            val auth = anchorAttentionInfo.user
            val liveInfo = anchorAttentionInfo.liveInfo
            // A missing liveInfo counts as not live; the live flag drives both the avatar's
            // marking and its pulse.
            val isLiving = liveInfo?.isLiving() ?: false
            containerView.findViewById<BigVAvatar>(R.id.iv_head).bindUrl(auth?.avatar, auth?.vipType ?: 0, isLiving, pendantUrl = auth?.pendantImage)
            containerView.findViewById<BigVAvatar>(R.id.iv_head).setPulseEnabled(isLiving)
            containerView.findViewById<TextView>(R.id.name).text = auth?.nickname
            // Only isAuthor exactly 1 shows the video count; any other value, or a null user,
            // shows the follow count.
            if (auth?.isAuthor == 1) {
                bindVideoStats()
            } else {
                bindFollowStats()
            }
            bindAttentionState()
            itemView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    listener?.openAnchorHome(anchorAttentionInfo)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
            containerView.findViewById<ImageView>(R.id.bt_attention_state).setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // adapterPosition is read at click time, so it stays correct after rows are
                    // inserted above; it is -1 while the row is being removed, and refreshItem
                    // ignores -1.
                    listener?.toggleFollow(anchorAttentionInfo, adapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
            // The divider is shown only on the row that is last at bind time; with 3 items, only
            // position 2 shows it.
            if (position == items.size - 1) {
                containerView.findViewById<View>(R.id.line).setVisible(true)
            } else {
                containerView.findViewById<View>(R.id.line).setGone()
            }
        }
    }

}
