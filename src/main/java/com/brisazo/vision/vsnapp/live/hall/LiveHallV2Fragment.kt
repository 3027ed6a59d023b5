/*
 * Shows the live hall: a banner pager, the first hot search word and a tab pager with one page per
 * live category. The presenter loads the data and calls the show methods. showCategories turns the
 * categories into tabs, and the tab adapter asks findFragment for each page. A category asked for
 * before the tabs exist is kept in pendingCategory and selected once a matching tab arrives.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.live.LiveCategory
import com.brisazo.data.live.LiveCategoryType
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.LiveHomeNavigation
import com.brisazo.vision.vsnapp.live.hall.attention.AttentionFragment
import com.brisazo.vision.vsnapp.live.hall.deploy.DeployFragment
import com.brisazo.vision.vsnapp.live.hall.liveplan.LivePlanFragment
import com.brisazo.vision.vsnapp.live.hall.paidlive.list.PaidLiveTabFragment
import com.brisazo.vision.vsnapp.live.hall.recommend.LiveRecommendFragment
import com.brisazo.vision.vsnapp.live.hall.themelive.ThemeLiveFragment
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.belromex.appframework.widget.ProgressContent
import com.belromex.loopviewpager.LoopViewPager

/**
 * The live hall (the "直播" tab of the live home and LiveHallActivity): the hall's banners, its hot
 * search words and one page per category the hall setting lists (followed, recommended, theme
 * lives, the schedule, paid lives, and the plain categories).
 */
class LiveHallV2Fragment : VisionBaseFragment<LiveHallV2Presenter>(), LiveHallView,
        FragmentCallbacks<LiveCategoryTab> {

    private var pagerAdapter: TabStatePagerAdapter<LiveCategoryTab>? = null
    private var bannerAdapter: BannerViewAdapter? = null
    /**
     * Tabs in pager order; selectPendingCategory turns a match's index here into the pager
     * position, so it must match what the adapter holds.
     */
    private var tabs: List<LiveCategoryTab> = emptyList()

    /** The category a deep link asked for; applied once the categories are shown. */
    private var pendingCategory: LiveCategory? = null

    override fun getLayoutId(): Int = R.layout.fragment_live_hall_v2

    override fun createPresenter(): LiveHallV2Presenter = LiveHallV2Presenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressContent>(R.id.progress_content)
                ?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                    override fun onProgressItemClick() {
                        // The retry tap on the error or empty state reloads everything through the
                        // presenter.
                        presenter.loadData()
                    }
                })
        bannerAdapter = BannerViewAdapter(view.findViewById<LoopViewPager>(R.id.vp_banner), BannerViewAdapter.typeLive)
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        view.findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        restorePendingState()
    }

    override fun onRestoreState(data: Parcelable) {
        super.onRestoreState(data)
        // Takes a LiveHomeNavigation's category or a bare LiveCategory; any other parcel sets null
        // and drops a pending request.
        pendingCategory = (data as? LiveHomeNavigation)?.category ?: data as? LiveCategory
        selectPendingCategory()
    }

    override fun showCategories(categories: List<LiveCategory>?) {
        tabs = categories.orEmpty().map { LiveCategoryTab(it) }
        pagerAdapter?.setTabs(tabs)
        // Every page stays alive once created; with no tabs the limit is still 1.
        view?.findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        selectPendingCategory()
    }

    private fun selectPendingCategory() {
        val category = pendingCategory ?: return
        val index = tabs.indexOfFirst {
            // Type must match, and the id only when the request has one: a CATEGORY request with
            // id 7 picks the tab with id 7, one without an id the first CATEGORY tab.
            it.liveCategory.type == category.type && (category.id == null || it.liveCategory.id == category.id)
        }
        // No match keeps the request, so the next showCategories tries it again; a match consumes
        // it.
        if (index >= 0) {
            view?.findViewById<ViewPager>(R.id.view_pager)?.currentItem = index
            pendingCategory = null
        }
    }

    override fun showHotSearches(hotSearches: List<HotSearch>) {
        // Only the first word is shown; an empty list blanks the text.
        view?.findViewById<TextView>(R.id.tv_hot_search)?.text = hotSearches.firstOrNull()?.name.orEmpty()
    }

    override fun showBanners(banners: List<NLiveBanner>?) {
        val bannerView = view?.findViewById<View>(R.id.vp_banner) ?: return
        // The banner hides for a null or empty list, and auto scroll starts only when there is
        // something to scroll.
        bannerView.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
        bannerAdapter?.setDataList(banners.orEmpty())
        if (!banners.isNullOrEmpty()) bannerAdapter?.startAutoScroll()
    }

    override fun findFragment(tab: LiveCategoryTab, index: Int): Fragment? {
        val category = tab.liveCategory
        return when (category.type) {
            LiveCategoryType.ATTENTION -> AttentionFragment.newInstance()
            LiveCategoryType.RECOMMEND -> LiveRecommendFragment()
            LiveCategoryType.THEME_LIVE -> ThemeLiveFragment()
            LiveCategoryType.LIVEPLAN -> LivePlanFragment.newInstance()
            LiveCategoryType.PAID_LIVE -> PaidLiveTabFragment()
            // A null type is built like a plain category; a missing id is passed as an empty
            // string.
            LiveCategoryType.CATEGORY, null -> DeployFragment.newInstance(category.id?.toString() ?: "")
        }
    }

    /**
     * These state methods do nothing once the view is gone, since view is then null.
     */
    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
    }

    override fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showLoading()
    }

    override fun onDestroyView() {
        // Auto scroll stops before the view is torn down.
        bannerAdapter?.stopAutoScroll()
        super.onDestroyView()
    }
}
