/*
 * Shows tape entries with title, start time and an access marker, and reports row taps through
 * onTapeClick. The owner sets liveDetail and seriesMode, and they are read only while a row binds,
 * so a later change shows up on the next bind. setTapeList replaces the whole list and refreshes
 * every row.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.detail

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.live.LiveType
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.live.TapeList
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatMillisTime

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_paid_live_tape_list.*

class PaidLiveTapeListAdapter: RecyclerView.Adapter<PaidLiveTapeListAdapter.ViewHolder>() {

    private var tapeList: List<TapeList> = emptyList()

    var onTapeClick: ((TapeList) -> Unit)? = null

    var liveDetail: PaidLiveDetailData? = null

    var seriesMode: Boolean = false

    override fun getItemCount(): Int = tapeList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured when the row binds. setTapeList's notifyDataSetChanged rebinds
        // all rows, which keeps the captured index in step with the list.
        holder.containerView.setDebouncedClick {
            onTapeClick?.invoke(tapeList[position])
        }
        holder.bind(tapeList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_paid_live_tape_list, parent, false))
    }

    fun setTapeList(data: List<TapeList>) {
        tapeList = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val hasTapeAccess: Boolean
            get() = liveDetail?.type != LiveType.PERMISSION_LIVE || liveDetail?.userHasPaid == true

        fun bind(tapeList: TapeList) {
            containerView.run {
                tv_tape_title.run {
                    text = tapeList.title
                }

                // startTime is in seconds and is turned into milliseconds, with null treated as 0.
                // For example, 1,600,000,000 becomes 1,600,000,000,000.
                val millis = (tapeList.startTime ?: 0L) * 1000
                tv_time.run {
                    text = formatMillisTime(millis)
                }
                tv_status.setVisible(hasTapeAccess)
                // Color and size are set on every bind, so a recycled row never keeps the other
                // mode's styling: series mode uses 14sp with color_666666, otherwise 16sp with
                // color_333333.
                tv_tape_title.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), if(seriesMode) R.color.color_666666 else R.color.color_333333))
                tv_tape_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(seriesMode) 14f else 16f)
            }
        }
    }
}
