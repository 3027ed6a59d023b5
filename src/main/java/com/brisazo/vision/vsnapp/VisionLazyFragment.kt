/*
 * Gives fragments a cache of child views keyed by resource id. The cache is created on first
 * lookup and filled from the inflated root view, then emptied in onDestroyView so a recreated view
 * never gets views from the old hierarchy.
 */
package com.brisazo.vision.vsnapp

import android.util.SparseArray
import android.view.View
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter

open class VisionLazyFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>() {

    private var viewCache: SparseArray<View>? = null

    open fun findCachedView(resId: Int): View? {
        val cache = (viewCache ?: SparseArray<View>().also { viewCache = it })
        var cachedView = cache.get(resId)
        if (cachedView == null) {
            // if this view is null, means the root view has not been inflated yet
            val rootView = view ?: return null

            cachedView = rootView.findViewById<View>(resId)
            // When findViewById finds nothing, null is stored, which reads back as a miss, so that
            // id is searched again on each call.
            cache.put(resId, cachedView)
            return cachedView
        }
        return cachedView
    }

    open fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
