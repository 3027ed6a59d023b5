/*
 * Shows live sessions as rows with a formatted start time, a title and a status badge whose text,
 * color and background follow the session status. The view holder is an inner class, so its click
 * handler reads the adapter's current listener at click time. It passes that listener the item
 * last bound to the row, so a listener set after the rows exist still receives clicks.
 */
package com.brisazo.vision.vsnapp.circle.welfare.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleLiveStatus
import com.brisazo.data.circle.WelfareCircleLiveData
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatPaidLiveTime
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_welfar_circle_live.*

class WelfareCircleLiveAdapter : NBaseRecyclerViewAdapter<WelfareCircleLiveData, WelfareCircleLiveAdapter.WelfareCircleLiveViewHolder>() {
    // Null by default, in which case row clicks do nothing.
    private var listener: ((WelfareCircleLiveData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareCircleLiveViewHolder {
        return WelfareCircleLiveViewHolder(parent.inflateLayout(R.layout.item_welfar_circle_live))
    }

    // getItem's result is nullable here and bind accepts null: the time and title are then set to
    // null and the status badge is cleared.
    override fun onBindViewHolder(holder: WelfareCircleLiveViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class WelfareCircleLiveViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var liveData: WelfareCircleLiveData? = null

        init {
            // Registered once per holder in init. Because liveData is reassigned on every bind, a
            // recycled row reports its current item, and a click does nothing unless both a
            // listener and an item are present.
            itemView.setDebounceClick {
                listener?.let {
                    liveData?.let { live ->
                        it(live)
                    }
                }
            }
        }

        /**
         * Every field is rewritten on each bind, so nothing from a recycled row's previous item
         * remains.
         */
        fun bind(data: WelfareCircleLiveData?) {
            liveData = data
            tv_time.text = data?.startTime?.formatPaidLiveTime()
            tv_title.text = data?.title
            updateStatus(data)
        }

        private fun updateStatus(data: WelfareCircleLiveData?) {
            val status = data?.status
            // A null or unlisted status clears the status label's text and background.
            when (status) {
                // Each known status sets text color, background and label together, so a recycled
                // badge never mixes two states.
                CircleLiveStatus.ISLIVING -> {
                    tv_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.white))
                    tv_status.setBackgroundResource(R.drawable.shape_bg_paid_live_living)
                    tv_status.text = "进行中"
                }
                CircleLiveStatus.UNLIVING -> {
                    tv_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_ff3333))
                    tv_status.text = "即将开始"
                    tv_status.setBackgroundResource(R.drawable.shape_bg_paid_live_unliving)
                }
                CircleLiveStatus.FINISHED -> {
                    tv_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_DBA65C))
                    tv_status.setBackgroundResource(R.drawable.shape_bg_paid_live_finished)
                    tv_status.text = "回放"
                }
                else -> {
                    tv_status.text = ""
                    tv_status.background = null
                }
            }
        }
    }

    fun getListener(): ((WelfareCircleLiveData) -> Unit)? {
        return listener
    }

    fun setListener(listener: ((WelfareCircleLiveData) -> Unit)?) {
        this.listener = listener
    }
}
