/*
 * ArticleViewHolder variant that turns on follow support, formats the publish time with
 * formatTimeForApp, and adds an id-keyed view lookup cache.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.util.SparseArray
import android.view.View
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp

class HomeArticleViewHolder(containerView: View) : ArticleViewHolder(containerView) {

    private var viewCache: SparseArray<View>? = null

    override fun isFollowSupported(): Boolean {
        return true
    }

    override fun formatPublishTime(item: Article): String {
        return item.getPublishDateTime().formatTimeForApp()
    }

    /**
     * Each id's first call runs findViewById and caches the result; later calls reuse it. A miss
     * is retried on every call, because a cached null reads as no entry.
     */
    fun findView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = SparseArray()
            viewCache = cache
        }
        var view = cache.get(id)
        if (view == null) {
            view = containerView.findViewById<View>(id)
            cache.put(id, view)
        }
        return view
    }
}
