/*
 * Resets the pager's padding on each page selection. The last page gets the 47dp inset on its
 * left, and every other page gets it on its right.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.ktx.dp2px

/**
 * ViewPager监听
 */
@NBSInstrumented
class CDFTBlockPageChangeListener : ViewPager.OnPageChangeListener {
    /**
     * Must be assigned before any page is selected. onPageSelected also reads the holder's adapter
     * with !!, so that must be set as well.
     */
    lateinit var holder: CDFTBlockViewHolder

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // With 4 pages, position 3 gets 47dp left and 10dp right, while positions 0 to 2 get 10dp
        // left and 47dp right. Top and bottom stay at 8dp.
        if (position == holder.adapter!!.count - 1) {
            holder.binding.viewPager.setPadding(
                    holder.context.dp2px(47f),
                    holder.context.dp2px(8f),
                    holder.context.dp2px(10f),
                    holder.context.dp2px(8f)
            )
        } else {
            holder.binding.viewPager.setPadding(
                    holder.context.dp2px(10f),
                    holder.context.dp2px(8f),
                    holder.context.dp2px(47f),
                    holder.context.dp2px(8f)
            )
        }
    }
}
