/*
 * Lists coupons in a RecyclerView where every row shares one status, the constructor's type, which
 * picks the row background and whether the use button shows. setData swaps the whole list and
 * refreshes every row. onBindViewHolder fills a holder through bind and then hands it the
 * adapter's current click callback. Each row shows the amount, name, range text and a validity
 * span whose dates are shifted to the Asia/Shanghai zone.
 */
package com.brisazo.vision.vsnapp.me.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.Coupon
import com.brisazo.vision.ktx.setOnClickListenerWithDelay
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * type is fixed for the adapter's life and passed unchanged to every row's bind, so all rows show
 * the same status.
 */
class CouponTypeListAdapter(private val type: Int) :
    RecyclerView.Adapter<CouponTypeListAdapter.CouponTypeListViewHolder>() {
    private var coupons: List<Coupon> = ArrayList()
    private var onItemClickListener: ((Coupon) -> Unit)? = null
    override fun onBindViewHolder(holder: CouponTypeListViewHolder, position: Int) {
        holder.bind(coupons[position], position, type)
        // Copied on each bind, so a listener set later reaches a row only once it is rebound; the
        // button's click lambda reads this property when tapped, not when bound.
        holder.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponTypeListViewHolder =
        CouponTypeListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_coupon_type_item, parent, false)
        )

    override fun getItemCount(): Int {
        return coupons.size
    }

    fun setData(data: List<Coupon>) {
        // No diffing is done, so every row rebinds after a swap.
        coupons = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(l: ((Coupon) -> Unit)?) {
        this.onItemClickListener = l
    }

    class CouponTypeListViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        var onItemClickListener: ((Coupon) -> Unit)? = null

        // 0: not expired, 1: expired, 2: used; only unexpired coupons show the use button
        private fun bindStatus(status: Int) {
            containerView.findViewById<View>(R.id.bg_view).background = when (status) {
                0 -> containerView.resources.getDrawable(R.mipmap.icon_coupon_un_expired)
                1 -> containerView.resources.getDrawable(R.mipmap.icon_coupon_expired)
                2 -> containerView.resources.getDrawable(R.mipmap.icon_coupon_used)
                else -> containerView.resources.getDrawable(R.mipmap.icon_coupon_un_expired)
            }
            // Only status 0 shows the button, so the click callback can fire only in an unexpired
            // list.
            containerView.findViewById<ImageView>(R.id.iv_use_coupon).setVisible(status == 0)
        }

        private fun bindPlaceholder(position: Int) {
            containerView.findViewById<View>(R.id.view_placeholder)
                .setVisible(position == 0)
        }

        fun bind(coupon: Coupon, position: Int, type: Int) {
            containerView.apply {
                bindPlaceholder(position)
                bindStatus(type)
                // DateTime.parse reads an ISO-8601 string and throws on a malformed one, failing
                // the bind; the result is shifted into Asia/Shanghai before formatting, so the
                // shown day can differ from the day in the source offset.
                val startTimeStr = DateTime.parse(coupon.expireStartTime)
                    .withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy.MM.dd")
                val endTimeStr = DateTime.parse(coupon.expireEndTime)
                    .withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy.MM.dd")

                containerView.findViewById<ImageView>(R.id.iv_use_coupon).let {
                    // Set on every bind, replacing the previous listener, so a recycled holder's
                    // button reports the coupon it now shows.
                    it.setOnClickListenerWithDelay {
                        onItemClickListener?.invoke(coupon)
                    }
                }
                containerView.findViewById<TextView>(R.id.tv_coupon_amount).apply {
                    // A missing template or amount yields null, which the TextView shows as empty.
                    text = coupon.template?.amount?.formatNum()
                }
                containerView.findViewById<TextView>(R.id.tv_coupon_name).apply {
                    text = coupon.template?.name ?: ""
                }
                containerView.findViewById<TextView>(R.id.tv_coupon_range).apply {
                    text = coupon.targetLimitDesc ?: ""
                }
                containerView.findViewById<TextView>(R.id.tv_coupon_valid_time).apply {
                    text = "有效期$startTimeStr-$endTimeStr"
                }
            }
        }
    }
}
