/*
 * Hot-stock row variant whose heat area shows three HotStock fields: changeSum in tv_jlr_value,
 * lrzb in tv_zcjb_value and mRTotalNum in tv_lr_value. The base bind fills every other column, and
 * views are found through this class's own per-id cache, created on first lookup.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.brisazo.data.square.HotStock
import com.brisazo.vision.vsnapp.R

class JGXWItemViewHolder(containerView: View) : HotStockItemViewHolder(containerView) {
    private var viewCache: SparseArray<View>? = null

    override fun bindHeatValue(data: HotStock) {
        val value_text = getViewById(R.id.tv_jlr_value) as TextView
        value_text.text = data.changeSum
        val zc_text = getViewById(R.id.tv_zcjb_value) as TextView
        zc_text.text = data.lrzb;
        val mr_text = getViewById(R.id.tv_lr_value) as TextView
        mr_text.text = data.mRTotalNum
    }
    override fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        // A null entry means either never looked up or absent from the layout, so such ids are
        // searched again on every call.
        var view = viewCache?.get(id)
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
