package com.brisazo.elderwand.quote.xuangu.institution

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import kotlinx.android.extensions.LayoutContainer
import java.math.BigDecimal
import java.math.RoundingMode

class InstitutionContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    var stock: JIGouStock? = null
        private set

    fun bind(jiGouStock: JIGouStock) {
        stock = jiGouStock
        containerView.findViewById<TextView>(R.id.tv_report_num).setText(jiGouStock.report_num.toString())
        containerView.findViewById<TextView>(R.id.average_target_price).setText(BigDecimal(jiGouStock.average_target_price.toString()).setScale(2, RoundingMode.HALF_UP).toString())
        val maxChg = jiGouStock.max_chg * 100
        containerView.findViewById<TextView>(R.id.tv_max_chg).setText(StockFormatter.formatPercent(maxChg, true, 2, true))
        containerView.findViewById<TextView>(R.id.tv_max_chg).setTextColor(StockFormatter.getColorByValue(containerView.context, maxChg.toFloat()))
        val subscribed = StockWatchlist.containsStock(QuoteManager.getInstance().findStock(StockConverter.convert(jiGouStock)))
        containerView.findViewById<TextView>(R.id.tv_action).isSelected = subscribed
        containerView.findViewById<TextView>(R.id.tv_action).text = if (subscribed) "已添加" else "+自选"
    }

}
