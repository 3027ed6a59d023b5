/*
 * Feeds a RecyclerView with paid live entries, each drawn by ViewHolder into the
 * item_paid_live_list layout. The list grows through appendItems for later pages or is swapped by
 * refreshItems for a fresh first page. onBindViewHolder wires a debounced click that passes the
 * row's entry to itemClickListener, then bind fills the cover, time, title, author, prices,
 * purchase mark, status label and buyer count.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.live.PaidLiveStatus
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.adapter.spacingPx
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.formatPaidLiveTime
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_paid_live_list.*

class PaidLiveListAdapter : RecyclerView.Adapter<PaidLiveListAdapter.ViewHolder>() {

    // After refreshItems runs, this holds the very list the caller passed in, not this initial
    // ArrayList.
    private var items: MutableList<PaidLiveDetailData> = ArrayList()
    var itemClickListener: ((PaidLiveDetailData) -> Unit)? = null

    // Only the inserted range is announced, starting at the old size. With 20 rows held and 20
    // appended, positions 20 to 39 are inserted and existing rows are not rebound.
    fun appendItems(items: List<PaidLiveDetailData>) {
        val size = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(size, items.size)
    }

    // Replaces the whole list and redraws every row, for a reloaded first page.
    fun refreshItems(items: MutableList<PaidLiveDetailData>) {
        this.items = items
        notifyDataSetChanged()
    }

    class ViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(data: PaidLiveDetailData) {
            GlideUtils.with2(containerView.context).load(data.cover)
                .transform(RoundedCornersTransformation(spacingPx, 0))
                .placeholder(R.drawable.global_place_video_vertical)
                .into(iv_cover)
            tv_time.text = data.startTime?.formatPaidLiveTime()
            tv_title.text = data.title
            // The certification is added after a bullet only when it is non-blank. A null author
            // gives an empty tag, so only the nickname is set, and it is null as well.
            val tag = data.author?.vipCertification ?: ""
            tv_user_info.text = if (tag.isBlank()) {
                data.author?.nickname
            } else {
                "${data.author?.nickname} • ${data.author?.vipCertification}"
            }

            tv_price.text = "${data.price.formatNum()}谷粒"
            // The struck-through original price appears only when it is positive. A null
            // originPrice counts as 0.0 and takes the hide branch, so the !! below is never
            // reached with null.
            if ((data.originPrice ?: 0.0) > 0) {
                tv_origin_price.show()
                tv_origin_price.text = "${data.originPrice!!.formatNum()}谷粒"
                // ORing keeps the view's existing paint flags and adds strike-through on top.
                tv_origin_price.paintFlags = tv_origin_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                tv_origin_price.hide()
            }
            iv_paid_status.setVisible(data.userHasPaid)
            bindStatus(data)
            bindPaidCount(data)
        }

        /**
         * The count shows only from 50 buyers up, and the label caps at 1000. For example, 55
         * shows 55, 49 is hidden and 1200 shows 1000+.
         */
        private fun bindPaidCount(data: PaidLiveDetailData) { //已有 55人 购买
            val paidCount = data.paidCount
            tv_paid_count.setVisible(paidCount >= 50)
            val remark = if (paidCount >= 1000) "1000+" else paidCount.toString()
            tv_paid_count.text = "已有${remark}人购买"
        }

        /**
         * Each known status sets its own text colour, background drawable and label, with colours
         * taken from the application context. Any other status clears the text and background so a
         * recycled row keeps no earlier badge.
         */
        private fun bindStatus(data: PaidLiveDetailData) {
            when (data.status) {
                PaidLiveStatus.UNLIVING -> {
                    tv_status.setTextColor(ContextCompat.getColor(VisionApplication.instance, R.color.color_ff3333))
                    tv_status.text = "即将开始"
                    tv_status.setBackgroundResource(R.drawable.shape_bg_paid_live_unliving)
                }
                PaidLiveStatus.ISLIVING -> {
                    tv_status.setTextColor(ContextCompat.getColor(VisionApplication.instance, R.color.white))
                    tv_status.setBackgroundResource(R.drawable.shape_bg_paid_live_living)
                    tv_status.text = "进行中"
                }
                PaidLiveStatus.FINISHED -> {
                    tv_status.setTextColor(ContextCompat.getColor(VisionApplication.instance, R.color.color_DBA65C))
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

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is set again on every bind, so a recycled view reports the entry at the
        // position it was last bound to.
        holder.itemView.setOnDebounceClickListener {
            itemClickListener?.invoke(items[position])
        }
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_paid_live_list, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size
}
