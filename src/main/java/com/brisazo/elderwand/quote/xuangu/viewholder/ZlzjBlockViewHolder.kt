/*
 * Shows a titled block of stocks that can be swiped through in pages, with a link for more and a
 * one-time exposure report. initViewPager, called from onInitView, reads the lateinit pageTitle
 * and stockUpdateHelper, so init must run before the view is attached. The factory keeps that
 * order by running the caller's init block before attachView. onBind fills the header, splits the
 * stocks into at most two pages and schedules an exposure check. The scroll listener registered in
 * init repeats that check until the block has been seen once.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.databinding.VhXuanguZlzjBlockBinding
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class ZlzjBlockViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view), ScrollListener {

    private lateinit var binding: VhXuanguZlzjBlockBinding
    private lateinit var pageTitle: String
    private lateinit var stockUpdateHelper: QuoteListenerManager
    /**
     * Created in initViewPager and null until then, so onBind's safe calls skip the page data on a
     * holder whose view was never initialised.
     */
    private var pageAdapter: ZLZJItemPageAdapter? = null
    /**
     * Set when the block is first seen and never reset. Each holder therefore reports exposure at
     * most once, even when it is rebound to other data.
     */
    private var exposed = false
    /**
     * Kept so the exposure report, which runs after onBind returns, can send the most recently
     * bound data.
     */
    private var currentData: XuanGuHomeData? = null

    override fun onInitView(view: View) {
        binding = VhXuanguZlzjBlockBinding.bind(view)

        binding.vContainerMore.onSingleClick {
            // Same rule as the navigation items. Verified users go to the head's jumpUrl, others
            // only to a non-blank url, and the tap is tracked either way.
            if (UserModule.getModule().isVerified()) {
                AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.jumpUrl)
            } else {
                data?.head?.url?.takeIf { it.isNotBlank() }?.let {
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.url)
                }
            }
            AnalyticsTracker.track(pageTitle, "点击更多", mapOf("indexname" to (data?.head?.name ?: "")))
        }

        initViewPager()
    }

    private fun initViewPager() {
        pageAdapter = ZLZJItemPageAdapter(pageTitle, stockUpdateHelper)
        binding.viewPager.adapter = pageAdapter
        binding.linePageIndicator.setViewPager(binding.viewPager)
        binding.viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // 通知父容器不要拦截自己的事件
                    binding.viewPager.parent.requestDisallowInterceptTouchEvent(true)
                } else if (event.action == MotionEvent.ACTION_CANCEL ||
                    event.action == MotionEvent.ACTION_UP
                ) {
                    // 通知父容器是否拦截自己的事件
                    binding.viewPager.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false lets the pager handle the touch itself; this listener only
                // toggles whether the parent may intercept.
                return false
            }
        })
    }

    override fun onBind(data: XuanGuHomeData?) {
        data ?: return
        this.currentData = data

        binding.tvName.text = data.head?.name
        // A missing head gives an empty index name rather than null.
        pageAdapter?.indexName = data.head?.name ?: ""
        // Two stocks make a page (a row of the page's two-column grid); any pages past the first two
        // are dropped. A null list gives zero pages, so the indicator stays hidden.
        pageAdapter?.pageData = data.stockDetailDTOS?.chunked(2)?.take(2) ?: emptyList() // 最多只有2页
        binding.tvDesc.text = data.head?.details
        // The indicator shows only when there are two or more pages; a missing adapter counts as
        // zero pages.
        binding.linePageIndicator.setVisible((pageAdapter?.count ?: 0) > 1)

        // bindView时检查一次
        getView().post {
            // Posted, so the visibility check runs on a later pass of the main loop, after binding
            // has returned.
            reportExposure()
        }
    }

    /**
     * Adds this holder as a listener and then calls register, so onScrollChanged calls can start
     * arriving.
     */
    fun init(pageTitle: String, subscribe: ListenerManager<*>, stockUpdateHelper: QuoteListenerManager) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        subscribe.addListener(this)
        subscribe.register()
    }

    private fun reportExposure() {
        if (exposed) return
        // True when any part of the view is on screen, so even a sliver counts as seen; the Rect
        // is only scratch space.
        if (getView().getLocalVisibleRect(Rect())) {
            exposed = true

            QuoteEventTracker.reportIndicatorDataShown(pageTitle, currentData)
        }
    }

    override fun onScrollChanged() {
        // Each scroll re-checks visibility until the first report. After that, reportExposure
        // returns at once.
        reportExposure()
    }

    companion object {
        val FACTORY: IViewHolder.Factory<ZlzjBlockViewHolder> = object : IViewHolder.Factory<ZlzjBlockViewHolder> {
            override fun create(
                parent: ViewGroup,
                init: ((ZlzjBlockViewHolder) -> Unit)?
            ): ZlzjBlockViewHolder {
                val view = parent.inflateLayout(R.layout.vh_xuangu_zlzj_block)
                val holder = ZlzjBlockViewHolder(view)
                init?.invoke(holder)
                holder.attachView(holder.getView())
                return holder
            }
        }
    }
}
