/*
 * Shows a column's header title from a SearchHead, caching the title view in a SparseArray that is
 * created on first lookup.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.SearchHead
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

/**
 * header
 */

class CombinationModuleHeader(override val containerView: View) : RecyclerView.ViewHolder(containerView)
        , LayoutContainer {
    private var viewCache: SparseArray<View>? = null

    /**
     * bind Data
     */
    fun bindData(data: SearchHead) {
        // The cast needs module_title to exist and be a TextView in this layout.
        val tv = findCachedView(R.id.module_title) as TextView
        tv.text = data.name
    }

    fun findCachedView(viewId: Int): View? {
        var vc = viewCache;
        if (vc == null) {
            vc = SparseArray<View>();
            viewCache = vc;
        }

        // Misses are not cached, so an absent id is looked up on every call.
        var view = vc.get(viewId);
        if (view == null) {
            view = containerView?.findViewById(viewId)
            view?.apply {
                vc.put(viewId, view);
            }
        }
        return view;
    }
}
