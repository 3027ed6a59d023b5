/*
 * Shows a ranking list with no period selector. requestData always asks the presenter for code 2,
 * and the default sort is INC_IN10_MINS. The headers for INC_IN10_MINS and NET_INFLOWS
 * (tv_title_jlr) switch sorting through the base class's sortData. After each sort, updateSortIcon
 * puts an arrow on the sorted header and ic_sort_none on the other.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView

class ZLZJPotentialRankingFragment : BaseRankingFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_zlzj_potential_ranking

    override fun getDefaultSortType(): InflowType = InflowType.INC_IN10_MINS

    override fun createAdapter(): ZLZJRankingAdapter = ZLZJRankingAdapter(RankingType.POTENTIAL_RANKING)

    override fun requestData() {
        // A fixed code, unlike the long ranking's selectable 3 to 6.
        presenter.loadRanking(2)
    }

    override fun bindSortHeaderClick() {
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<View>(R.id.tv_title_inc_in10_mins)?.setOnClickListener {
            adapter?.let { adapter ->
                val isDesc = !(sortType == InflowType.INC_IN10_MINS && this@ZLZJPotentialRankingFragment.descending)
                sortData(adapter.data, InflowType.INC_IN10_MINS, isDesc).also {
                    updateSortIcon(sortType, isDesc)
                }
            }
        }
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<View>(R.id.tv_title_jlr)?.setOnClickListener {
            adapter?.let { adapter ->
                val isDesc = !(sortType == InflowType.NET_INFLOWS && this@ZLZJPotentialRankingFragment.descending)
                sortData(adapter.data, InflowType.NET_INFLOWS, isDesc).also {
                    updateSortIcon(sortType, isDesc)
                }
            }
        }
    }

    override fun updateSortIcon(sortType: InflowType, isDescending: Boolean) {
        // Down arrow when descending and up arrow otherwise, drawn at the right of the header
        // text.
        val dropDownDrawable = ContextCompat.getDrawable(requireActivity(), if (isDescending) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val normalDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)

        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(R.id.tv_title_jlr)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == InflowType.NET_INFLOWS) dropDownDrawable else normalDrawable, null)
        }
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(R.id.tv_title_inc_in10_mins)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == InflowType.INC_IN10_MINS) dropDownDrawable else normalDrawable, null)
        }
    }
}
