/*
 * Shows the ranking with a four-way period selector that maps to periods 1, 3, 6 and 12, and sends
 * the chosen one to the presenter as dataType. The first display and each period change show
 * loading and request from the start. The panel's load-more callback asks for the next part with
 * the same period. The presenter answers through LHBSalesView: showBuySales replaces the rows and
 * scrolls to the top, showSellSales appends them, and both tell the panel whether paging is
 * finished. Row clicks open either the stock detail screen or the sales detail screen.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.os.Bundle
import android.view.View
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.xuangu.lhb.salesDetail.SalesDepartDetailActivity
import com.brisazo.vision.ktx.clickWithTrigger
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_lhb_sales_ranking.*

/**
 * 功能:龙虎榜-席位上榜排行
 **/
class LHBSalesRankingFragment : QBaseFragment<LHBSalesRankingPresenter>(), LHBSalesView {

  override fun getLayoutId(): Int = R.layout.fragment_lhb_sales_ranking

  // Starts at 1 to match the first selector. It is used for loading, paging, retry and the
  // detail-screen mapping.
  private var selectedPeriod: Int = 1

  // Set in initAdapter before any other use, which the non-null assertions depend on.
  private var adapter: LHBSalesRankingAdapter? = null

  override fun createPresenter(): LHBSalesRankingPresenter =
      LHBSalesRankingPresenter(this)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The adapter and listeners are set up before the first load is requested.
    initAdapter()
    initSelectorListeners()
    initRetryListener()

    // Force is needed because selectedPeriod already equals 1, so the period check alone would
    // skip the first load.
    selectPeriod(selectedPeriod, true)
  }

  override fun showLoading() {
    progress_content.showProgress()
  }

  override fun showError() {
    progress_content.showError()
  }

  override fun showContent() {
    progress_content.showContent()
  }

  override fun showEmpty() {
    progress_content.showEmpty()
  }

  // Unlike showEmpty, this refreshes the panel's content instead of switching progress_content.
  override fun showEmpty3() {
    panel_recycler_view.refreshContent()
  }

  private fun initSelectorListeners() {
    tv_selector_1.clickWithTrigger {
      selectPeriod(1, false)
    }
    tv_selector_2.clickWithTrigger {
      selectPeriod(3, false)
    }
    tv_selector_3.clickWithTrigger {
      selectPeriod(6, false)
    }
    tv_selector_4.clickWithTrigger {
      selectPeriod(12, false)
    }
  }

  // The selection state is updated on every call. Tapping the selector that is already chosen
  // triggers no reload unless force is true.
  private fun selectPeriod(period: Int, force: Boolean) {
    tv_selector_1.isSelected = period == 1
    tv_selector_2.isSelected = period == 3
    tv_selector_3.isSelected = period == 6
    tv_selector_4.isSelected = period == 12

    if (force.or(selectedPeriod != period)) {
      selectedPeriod = period
      showLoading()
      presenter.loadLHBSales(isLoadMore = false, dataType = selectedPeriod)
    }
  }

  private fun initAdapter() {
    adapter = LHBSalesRankingAdapter()

    // Paging reads selectedPeriod when it fires, so it follows the current period.
    panel_recycler_view.setAdapters(adapter!!, object : LoadMoreListener {
      override fun onLoadMore() {
        presenter.loadLHBSales(isLoadMore = true, dataType = selectedPeriod)
      }
    })

    adapter!!.stockClickListener = { lhbSales, stock ->
      val intent = QotationDetailActivity.createIntent(requireActivity(), stock, null)
      startActivity(intent)

    }

    // The period is mapped to a salesType: 1→1, 3→2, 6→3, and anything else, including 12, gives
    // 4. For example, period 6 opens the detail screen with salesType 3.
    adapter!!.salesClickListener = { data ->
      val startPeriod = when (selectedPeriod) {
        1 -> 1
        3 -> 2
        6 -> 3
        else -> 4
      }
      val intent = SalesDepartDetailActivity
          .createIntent(requireActivity(), salesId = data.id, salesType = startPeriod)
      startActivity(intent)
    }

  }

  // Retry reloads the current period from the start.
  private fun initRetryListener() {
    progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
      override fun onProgressItemClick() {
        showLoading()
        presenter.loadLHBSales(isLoadMore = false, dataType = selectedPeriod)
      }
    })
  }

  // toMutableList hands the adapter a new list, so later appends do not change datas. An empty
  // result marks paging complete, and otherwise the load indicator is stopped.
  override fun showBuySales(datas: List<LHBSales>) {
    panel_recycler_view.contentRecyclerView.scrollToPosition(0)
    adapter?.setItems(datas.toMutableList())
    if (datas.isEmpty()) {
      panel_recycler_view.completeContentLoad()
    } else {
      panel_recycler_view.stopContentLoad()
    }
  }

  // Appends the next page. An empty page ends paging.
  override fun showSellSales(datas: List<LHBSales>) {
    adapter?.appendItems(datas)
    if (datas.isEmpty()) {
      panel_recycler_view.completeContentLoad()
    } else {
      panel_recycler_view.stopContentLoad()
    }
  }

}
