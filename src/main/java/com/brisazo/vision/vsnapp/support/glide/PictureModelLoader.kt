package com.brisazo.vision.vsnapp.support.glide

import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.expression.data.Expression
import com.belromex.expression.data.NetworkExpression
import com.belromex.expression.data.ResExpression
import java.io.InputStream

class PictureModelLoader(
    private val resourceLoader: ResourceLoader<InputStream>,
    private val modelLoader: ModelLoader<Uri, InputStream>
) : ModelLoader<String, InputStream> {

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        val expression = Expression.getGifEmotionByUrl(model)
        if (expression is ResExpression) return resourceLoader.buildLoadData(expression.resId, width, height, options)
        if (expression is NetworkExpression) return modelLoader.buildLoadData(
            Uri.parse(expression.url ?: ""),
            width,
            height,
            options
        )

        // Only the prefix text is replaced; the rest of the string, including the path and any
        // query, is kept.
        val downloadUrl = model.replace("picture://com.brisazo.vision", "https://oss.company.example/emotion")
        return modelLoader.buildLoadData(Uri.parse(downloadUrl), width, height, options)

    }

    /**
     * Glide offers a string to this loader only when handles returns true, so other strings go to
     * other loaders.
     */
    override fun handles(model: String): Boolean = model.startsWith("picture://com.brisazo.vision")

    class PictureLoaderFactory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            val modelLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
            // The resource loader wraps the same Uri loader and turns a resource id into a
            // resource Uri before delegating.
            val resourceLoader = ResourceLoader(VisionApplication.getInstance().resources, modelLoader)
            return PictureModelLoader(resourceLoader, modelLoader)
        }

        override fun teardown() {
        }
    }
}
