/*
 * Resets the horizontal padding of the view holder's pager container each time a ViewPager page is
 * selected: 47dp on the left for the last page and 47dp on the right for every other page. Scroll
 * progress and scroll state callbacks do nothing, so only a settled selection changes the layout.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.ktx.DensityUtils

internal class CMJZBlockPageListener(private val viewHolder: CMJZBlockViewHolder) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Needs the view holder's adapter to be set, because the !! throws otherwise; with 5 pages,
     * only position 4 takes the first branch.
     */
    override fun onPageSelected(position: Int) {
        // On the last page the wide padding moves to the left so the previous page peeks in
        if (position == (viewHolder.adapter!!.count - 1)) {
            // pagerContainer is nullable here, so when it is null no padding is applied.
            viewHolder.binding.pagerContainer?.setPadding(
                DensityUtils.dpToPx(viewHolder.context, 47f),
                DensityUtils.dpToPx(viewHolder.context, 8f),
                DensityUtils.dpToPx(viewHolder.context, 10f),
                DensityUtils.dpToPx(viewHolder.context, 8f)
            )
        } else {
            // Top and bottom stay 8dp in both branches; only the left and right values swap.
            viewHolder.binding.pagerContainer?.setPadding(
                DensityUtils.dpToPx(viewHolder.context, 10f),
                DensityUtils.dpToPx(viewHolder.context, 8f),
                DensityUtils.dpToPx(viewHolder.context, 47f),
                DensityUtils.dpToPx(viewHolder.context, 8f)
            )
        }
    }


}
