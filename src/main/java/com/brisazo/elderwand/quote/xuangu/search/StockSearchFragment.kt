/*
 * Search screen that waits for typing to pause, asks the presenter to search, and lists the stocks
 * it reports back. onViewCreated binds the layout, reads the jump flag and list type from saved
 * state or arguments, registers this fragment as the input's text watcher and builds the adapter.
 * The presenter feeds results through showSearchResult. A tap is routed by homeType either to a
 * detail activity or into the host activity's result, and then the host activity is finished. One
 * Handler is shared by afterTextChanged, which schedules searches, and onDestroyView, which
 * cancels them.
 */
package com.brisazo.elderwand.quote.xuangu.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentCdftStockSearchBinding
import com.brisazo.elderwand.quote.support.event.StockEvent
import com.brisazo.elderwand.quote.xuangu.cdft.CDFTStockDetailActivity
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYStockDetailActivity
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockDetailActivity
import org.greenrobot.eventbus.EventBus

class StockSearchFragment : QBaseFragment<CDFTStockSearchPresenter>(),
    StockSearchView, TextWatcher {

    /**
     * When true, a tap opens that stock's detail activity. When false, the stock is put into the
     * host activity's result instead.
     */
    private var autoJumpToDetail = false
    /**
     * Chooses the title and the click handler. CDFT is the fallback when neither saved state nor
     * arguments hold a type.
     */
    private var homeType: XuanGuHomeType = XuanGuHomeType.CDFT
    private var adapter: StockSearchAdapter? = null
    /**
     * Handler() without a Looper binds to the looper of the thread that constructs the fragment,
     * so the delayed searches run on that thread.
     */
    private val handler = Handler()
    private lateinit var binding: FragmentCdftStockSearchBinding

    override fun getLayoutId(): Int {
        return R.layout.fragment_cdft_stock_search
    }

    override fun afterTextChanged(s: Editable?) {
        // Debounce: only search 500 ms after the last edit
        handler.removeCallbacksAndMessages(null)
        // If "60" is typed and "600" follows 200 ms later, the first post is removed, and a single
        // search for "600" runs 500 ms after the last edit. The Editable is read when the post
        // runs, not when it was scheduled.
        handler.postDelayed({
            if (s != null && !s.isBlank()) {
                presenter.search(s.toString())
            } else {
                adapter?.setItems(emptyList())
            }
        }, 500)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending search so it cannot fire after the view and its adapter are gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones written in newInstance and read in readArguments.
        outState.putBoolean("isAutoJump2Detail", autoJumpToDetail)
        outState.putSerializable("xuanGuHomeType", homeType)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        binding = FragmentCdftStockSearchBinding.bind(rootView)
        // Must run before setupRecyclerView and the title lookup, because both depend on homeType.
        readArguments(savedInstanceState)
        setupSearchInput()
        setupRecyclerView()
        val title = when (homeType) {
            XuanGuHomeType.LHB -> "龙虎榜"
            XuanGuHomeType.CDFT -> "超跌反弹"
            XuanGuHomeType.DZJY -> "大宗热捧"
            else -> ""
        }
        binding.titleBar.setTitle(title)
    }

    override fun createPresenter(): CDFTStockSearchPresenter {
        return CDFTStockSearchPresenter(this)
    }

    /**
     * Replaces the whole list. Nothing is shown if this is called before setupRecyclerView has
     * created the adapter.
     */
    override fun showSearchResult(stockList: List<SearchData.AStock>) {
        adapter?.setItems(stockList)
    }

    override fun showLoading() {

    }

    override fun showContent() {

    }

    override fun showEmpty() {

    }

    override fun showError() {

    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state takes precedence over arguments, so a recreated fragment keeps its own
        // values. A missing argument yields false.
        autoJumpToDetail = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("isAutoJump2Detail")
        } else {
            arguments?.getBoolean("isAutoJump2Detail") ?: false
        }
        // The safe casts mean an absent or wrongly typed value falls through to the arguments,
        // then to CDFT.
        val type1 =
            savedInstanceState?.getSerializable("xuanGuHomeType") as? XuanGuHomeType
                ?: (arguments?.getSerializable("xuanGuHomeType") as? XuanGuHomeType)
        homeType = type1 ?: XuanGuHomeType.CDFT
    }

    private fun setupSearchInput() {
        binding.searchEditText.addTextChangedListener(this)
    }

    private fun setupRecyclerView() {
        adapter = StockSearchAdapter().apply {
            onItemClickListener = { stock: SearchData.AStock ->
                when (homeType) {
                    XuanGuHomeType.CDFT -> handleCdftStockClick(stock)
                    XuanGuHomeType.LHB -> handleLhbStockClick(stock)
                    XuanGuHomeType.DZJY -> handleDzjyStockClick(stock)
                    else -> {
                    }
                }
                this@StockSearchFragment.activity?.finish()
            }
        }
        binding.recyclerView.apply {
            adapter = this@StockSearchFragment.adapter
            layoutManager = LinearLayoutManager(this@StockSearchFragment.context)
        }
    }

    private fun handleCdftStockClick(stock: SearchData.AStock) {
        if (autoJumpToDetail) {
            startActivity(
                CDFTStockDetailActivity.createIntent(requireActivity(), SearchData.toStock(stock))
            )
        } else {
            // Only the CDFT path also broadcasts the stock on the EventBus. LHB and DZJY set just
            // the activity result.
            EventBus.getDefault().post(StockEvent(SearchData.toStock(stock)))
            val intent = Intent()
            intent.putExtra("stock", SearchData.toStock(stock))
            requireActivity().setResult(Activity.RESULT_OK, intent)
        }
    }

    private fun handleLhbStockClick(stock: SearchData.AStock) {
        if (autoJumpToDetail) {
            startActivity(
                LHBStockDetailActivity.newIntentFromStock(requireActivity(), null, SearchData.toStock(stock))
            )
        } else {
            val intent = Intent()
            intent.putExtra("stock", SearchData.toStock(stock))
            requireActivity().setResult(Activity.RESULT_OK, intent)
        }
    }

    private fun handleDzjyStockClick(stock: SearchData.AStock) {
        if (autoJumpToDetail) {
            startActivity(
                DZJYStockDetailActivity.createIntent(requireActivity(), SearchData.toStock(stock))
            )
        } else {
            val intent = Intent()
            intent.putExtra("stock", SearchData.toStock(stock))
            requireActivity().setResult(Activity.RESULT_OK, intent)
        }
    }

    companion object Factory {
        fun newInstance(xuanGuHomeType: XuanGuHomeType, isAutoJump2Detail: Boolean): StockSearchFragment {
            val fragment = StockSearchFragment()
            // Writes both values under the keys readArguments reads when there is no saved state.
            val bundle = Bundle().apply {
                putBoolean("isAutoJump2Detail", isAutoJump2Detail)
                putSerializable("xuanGuHomeType", xuanGuHomeType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
