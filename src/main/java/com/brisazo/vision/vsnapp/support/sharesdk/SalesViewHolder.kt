/*
 * Binds one SalesData row in a share list. The factory inflates the row, runs the optional
 * initializer and then attaches the view. onBind writes the department name, the count and the
 * first related stock's name.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View
import android.view.ViewGroup
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemShareDzjySalesBinding
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

internal class SalesViewHolder(view: View) : BaseViewHolder2<DZJYRankingData.SalesData>(view) {

    companion object FACTORY : IViewHolder.Factory<SalesViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((SalesViewHolder) -> Unit)?): SalesViewHolder {
            val view = parent.inflateLayout(R.layout.item_share_dzjy_sales)
            val viewHolder = SalesViewHolder(view)
            initializer?.invoke(viewHolder)
            viewHolder.attachView(viewHolder.getView())
            return viewHolder
        }
    }

    private lateinit var binding: ItemShareDzjySalesBinding

    override fun onInitView(view: View) {
        binding = ItemShareDzjySalesBinding.bind(view)
    }

    override fun onBind(data: DZJYRankingData.SalesData?) {
        // A null item leaves the previous texts in place.
        data ?: return
        // Despite its name, IvStockLabel receives text here: the department name.
        binding.IvStockLabel.text = data.departName
        binding.stockValue1.text = data.num.toString()
        // A null or empty stocks list yields null, which the TextView shows as empty.
        binding.stockValue2.text = data.stocks?.getOrNull(0)?.name
    }
}
