/*
 * Shows a ranking list whose period is picked with four selector text views. Each selector stands
 * for a code from 3 to 6, and that code is passed to the presenter's loadRanking. A click
 * highlights the chosen selector and reloads only if its code differs from the stored
 * selectedIndex. Two column headers in the panel's title view switch sorting between INC_INFLOWS
 * and TOTAL_INFLOWS through the base class's sortData. updateSortIcon then puts an arrow on the
 * sorted header and resets the other.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView
import com.brisazo.vision.ktx.onSingleClick

class ZLZJLongRankingFragment : BaseRankingFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_zlzj_long_ranking

    /**
     * Code of the chosen period, one of 3 to 6. It starts at 3, which matches tv_selector_1, and
     * requestData sends it to the presenter.
     */
    private var selectedIndex: Int = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSelectorClicks()
        // selectedIndex already equals 3 here, so this call only sets the highlight and makes no
        // request.
        updateSelector(selectedIndex, false)
    }

    /**
     * The codes are fixed: tv_selector_1 is 3, tv_selector_2 is 4, tv_selector_3 is 5 and
     * tv_selector_4 is 6.
     */
    private fun bindSelectorClicks() {
        requireView().findViewById<TextView>(R.id.tv_selector_1).onSingleClick { updateSelector(3, false) }
        requireView().findViewById<TextView>(R.id.tv_selector_2).onSingleClick { updateSelector(4, false) }
        requireView().findViewById<TextView>(R.id.tv_selector_3).onSingleClick { updateSelector(5, false) }
        requireView().findViewById<TextView>(R.id.tv_selector_4).onSingleClick { updateSelector(6, false) }
    }

    /**
     * Highlights one selector when index is 3 to 6, and none for any other value. selectedIndex is
     * written before requestData, so the request uses the new code.
     */
    private fun updateSelector(index: Int, forceReload: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_selector_1).isSelected = index == 3
        requireView().findViewById<TextView>(R.id.tv_selector_2).isSelected = index == 4
        requireView().findViewById<TextView>(R.id.tv_selector_3).isSelected = index == 5
        requireView().findViewById<TextView>(R.id.tv_selector_4).isSelected = index == 6
        // Reload only when the selection changed or a reload is forced
        if (forceReload || selectedIndex != index) {
            selectedIndex = index
            // The list shows its loading state while the new period's data is requested.
            showLoading()
            requestData()
        }
    }

    override fun getDefaultSortType(): InflowType = InflowType.INC_INFLOWS

    override fun createAdapter(): ZLZJRankingAdapter = ZLZJRankingAdapter(RankingType.LONG_RANKING)

    override fun requestData() {
        presenter.loadRanking(selectedIndex)
    }

    override fun bindSortHeaderClick() {
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<View>(R.id.tv_title_inc_inflows)?.setOnClickListener {
            adapter?.let { adapter ->
                val isDesc = !(sortType == InflowType.INC_INFLOWS && this@ZLZJLongRankingFragment.descending)
                sortData(adapter.data, InflowType.INC_INFLOWS, isDesc).also {
                    // Reads the fragment's sortType property as it stands after sortData returns.
                    updateSortIcon(sortType, isDesc)
                }
            }
        }
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<View>(R.id.tv_title_total_inflows)?.setOnClickListener {
            adapter?.let { adapter ->
                val isDesc = !(sortType == InflowType.TOTAL_INFLOWS && this@ZLZJLongRankingFragment.descending)
                sortData(adapter.data, InflowType.TOTAL_INFLOWS, isDesc).also {
                    updateSortIcon(sortType, isDesc)
                }
            }
        }
    }

    override fun updateSortIcon(sortType: InflowType, isDescending: Boolean) {
        // The arrow points down when isDescending and up otherwise. It goes in the right-hand
        // compound drawable slot, and the header that is not sorted gets ic_sort_none.
        val dropDownDrawable = ContextCompat.getDrawable(requireActivity(), if (isDescending) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val normalDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)

        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(R.id.tv_title_inc_inflows)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == InflowType.INC_INFLOWS) dropDownDrawable else normalDrawable, null)
        }
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(R.id.tv_title_total_inflows)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == InflowType.TOTAL_INFLOWS) dropDownDrawable else normalDrawable, null)
        }
    }
}
