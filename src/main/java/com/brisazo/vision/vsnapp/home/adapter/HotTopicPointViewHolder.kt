package com.brisazo.vision.vsnapp.home.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewStub
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.videoList.adater.HomePointViewHolder
import com.brisazo.vision.vsnapp.common.videoList.adater.VideoItemListener
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType

/**
 * Point card for this list with page type OTHER and an empty page key, and per-id view lookups
 * cached.
 */
class HotTopicPointViewHolder(view: View, listener: VideoItemListener) :
    HomePointViewHolder(view, PageData(PageType.OTHER, ""), listener) {
    private var viewCache: SparseArray<View>? = null
    private var bottomDivider: View? = null

    init {
        if (bottomDivider == null) {
            // The divider stub is inflated once per holder, so the divider is always shown; a
            // missing or already inflated stub leaves bottomDivider null.
            bottomDivider = (view.findViewById<View?>(R.id.vs_bottom_divider) as? ViewStub)?.inflate()
        }
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }

        // A missing view is not cached, so its lookup repeats each time; a null containerView
        // gives null.
        return viewCache!!.get(id) ?: (containerView ?: return null).findViewById<View>(id).also { v ->
            viewCache?.put(id, v)
        }
    }
}
