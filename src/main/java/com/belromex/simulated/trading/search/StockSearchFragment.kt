/*
 * Lets the user search for a stock and return the chosen one to the calling activity. Typing
 * schedules a delayed search through the view model, and the LiveData results or errors then drive
 * the result list and the progress, empty and error states. Suggested stock groups are loaded
 * before the page is shown and are visible while the input is blank. Picking a stock, from either
 * the results or a suggestion group, sets RESULT_OK with a "stock" extra and finishes the
 * activity. One main-thread handler holds the pending search and is cleared on every keystroke and
 * when the view is destroyed.
 */
package com.belromex.simulated.trading.search

import com.belromex.appframework.LazyFragmentPresenter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.mvvmframework.LazyViewModel
import com.belromex.mvvmframework.PageView
import com.belromex.simulated.trading.BaseTradeFragment
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.ChooseStockData
import com.belromex.simulated.trading.data.Result
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.belromex.simulated.trading.databinding.FragmentSimulatedStockSearchBinding
import com.belromex.simulated.trading.search.viewholder.SuggestGroupViewHolder

class StockSearchFragment : BaseTradeFragment<LazyFragmentPresenter<*>>(), TextWatcher, PageView {

    companion object {
        fun newInstance() = StockSearchFragment()
    }

    // 创建 ViewModel 后绑定视图生命周期
    private val viewModel: StockSearchViewModel by LazyViewModel {
        // The first access binds the view model to viewLifecycleOwner, so it must happen while the
        // fragment's view exists.
        createViewModelLazy(StockSearchViewModel::class, { viewModelStore }).apply {
            value.observeLifecycle(viewLifecycleOwner)
        }
    }

    /**
     * A single instance lets removeCallbacksAndMessages(null) cancel whichever delayed search is
     * still waiting.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var binding: FragmentSimulatedStockSearchBinding
    /**
     * Stays null until setupRecyclerView runs.
     */
    private var adapter: StockSearchAdapter? = null
    /**
     * Both holders are created on the first non-null group data and reused for later emissions.
     */
    private var bxzjHolder: SuggestGroupViewHolder? = null
    private var dzjyHolder: SuggestGroupViewHolder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSimulatedStockSearchBinding.bind(view)

        binding.titleBar.setLeftTextAction {
            onBackClick()
        }

        // These run before the observers are registered, so the adapter exists when results or
        // errors arrive; the error observer dereferences it with !!.
        setupSearchInput()
        setupRecyclerView()
        setupProgressListener()

        // 观察推荐股票
        viewModel.getChooseStocks.observe(viewLifecycleOwner, object : Observer<List<ChooseStockData>> {
            override fun onChanged(chooseStock: List<ChooseStockData>) {
                // Index 0 fills the first group and index 1 the second. A one-element list binds
                // only vhBxzj, and a missing group is left as it was.
                bindBxzjData(chooseStock.getOrNull(0))
                bindDzjyData(chooseStock.getOrNull(1))
            }
        })

        // 观察搜索结果
        viewModel.searchData.observe(viewLifecycleOwner, object : Observer<List<SearchData.AStock>?> {
            override fun onChanged(data: List<SearchData.AStock>?) {
                // A null result counts as an empty list. Either way the result list replaces the
                // suggestions.
                adapter?.submitList(data ?: emptyList())
                if (data != null && data.isNotEmpty()) {
                    showContent()
                } else {
                    showEmpty()
                }
                binding.recyclerView.show()
                binding.cslSuggestContainer.hide()
            }

        })

        // 观察搜索错误
        viewModel.searchError.observe(viewLifecycleOwner, object : Observer<Result<*>> {
            override fun onChanged(error: Result<*>) {
                // The error view appears only when the list is empty; otherwise earlier results
                // stay on screen.
                if (adapter!!.getItemCount() <= 0) { // 如果数据为空，显示错误状态
                    showError()
                }
                binding.recyclerView.show()
                binding.cslSuggestContainer.hide()
            }

        })
    }

    private fun setupProgressListener() {
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retrying repeats the search with whatever text is currently in the box.
                binding.progressContent.showProgress() // 显示加载中
                viewModel.search(binding.searchEditText.text.toString())
            }
        })
    }

    /**
     * 设置搜索结果列表
     */
    private fun setupRecyclerView() {
        adapter = StockSearchAdapter()
        // Tapping a result sends its converted stock back to the caller and closes the activity.
        adapter?.onItemClick = { item ->
            // 返回选中的股票
            requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("stock", SearchData.toStock(item))
            })
            activity?.finish()
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 设置搜索输入
     */
    private fun setupSearchInput() {
        binding.searchEditText.addTextChangedListener(this)
        binding.ifvClear.setOnClickListener {
            // Clearing the text fires afterTextChanged, which brings the suggestions back after
            // the delay.
            binding.searchEditText.setText("")
        }
    }

    /**
     * 绑定第一组推荐股票
     */
    private fun bindBxzjData(chooseStock: ChooseStockData?) {
        // The holder is built and attached to the view only once; later emissions just rebind the
        // data.
        if (chooseStock != null && bxzjHolder == null) {
            bxzjHolder = SuggestGroupViewHolder.Creator.create(binding.vhBxzj) {
                it.setOnStockClickListener { item ->
                    // 返回选中的股票
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("stock", SearchData.toStock(item))
                    })
                    activity?.finish()
                }
            }
            binding.vhBxzj.bind(bxzjHolder!!)
        }

        if (chooseStock != null) {
            bxzjHolder?.bind(chooseStock)
        }
    }

    /**
     * 绑定第二组推荐股票
     */
    private fun bindDzjyData(chooseStock: ChooseStockData?) {
        if (chooseStock != null && dzjyHolder == null) {
            dzjyHolder = SuggestGroupViewHolder.Creator.create(binding.vhDzjy) {
                it.setOnStockClickListener { item ->
                    // 返回选中的股票
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("stock", SearchData.toStock(item))
                    })
                    activity?.finish()
                }
            }
            binding.vhDzjy.bind(dzjyHolder!!)
        }

        if (chooseStock != null) {
            // This cannot be null here, because the block above creates the holder whenever
            // chooseStock is non-null.
            dzjyHolder!!.bind(chooseStock)
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // 页面可见后加载数据
        viewModel.loadChooseStocks()
    }

    override fun getLayoutId() = R.layout.fragment_simulated_stock_search

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(text: Editable?) {
        // The clear icon is shown only for non-blank text.
        binding.ifvClear.showIf(text != null && !text.isBlank())
        // Debounce: each change cancels the pending task, so the search runs 500 ms after the last
        // keystroke. Typing "600" in three quick keystrokes sends a single search for "600".
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // Blank input empties the results, shows the suggestion container and resets the
            // progress view to content.
            if (text == null || text.isBlank()) {
                adapter?.submitList(emptyList())
                binding.recyclerView.hide()
                binding.cslSuggestContainer.show()
                showContent()
            } else {
                viewModel.search(text.toString())
            }
        }, 500L)

    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
        (binding.progressContent.emptyView?.findViewById<View>(R.id.tv_empty_hint) as? TextView)?.text = "找不到您要搜索的股票"
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showLoading() {
        binding.progressContent.showProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending search so it cannot touch the binding after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
