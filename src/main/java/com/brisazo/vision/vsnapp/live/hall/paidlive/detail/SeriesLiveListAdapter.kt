/*
 * Lists the lives of a series. Each row is numbered from one and shows a title, start time, status
 * badge and a nested PaidLiveTapeListAdapter of its tapes. Row taps and nested tape taps both go
 * to one OnSeriesLiveActionListener, and a tape tap also carries its parent live. setSeriesList
 * replaces the data and rebinds every row. Binding picks the badge style from the status and
 * chooses badge and time visibility from the status and the tape list.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.live.PaidLiveStatus
import com.brisazo.data.live.TapeList
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatPaidLiveTime
import com.brisazo.vision.vsnapp.live.widget.SeriesLiveTapeItemDecoration

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_paid_live_series_list.*

class SeriesLiveListAdapter: RecyclerView.Adapter<SeriesLiveListAdapter.ViewHolder>() {

    private var seriesList: List<PaidLiveDetailData> = emptyList()

    var listener: OnSeriesLiveActionListener? = null

    override fun getItemCount(): Int = seriesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured at bind time in the same way as in the nested tape adapter.
        holder.containerView.setDebouncedClick {
            listener?.onSeriesClick(seriesList[position])
        }
        holder.bind(seriesList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_paid_live_series_list, parent, false))
    }

    fun setSeriesList(data: List<PaidLiveDetailData>) {
        seriesList = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(seriesLive: PaidLiveDetailData, position: Int) {
            containerView.run {
                // The index is one-based, so position 0 shows "1.".
                tv_index.text = "${position + 1}."
                tv_title.text = seriesLive.title
                // A null startTime leaves the time text empty.
                tv_time.text = seriesLive.startTime?.formatPaidLiveTime()
                bindStatus(seriesLive)
                bindTapeList(seriesLive)
            }
        }

        private fun bindStatus(data: PaidLiveDetailData) {
            // ISLIVING and UNLIVING always show both the time and the badge, and differ only in
            // text color, background and label.
            when(data.status) {
                PaidLiveStatus.ISLIVING -> {
                    tv_time.show()
                    tv_live_status.show()
                    tv_live_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.white))
                    tv_live_status.setBackgroundResource(R.drawable.shape_bg_paid_live_living)
                    tv_live_status.text = "进行中"
                }
                PaidLiveStatus.UNLIVING -> {
                    tv_time.show()
                    tv_live_status.show()
                    tv_live_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_ff3333))
                    tv_live_status.text = "即将开始"
                    tv_live_status.setBackgroundResource(R.drawable.shape_bg_paid_live_unliving)
                }
                // A finished live shows its replay badge and start time only when it has no tapes.
                // When tapes exist, the nested list is shown in their place.
                PaidLiveStatus.FINISHED -> {
                    tv_live_status.run {
                        setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_DBA65C))
                        setBackgroundResource(R.drawable.shape_bg_paid_live_finished)
                        text = "回放"
                        setVisible(data.tapeList.isNullOrEmpty())
                    }
                    tv_time.setVisible(data.tapeList.isNullOrEmpty())
                }
                else -> {
                    tv_live_status.text = ""
                    tv_live_status.background = null
                }
            }
        }

        /**
         * A fresh PaidLiveTapeListAdapter is built on every bind, so nothing from a recycled row's
         * nested list carries over.
         */
        private fun bindTapeList(data: PaidLiveDetailData) {
            // With no tapes the nested list is hidden and cleared.
            if((data.tapeList?.size ?: 0) > 0) {
                rv_tape_list.show()
                val tapeAdapter = PaidLiveTapeListAdapter()
                // The tape callback is wrapped so the listener gets the parent live along with the
                // tape.
                tapeAdapter.onTapeClick = {
                    listener?.onTapeClick(data, it)
                }
                rv_tape_list.run {
                    layoutManager = LinearLayoutManager(containerView.context)
                    adapter = tapeAdapter
                    // The decoration is added once per RecyclerView, so recycled rows keep a single one.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(SeriesLiveTapeItemDecoration())
                    }
                }
                // seriesMode is set before setTapeList, so the first nested bind already uses
                // series styling. liveDetail stays null here, so hasTapeAccess is true and every
                // tape shows its status marker.
                tapeAdapter.seriesMode = true
                tapeAdapter.setTapeList(data.tapeList ?: emptyList())
            } else {
                rv_tape_list.setVisible(false)
                // Removing the adapter drops the tapes left over from the row this view last
                // showed.
                rv_tape_list.adapter = null
            }
        }
    }

    // onSeriesClick fires when a series row is tapped, and onTapeClick when a tape inside a row's
    // nested list is tapped.
    interface  OnSeriesLiveActionListener {
        fun onSeriesClick(seriesLive: PaidLiveDetailData)

        fun onTapeClick(seriesLive: PaidLiveDetailData, tapeList: TapeList)
    }
}
