/*
 * Shows one ChooseStockData group as a title with an action link and a flexbox-wrapped list of
 * stock names from SuggestStockAdapter. onInitView creates the binding and the adapter, and onBind
 * fills in the title and the list. Stock taps go to the callback registered through
 * setOnStockClickListener. That callback is copied into the adapter only during onInitView, so it
 * must be set before then, and create runs its init block before attachView.
 */
package com.belromex.simulated.trading.search.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.ChooseStockData
import com.brisazo.elderwand.httpprovider.data.SearchData
import com.belromex.simulated.trading.databinding.VhSimulatedSearchSuggestStockBinding
import com.belromex.simulated.trading.router.AppNavigationModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

/**
 * @description: 模拟交易联想词分组ViewHolder
 */
class SuggestGroupViewHolder(view: View) : BaseViewHolder2<ChooseStockData>(view) {

    private var adapter: SuggestStockAdapter? = null
    private lateinit var binding: VhSimulatedSearchSuggestStockBinding

    private var stockClick: ((SearchData.AStock) -> Unit)? = null

    override fun onInitView(view: View) {
        binding = VhSimulatedSearchSuggestStockBinding.bind(view)
        adapter = SuggestStockAdapter()
        // Copies the current stockClick, so a listener set after this line does not reach the
        // adapter.
        adapter!!.itemClick = stockClick
        binding.stockRecyclerView.layoutManager = FlexboxLayoutManager(getContext())
        binding.stockRecyclerView.adapter = adapter
        binding.titleAction.onClick {
            (getContext() as? FragmentActivity)?.let {
                AppNavigationModule.resolve().openSchemeUrl(it, data?.url)
            }
        }
    }

    fun setOnStockClickListener(stockClick: (SearchData.AStock) -> Unit) {
        this.stockClick = stockClick
    }

    override fun onBind(data: ChooseStockData?) {
        // A null group clears the title and gives the adapter an empty stock list.
        binding.title.text = data?.name
        (adapter!!).stocks = data?.list ?: emptyList()
    }

    companion object Creator : IViewHolder.Factory<SuggestGroupViewHolder> {

        override fun create(
            parent: ViewGroup,
            init: ((SuggestGroupViewHolder) -> Unit)?
        ): SuggestGroupViewHolder {
            val view = parent.inflateLayout(R.layout.vh_simulated_search_suggest_stock)
            val vh = SuggestGroupViewHolder(view)
            // Runs the caller's setup, such as setOnStockClickListener, before attachView is
            // called with the holder's view.
            init?.invoke(vh)
            vh.attachView(vh.getView())
            return vh
        }
    }
}
