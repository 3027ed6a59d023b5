/*
 * Hot-stock list row that keeps every base column and only replaces the heat column, writing the
 * HotStock's hGTjlr text into tv_jmr_value; views are found through this class's own per-id cache,
 * created on first lookup.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.brisazo.data.square.HotStock
import com.brisazo.vision.vsnapp.R

class BXXZJItemViewHolder(containerView: View) : HotStockItemViewHolder(containerView) {
    private var viewCache: SparseArray<View>? = null

    override fun bindHeatValue(data: HotStock) {
        val value_text = getViewById(R.id.tv_jmr_value) as TextView
        value_text.text = data.hGTjlr
    }
    override fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        // A null entry means either never looked up or absent from the layout, so an id not in the
        // layout is searched again on every call.
        var view = viewCache?.get(id)
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
