/*
 * Displays an incoming image message, either as a fixed-size GIF emoticon or as a photo scaled
 * into a bounded box, and opens a full-size preview on tap. bind runs the base binding, then
 * loadImage chooses between the emoticon path and a sized network load with a placeholder.
 * Long-press shows the report popup, and taps go through onClick, which calls the base first so
 * avatar and resend clicks still work.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.ktx.dp2Px
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.showImage
import com.brisazo.vision.vsnapp.support.widget.ImagePayload
import com.brisazo.vision.vsnapp.support.widget.PictureDialog2
import com.belromex.expression.data.Expression
import java.math.BigDecimal
import java.math.RoundingMode

open class LeftChatImageViewHolder(containerView: View, chatAdapter: ChatAdapter) :
    BaseChatViewHolder(containerView, chatAdapter) {

    private val imageView = containerView.findViewById<ImageView>(R.id.iv_message)


    init {
        imageView.setOnLongClickListener {
            showReportWindow(imageView)
            true
        }
    }

    override fun isUserClickable(): Boolean = true

    protected fun getImageView(): ImageView = imageView

    /**
     * Fits the source size into a box of at most 140dp per side, at least 76dp wide and 40dp tall,
     * keeping the aspect ratio where limits allow; with limits of 140, 76 and 40 px, 300x100 gives
     * 140 wide and 140/3.0 rounded to 46.7, cut to 46 tall, while 100x400 gives 140 tall and 35
     * wide, raised to 76.
     */
    private fun computeImageSize(record: ChatRecord): Pair<Int, Int> {
        val originWidth = record.imageOps?.imageWidth
        val originHeight = record.imageOps?.imageHeight
        val context = itemView.context
        var maxSize = context.dp2Px(140f)
        val minWith = context.dp2Px(76f)
        val minHeight = context.dp2Px(40f)
        var width = maxSize
        var height = maxSize

        // 宽 > 高 -> 限制宽度
        // 否则 -> 限制高度
        if (originWidth != null && originWidth != 0) {
            if (originHeight != null && originHeight != 0) {
                val aspectRatio = originWidth.toFloat() / originHeight
                if (originWidth > originHeight) {
                    width = originWidth.coerceAtLeast(minWith).coerceAtMost(maxSize)
                    height = (BigDecimal(width.toString()).divide(BigDecimal(aspectRatio.toString()), 1, RoundingMode.HALF_UP)).toDouble().toInt()
                            .coerceAtLeast(minHeight).coerceAtMost(maxSize)
                } else {
                    height = originHeight.coerceAtLeast(minHeight).coerceAtMost(maxSize)
                    width = (height * aspectRatio).toInt().coerceAtLeast(minWith).coerceAtMost(maxSize)
                }

            } else {
                // A missing or zero dimension falls back to a maximum-size square.
                width = maxSize
                height = maxSize
            }
        } else {
            width = maxSize
            height = maxSize
        }
        return Pair(width, height)
    }

    private fun bindImage() {
        imageView.setOnClickListener(this)
        chat?.let {
            loadImage(it)
        }
    }

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        bindImage()
    }

    fun loadImage(data: ChatRecord) {
        val url = data.image
        val emotion: com.belromex.expression.data.Expression? = Expression.getGifEmotionByUrl(data.image)
        if (emotion != null) {
            // Static frames decode as RGB_565 while GIF frames keep ARGB_8888, and the view is
            // forced to a 112dp square.
            val options = RequestOptions().format(DecodeFormat.PREFER_RGB_565).set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            val size = itemView.context.dp2Px(112f)
            imageView.layoutParams.apply {
                width = size
                height = size
            }
            emotion.showImage(imageView, options)
        } else {
            val (width, height) = computeImageSize(data)
            val isWebUrl = url?.startsWith("https://", true) == true || url?.startsWith("http://", true) == true
            // Only http or https URLs get the resize query carrying the computed height and width;
            // other URLs load unchanged.
            val acquireUrl = if (isWebUrl) "$url?x-oss-process=image/resize,m_mfit,h_$height,w_$width" else url

            imageView.layoutParams.apply {
                this.width = width
                this.height = height
            }
            val transform = com.bumptech.glide.load.resource.bitmap.CenterCrop()
            // The placeholder drawable is shown as a thumbnail with the same CenterCrop until the
            // real image arrives.
            val thumbnail = GlideApp.with(imageView)
                    .load(R.drawable.global_place_video_horizontal)
                    .transform(transform)
            GlideApp.with(imageView)
                    .load(acquireUrl)
                    .thumbnail(thumbnail)
                    .transform(transform)
                    .into(imageView)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            imageView -> {
                openImagePreview()
            }
        }
    }

    private fun openImagePreview() {
        chat?.let {
            // Previews the record's image together with its imageOps size data, and does nothing
            // before bind.
            PictureDialog2(itemView.context).showBigImage(ImagePayload(it.image, it.imageOps))
        }
    }
}
