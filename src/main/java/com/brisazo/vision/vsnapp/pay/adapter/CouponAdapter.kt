/*
 * Shows a list of coupons with a single selection that the user can also clear, and reports each
 * change through selectionListener. setCoupons replaces the backing list and redraws it.
 * onBindViewHolder attaches a click handler and then has CouponHolder draw the coupon. It passes
 * the current selectedPosition so the holder can pick the checked or unchecked image. Coupons
 * whose enabled equals false are drawn grey and ignore clicks.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.pay.Coupon
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class CouponAdapter : RecyclerView.Adapter<CouponAdapter.CouponHolder>() {


    private val coupons = mutableListOf<Coupon>()
    /**
     * Starts at 0, so the first row is drawn as selected before any click; -1 means nothing is
     * selected. setCoupons does not reset it.
     */
    var selectedPosition = 0
    var selectionListener: ((Coupon?) -> Unit)? = null

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Disabled coupons return early, but they still close the tracking calls so each
                // enter hook gets its exit.
                if (coupons[position].enabled == false) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // Clicking the selected row clears the choice and sends null; clicking any other
                // row selects it and sends that coupon.
                if (selectedPosition == position) {
                    selectedPosition = -1
                    selectionListener?.invoke(null)
                } else {
                    selectedPosition = position
                    selectionListener?.invoke(coupons[position])
                }

                // A full refresh redraws both the old and the new selected rows.
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        val coupon: Coupon = coupons[position]
        holder.bindCoupon(coupon, selectedPosition, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHolder =
            CouponHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_coupon, parent, false))

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    fun setCoupons(list: List<Coupon>) {
        coupons.clear()
        coupons.addAll(list)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return coupons.size
    }


    class CouponHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindCoupon(coupon: Coupon, selectedPosition: Int, position: Int) {
            val redColor = ContextCompat.getColor(containerView.context, R.color.color_ff3333)
            val grayColor = ContextCompat.getColor(containerView.context, R.color.color_B6B6B6)
            val lightColor = ContextCompat.getColor(containerView.context, R.color.color_666666)
            // The checked image marks the selected row; every other row, disabled ones included,
            // gets the unchecked image.
            if (selectedPosition == position) {
                containerView.findViewById<ImageView>(R.id.coupon_select_img).setImageDrawable(ContextCompat.getDrawable(containerView.context, R.mipmap.coupon_checklist))
            } else {
                containerView.findViewById<ImageView>(R.id.coupon_select_img).setImageDrawable(ContextCompat.getDrawable(containerView.context, R.mipmap.coupon_unable))
            }

            val app = VisionApplication.getInstance()
            // Falls back to an empty amount when the template or its amount is missing.
            val amountStr = coupon.template?.let {
                it.amount?.formatNum() ?: ""
            } ?: ""

            val couponSpan = SpannableString(app.getString(R.string.coupon_amount, amountStr))
            // Shrinks the last two characters of the formatted amount text to 12dp, converted to
            // pixels.
            SpanUtils.setSizeSpan(couponSpan, couponSpan.length - 2, couponSpan.length, DensityUtils.dpToPx(app, 12f))
            containerView.findViewById<TextView>(R.id.coupon_price).text = couponSpan

            // A positive needAmount shows the minimum-spend text with that amount; zero or below
            // shows the no-minimum text.
            if (coupon.needAmount > 0) {
                containerView.findViewById<TextView>(R.id.coupon_need_price).text = app.getString(R.string.coupon_need_amount, coupon.needAmount.formatNum())
            } else {
                containerView.findViewById<TextView>(R.id.coupon_need_price).text = app.getString(R.string.coupon_no_need_amount)
            }

            containerView.findViewById<TextView>(R.id.coupon_limit).text = coupon.targetLimitDesc
            containerView.findViewById<TextView>(R.id.coupon_name).text = coupon.template?.name

            // The date range is written only when both ends are present. Each timestamp is parsed
            // by Joda, moved to Asia/Shanghai time and formatted as yyyy.MM.dd, and the two are
            // joined with a hyphen.
            if (coupon.expireStartTime != null && coupon.expireEndTime != null) {
                containerView.findViewById<TextView>(R.id.coupon_data).text = DateTime.parse(coupon.expireStartTime).withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy.MM.dd") + "-" + DateTime.parse(coupon.expireEndTime).withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy.MM.dd")
            }

            // Coupons whose enabled equals false get grey price, name, date and minimum texts; all
            // others get red for price and minimum and color_666666 for name and date. The limit
            // text's colour is never set here.
            if (coupon.enabled == false) {
                containerView.findViewById<TextView>(R.id.coupon_price).setTextColor(grayColor)
                containerView.findViewById<TextView>(R.id.coupon_name).setTextColor(grayColor)
                containerView.findViewById<TextView>(R.id.coupon_data).setTextColor(grayColor)
                containerView.findViewById<TextView>(R.id.coupon_need_price).setTextColor(grayColor)
            } else {
                containerView.findViewById<TextView>(R.id.coupon_price).setTextColor(redColor)
                containerView.findViewById<TextView>(R.id.coupon_name).setTextColor(lightColor)
                containerView.findViewById<TextView>(R.id.coupon_data).setTextColor(lightColor)
                containerView.findViewById<TextView>(R.id.coupon_need_price).setTextColor(redColor)
            }

        }
    }
}
