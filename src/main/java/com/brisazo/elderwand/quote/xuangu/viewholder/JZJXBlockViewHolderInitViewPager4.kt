/*
 * Moves the pager container's side padding on page selection: the last page gets 47dp left and
 * 10dp right, and all other pages get 10dp left and 47dp right, with 8dp top and bottom.
 * viewHolder must be set before the first selection, and its adapter must be non-null.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.ktx.DensityUtils

class JZJXBlockViewHolderInitViewPager4 : ViewPager.OnPageChangeListener {
    lateinit var viewHolder: JZJXBlockViewHolder
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Compares against count - 1, so with 3 pages only position 2 takes the wide left inset.
        // pagerContainer is used directly, without a null check.
        if (position == viewHolder.adapter!!.count - 1) {
            //最后一页
            viewHolder.binding.pagerContainer.setPadding(
                DensityUtils.dp2px(viewHolder.context2, 47f),
                DensityUtils.dp2px(viewHolder.context2, 8f),
                DensityUtils.dp2px(viewHolder.context2, 10f),
                DensityUtils.dp2px(viewHolder.context2, 8f)
            )
        } else {
            viewHolder.binding.pagerContainer.setPadding(
                DensityUtils.dp2px(viewHolder.context2, 10f),
                DensityUtils.dp2px(viewHolder.context2, 8f),
                DensityUtils.dp2px(viewHolder.context2, 47f),
                DensityUtils.dp2px(viewHolder.context2, 8f)
            )
        }
    }
}
