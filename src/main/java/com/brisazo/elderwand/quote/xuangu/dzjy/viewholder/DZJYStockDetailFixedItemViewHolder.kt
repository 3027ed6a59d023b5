/*
 * Binds the fixed date cell of a stock detail trend row from a DZJYStockTrend, inflating its own
 * layout through create.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguDzjyFixedStockDetailContentBinding
import com.brisazo.vision.ktx.inflateLayout
import org.joda.time.LocalDateTime

class DZJYStockDetailFixedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parentView: ViewGroup): DZJYStockDetailFixedItemViewHolder {
            return DZJYStockDetailFixedItemViewHolder(parentView.inflateLayout(R.layout.item_xuangu_dzjy_fixed_stock_detail_content))
        }
    }

    private var binding: ItemXuanguDzjyFixedStockDetailContentBinding = ItemXuanguDzjyFixedStockDetailContentBinding.bind(view)

    fun bindData(data: DZJYStockTrend) {
        // tradeDay is in seconds, so it is multiplied by 1000 for the millisecond constructor.
        // Joda reads it in the default time zone, so 0 shows as 1970-01-01 only where that zone is
        // UTC, and the yyyy-MM-dd pattern drops the time part.
        binding.tvDate.text = LocalDateTime(data.tradeDay * 1000).toString("yyyy-MM-dd")
    }
}
