/*
 * Hosts the paid-live category tabs: a presenter loads categories, and each successful load
 * rebuilds both the title strip and the pager, with one list page per category. The title strip
 * and the ViewPager are linked once per created view through the indicatorBound flag, which
 * onViewCreated resets. The last tapped category lives in the companion object, so every instance
 * and every rebuild reopens that tab when it is still in the list. Loading starts on each
 * onBeforeShow and again from the retry tap on the error state.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.brisazo.data.live.PaidLiveCategoryData
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.widget.PaidLivePagerTitleView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_paid_live_category.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class PaidLiveTabFragment : VisionBaseFragment<PaidLiveCategoryPresenter>(), PaidLiveCategoryView,
        FragmentCallbacks<PaidLiveTabItem> {

    companion object {
        // Shared across instances so the last chosen tab is restored.
        private var selectedCategory: PaidLiveCategoryData? = null

        fun selectCategory(data: PaidLiveCategoryData?) {
            selectedCategory = data
        }
    }

    /**
     * Replaced with a new instance on every showCategories and null until the first successful
     * load, which lets onBeforeShow decide whether to show the spinner.
     */
    private var pagerAdapter: TabStatePagerAdapter<PaidLiveTabItem>? = null

    // The pager listener forwards to whatever navigator the indicator holds, so it is added once per view.
    private var indicatorBound = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_paid_live_category
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showError()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showLoadError(message: String?) {
        showError()
    }

    override fun createPresenter(): PaidLiveCategoryPresenter {
        return PaidLiveCategoryPresenter(this)
    }

    override fun showCategories(list: ArrayList<PaidLiveCategoryData>) {
        showContent()
        setupMagicIndicator(list)
        setupViewPager(list)
    }

    private fun setupMagicIndicator(categories: List<PaidLiveCategoryData>) {
        val navigator = CommonNavigator(activity)
        navigator.setAdjustMode(false)
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return categories.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = PaidLivePagerTitleView(context, index, categories)
                // Only a title tap records the selection; swiping between pages leaves
                // selectedCategory unchanged, so a rebuild returns to the last tapped tab.
                pagerTitleView.onTitleClickListener = {
                    selectCategory(categories[index])
                    view_pager.currentItem = index
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        })
        // A fresh navigator replaces the old one on every load, while the pager binding below is
        // kept.
        magic_indicator.navigator = navigator
        if (!indicatorBound) {
            ViewPagerHelper.bind(magic_indicator, view_pager)
            indicatorBound = true
        }
    }

    private fun setupViewPager(categories: List<PaidLiveCategoryData>) {
        val items = ArrayList<PaidLiveTabItem>()
        for (category in categories) {
            items.add(PaidLiveTabItem(category))
        }
        // This fragment is passed in as the callbacks, so findFragment supplies the page for each
        // tab.
        pagerAdapter = TabStatePagerAdapter<PaidLiveTabItem>(childFragmentManager, this)
        view_pager.adapter = pagerAdapter
        // Keeps every category page alive off screen; with 3 categories the limit is 3, so
        // switching tabs does not tear down list pages.
        view_pager.offscreenPageLimit = items.size
        pagerAdapter!!.setTabs(items)
        // Set after setTabs so the chosen index refers to an existing page.
        view_pager.currentItem = findSelectedIndex(categories)
    }

    // Falls back to the first tab when the selected category is not in the list.
    private fun findSelectedIndex(categories: List<PaidLiveCategoryData>): Int {
        // For ids [a, b, c] with b last selected, this returns 1; a selection missing from the
        // list gives -1 and falls through to 0.
        val selectIndex = categories.indexOfFirst { it.categoryId == selectedCategory?.categoryId }
        if (selectIndex >= 0) {
            return selectIndex
        }
        return 0
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // The spinner shows only while no tabs exist yet; with tabs already shown, the reload runs
        // in the background and its result rebuilds them.
        val size = pagerAdapter?.tabs?.size ?: 0
        if (size <= 0) {
            showLoading()
        }
        presenter?.loadCategories()
    }

    override fun findFragment(tab: PaidLiveTabItem, position: Int): Fragment? {
        return PaidLiveListFragment.newInstance(tab.tabId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view brings new indicator and pager widgets, so they must be bound again on
        // the next showCategories.
        indicatorBound = false
        progress_content?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter?.loadCategories()
            }
        })
    }
}
