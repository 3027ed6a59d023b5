/*
 * Shows a hot-money ranking list under four selector tabs and loads it through the presenter. The
 * first view creation, a tab click and the retry action on the progress panel each switch the
 * panel to loading and ask the presenter to load the current tab type. The presenter answers
 * through the LHBYZDetailView methods: showDetails fills the adapter, and the show methods switch
 * the ProgressContent state. tabType is the shared state. It is read by the retry and by the item
 * click, which opens LHBYZActivity with the clicked item's id and the tab in effect at click time.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentLhbHotMoneyRankingBinding
import com.brisazo.vision.ktx.onSingleClick
import com.belromex.appframework.widget.ProgressContent

class LHBHotMoneyRankingFragment : QBaseFragment<LHBHotMoneyRankingPresenter>(), LHBYZDetailView {
    override fun getLayoutId(): Int = R.layout.fragment_lhb_hot_money_ranking
    override fun getSensorsTitle() = "龙虎榜个股列表"

    private var adapter: LHBHotMoneyRankingAdapter? = null

    private lateinit var binding: FragmentLhbHotMoneyRankingBinding

    /**
     * Selected tab, from 1 to 4. It starts at 1 and outlives the view, so a recreated view
     * reselects and reloads the last chosen tab.
     */
    private var tabType = 1

    override fun createPresenter() = LHBHotMoneyRankingPresenter(this)

    override fun showDetails(datas: List<LHBYZDetailResult>) {
        // Jumps the list back to the top so newly loaded rows start from their first item instead
        // of the previous scroll offset.
        binding.panelRecyclerView.contentRecyclerView.scrollToPosition(0)
        adapter?.items=(datas.toMutableList())
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentLhbHotMoneyRankingBinding.bind(view)

        setupAdapter()
        setupTabClicks()
        setupProgressListener()

        selectTab(tabType, true)
    }

    /**
     * Highlights only the selector that matches tab; a value outside 1 to 4 clears every
     * highlight.
     */
    private fun selectTab(tab: Int, force: Boolean) {
        binding.tvSelector1.isSelected = tab == 1
        binding.tvSelector2.isSelected = tab == 2
        binding.tvSelector3.isSelected = tab == 3
        binding.tvSelector4.isSelected = tab == 4
        // A repeat click on the current tab sends no request, while force makes the first load run
        // even though tabType already equals tab. For example, with tabType 2, a click on tab 2
        // does nothing, and a click on tab 3 sets tabType to 3 and loads.
        if (force || tabType != tab) {
            tabType = tab
            showLoading()
            presenter.loadRanking(tabType)
        }
    }

    private fun setupAdapter() {
        val adapter = LHBHotMoneyRankingAdapter()
        this.adapter = adapter
        binding.panelRecyclerView.setAdapters(adapter, null)
        adapter.itemClickListener = { data ->
            startActivity(
                LHBYZActivity.factory.createIntent(requireActivity(), data.id, tabType)
            )
            AnalyticsTracker.track(getSensorsTitle(), "点击游资", HashMap())
        }
    }

    private fun setupProgressListener() {
        binding.progressContent.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                // Retrying from the error or empty panel reloads the tab currently in effect.
                override fun onProgressItemClick() {
                    showLoading()
                    presenter.loadRanking(tabType)
                }
            }
        )
    }

    private fun setupTabClicks() {
        binding.tvSelector1.onSingleClick {
            selectTab(1, false)
        }
        binding.tvSelector2.onSingleClick {
            selectTab(2, false)
        }
        binding.tvSelector3.onSingleClick {
            selectTab(3, false)
        }
        binding.tvSelector4.onSingleClick {
            selectTab(4, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
