package com.brisazo.elderwand.quote.xuangu.lhb.hot

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguLhbFixedHotPlateTitleBinding
import com.brisazo.vision.ktx.inflateLayout
import org.joda.time.LocalDateTime

class LHBFixedHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var binding: ItemXuanguLhbFixedHotPlateTitleBinding = ItemXuanguLhbFixedHotPlateTitleBinding.bind(view)

    fun bindData(data: LHBHotPlate.Data) {
        binding.tvStockName.text = data.name
        val upDownPercent = data.upDown * 100
        val color = StockFormatter.getColorByValue(QuoteManager.getAppContext(), upDownPercent.toFloat())
        binding.tvStockUpDownPercent.text = StockFormatter.formatPercentDefault(upDownPercent, false, 2)
        binding.tvStockUpDownPercent.setTextColor(color)

        binding.tvNumOfTimes.text = SpannableStringBuilder().apply {
            append(data.count.toString())
        }

        val time = LocalDateTime(data._time * 1000).toString("yyyy-MM-dd")
        binding.tvTime.text = time
    }

    companion object {
        fun create(parent: ViewGroup): LHBFixedHeaderViewHolder {
            val view = parent.inflateLayout(R.layout.item_xuangu_lhb_fixed_hot_plate_title)
            return LHBFixedHeaderViewHolder(view)
        }
    }
}
