/*
 * Shows a list of PrizeInfo rows, each with a name, a creation time and a coloured status label.
 * The fragment either replaces the whole list through the prizes setter or appends a page through
 * addPrizes. Each view holder registers one click listener on its status label when it is built.
 * That listener reads the holder's prize and listener fields at click time, so it always reports
 * whatever bind stored last.
 */
package com.brisazo.vision.vsnapp.me.prize

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.live.PrizeInfo
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatPrizeTime
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_my_prize.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class MyPrizeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnPrizeClickListener? = null

    /**
     * The setter keeps the list it is given and refreshes every row. Later calls to addPrizes
     * append to that same list object.
     */
    var prizes: MutableList<PrizeInfo> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun addPrizes(data: List<PrizeInfo>) {
        if (data.isEmpty()) {
            return
        }
        // The insert starts at the old end. For example, 20 existing rows plus 5 new ones report
        // an insert of 5 rows at position 20. Empty input has already returned, so no zero-length
        // insert is reported.
        val originSize = prizes.size
        prizes.addAll(data)
        notifyItemRangeInserted(originSize, data.size)
    }

    override fun getItemCount(): Int {
        return prizes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PrizeViewHolder) {
            // getOrNull turns an out-of-range position into null, and bind ignores null.
            holder.bind(prizes.getOrNull(position), listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_my_prize)
        return PrizeViewHolder(view)
    }

    class PrizeViewHolder : RecyclerView.ViewHolder, LayoutContainer {
        override val containerView: View
        private var prize: PrizeInfo? = null
        private var clickListener: OnPrizeClickListener? = null

        constructor(containerView: View) : super(containerView) {
            this.containerView = containerView
            // Before the first bind the prize field is null, so a tap sends no callback, but both
            // tracking calls still run.
            tv_prize_status.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    val prize = this@PrizeViewHolder.prize
                    if (prize != null) {
                        clickListener?.onPrizeClick(prize)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }

        fun bind(prize: PrizeInfo?, clickListener: OnPrizeClickListener?) {
            // A null prize leaves the holder's earlier text and its stored prize and listener
            // unchanged.
            prize ?: return
            this.prize = prize
            this.clickListener = clickListener

            tv_prize_name.text = prize.giftName

            // A null or empty createdAt leaves the time blank; times are shown in the
            // Asia/Shanghai zone whatever the device zone is.
            tv_prize_time.text = prize.createdAt?.takeIf { it.isNotEmpty() }?.let {
                // Joda's parse expects an ISO-8601 string and throws on any other non-empty value.
                DateTime.parse(it)
                    .withZone(DateTimeZone.forID("Asia/Shanghai"))
                    .formatPrizeTime()
            } ?: ""

            // These defaults stay in place when none of the four checks match.
            var status = "待领取"
            var statusColor = Color.parseColor("#4C97FF")
            // The first matching branch wins. An expired prize therefore shows as expired even if
            // it also counts as received or finished.
            when {
                prize.isExpired() -> {
                    status = "已失效"
                    statusColor = Color.parseColor("#666666")
                }
                prize.isReceived() -> {
                    status = "已领取"
                    statusColor = Color.parseColor("#4C97FF")
                }
                prize.isFinish() -> {
                    status = "已发放"
                    statusColor = Color.parseColor("#4C97FF")
                }
                prize.isPending() -> {
                    status = "待领取"
                    statusColor = Color.parseColor("#4C97FF")
                }
            }
            tv_prize_status.text = status
            tv_prize_status.setTextColor(statusColor)
        }
    }

    /**
     * Called only with a non-null prize, from a tap on the status label.
     */
    interface OnPrizeClickListener {
        fun onPrizeClick(prize: PrizeInfo)
    }
}
