/*
 * Hosts a horizontal list of related sectors. The factory inflates the layout and runs the
 * caller's setup callback before attaching the view. onInitView builds a StockRelatedPlateAdapter
 * around the quote listener helper, and onBind hands the plate list to that adapter.
 */
package com.brisazo.elderwand.quote.detail.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.RelatePlate
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhStockRelatedPlateBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class RelatedPlateViewHolder(view: View) :
    BaseViewHolder2<List<RelatePlate>>(view) {
    /**
     * Read in onInitView, so it must be set through setStockUpdateHelper before that runs; reading
     * an unset lateinit throws.
     */
    private lateinit var stockUpdateHelper: QuoteListenerManager
    fun setStockUpdateHelper(stockUpdateHelper: QuoteListenerManager) {
        this.stockUpdateHelper = stockUpdateHelper
    }

    companion object CREATOR : IViewHolder.Factory<RelatedPlateViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((RelatedPlateViewHolder) -> Unit)?
        ): RelatedPlateViewHolder {
            val view = parent.inflateLayout(R.layout.vh_stock_related_plate)
            val holder = RelatedPlateViewHolder(view)
            // The callback runs before attachView, which gives callers the chance to set the
            // helper first.
            l?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

    private lateinit var binding: VhStockRelatedPlateBinding
    override fun onInitView(view: View) {
        binding = VhStockRelatedPlateBinding.bind(view)
        adapter = StockRelatedPlateAdapter(stockUpdateHelper)
        binding.relatedPlateRecycleView.layoutManager =
            LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        binding.relatedPlateRecycleView.adapter = adapter
    }

    private var adapter: StockRelatedPlateAdapter? = null
    /**
     * Requires a non-null list. The adapter is null only if onInitView has not run, and in that
     * case the list is dropped.
     */
    override fun onBind(data: List<RelatePlate>?) {
        data!!
        adapter?.plates = data
    }
}
