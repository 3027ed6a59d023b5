/*
 * Renders a row of follow-category chips with one highlighted position. selectedPosition starts at
 * 0 and changes only on a tap. A tap repaints all chips through notifyDataSetChanged and then
 * reports the category and position to itemClickListener. Each holder picks its style by comparing
 * its own position with the selected one.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.follow.FollowCategory
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class FollowFragmentAdapter : RecyclerView.Adapter<FollowFragmentAdapter.FollowCategoryRvHolder>() {

    private var categories: List<FollowCategory> = listOf()
    /**
     * Index of the highlighted chip. It is 0 by default, so the first category appears selected
     * before any tap.
     */
    private var selectedPosition = 0

    var itemClickListener: ((FollowCategory, Int) -> Unit)? = null


    private fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full rebind is used because both the old and the new selected chip must restyle.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FollowCategoryRvHolder, position: Int) {
        holder.bindData(categories[position], position, selectedPosition)
        // The listener is set again on every bind and captures that bind's position. Selection is
        // updated before itemClickListener runs, so the repaint is already requested when the
        // callback fires.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                setSelectedPosition(position)
                itemClickListener?.invoke(categories[position], position)

            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowCategoryRvHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.follow_category_rv_item, parent, false)

        return FollowCategoryRvHolder(view)
    }

    override fun getItemCount(): Int = categories.size

    class FollowCategoryRvHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(data: FollowCategory, position: Int, selectedPosition: Int) {
            if (position == selectedPosition) {
                containerView.findViewById<TextView>(R.id.follow_category_tv).setBackgroundResource(R.drawable.vision_bg_category_rv_ll_yellow_round)
                containerView.findViewById<TextView>(R.id.follow_category_tv).setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
            } else {
                containerView.findViewById<TextView>(R.id.follow_category_tv).setTextColor(ContextCompat.getColor(containerView.context, R.color.color_999999))
                containerView.findViewById<TextView>(R.id.follow_category_tv).setBackgroundResource(R.drawable.vision_bg_category_rv_ll_gray_round)
            }

            // A null name shows as an empty chip.
            containerView.findViewById<TextView>(R.id.follow_category_tv).text = data.name ?: ""
        }
    }
}
