/*
 * Applies the same padding switch as the CMJZ page listener, but for a DKXG block view holder.
 * Here the pager container is used without a null check.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.ktx.DensityUtils

internal class DKXGBlockPageListener(private val viewHolder: DKXGBlockViewHolder) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Requires the view holder's adapter to be set, since the !! throws otherwise; with 3 pages,
     * only position 2 gets the 47dp left inset.
     */
    override fun onPageSelected(position: Int) {

        // On the last page the wide padding moves to the left so the previous page peeks in
        if(position == (viewHolder.adapter!!.count - 1)){
            viewHolder.binding.pagerContainer.setPadding(
                DensityUtils.dpToPx(viewHolder.context,47f),
                DensityUtils.dpToPx(viewHolder.context,8f),
                DensityUtils.dpToPx(viewHolder.context, 10f),
                DensityUtils.dpToPx(viewHolder.context,8f)
            )
        }else{
            // Every page before the last keeps 10dp left and 47dp right.
            viewHolder.binding.pagerContainer.setPadding(
                DensityUtils.dpToPx(viewHolder.context,10f),
                DensityUtils.dpToPx(viewHolder.context,8f),
                DensityUtils.dpToPx(viewHolder.context, 47f),
                DensityUtils.dpToPx(viewHolder.context,8f)
            )
        }
    }
}
