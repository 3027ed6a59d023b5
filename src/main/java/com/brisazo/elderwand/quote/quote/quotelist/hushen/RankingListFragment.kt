/*
 * Shows one industry's stock ranking as a list whose center and right column headers switch
 * between price sorting and target-field sorting. The Industry arrives through the arguments, is
 * read in onPreCreate and is copied to the presenter, which fetches the ranking and calls back
 * through RankingListView to change page state, set the sort arrows and fill the adapter. Sort
 * state changes only in setSortType, so a header tap asks the presenter to load, and the arrows
 * move when the presenter sends the choice back. Visibility hooks trigger reloads and switch on
 * the exposure tracker that the adapter shares.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentQuoteRankingListBinding
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.onClick
import com.belromex.appframework.LazyFragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class RankingListFragment : QBaseFragment<RankingListFragmentPresenter>(), RankingListView {
    companion object {
        @JvmStatic
        fun newInstance(
            industry: Industry,
        ) = RankingListFragment().apply {
            // The Industry is stored as a parcelable argument under "industry" and read back in
            // onPreCreate.
            arguments = Bundle().apply {
                putParcelable("industry", industry)
            }
        }
    }

    private lateinit var binding: FragmentQuoteRankingListBinding
    /**
     * Null until onPreCreate and replaced by updateIndustry; its sortField chooses the right-hand
     * title and the target ranking.
     */
    private var industry: Industry? = null
    private var adapter: RankingListAdapter? = null

    /**
     * Current sort shown by the header arrows; only setSortType writes it, and the presenter calls
     * that at the start of each load.
     */
    private var sortType = RankingListSortType.TARGET
    private var descending: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_ranking_list
    }

    override fun showLoading() {
        binding.progressContent.showProgress()
    }

    override fun hideLoading() {
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showStocks(stocks: List<Stock>) {
        // The adapter gets the industry's sortField whether the list is sorted by price or by
        // target.
        industry?.sortField?.let { adapter?.sortType = it }
        adapter?.stocks = stocks
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun setSortType(sortType: RankingListSortType, descending: Boolean) {
        this.sortType = sortType
        this.descending = descending
        updateSortIcons()
    }

    /**
     * Returns the first and last row positions to treat as on screen. With nothing laid out, start
     * falls back to 0 and end is estimated as screen height divided by dp(50f); e.g. a 2400 px
     * screen and 150 px per row gives end = 0 + 16.
     */
    override fun getColumnIndexes(): IntArray {
        val lm = binding.rankingRecyclerView.layoutManager as LinearLayoutManager

        var start = lm.findFirstVisibleItemPosition()
        if (start == -1) {
            start = 0
        }

        var end = lm.findLastVisibleItemPosition()
        // Catches both -1 (no rows laid out) and 0, so a list that shows only its first row also
        // gets the estimate.
        if (end <= 0) {
            val height = binding.rankingRecyclerView.context.resources.displayMetrics.heightPixels
            // 粗略估计一屏幕展示的数量
            val count = height / (binding.rankingRecyclerView.context.dp(50f))
            end = start + count.toInt()
        }

        return intArrayOf((start).coerceAtLeast(0), end)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Reloads with the current sort each time the page becomes visible.
        presenter.loadRanking(sortType, descending)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // The tracker is active only while the page is shown: it is registered after show and
        // unregistered before hide.
        exposureTracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        exposureTracker.register()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        industry = arguments?.getParcelable("industry")

        // Only an upDown of exactly "0" gives ascending; a missing industry or any other value
        // gives descending.
        descending = industry?.upDown != "0"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the init calls below, because each of them uses it.
        binding = FragmentQuoteRankingListBinding.bind(view)

        initProgressListener()
        initTitleClicks()
        initRecyclerView()
        updateSortIcons()
        updateRightTitle()
    }

    override fun createPresenter(): RankingListFragmentPresenter {
        // Copies the industry read from the arguments; while it is null, loadRanking only shows
        // the empty state.
        return RankingListFragmentPresenter(this).apply { industry = this@RankingListFragment.industry }
    }

    /**
     * Shared with the adapter, which reports rows to it; register/unregister follow page
     * visibility.
     */
    private var exposureTracker = QuoteListenerManager()

    private fun initRecyclerView() {
        // The adapter gets the same tracker that the visibility hooks register and unregister.
        adapter = RankingListAdapter(exposureTracker)

        binding.rankingRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.rankingRecyclerView.setAdapter(adapter)
        binding.rankingRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Asks the presenter to subscribe the visible stocks, with false, only once
                    // scrolling stops and not during motion.
                    presenter.subscribeVisibleStocks(false)
                }
            }
        })
    }

    private fun initTitleClicks() {
        binding.tvTitleCenter.onClick(action = {
            // 排序：只有价格升降序

            val descending = if (sortType != RankingListSortType.PRICE) true else !descending
            presenter.loadRanking(RankingListSortType.PRICE, descending)

            val map = hashMapOf<String, String>().apply {
                put("indexname", binding.tvTitleCenter.text.toString())
            }
            AnalyticsTracker.track(getSensorsTitle(), "点击切换三级tab", map)
        })

        // Same toggle rule for the target column; its label comes from updateRightTitle.
        binding.tvTitleRight.onClick(action = {
            // 排序：按目标字段升降序
            val descending = if (sortType != RankingListSortType.TARGET) true else !descending
            presenter.loadRanking(RankingListSortType.TARGET, descending)

            val map = hashMapOf<String, String>().apply {
                put("indexname", binding.tvTitleRight.text.toString())
            }
            AnalyticsTracker.track(getSensorsTitle(), "点击切换三级tab", map)

        })
    }

    /**
     * Only the active column shows the up or down arrow that matches descending; the other column
     * shows the neutral icon.
     */
    private fun updateSortIcons() {
        val down: Drawable? = ContextCompat.getDrawable(
            requireActivity(), if (descending) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val none: Drawable? = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        binding.tvTitleCenter.setCompoundDrawablesWithIntrinsicBounds(null, null,
            if (sortType == RankingListSortType.PRICE) down else none, null)
        binding.tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
            if (sortType == RankingListSortType.TARGET) down else none, null)
    }

    private fun updateRightTitle() {
        // Several sort fields share one label; an unknown or null sortField leaves the title
        // empty.
        val title = when (industry?.sortField) {
            Industry.SORT_Updown -> "涨跌幅"
            Industry.SORT_TURN_RATE -> "换手率"
            Industry.SORT_Amount -> "成交额"
            Industry.SORT_Amplitude -> "振幅"
            Industry.SORT_Volume -> "成交量"
            Industry.SORT_UpDownYear -> "涨跌幅"
            Industry.SORT_NETBIGIN -> "净流入"
            Industry.SORT_UPDOWNSPEED -> "3分钟涨速"
            Industry.SORT_VOLUMERATIO -> "量比"
            Industry.SORT_UPDOWN5D -> "涨跌幅"
            else -> ""
        }
        binding.tvTitleRight.text = title
    }

    private fun initProgressListener() {
        // Retrying from the progress view reloads with the current sort.
        binding.progressContent.setProgressItemClickListener {
            presenter.loadRanking(sortType, descending)
        }
    }

    /**
     * 更新展示内容
     */
    fun updateIndustry(industry: Industry) {
        // Does nothing when market, symbol and sortField all match; any difference replaces the
        // industry in both fragment and presenter and resets to target descending.
        if (industry.market == this.industry?.market && industry.symbol == this.industry?.symbol && industry.sortField == this.industry?.sortField) {
            return
        }

        this.industry = industry
        presenter.industry = industry
        updateRightTitle()
        presenter.loadRanking(sortType = RankingListSortType.TARGET, descending = true)
    }

    override fun getSensorsTitle(): String {
        return "沪深首页"
    }
}
