/*
 * Shows a looping banner pager with a page indicator inside a home list row, and reports banner
 * exposures and clicks. The init block wires the adapter, indicator and page listener once, and
 * bindBanner then feeds in a module's list and reports the current page. Visibility callbacks flip
 * the isVisible and isAttached flags, which gate tracking on page changes, and they stop or start
 * auto-scroll. setPosition records the row position that is used when playback resumes. Each
 * banner object is reported as shown at most once, through its isTrackShown flag.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.topic.BannerModule
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.home.widght.HomeTrackReporter
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.support.helper.startBannerIfVisible
import com.brisazo.vision.vsnapp.support.helper.updateBannerPlayback
import com.brisazo.vision.vsnapp.videodetail.emoji.CirclePageIndicator
import com.belromex.appframework.LazyFragment
import com.belromex.loopviewpager.LoopViewPager
import kotlinx.android.extensions.LayoutContainer

class TopicBannerViewHolder(
    override val containerView: ViewGroup,
    private val homeTrackParams: HomeTrackParams,
    private val pageName: String,
    private val themeParams: ThemeParams?
) : RecyclerView.ViewHolder(containerView), LayoutContainer, EventSubscriber, LazyVisibilityListener {

    /**
     * Both views may be missing from the layout, so every use goes through a null-safe call.
     */
    private var bannerPager: LoopViewPager? = containerView.findViewById(R.id.lvp_live_header)
    private var pageIndicator: CirclePageIndicator? = containerView.findViewById(R.id.cpi_header_pager)

    private var bannerModule: BannerModule? = null
    private var adapter: BannerViewAdapter? = null
    private var rootView: ViewGroup? = containerView
    private var position = 0
    private var isAttached = false
    private var isVisible = true

    init {
        bannerPager?.let {
            // The adapter exists only when the pager was found; without it, data binding and click
            // tracking do nothing.
            adapter = BannerViewAdapter(it, BannerViewAdapter.typeHome, true)
            adapter?.setTrackParams(homeTrackParams)
            it.adapter = adapter
            it.pageMargin = DensityUtils.dp2px(containerView.context, 15f)
            pageIndicator?.let { indicator ->
                indicator.setViewPager(it)
            }
        }
        adapter?.setOnBannerClickListener { banner, position ->
            HomeTrackReporter.trackBannerClick(pageName, banner, position, homeTrackParams)
        }
        bannerPager?.setOnBannerPageChangeListener(object : LoopViewPager.OnBannerPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val foundBanner = adapter?.getBanner(position)
                // Exposures on page change are reported only when isTrackable is true, unlike the
                // report made directly from bindBanner.
                if (foundBanner != null && isTrackable()) {
                    trackBannerAt(position)
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun bindBanner(module: BannerModule) {
        bannerModule = module
        val list = module.list
        // A null list leaves the row's visibility, the indicator and the old adapter data
        // untouched.
        if (list != null) {
            // A single banner hides the indicator; two or more show it.
            if (list.size > 1) {
                pageIndicator?.show()
            } else {
                pageIndicator?.hide()
            }
            rootView?.show()
            adapter?.setDataList(list)
            // Falls back to index 0 when the pager is absent.
            trackBannerAt(bannerPager?.currentItem ?: 0)
        }
    }

    override fun onPageHidden() {
        isAttached = true
    }

    override fun onPageRefresh() {
        super.onPageRefresh()
    }

    override fun onEventPosted() {
        super.onEventPosted()
    }

    override fun onPageShown() {
        super.onPageShown()
        isAttached = false
    }

    override fun onInvisible() {
        isVisible = false
        adapter?.stopAutoScroll()
    }

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {
        isVisible = true
        // Uses the position last given to setPosition, or 0 if it was never set.
        startBannerIfVisible(position, adapter, rootView)
    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {
    }

    fun setPosition(position: Int) {
        this.position = position
        updateBannerPlayback(position, adapter, rootView)
    }

    /**
     * isVisible starts true and isAttached starts false, so nothing is tracked on page change
     * until onPageHidden has run.
     */
    private fun isTrackable(): Boolean = isVisible && isAttached

    private fun trackBannerAt(index: Int) {
        val banners = bannerModule?.list
        if (banners.isNullOrEmpty()) {
            return
        }
        val banner = banners.getOrNull(index)
        // Setting isTrackShown before reporting stops repeat selections of the same banner, such
        // as swiping back to index 1, from reporting it again; an index past the list end gives
        // null and reports nothing.
        if (banner != null && !banner.isTrackShown) {
            banner.isTrackShown = true
            HomeTrackReporter.trackTopBannerShown(pageName, index, banner, homeTrackParams, themeParams)
        }
    }

}
