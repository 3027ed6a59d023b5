/*
 * Sizes an `ImageView` for a comment image and then loads the image into it with Glide. The size
 * comes from one of three cases, tried in order: a known GIF emotion URL, the image's real
 * dimensions, or explicit fallback view dimensions. A placeholder drawable is loaded as the
 * thumbnail, with the same crop and corner transform as the main image.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setSize
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.expression.data.Expression
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

var defaultSize: Float = 180f
    private set

fun loadExpressionImage(url: String?,
                        width: Int?, height: Int?,
                        view: ImageView,
                        expectWidth: Float = 180f,
                        viewWidth: Float? = null, viewHeight: Float? = null,
                        smallWidth: Float = 120f) {
    val context = VisionApplication.getInstance().applicationContext
    // A URL that matches a GIF emotion always gets a square of `smallWidth` dp, whatever its
    // reported dimensions are.
    if (Expression.getGifEmotionByUrl(url) != null) {
        DensityUtils.dpToPx(context, smallWidth).also { view.setSize(it, it) }
    } else if (width != null && width > 0 && height != null && height > 0) {
        val imageRealWidth: Int
        val imageRealHeight: Int
        // The longer side gets `expectWidth` dp, and the shorter side is scaled to keep the aspect
        // ratio. For example, a 400x200 image whose 180 dp converts to 540 px ends up 540x270. A
        // square image takes the else branch.
        if (width > height) {
            imageRealWidth = DensityUtils.dpToPx(context, expectWidth)
            imageRealHeight = (height.toFloat() / width * imageRealWidth).toInt()
        } else {
            imageRealHeight = DensityUtils.dpToPx(context, expectWidth)
            imageRealWidth = (width.toFloat() / height * imageRealHeight).toInt()
        }
        view.setSize(imageRealWidth, imageRealHeight)
    } else if (viewWidth != null && viewHeight != null) {
        view.setSize(DensityUtils.dpToPx(context, viewWidth),
                DensityUtils.dpToPx(context, viewHeight))
    }

    val radius = DensityUtils.dpToPx(context, 3f)

    // Center-crop runs first so that the 3 dp rounded corners are applied to the final cropped
    // frame.
    val options = MultiTransformation<Bitmap>(CenterCrop(),
            RoundedCornersTransformation(radius, 0,
                    RoundedCornersTransformation.CornerType.ALL))

    // The thumbnail uses the application context, while the main request is tied to the view.
    val thumbnailRequest = GlideUtils.with(context)
            .load(R.drawable.global_place_video_vertical)
            .transform(options)

    GlideUtils.with(view)
            .load(url)
            .thumbnail(thumbnailRequest)
            .transform(options)
            .into(view)
}
