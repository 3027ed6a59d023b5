/*
 * Shows stock channel items in one of three row layouts, picked by v2Style and, in v2 style, by
 * the stored XuanGuHomeType. bindData stores the type and swaps the list. onCreateViewHolder picks
 * the holder, sizes it and registers it with the QuoteListenerManager. onBindViewHolder passes
 * each item and the type to whichever holder class it finds.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.KCLStockViewHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.KCLV2DYJXStockViewHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.KCLV2ZLZJZZStockViewHolder
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDelayClickListener

/**
 * pageTitle goes only to the two v2 holders; stockUpdateHelper gets every holder this adapter
 * creates.
 */
class KCLStockAdapter(
    private val stockUpdateHelper: QuoteListenerManager,
    private val pageTitle: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both onCreateViewHolder and onBindViewHolder read this, so set it before rows are created: a
     * holder made under one style matches neither check of the other branch and stays unbound.
     */
    var v2Style: Boolean = false
    var onItemClickListener: ((item: XuanGuHomeData.StockChannelDTOS) -> Unit)? = null

    /**
     * Null until bindData runs; in v2 style anything but DYJX, null included, gives the ZLZJZZ
     * layout.
     */
    private var type: XuanGuHomeType? = null
    private var list: List<XuanGuHomeData.StockChannelDTOS> = mutableListOf()

    private fun setList(list: List<XuanGuHomeData.StockChannelDTOS>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * 使用 payload 局部刷新所有条目
     */
    fun refreshPrices() {
        notifyItemRangeChanged(0, list.size, "payload")
    }

    fun bindData(type: XuanGuHomeType, data: List<XuanGuHomeData.StockChannelDTOS>) {
        // The type is stored before the list, so the rebinds and holder creation that
        // notifyDataSetChanged triggers already see it.
        this.type = type
        setList(data)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position becomes a no-op instead of an exception.
        val itemModel = list.getOrNull(position)
        itemModel ?: return
        if (v2Style) {
            when (holder) {
                is KCLV2DYJXStockViewHolder -> holder.bindData(itemModel, type)
                is KCLV2ZLZJZZStockViewHolder -> holder.bindData(itemModel, type)
            }
        } else {
            when (holder) {
                is KCLStockViewHolder -> holder.bind(itemModel, type)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (v2Style) {
            return if (type == XuanGuHomeType.DYJX) {
                KCLV2DYJXStockViewHolder(
                    parent.inflateLayout(R.layout.item_xuangu_kcl_v2_dyjx_stock_item),
                    pageTitle
                ).apply {
                    setParentWidth(this.itemView, parent.context)
                    stockUpdateHelper.addListener(this)
                    itemView.setDelayClickListener {
                        // The holder's item and the listener are both read at tap time, so a
                        // recycled row reports what it now shows, and a null item fires nothing.
                        getChannelStock()?.run { onItemClickListener?.invoke(this) }
                    }
                }
            } else {
                KCLV2ZLZJZZStockViewHolder(
                    parent.inflateLayout(R.layout.item_xuangu_kcl_v2_zlzjzz_stock_item),
                    pageTitle
                ).apply {
                    setParentWidth(this.itemView, parent.context)
                    stockUpdateHelper.addListener(this)
                    itemView.setDelayClickListener {
                        getChannelStock()?.run { onItemClickListener?.invoke(this) }
                    }
                }
            }
        } else {
            return KCLStockViewHolder(parent.inflateLayout(R.layout.item_xuangu_kcl_stock)).apply {
                setParentWidth(this.itemView, parent.context)
                stockUpdateHelper.addListener(this)
                itemView.setDelayClickListener {
                    // This holder exposes its item through stockData rather than getChannelStock,
                    // with the same null handling.
                    stockData?.run { onItemClickListener?.invoke(this) }
                }
            }
        }

    }

    /**
     * Sets the row to half the screen width minus 40dp: if 40dp is 120px on a 1080px screen, the
     * row gets (1080 - 120) / 2 = 480px. The width is written into the existing layout params, so
     * the inflated view must already have them.
     */
    private fun setParentWidth(itemView: View, context: Context) {
        val itemLayoutParams = itemView.layoutParams
        itemLayoutParams.width =
            ((itemView.context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 40f)) / 2)
    }
}
