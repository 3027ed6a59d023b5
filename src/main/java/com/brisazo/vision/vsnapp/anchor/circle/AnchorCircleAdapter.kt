/*
 * Binds a list of CircleInfo records to rows inflated from item_anchor_circle, one row per list
 * entry. Assigning circles replaces the whole list and redraws every row. The view holder fills in
 * the owner name, description, title and avatar, a join-count line with its number colored, a
 * paid-circle icon and a joined or not-joined label. Row taps go to itemClickListener, which the
 * owner sets.
 */
package com.brisazo.vision.vsnapp.anchor.circle

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleUserStatus
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class AnchorCircleAdapter:RecyclerView.Adapter<AnchorCircleAdapter.AnchorCircleViewHolder>() {

    /**
     * The setter swaps the list and calls notifyDataSetChanged, so every row rebinds; there is no
     * per-item diff.
     */
    var circles:List<CircleInfo> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * While this is null, taps on rows do nothing.
     */
    var itemClickListener:((CircleInfo)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorCircleViewHolder {
        val containerView = LayoutInflater.from(parent.context).inflate(R.layout.item_anchor_circle,parent,false)
        return AnchorCircleViewHolder(containerView)
    }

    override fun getItemCount(): Int {
        return this.circles.size
    }

    override fun onBindViewHolder(holder: AnchorCircleViewHolder, position: Int) {
        holder.bindData(circles[position])
        // The tap looks up circles[position] when it happens, using the position captured at bind
        // time.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(circles[position])
        }
    }



    class AnchorCircleViewHolder(override val containerView: View):RecyclerView.ViewHolder(containerView),LayoutContainer{
        fun bindData(data:CircleInfo){
            containerView.findViewById<TextView>(R.id.circle_user_name).text = data.ownerNickname
            containerView.findViewById<TextView>(R.id.circle_des).text = data.description
            containerView.findViewById<TextView>(R.id.circle_name).text = data.title
            containerView.findViewById<BigVAvatar>(R.id.circle_head).bind(data.avatar, 0, false)
            val count = data.followCount.formatCountCapped()
            val ss = String.format(containerView.resources.getString(R.string.circle_join_count),count)
            val spannableStringBuilder =SpannableStringBuilder(ss)
            val color = ContextCompat.getColor(VisionApplication.instance, R.color.color_333333)
            // highlight the leading count
            spannableStringBuilder.setSpan(ForegroundColorSpan(color),0,count.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            containerView.findViewById<TextView>(R.id.tv_join_count).text = spannableStringBuilder
            containerView.findViewById<ImageView>(R.id.iv_should_pay).setVisible(data.shouldPay)
         // Only NORMAL status gets the first label; every other status falls to the second.
         if (data.userStatus == CircleUserStatus.NORMAL){
             containerView.findViewById<TextView>(R.id.tv_join_status).text = "已加入"
         } else {
             containerView.findViewById<TextView>(R.id.tv_join_status).text = "未加入"
         }
        }
    }
}
