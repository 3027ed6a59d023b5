/*
 * Lists followed users in a RecyclerView, and each row shows an avatar with the user's vip type
 * plus a nickname. Rows come from BaseAdapter's data, and onBindViewHolder passes each item and
 * the current listener to the holder. The holder attaches a new ItemClickListener that captures
 * both. A click forwards the Attention to the listener and reports to NBS and Sensors tracking.
 */
package com.brisazo.vision.vsnapp.attention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Attention
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.extensions.LayoutContainer

class AttentionFriendsAdapter : BaseAdapter<Attention, AttentionFriendsAdapter.AttentionViewHolder>() {

    /**
     * Read at bind time, so a change made through setListener reaches only the rows bound after
     * it.
     */
    private var listener: AttentionClickListener? = null

    override fun onBindViewHolder(holder: AttentionViewHolder, position: Int) {
        holder.bind(data[position], listener, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttentionViewHolder {
        return AttentionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_attention_friends,
                parent,
                false
            )
        )
    }

    fun setListener(listener: AttentionClickListener?) {
        this.listener = listener
    }

    class AttentionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(
            data: Attention,
            listener: AttentionClickListener?,
            list: List<Attention>
        ) {
            // A new listener on each bind keeps the click tied to the row's current item after
            // recycling.
            containerView.setOnClickListener(ItemClickListener(listener, data))
            val avatarii: BigVAvatar = containerView.findViewById(R.id.iv_head)
            avatarii.bind(
                data.user?.avatar,
                data.user?.vipType ?: 0,
                false
            )
            val tvTitle: TextView = containerView.findViewById(R.id.tv_app_title)
            tvTitle.text = data.user?.nickname
            val view: View = containerView.findViewById<View>(R.id.bottom_line)
            // Made visible on every bind, so a recycled row never keeps it hidden.
            view.setVisible(true)
        }

        @NBSInstrumented
        class ItemClickListener(private val listener: AttentionClickListener?, private val attention: Attention) :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // The instrumentation enter and exit calls wrap the whole handler; with no
                // listener set, the callback is skipped but the click is still tracked.
                NBSActionInstrumentation.onClickEventEnter(v, this)
                listener?.onAttentionClick(attention)
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }
}
