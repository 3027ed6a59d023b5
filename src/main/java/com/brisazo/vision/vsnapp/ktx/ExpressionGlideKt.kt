/*
 * Maps an Expression to a Glide request: resource expressions load their resId, network ones load
 * their url, and any other kind yields no request. showImage starts the load into an ImageView
 * after applying optional options and a transform. getGlideRequest returns the unstarted builder
 * for a Context, so the caller must start the load.
 */
package com.brisazo.vision.vsnapp.ktx

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.BaseRequestOptions
import com.brisazo.vision.vsnapp.AppRequestBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.belromex.expression.data.Expression
import com.belromex.expression.data.NetworkExpression
import com.belromex.expression.data.ResExpression

fun Expression.showImage(
    imageView: ImageView,
    options: BaseRequestOptions<*>? = null,
    transform: ((AppRequestBuilder<Drawable>) -> AppRequestBuilder<Drawable>?)? = null
) {
    // glide
    val tmpRequestBuilder: AppRequestBuilder<Drawable>? = when (this) {
        is ResExpression -> GlideUtils.with(imageView)
            .load(resId)
        is NetworkExpression -> GlideUtils.with(imageView)
            .load(url)
        else -> {
            // Other expression kinds give null, so the view is left as it was.
            null
        }
    }
    tmpRequestBuilder?.apply {
        // Options are applied before the transform sees the builder.
        val tmpApply = options?.let { this.apply(it) } ?: this

        // When the transform returns null, the load falls back to the builder with the options
        // already applied.
        transform?.invoke(tmpApply)?.apply {
            this.into(imageView)
        } ?: tmpApply.into(imageView)
    }
}

fun Expression.getGlideRequest(context: Context): AppRequestBuilder<Drawable>?
{
    // glide
    val tmpRequestBuilder: AppRequestBuilder<Drawable>? = when (this) {
        is ResExpression -> GlideUtils.with(context)
            .load(resId)
        is NetworkExpression -> GlideUtils.with(context)
            .load(url)
        else -> {
            null
        }
    }
    return tmpRequestBuilder
}
