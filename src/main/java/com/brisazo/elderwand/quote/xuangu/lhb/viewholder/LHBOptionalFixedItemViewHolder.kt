/*
 * Binds an LHBStock row in a fixed column, showing the code, a name, up to two labels and a
 * watchlist marker. create inflates the row layout, and the binding is made at construction. bind
 * fills all views and remembers the row's stock in lhbStock.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguLhbFixedOptionalStockContentBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible

class LHBOptionalFixedItemViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    companion object {

        fun create(
            parentView: ViewGroup
        ):LHBOptionalFixedItemViewHolder {
            val view =
                parentView.inflateLayout(R.layout.item_xuangu_lhb_fixed_optional_stock_content)
           return LHBOptionalFixedItemViewHolder(view)
        }
    }
    /**
     * Last stock passed to bind; it is null before the first bind and is set only there.
     */
    var lhbStock: LHBStock? = null
        private set
    val binding = ItemXuanguLhbFixedOptionalStockContentBinding.bind(view)


    /**
     * Blank or null text hides the label instead of leaving an empty view.
     */
    private fun bindLabel(view: TextView, s: String?) {
        view.setVisible(!s.isNullOrBlank())
        view.text = s
    }

    fun bind(data: LHBStock) {
        lhbStock = data
        // The code and fallback name come from the stock QuoteManager finds, not from the LHBStock
        // itself.
        val stock = QuoteManager.getInstance().findStock(data.toStock())
        binding.tvStockCode.text = stock.code
        // A non-blank instName takes precedence over the stock's own name.
        if (data.instName.isNullOrBlank()) {
            binding.tvStockName.text = stock.name
        } else {
            binding.tvStockName.text = data.instName
        }

        // Labels beyond the second are ignored, and a missing list or index hides the label.
        bindLabel(binding.tvLabel1, data.labels?.getOrNull(0))
        bindLabel(binding.tvLabel2, data.labels?.getOrNull(1))
        // Watchlisted stocks get one glyph in light grey, and all others get a different glyph in
        // dark grey.
        if (StockWatchlist.containsStock(stock)) {
            binding.ifvOptional.setTextColor(Color.parseColor("#CCCCCC"))
            binding.ifvOptional.text =
                "\ue663"
        } else {
            binding.ifvOptional.setTextColor(Color.parseColor("#5C5C5C"))
            binding.ifvOptional.text =
                "\ue63d"
        }
    }
}
