/*
 * Fills one stock row from a channel DTO. The DTO is converted to a stock for the name, the code
 * and the KC label. Three per-share values are shown with two decimals, and only the earnings
 * value is tinted by its own value. stockChannel keeps the last bound DTO so code holding the row
 * can read which stock it shows; only bindStock changes it.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer

class GSZViewHolder(override val containerView: View) :RecyclerView.ViewHolder(containerView),LayoutContainer{
    var stockChannel : XuanGuHomeData.StockChannelDTOS? = null
        private set

    fun bindStock(data: XuanGuHomeData.StockChannelDTOS, double: Boolean) {
        stockChannel= data
        val stock= StockConverter.toStock(data)
        containerView.findViewById<TextView>(R.id.tv_stock_name).text = stock.name
        containerView.findViewById<TextView>(R.id.tv_stock_code).text = stock.code
        // The label is hidden for non-KC stocks so that a recycled row does not keep the label
        // from an earlier binding.
        if(stock.isKCStock){
            containerView.findViewById<ImageView>(R.id.iv_stock_label).show()
            containerView.findViewById<ImageView>(R.id.iv_stock_label).setImageResource(R.mipmap.ggt_item_label_kc)
        }else{
            containerView.findViewById<ImageView>(R.id.iv_stock_label).hide()
        }
        containerView.findViewById<TextView>(R.id.tv_accufundps).text = StockFormatter.formatSignedPrice(data.accufundps,false,2,false)
        // The color is taken from earnps and applied only to tv_earnps below. accufundps and
        // unapproProfitps keep the layout's default text color.
        val c= StockFormatter.getColorByValue(QuoteManager.getAppContext(),data.earnps.toFloat())
        containerView.findViewById<TextView>(R.id.tv_earnps).text = StockFormatter.formatSignedPrice(data.earnps,false,2,false)

        containerView.findViewById<TextView>(R.id.tv_earnps).setTextColor(c)
        containerView.findViewById<TextView>(R.id.tv_un_profit).text = StockFormatter.formatSignedPrice(data.unapproProfitps,false,2,false)
    }
}
