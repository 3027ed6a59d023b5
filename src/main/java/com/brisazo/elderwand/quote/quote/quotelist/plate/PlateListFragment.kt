/*
 * Shows the stocks of one Industry in a panel list and hands loading, sorting and quote
 * subscription to PlateListPresenter, which calls back through the PlateListView methods.
 * newInstance packs the industry and an optional sort type into arguments, and onPreCreate unpacks
 * them into fields. createPresenter reads the sortType field, so it sees the argument value only
 * if onPreCreate has already run. Header clicks, scroll-idle events and the progress widget's
 * retry all go to the presenter, which asks getColumnIndexes for the visible row range.
 * refreshController2 is shared with the adapter and is registered only while the fragment is
 * shown.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentPlateListBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlin.math.max

class PlateListFragment : QLazyFragment<PlateListPresenter>(), PlateListView {
    private lateinit var binding: FragmentPlateListBinding
    private lateinit var industry: Industry
    /**
     * Default used when no sort type is passed or the stored value is not a SortType.
     */
    private var sortType: SortType = SortType.JLR
    private var adapter: PlateListAdapter? = null
    /**
     * Handed to the adapter in initViews; onAfterShow registers it and onBeforeHide unregisters
     * it.
     */
    private val refreshController2 = QuoteListenerManager()

    companion object {
        // A null sortType is stored as is, and onPreCreate then falls back to JLR.
        fun newInstance(industry: Industry, sortType: SortType?): PlateListFragment {
            return PlateListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_industry", industry)
                    putSerializable("key_sort_type", sortType)
                }
            }
        }
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Throws if the fragment was not built through newInstance, because the industry is
        // required.
        industry = requireArguments().getParcelable("key_industry")!!
        sortType = (requireArguments().getSerializable("key_sort_type") as? SortType) ?: SortType.JLR
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_plate_list
    }

    override fun showContent() {
        binding.contentView.showContent()
    }

    override fun showError() {
        binding.contentView.showError()
    }

    /**
     * Gives the presenter the range of rows to work on as [start, end], taken from the list's
     * layout manager.
     */
    override fun getColumnIndexes(): IntArray {
        val recyclerView = binding.panelRecyclerView.contentRecyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // findFirstVisibleItemPosition returns -1 (no position) before layout or on an empty list,
        // so start becomes 0.
        val start = layoutManager.findFirstVisibleItemPosition().let {
            when (it == -1) {
                true -> 0
                else -> it
            }
        }
        var end = layoutManager.findLastVisibleItemPosition()
        // With no laid-out rows, end is estimated as the screen height divided by a 50dp row. For
        // example, a 1920px screen with 50dp equal to 150px gives 1920 / 150 = 12, so the range is
        // [0, 12]. A value of 0, when only the first row is visible, also takes this path.
        if (end <= 0) {
            end =
                start + (binding.panelRecyclerView.context.resources.displayMetrics.heightPixels / DensityUtils.dp2px(
                    binding.panelRecyclerView.context,
                    50f))
        }
        return intArrayOf(max(start, 0), end)
    }

    override fun showLoading() {
        binding.contentView.showProgress()
    }

    override fun showEmpty() {
        binding.contentView.showEmpty()
    }

    /**
     * A null list becomes empty and null entries are dropped. Before initViews has created the
     * adapter, the call does nothing.
     */
    override fun showStocks(stocks: List<Stock?>?) {
        adapter?.stocks = stocks?.filterNotNull()?.toMutableList() ?: ArrayList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be set before any show* callback, because they all go through
        // binding.contentView.
        binding = FragmentPlateListBinding.bind(view)
        // The presenter gets the industry before the views that trigger its loads are set up.
        presenter.industry = industry
        setupProgressClick()
        initViews()
    }

    /**
     * Tapping the progress widget, for example on its error state, reloads the data in the current
     * sort order.
     */
    private fun setupProgressClick() {
        val progressContent = requireView().findViewById<ProgressContent>(R.id.progress_widget)
        progressContent.setProgressItemClickListener {
            presenter.loadSortedData()
        }
    }

    private fun initViews() {
        // Tapping a row opens the detail screen for that stock.
        adapter = PlateListAdapter(refreshController2, "").apply {
            itemClickListener = { stock ->
                startActivity(QotationDetailActivity.createIntent(activity, stock, null))
            }
        }

        binding.panelRecyclerView.setAdapters(adapter!!, null)
        // 滚动停止后通知 presenter
        binding.panelRecyclerView.contentRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Subscribes only once scrolling settles, so a fling does not resubscribe on
                    // every frame. The presenter then reads the new range from getColumnIndexes.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        presenter.subscribeVisibleStocks(false)
                    }
                }
            }
        })

        // 标题排序按钮点击事件
        binding.panelRecyclerView.contentTitleView?.apply {
            // Each header column maps to one SortType. If the panel has no title view or lacks an
            // id, that column simply has no click handler.
            findViewById<View>(R.id.tv_title_up_down)?.setOnClickListener {
                presenter.setSortType(SortType.UP_DOWN)
            }
            findViewById<View>(R.id.tv_title_jlr)?.setOnClickListener {
                presenter.setSortType(SortType.JLR)
            }
            findViewById<View>(R.id.tv_title_zs)?.setOnClickListener {
                presenter.setSortType(SortType.ZS)
            }
            findViewById<View>(R.id.tv_title_lb)?.setOnClickListener {
                presenter.setSortType(SortType.LB)
            }
            findViewById<View>(R.id.tv_title_zcje)?.setOnClickListener {
                presenter.setSortType(SortType.ZCJE)
            }
            findViewById<View>(R.id.tv_title_zdb)?.setOnClickListener {
                presenter.setSortType(SortType.ZDB)
            }
        }

    }


    /**
     * Called by the presenter once it has applied a sort, so the header arrows follow the
     * presenter's state rather than the tap.
     */
    override fun sortBy(sortType: SortType, isSortAsc: Boolean) {
        updateSortArrows(sortType, isSortAsc)
    }

    private fun updateSortArrows(sortType: SortType, isSortAsc: Boolean) {
        // Only the column matching sortType gets the direction drawable chosen by isSortAsc; every
        // other column gets ic_sort_none. Both drawables are shared across all six columns.
        val sortUpResId = if (isSortAsc) R.drawable.ic_sort_down else R.drawable.ic_sort_up
        val sortNoneResId = R.drawable.ic_sort_none

        val sortUpDrawable: Drawable? = ContextCompat.getDrawable(requireActivity(), sortUpResId)
        val sortNoneDrawable: Drawable? = ContextCompat.getDrawable(requireActivity(), sortNoneResId)

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_up_down)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (sortType == SortType.UP_DOWN) sortUpDrawable else sortNoneDrawable, null
            )

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_jlr)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (sortType == SortType.JLR) sortUpDrawable else sortNoneDrawable, null
            )

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_zs)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (sortType == SortType.ZS) sortUpDrawable else sortNoneDrawable, null
            )

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_lb)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (sortType == SortType.LB) sortUpDrawable else sortNoneDrawable, null
            )

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_zcje)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (sortType == SortType.ZCJE) sortUpDrawable else sortNoneDrawable, null
            )

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_zdb)
            ?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (sortType == SortType.ZDB) sortUpDrawable else sortNoneDrawable, null
            )
    }

    /**
     * Seeds the presenter with the sort type from the arguments, or JLR.
     */
    override fun createPresenter(): PlateListPresenter {
        return PlateListPresenter(this, sortType)
    }

    /**
     * Stops the shared listener manager while the fragment is hidden.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        refreshController2.unregister()
    }

    /**
     * Restarts the listener manager each time the fragment becomes visible again.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        refreshController2.register()
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
