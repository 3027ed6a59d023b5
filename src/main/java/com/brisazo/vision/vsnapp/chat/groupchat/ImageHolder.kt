/*
 * Chat-list view holder for image messages. bind runs the base binding and then bindImage. If the
 * content URL matches a GIF emotion, bindImage shows it in a fixed 112 dp square. Otherwise it
 * presizes the view from the dimensions parsed from the message, loads the bitmap through Glide
 * into ImageTarget, and ImageTarget resizes the view again from the decoded bitmap. applySize fits
 * any aspect ratio into a box built from a 140 dp side and a 40 dp minimum short side. A tap opens
 * the picture dialog, and a long press on the image opens the report window.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.ktx.setSize
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.showImage
import com.belromex.expression.data.Expression
import kotlinx.android.synthetic.main.item_group_chat_image.*

@NBSInstrumented
open class ImageHolder(containerView: View, chatAdapter: GroupChatAdapter) : BaseGroupChatViewHolder(containerView, chatAdapter) {

    private fun bindImage(history: GroupChatHistory) {
        val gifEmotion = Expression.getGifEmotionByUrl(history.content)
        if (gifEmotion != null) {
            // Static images decode as RGB_565, while GIF frames are decoded as ARGB_8888.
            val options = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            val size = DensityUtils.dp2px(itemView.context, 112f)
            iv_image.layoutParams.apply {
                width = size
                height = size
            }
            gifEmotion.showImage(iv_image, options)
            // Returning here skips the dimension parsing and the bitmap load below.
            return
        }

        // Presizes the view from the stored dimensions before the image arrives; this is skipped
        // when parsing yields null.
        history.getTextFormatObj(GsonProvider.getGson())?.apply {
            ImageTarget.applySize(iv_image, imageWidthOfInt, imageHeightOfInt)
        }

        GlideApp
            .with(iv_image)
            .asBitmap()
            .load(history.content)
            .placeholder(R.drawable.global_place_video_horizontal)
            .into(ImageTarget(iv_image))

    }

    class ImageTarget(imageView: ImageView) : BitmapImageViewTarget(imageView) {

        /**
         * The view is resized from the real bitmap before the base class shows it.
         */
        override fun setResource(resource: Bitmap?) {
            applyBitmap(resource)
            super.setResource(resource)
        }

        private fun applyBitmap(resource: Bitmap?) {
            if (resource == null) {
                // A null bitmap gets a square thumbWidth × thumbWidth box.
                view.setSize(thumbWidth, thumbWidth)
            } else {
                val width = resource.width
                val height = resource.height
                applySize(view, width, height)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        companion object {
            private val thumbWidth: Int = DensityUtils.dp2px(VisionApplication.from().applicationContext, 140f)
            private val thumbHeight: Int = DensityUtils.dp2px(VisionApplication.from().applicationContext, 40f)
            /**
             * Equal to about 0.286. Images taller than 3.5:1 (aspect below this) or wider than
             * 3.5:1 (aspect above 1/ratio) are treated as elongated and get the 40 dp short side.
             */
            private val ratio = 1f / 3.5f

            /**
             * If either dimension is null, the view keeps its current size.
             */
            fun applySize(imageView: ImageView, width: Int?, height: Int?) {
                if (width != null && height != null) {
                    // Width examples in dp terms: square → 140; 100×200 (aspect 0.5) → 140*0.5 =
                    // 70; 100×500 (aspect 0.2) → 40; 400×200 → 140; 1000×100 (aspect 10) → 40*10 =
                    // 400.
                    val expectWidth: Int = when {
                        width == height -> thumbWidth
                        width < height -> {
                            val aspectRatio = width.toFloat() / height
                            if (aspectRatio < ratio) {
                                thumbHeight
                            } else {
                                (thumbWidth * aspectRatio).toInt()
                            }
                        }
                        else -> {
                            val aspectRatio = width.toFloat() / height
                            if (aspectRatio > 1 / ratio) {
                                (thumbHeight * aspectRatio).toInt().coerceAtLeast(thumbWidth)
                            } else {
                                thumbWidth
                            }
                        }
                    }
                    // Mirrors the width rules. Heights for the same examples: square → 140;
                    // 100×200 → 140; 100×500 → 40/0.2 = 200 (at least 140); 400×200 → 140/2 = 70;
                    // 1000×100 → 40.
                    val expectHeight = when {
                        width == height -> thumbWidth
                        width < height -> {
                            val aspectRatio = width.toFloat() / height
                            if (aspectRatio < ratio) {
                                (thumbHeight / aspectRatio).toInt().coerceAtLeast(thumbWidth)
                            } else {
                                thumbWidth
                            }
                        }
                        else -> {
                            val aspectRatio = width.toFloat() / height
                            if (aspectRatio > 1 / ratio) {
                                thumbHeight
                            } else {
                                (thumbWidth / aspectRatio).toInt()
                            }
                        }
                    }
                    imageView.setSize(expectWidth, expectHeight)
                }
            }
        }

    }

    override fun bind(chat: GroupChatHistory) {
        super.bind(chat)
        bindImage(chat)
        // A tap both opens the picture dialog and calls the adapter's onHistoryLongPressed with
        // this message.
        iv_image.setOnClickListener {
            showPictureDialog(chat.content)
            adapter?.onHistoryLongPressed(chat)
        }

        // Long presses go to onLongClick below, which handles the image specially.
        iv_image.setOnLongClickListener(this)
    }

    override fun onLongClick(v: View?): Boolean {
        // Only the image view opens the report window and consumes the event; other views fall
        // back to the base handling.
        return if (v == iv_image) {
            showReportWindow(iv_image)
            return true
        } else {
            super.onLongClick(v)
        }
    }
}
