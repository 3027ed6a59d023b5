/*
 * Gives a URL a cache key with its auth_key value stripped, computed once and then reused.
 */
package com.brisazo.vision.vsnapp.support.glide

import com.bumptech.glide.load.model.GlideUrl

/**
 *
 * 解决URL授权Key问题导致的缓存失效问题.
 */
class NoAuthkeyUrl(url: String?) : GlideUrl(url) {

    /**
     * Volatile, so a key computed on one thread is seen by others; concurrent first calls just
     * compute the same string twice.
     */
    @Volatile
    private var cachedUrl: String? = null

    override fun equals(o: Any?): Boolean {
        if (o !is NoAuthkeyUrl) return false
        return getCacheKey() == (o.getCacheKey())
    }

    override fun getCacheKey(): String {
        cachedUrl?.let {
            return it
        }
        var url = toStringUrl()
        url = AuthKeyUtils.stripAuthKey(url)
        cachedUrl = url
        return url;
    }
}
