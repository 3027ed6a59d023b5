/*
 * Lays out up to three stock cards side by side, one HomeStockHolder each, and routes quotes and
 * clicks to them. setList rebuilds the row and seeds each card with its converted stock.
 * updateStock then forwards later quotes to the holder whose code matches.
 */
package com.brisazo.vision.vsnapp.home.widght

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setOnClickWithDelay
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.StockHelper

class HomeStockLinearLayout @JvmOverloads constructor(context: Context,
                                                      attributeSet: AttributeSet?,
                                                      defStyle: Int = 0)
    : LinearLayout(context, attributeSet, defStyle) {
    var holderList = ArrayList<HomeStockHolder>()

    var stockClick: ((VisionStock) -> Unit)? = null


    fun updateStock(stock: Stock) {
        // The first holder with the same code gets the quote; codes not shown in the row are
        // ignored.
        holderList.find {
            it.stock.code == stock.code
        }?.postStock(stock)
    }


    init {
        val padding = DensityUtils.dpToPx(context, 13.0f)

        orientation = HORIZONTAL
        setPadding(padding, 0, padding, 0)

    }

    fun setList(list: List<VisionStock>) {
        removeAllViews()
        // Old holders are dropped here, so later updateStock calls no longer reach their views.
        holderList.clear()
        if (list.isEmpty()) return
        // Longer lists keep their first three; sub.size also picks the card layout.
        val sub = if (list.size >= 3) {
            list.subList(0, 3)
        } else list
        sub.forEach { visionStock ->
            val holder = HomeStockHolder(context, this, visionStock)
            holderList.add(holder)
            val view = holder.createView(sub.size)
            val faceDeclView: View = view
            val layoutParams = faceDeclView.layoutParams
            (layoutParams as LayoutParams).weight = 1F
            holder.postStock(visionStock.convertToFdStock())
            // Registered with timeOutMils 2000; the handler notifies stockClick before opening the
            // quote detail.
            faceDeclView.setOnClickWithDelay(timeOutMils = 2000) {
                stockClick?.invoke(visionStock)
                context?.let {
                    VisionNavigator.instance.navigateToQuoteDetail(it,
                            params = StockHelper.toParamMap(visionStock))
                }
            }
            addView(faceDeclView)
        }

        invalidate()
    }


}
