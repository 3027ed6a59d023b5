package com.belromex.loopviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A banner pager that loops: moving past the last page goes back to the first, and before the
 * first to the last, so a banner that advances by one each time keeps cycling.
 */
class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /** Page changes of the banner; positions are the adapter's own. */
    interface OnBannerPageChangeListener {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        fun onPageSelected(position: Int)

        fun onPageScrollStateChanged(state: Int)
    }

    private var bannerListener: OnPageChangeListener? = null

    fun setOnBannerPageChangeListener(listener: OnBannerPageChangeListener?) {
        bannerListener?.let { removeOnPageChangeListener(it) }
        bannerListener = listener?.let {
            object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    it.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    it.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    it.onPageScrollStateChanged(state)
                }
            }
        }
        bannerListener?.let { addOnPageChangeListener(it) }
    }

    private fun wrap(item: Int): Int {
        val count = adapter?.count ?: 0
        if (count <= 0) return item
        return ((item % count) + count) % count
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(wrap(item))
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(wrap(item), smoothScroll)
    }
}
