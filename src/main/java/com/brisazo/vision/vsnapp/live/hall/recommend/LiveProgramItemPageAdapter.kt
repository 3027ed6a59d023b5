/*
 * Pages through recommended live plans, building one program view per plan and rebinding every
 * page whenever the plans or an order state change.
 */
package com.brisazo.vision.vsnapp.live.hall.recommend

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.data.live.LivePlan
import com.belromex.viewholder.ViewHolderBinder

class LiveProgramItemPageAdapter : PagerAdapter() {
    var itemListener: LiveRecommendProgramViewHolder.OnProgramActionListener? = null
    /**
     * Assigning a new list redraws the pager; mutating the current list in place does not.
     */
    var plans: List<LivePlan> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Flips isOrdered on every plan with this id, then redraws so the bound views pick up the
     * change.
     */
    fun updateOrderState(id: Int, ordered: Boolean) {
        plans.forEach {
            if (it.id == id) {
                it.isOrdered = ordered
            }
        }
        notifyDataSetChanged()
    }


    override fun getCount(): Int = plans.size

    /**
     * POSITION_NONE makes the ViewPager destroy and recreate each page on notifyDataSetChanged,
     * which is what rebinds updated plans.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemData = plans.getOrNull(position)
        if (itemData != null) {
            val holder: LiveRecommendProgramViewHolder = LiveRecommendProgramViewHolder.factory.create(container) { }.apply {
                setOnProgramActionListener(itemListener)
            }
            ViewHolderBinder.bindViewHolder(container, holder)
            holder.bind(itemData)
            return holder.getView()
        }
        return Unit
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
