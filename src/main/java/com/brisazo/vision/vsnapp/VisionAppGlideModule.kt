/*
 * Configures Glide for the whole app. Static images decode as RGB_565 by default, while GIF frames
 * keep ARGB_8888. A custom request-manager factory is installed by reflection. Two custom model
 * loaders are registered: one for NoAuthkeyUrl models and one that is tried first for String
 * models. Manifest-declared Glide modules are not read.
 */
package com.brisazo.vision.vsnapp

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.support.glide.AuthUrlModelLoader
import com.brisazo.vision.vsnapp.support.glide.NoAuthkeyUrl
import com.brisazo.vision.vsnapp.support.glide.PictureModelLoader
import com.brisazo.vision.vsnapp.support.glide.VisionRequestManagerFactory
import com.belromex.logutil.LogUtil
import java.io.InputStream

@GlideModule
class VisionAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha. The GIF option
        // keeps full colour and alpha for animated frames.
        val requestOptions = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
        builder.setDefaultRequestOptions(requestOptions)

        // 使用反射设置自定义的RequestManageFactory对象
        try {
            // The setter is looked up on GlideBuilder by name and parameter type, then made
            // accessible, so a Glide version without this exact signature fails here.
            val method =
                builder.javaClass.getDeclaredMethod(
                    "setRequestManagerFactory",
                    RequestManagerRetriever.RequestManagerFactory::class.java
                )

            method.isAccessible = true
            method.invoke(builder, VisionRequestManagerFactory())
        } catch (e: Exception) {
            // Internal builds log and rethrow, so the failure stops Glide setup. Other builds
            // swallow it and keep Glide's default request-manager factory.
            if (EnvManager.isInternalBuild()) {
                LogUtil.error("VisionAppGlideModule", "setRequestManagerFactory error: ", e)

                throw e
            }
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // append places this loader after any already registered for NoAuthkeyUrl to InputStream.
        registry.append(
            NoAuthkeyUrl::class.java,
            InputStream::class.java,
            AuthUrlModelLoader.AuthUrlLoaderFactory()
        )
        // prepend places this loader ahead of Glide's built-in String loaders, so every String
        // model is offered to it first.
        registry.prepend(
            String::class.java,
            InputStream::class.java,
            PictureModelLoader.PictureLoaderFactory()
        )
    }

    /**
     * With this false, Glide skips scanning AndroidManifest metadata for legacy GlideModule
     * entries and relies only on this annotated module.
     */
    override fun isManifestParsingEnabled() = false
}
