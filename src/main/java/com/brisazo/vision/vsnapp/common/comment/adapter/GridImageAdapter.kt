/*
 * Shows a RecyclerView grid of images, each bound by GridImageViewHolder in one of three
 * ImageDisplayMode layouts, and reports taps on an image. Setting data rebinds every row.
 * onBindViewHolder passes each ImageData and the adapter-wide displayMode to bind. bind first
 * rewrites the ImageView's ConstraintLayout params for that mode, then starts a Glide load sized
 * from getContentWidth. Because holders are recycled, every bind reapplies a layout, or clears and
 * hides the image for items whose visible flag is false. A tap builds the URL list of visible
 * items and passes it, with the tapped item's index, to imageClickListener.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.calcScaledSize
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.margin

class GridImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each assignment replaces the list and rebinds all rows through notifyDataSetChanged.
     */
    var data: List<ImageData> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives the URLs of all visible images and the tapped image's index in that list; while
     * null, taps do nothing.
     */
    var imageClickListener : ((List<String>, Int) -> Unit)? = null

    /**
     * Shared by every row; changing it does not rebind anything itself, so the new mode only shows
     * on the next bind.
     */
    var displayMode = ImageDisplayMode.ONE_TO_ONE
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data.getOrNull(position)?.let { image ->
            (holder as? GridImageViewHolder)?.apply {
                bind(image, displayMode)
                // The listener is reattached on each bind so it captures the current image, while
                // the URL list and index are computed at tap time from the current data.
                containerView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
                    val nonVisible = data.filter { it.visible }
                    // Index among visible items only: for data [A visible, B hidden, C visible], a
                    // tap on C gives list [A, C] and index 1, while an id that is not found yields
                    // -1 and no callback.
                    val index = nonVisible.indexOfFirst { item -> item.id == image.id }
                    if (index >= 0) {
                        // Each entry prefers a non-blank originUrl and falls back to url.
                        imageClickListener?.invoke(nonVisible.map { it.originUrl?.takeIf { it.isNotBlank() } ?: it.url }, index)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GridImageViewHolder(parent.inflateLayout(R.layout.item_point_grid_image))
    }

    class GridImageViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: ImageData, type: ImageDisplayMode) {
            if (data.visible) {
                containerView.findViewById<ImageView>(R.id.iv_image).show()
                // Each branch first resets the view's constraints, because a recycled holder may
                // still carry params from another mode.
                when (type) {
                    ImageDisplayMode.ONE_TO_ONE -> {
                        applySquareLayout()

                        // Square cells are filled by center crop, so no explicit size is
                        // requested; the same placeholder shows while loading and on error.
                        GlideUtils.with(containerView.findViewById<ImageView>(R.id.iv_image).context)
                                .load(data.url)
                                .placeholder(R.drawable.global_place_video_vertical)
                                .error(R.drawable.global_place_video_vertical)
                                .into(containerView.findViewById(R.id.iv_image))
                    }

                    ImageDisplayMode.FULL_SCREEN -> {
                        applyFullScreenLayout()
                        // With known dimensions, the height follows the aspect ratio at content
                        // width: w = 990 and a 1000x500 image give h = 500 * 990 / 1000 = 495,
                        // with integer division truncating.
                        if (data.width > 0 && data.height > 0) {
                            val w = getContentWidth()
                            val h = data.height * w / data.width
                            GlideUtils.with(VisionApplication.appContext())
                                    .load(data.url)
                                    .override(w, h)
                                    .into(containerView.findViewById(R.id.iv_image))
                        } else {
                            // Without dimensions, Glide sizes the load from the view, and the
                            // adjustViewBounds set by applyFullScreenLayout lets the wrap-content
                            // height follow the image.
                            GlideUtils.with(containerView.findViewById<ImageView>(R.id.iv_image).context)
                                    .load(data.url)
                                    .into(containerView.findViewById(R.id.iv_image))
                        }
                    }

                    ImageDisplayMode.MAX_HEIGHT -> {
                        applyMaxHeightLayout()
                        loadImage(data)
                    }
                }
            } else {
                // Clearing the drawable stops a recycled holder from keeping the previous item's
                // image while hidden.
                containerView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(null)
                containerView.findViewById<ImageView>(R.id.iv_image).setVisible(false)
            }
        }

        private fun loadImage(data: ImageData) {
            // With known size, the view is resized before loading, so the row height is fixed
            // without waiting for the image, and Glide is asked for that same size.
            if (data.width > 0 && data.height > 0) {
                val imageSize = resizeImageView(containerView.findViewById(R.id.iv_image), data.width, data.height)
                GlideUtils.with(VisionApplication.appContext()).load(data.url)
                        .override(imageSize[0], imageSize[1])
                        .centerCrop()
                        .placeholder(R.drawable.global_place_video_vertical)
                        .error(R.drawable.global_place_video_vertical)
                        .into(containerView.findViewById(R.id.iv_image))

            } else {

                // With unknown size, the image is requested at least content width in both
                // directions, and the view is resized only once the decoded drawable reports its
                // intrinsic size.
                GlideUtils.with(containerView.findViewById<ImageView>(R.id.iv_image))
                        .load(data.url)
                        .placeholder(R.drawable.global_place_video_vertical)
                        .error(R.drawable.global_place_video_vertical)
                        .override(getContentWidth(), getContentWidth())
                        .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_LEAST)
                        .into(object : CustomViewTarget<ImageView, Drawable>(containerView.findViewById(R.id.iv_image)) {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                containerView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(errorDrawable)
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {

                                containerView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(placeholder)
                            }

                            override fun onResourceLoading(placeholder: Drawable?) {
                                super.onResourceLoading(placeholder)
                                containerView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(placeholder)
                            }

                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                val w = resource.intrinsicWidth
                                val h = resource.intrinsicHeight
                                // requestLayout is needed here because this callback runs
                                // asynchronously, after the row may already have been laid out.
                                resizeImageView(containerView.findViewById(R.id.iv_image), w, h, true)
                                containerView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(resource)
                            }
                        })
            }
        }

        fun getContentWidth(): Int {
            // Screen width in pixels minus the value DensityUtils.dp returns for 30f; every sized
            // load and resize is computed against it.
            return VisionApplication.appContext().resources.displayMetrics.widthPixels - DensityUtils.dp(VisionApplication.appContext(), 30f)
        }

        /**
         * Width 0 with left and right tied to the parent stretches the view across it; dropping
         * the ratio and the bottom constraint leaves the height to resizeImageView, with the image
         * cropped to fill.
         */
        private fun applyMaxHeightLayout() {
            containerView.findViewById<ImageView>(R.id.iv_image).layoutParams.apply {
                val sp = this as ConstraintLayout.LayoutParams
                (containerView.findViewById<ImageView>(R.id.iv_image)).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                width = 0
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                sp.dimensionRatio = null
                sp.leftToLeft = 0
                sp.rightToRight = 0
                sp.topToTop = 0
                sp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                sp.margin = 0
            }
        }

        /**
         * Same constraints as the max-height layout, but with adjustViewBounds on, so a
         * wrap-content height follows the image's aspect ratio.
         */
        private fun applyFullScreenLayout() {
            containerView.findViewById<ImageView>(R.id.iv_image).layoutParams.apply {
                val sp = this as ConstraintLayout.LayoutParams

                (containerView.findViewById<ImageView>(R.id.iv_image)).apply {
                    adjustViewBounds = true
                }

                width = 0
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                sp.dimensionRatio = null
                sp.leftToLeft = 0
                sp.rightToRight = 0
                sp.topToTop = 0
                sp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                sp.margin = 0
            }
        }

        /**
         * Width and height 0, ratio "1" and all four edges tied to the parent make a square cell;
         * adjustViewBounds is turned off so it cannot undo the square.
         */
        private fun applySquareLayout() {
            containerView.findViewById<ImageView>(R.id.iv_image).layoutParams.apply {
                val sp = this as ConstraintLayout.LayoutParams
                (containerView.findViewById<ImageView>(R.id.iv_image)).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    adjustViewBounds = false
                }

                width = 0
                height = 0
                sp.dimensionRatio = "1"
                sp.leftToLeft = 0
                sp.rightToRight = 0
                sp.topToTop = 0
                sp.bottomToBottom = 0

                sp.margin = dividerWidth
            }
        }

        /**
         * Sets the height from the second element of calcScaledSize for the content width and the
         * image size, and returns the same array so the caller can request a matching Glide size.
         * requestLayout is only needed when this runs after layout.
         */
        private fun resizeImageView(view: ImageView, imgW: Int, imgH: Int, requestLayout: Boolean = false) : IntArray {
            val lp = view.layoutParams
            val scaled = calcScaledSize(getContentWidth(), imgW, imgH)

            lp.height = scaled[1]
            lp.width = 0

            if (requestLayout) {
                view.requestLayout()
            }
            return scaled
        }
    }
}
