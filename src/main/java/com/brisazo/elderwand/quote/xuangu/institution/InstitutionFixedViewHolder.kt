package com.brisazo.elderwand.quote.xuangu.institution

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import kotlinx.android.extensions.LayoutContainer

class InstitutionFixedViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    var stock: JIGouStock? = null
        private set

    fun bind(jiGouStock: JIGouStock, position: Int) {
        stock = jiGouStock
        containerView.findViewById<TextView>(R.id.tv_ranking).text = (position + 1).toString()
        containerView.findViewById<TextView>(R.id.tv_stock_name).text = jiGouStock.stockname
        containerView.findViewById<TextView>(R.id.tv_stock_code).text = jiGouStock.stockcode
        if (jiGouStock.isKCStock) {
            containerView.findViewById<ImageView>(R.id.iv_stock_label).showView()
            containerView.findViewById<ImageView>(R.id.iv_stock_label).setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            containerView.findViewById<ImageView>(R.id.iv_stock_label).hideView()
        }
    }

}
