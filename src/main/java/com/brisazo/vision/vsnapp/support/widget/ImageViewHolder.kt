package com.brisazo.vision.vsnapp.support.widget

import androidx.fragment.app.FragmentActivity
import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.dip
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.saveToAlbum
import com.brisazo.vision.ktx.setOnThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.photoview.PhotoView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.getGlideRequest
import com.brisazo.vision.vsnapp.ktx.requestStoragePermission
import com.brisazo.vision.vsnapp.ktx.saveToGallery
import com.brisazo.vision.vsnapp.support.dialog.SaveImageDialog
import com.brisazo.vision.vsnapp.support.dialog.SaveImageListener
import com.belromex.expression.data.Expression
import com.belromex.logutil.LogUtil

internal class ImageViewHolder(val containerView: View, private val adapter: ImagePageAdapter, private var showActions: Boolean) : View.OnClickListener, View.OnLongClickListener, SaveImageListener {
    private val tag = "ImageViewHolder"

    private val photoView: PhotoView = containerView.findViewById(R.id.pv_picture)
    private val loadingView = containerView.findViewById<FrameAnimationView>(R.id.v_loading)
    private val saveView = containerView.findViewById<View>(R.id.v_save)
    private var bigImageData: ImagePayload? = null
    /**
     * Set only when a load succeeds; combined with an equal payload, it lets bind skip reloading
     * an image that is already shown.
     */
    private var loaded: Boolean = false
    /**
     * Created on the first long press and reused afterwards.
     */
    private var saveDialog: SaveImageDialog? = null

    /**
     * Shared by all loaders; because the target is the same object, each new into() call replaces
     * this view's earlier Glide request.
     */
    private val imageTarget =
        object : ImageViewTarget<Drawable>(photoView) {
            override fun setResource(resource: Drawable?) {
                LogUtil.debug(tag, "--setResource")
                photoView.setImageDrawable(resource)
            }


            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                LogUtil.info("onResourceReady: [${drawable.intrinsicWidth}, ${drawable.intrinsicHeight}]")
                super.onResourceReady(drawable, transition)
                finishLoading()
                loaded = true
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // Only the spinner is hidden; loaded stays false, so binding the same payload
                // again retries the load.
                finishLoading()
            }

