/*
 * Moves the pager container's side padding when a page is selected, so the peek from the
 * neighbouring page shows on the side that still has pages. The last page gets 47dp left and 10dp
 * right, and every other page gets 10dp left and 47dp right; top and bottom stay 8dp. viewHolder
 * must be assigned before the first selection, and its adapter must be non-null then.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.ktx.DensityUtils

class GSZBlockViewHolderInitViewPager4 : ViewPager.OnPageChangeListener {
    lateinit var viewHolder: GSZBlockViewHolder
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Only index count - 1 takes the wide left inset: with 5 pages, only position 4 does. If
        // pagerContainer is null, the padding is left as it was.
        if (position == viewHolder.adapter!!.count - 1) {
            //最后一页
            viewHolder.binding.pagerContainer?.let {
                it.setPadding(
                    DensityUtils.dp2px(viewHolder.context2, 47f),
                    DensityUtils.dp2px(viewHolder.context2, 8f),
                    DensityUtils.dp2px(viewHolder.context2, 10f),
                    DensityUtils.dp2px(viewHolder.context2, 8f)
                )
            }
        } else {
            viewHolder.binding.pagerContainer?.let {
                it.setPadding(
                    DensityUtils.dp2px(viewHolder.context2, 10f),
                    DensityUtils.dp2px(viewHolder.context2, 8f),
                    DensityUtils.dp2px(viewHolder.context2, 47f),
                    DensityUtils.dp2px(viewHolder.context2, 8f)
                )
            }
        }
    }
}
