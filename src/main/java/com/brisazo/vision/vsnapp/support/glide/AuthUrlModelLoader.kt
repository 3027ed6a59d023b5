/*
 * Lets Glide load NoAuthkeyUrl models by handing them unchanged to the stock HTTP GlideUrl loader.
 * NoAuthkeyUrl is a GlideUrl whose getCacheKey drops the auth key, so keys built from it ignore
 * that key while the request still uses the full URL.
 */
package com.brisazo.vision.vsnapp.support.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import java.io.InputStream

class AuthUrlModelLoader(private val urlLoader: HttpGlideUrlLoader) : ModelLoader<NoAuthkeyUrl, InputStream> {
    override fun buildLoadData(model: NoAuthkeyUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        return urlLoader.buildLoadData(model, width, height, options)
    }

    /**
     * Accepts every NoAuthkeyUrl; VisionRequestManager checks the host and key before it creates
     * one.
     */
    override fun handles(model: NoAuthkeyUrl): Boolean = true

    class AuthUrlLoaderFactory : ModelLoaderFactory<NoAuthkeyUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<NoAuthkeyUrl, InputStream> {
            // Assumes the registry returns HttpGlideUrlLoader for GlideUrl to InputStream; any
            // other loader makes this cast throw.
            val urlLoader = multiFactory.build(GlideUrl::class.java, InputStream::class.java) as HttpGlideUrlLoader
            return AuthUrlModelLoader(urlLoader)
        }

        override fun teardown() {
        }
    }

}
