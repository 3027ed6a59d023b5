package com.brisazo.vision.vsnapp.support.glide

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.p.l

/**
 *
 * 解决URL授权Key问题导致的缓存失效问题.
 */
class NoAuthkeyUrl(url: String?) : GlideUrl(url), l {

    /**
     * Volatile so a key computed on one thread is seen by others; a race only recomputes the same
     * value.
     */
    @Volatile
    private var cachedUrl: String? = null

    override fun c(o: Any?): Boolean {
        if (o !is NoAuthkeyUrl) return false
        return d() == (o.d())
    }

    /**
     * Cache key is the URL with its auth_key parameter removed, so the same resource with a
     * different key hits the same cache entry.
     */
    override fun d(): String {
        cachedUrl?.let {
            return it
        }
        var url = i()
        url = AuthKeyUtils.stripAuthKey(url)
        cachedUrl = url
        return url;
    }
}