            private fun finishLoading() {
                LogUtil.debug(tag, "--onComplete")
                loadingView?.hide()
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                loadingView?.show()
            }
        }

    fun bind(bigImageData: ImagePayload) {
        if (bigImageData.imageUrl.isNullOrBlank()) {
            return
        }
        val oldPayLoad = this.bigImageData
        // A different payload, compared with equals, clears the old bitmap and forces a reload; an
        // equal payload that already loaded returns below without rebinding.
        if (oldPayLoad == null || oldPayLoad != bigImageData) {
            photoView?.setImageBitmap(null)
            loaded = false
        }

        if (loaded) {
            return
        }
        this.bigImageData = bigImageData
        photoView?.reset()

        photoView?.maxScale = 20f
        photoView?.setOnClickListener(this)

        photoView?.setOnLongClickListener(this)
        saveView.setOnThrottledClickListener(500L, this)

        containerView?.setOnClickListener(this)
        // showActions decides whether the save button is visible; loadUrl hides it again for GIF
        // emoticons.
        saveView.setVisible(showActions)
        val imageUrl = bigImageData.imageUrl

        if (imageUrl.isNullOrEmpty()) {
            return
        }

        // Resource URLs are tried first; other URLs get their spaces percent-encoded before
        // loading, so "a b.jpg" becomes "a%20b.jpg".
        if (!loadMipmapResource(bigImageData)) {
            //将url中的空格替换为%20
            loadUrl(imageUrl.replace(" ".toRegex(), "%20"))
        }
        LogUtil.debug(tag, "--imageUrl:$imageUrl")
    }

    fun loadMipmapResource(bigImageData: ImagePayload): Boolean {
        val imageUrl = bigImageData.imageUrl
        if (imageUrl.isNullOrBlank()) {
            return false
        }
        if (imageUrl.startsWith("mipmap://") || imageUrl.startsWith("drawable://")) {
            val drawableId = if (imageUrl.startsWith("mipmap://")) {
                imageUrl.substring(imageUrl.indexOf("mipmap://") + 9)
            } else {
                imageUrl.substring(imageUrl.indexOf("drawable://") + 11)
            }
            LogUtil.debug(tag, "--imageUrl:$imageUrl")
            // The suffix must be a decimal resource id, otherwise toInt throws
            // NumberFormatException.
            loadResId(drawableId.toInt())
            return true
        }
        return false
    }

    override fun onClick(view: View?) {
        if (view == photoView) {
            adapter.dispatchItemClick(bigImageData)
        } else if (view == containerView) {
            adapter.dispatchItemClick(bigImageData)
        } else if (view == saveView) {
            // The save button skips SaveImageDialog and goes straight to the permission and save
            // step.
            onConfirm()
        }
    }

    private fun loadUrl(imageUrl: String) {
        val gifEmotion = Expression.getGifEmotionByUrl(imageUrl)
        if (gifEmotion != null) {
            // Emoticon GIFs get no save button and are sized by loadGifEmotion instead of by the
            // screen-based bound.
            saveView?.hide()
            loadGifEmotion(gifEmotion)
        } else {
            val context = containerView.context
            val requestBuilder = GlideApp.with(context)
                .load(imageUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_LEAST)
            // Both bounds are twice the screen height, so a 2400-pixel-tall screen gives 4800 x
            // 4800; Glide decodes against this box instead of the view size.
            val cacheWidth = context.resources.displayMetrics.heightPixels * 2
            val cacheHeight = context.resources.displayMetrics.heightPixels * 2

            photoView?.scaleType = ImageView.ScaleType.FIT_CENTER
            requestBuilder
                .override(cacheWidth, cacheHeight)
                .into(imageTarget)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        if (v == photoView) {
            showSaveDialog()
            return true
        }
        return false
    }

    /**
     * 加载gif表情
     */
    private fun loadGifEmotion(urlEmotion: Expression) {
        val context = containerView.context
        // Emoticons are requested as a 120 dp square, downsampled with AT_MOST and shown with
        // CENTER_INSIDE.
        val IMAGE_SIZE = dip(context, 120f)
        val encoderOptions = urlEmotion.getGlideRequest(context)

        // If getGlideRequest returns null, the ?. chain skips the load entirely and no loading
        // callbacks fire.
        val request = encoderOptions
            ?.format(DecodeFormat.PREFER_ARGB_8888)
            ?.downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.AT_MOST)
            ?.override(IMAGE_SIZE, IMAGE_SIZE)
        photoView?.scaleType = ImageView.ScaleType.CENTER_INSIDE

        request?.into(imageTarget)
    }

    private fun loadResId(resId: Int) {
        val context = containerView.context
        // Bitmaps decode as RGB_565, which takes 2 bytes per pixel instead of 4, while GIF
        // resources keep ARGB_8888 through GifOptions; SIZE_ORIGINAL loads the resource at full
        // size.
        val encoderOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
            .set(
                GifOptions.DECODE_FORMAT,
                DecodeFormat.PREFER_ARGB_8888
            )
        GlideApp.with(context)
            .load(resId)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .apply(encoderOptions)
            .into(imageTarget)
    }

    private fun showSaveDialog() {
        val imageUrl = bigImageData?.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            return
        }

        // An empty URL or an emoticon GIF never opens the dialog.
        if (Expression.getGifEmotionByUrl(imageUrl) != null) {
            return
        }
        if (saveDialog == null) {
            saveDialog = SaveImageDialog(containerView.context).apply {
                setListener(this@ImageViewHolder)
            }
        }
        saveDialog?.show()
        TrackHelper.trackAutoAppClick("图片预览页", "保存图片显示在屏幕上")
    }

    override fun onCancel() {

    }

    @SuppressLint("MissingPermission")
    override fun onConfirm() {
        (containerView.findActivity() as? FragmentActivity)?.requestStoragePermission {
            val context = containerView.context
            var uri: Uri? = null
            val drawable = photoView.drawable
            // The drawable currently in the PhotoView decides what gets saved. A decoded bitmap
            // goes to saveToAlbum, an animated GIF goes to saveToGallery, and any other drawable,
            // or none, saves nothing.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable?.bitmap
                if (bitmap == null) {
                    return@requestStoragePermission
                }
                uri = bitmap.saveToAlbum(context)
                if (uri == null) {
                    return@requestStoragePermission
                }
            } else if (drawable is GifDrawable) {
                uri = drawable.saveToGallery(context)
            }

            // The toast appears only when a Uri came back; failures stay silent.
            if (uri != null) {
                AppToast.showToast("保存成功")
            }
        }
    }
}
