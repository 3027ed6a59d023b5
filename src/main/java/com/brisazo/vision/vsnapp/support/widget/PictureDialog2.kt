package com.brisazo.vision.vsnapp.support.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.FileUtils
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.resize
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.photoview.PhotoView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.AppRequestBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.getFragmentActivity
import com.brisazo.vision.vsnapp.ktx.requestStoragePermission
import com.brisazo.vision.vsnapp.ktx.saveToGallery
import com.brisazo.vision.vsnapp.support.dialog.SaveImageDialog
import com.brisazo.vision.vsnapp.support.dialog.SaveImageListener
import com.belromex.expression.data.Expression
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference

class PictureDialog2(private val activity: Context) : Dialog(activity, android.R.style.Theme_Light), View.OnClickListener, View.OnLongClickListener, SaveImageListener {

    private lateinit var containerView: ViewGroup
    private lateinit var pictureView: PhotoView
    private lateinit var loadingView: FrameAnimationView
    private lateinit var saveIcon: View
    /**
     * The payload now shown. bindImageData compares against it to decide whether to clear the old
     * picture, and the sizing and save paths read it.
     */
    private var imageData: ImagePayload? = null
    /**
     * Assigned in onCreate, so any load before the dialog has first been shown would fail on this
     * uninitialized lateinit.
     */
    private lateinit var imageViewTarget: ImageTarget
    /**
     * Created on the first long press and reused after that.
     */
    private var saveImageDialog: SaveImageDialog? = null
    private fun bindViews() {
        containerView = findViewById(R.id.rl_container)
        pictureView = findViewById(R.id.iv_picture)
        loadingView = findViewById(R.id.lv_loading)
        saveIcon = findViewById(R.id.tv_save)
        // The save icon goes through a 500 ms throttled listener into the shared onClick, which
        // routes it straight to onConfirm.
        saveIcon.setThrottledClickListener(500L) { onClick(it) }
        containerView.setOnClickListener(this)
    }

    // Images larger than the screen are loaded at their original size so they stay sharp when zoomed.
    private fun AppRequestBuilder<Drawable>.applyImageSizing() {
        // Leaves the request unchanged when no payload is set.
        val imageOps = imageData?.imageOps ?: return
        val imageWidth = imageOps.imageWidth
        val imageHeight = imageOps.imageHeight
        val widthPixels = this@PictureDialog2.context.resources.displayMetrics.widthPixels
        val heightPixels = this@PictureDialog2.context.resources.displayMetrics.heightPixels
        // Both sides must be strictly smaller than the screen to skip transformation. For example,
        // 800x600 on a 1080x1920 screen takes dontTransform, while 1200x600 takes the
        // original-size override, because Int.MIN_VALUE is Glide's original-size value.
        if (imageWidth < widthPixels && imageHeight < heightPixels) {
            dontTransform()
        } else {
            this.override(Int.MIN_VALUE, Int.MIN_VALUE)
        }
    }

    private fun loadDrawableRes(resourceId: Int) {
        // Static images decode as RGB_565, which uses half the bytes per pixel, while GIF frames
        // keep ARGB_8888.
        val options = RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
        val request = GlideUtils.with2(context).asDrawable().load(resourceId).apply(options).placeholder(R.drawable.global_place_video_vertical)
        request.applyImageSizing()
        request.into(imageViewTarget)
    }

    private fun loadUrl(imageUrl: String) {
        val options = GlideUtils.with2(context).asDrawable().load(imageUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.global_place_video_vertical)
        // A url that maps to a gif emoticon is shown as a fixed 120 dp square and cannot be saved,
        // so the save icon is hidden and no screen-size rule is applied.
        if (Expression.getGifEmotionByUrl(imageUrl) != null) {
            saveIcon.hide()
            val size = context.dpToPx(120f)
            pictureView.resize(size, size)
            pictureView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            saveIcon.show()
            pictureView.resize(-1, -1)
            pictureView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            options.applyImageSizing()
        }
        options.into(imageViewTarget)
    }

    private fun bindImageData(imagePayload: ImagePayload) {
        val url = imagePayload.imageUrl
        if (url.isNullOrBlank()) return
        // The old picture is cleared only when the payload differs, so showing the same payload
        // again keeps it visible until the reload lands.
        if (imageData != imagePayload) pictureView.setImageBitmap(null)
        pictureView.setOnClickListener(this)
        pictureView.setOnLongClickListener(this)
        // Resets zoom so a new image does not inherit the previous one's scale.
        pictureView.resetScale()
        pictureView.setMaxScale(20f)
        loadingView.show()
        // Stored before loading because applyImageSizing and the save paths read imageData.
        imageData = imagePayload
        val imageUrl = imagePayload.imageUrl
        LogUtil.debug(TAG, "--imageUrl:$imageUrl")
        if (imageUrl.isNullOrEmpty()) return
        if (loadLocalResource(imagePayload)) return
        // Every space is encoded, so "a b.png" becomes "a%20b.png".
        loadUrl(imageUrl.replace(" ".toRegex(), "%20"))
    }

    private fun showSaveDialog() {
        val imageUrl = imageData?.imageUrl
        if (imageUrl.isNullOrEmpty()) return
        // Emoticon gifs cannot be saved, so a long press on them does nothing.
        if (Expression.getGifEmotionByUrl(imageUrl) != null) return
        if (saveImageDialog == null) {
            saveImageDialog = SaveImageDialog(context)
            saveImageDialog?.setListener(this)
        }
        saveImageDialog?.show()
        TrackHelper.trackAutoAppClick("图片预览页", "保存图片显示在屏幕上")
    }

    @SuppressLint("MissingPermission")
    override fun onConfirm() {
        val imageUrl = imageData?.imageUrl
        if (imageUrl.isNullOrBlank()) return
        activity.getFragmentActivity()?.requestStoragePermission {
            ThreadUtils.runInBackground {
                val requestManager = GlideUtils.with2(VisionApplication.getInstance().applicationContext)
                val future = requestManager.asDrawable().load(imageUrl).submit()
                try {
                    val imageSaveDrawable = future.get()
                    if (imageSaveDrawable is BitmapDrawable) {
                        val file = FileUtils.saveImage(imageSaveDrawable.bitmap, context)
                        if (file != null) {
                            ThreadUtils.runOnMainThread { AppToast.showToast("保存成功") }
                        }
                    } else if (imageSaveDrawable is GifDrawable) {
                        val uri = imageSaveDrawable.saveToGallery(VisionApplication.getInstance().applicationContext)
                        if (uri != null) {
                            ThreadUtils.runOnMainThread { AppToast.showToast("保存成功") }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.debug(TAG, "--save image failed:$e")
                } finally {
                    // Releases the downloaded resource whether the save succeeded or threw.
                    requestManager.clear(future)
                }
            }
        }
    }

    /**
     * show() runs first so onCreate has bound the views and built the target before bindImageData
     * uses them.
     */
    fun showBigImage(bigImageData: ImagePayload) {
        super.show()
        bindImageData(bigImageData)
    }

    // Urls of the form mipmap://<id> or drawable://<id> point to a local resource id.
    fun loadLocalResource(bigImageData: ImagePayload): Boolean {
        // Returns false for any other url so the caller falls back to loadUrl.
        val imageUrl = bigImageData.imageUrl
        if (imageUrl.isNullOrBlank()) {
            return false
        } else if (!imageUrl.startsWith("mipmap://") && !imageUrl.startsWith("drawable://")) {
            return false
        }
        var indexResId: String = if (imageUrl.startsWith("mipmap://")) {
            imageUrl.substring(imageUrl.indexOf("mipmap://") + 9)
        } else {
            imageUrl.substring(imageUrl.indexOf("drawable://") + 11)
        }
        LogUtil.debug(TAG, "--imageUrl:$imageUrl")
        loadDrawableRes(indexResId.toInt())
        return true
    }

    override fun onClick(v: View?) {
        when (v) {
            // A tap on the picture or on the surrounding container closes the dialog, while the
            // save icon saves without the confirmation dialog.
            pictureView -> dismiss()
            containerView -> dismiss()
            saveIcon -> onConfirm()
        }
    }

    /**
     * Shows the loading view while a load runs and hides it on success or failure.
     */
    class ImageTarget(imageView: ImageView,
            private val loadingView: View,
            dialog: PictureDialog2) : ImageViewTarget<Drawable>(imageView) {
        private val dialogWR = WeakReference(dialog)

        private fun onImageLoaded() {
            LogUtil.debug(TAG, "--onComplete")
            loadingView.hide()
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            loadingView.show()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            onImageLoaded()
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            onImageLoaded()
        }

        /**
         * Both the placeholder and the loaded drawable arrive here and go straight into the view.
         */
        override fun setResource(placeholder: Drawable?) {
            view.setImageDrawable(placeholder)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.chat_dialog_picture)
        bindViews()
        // Built after bindViews because it needs the bound picture and loading views.
        imageViewTarget = ImageTarget(pictureView, loadingView, this)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Only the picture view consumes the long press; returning true stops further handling of it.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v == pictureView) {
            showSaveDialog()
            return true
        }
        return false
    }

    override fun onCancel() {

    }

    companion object {
        private const val TAG = "PictureDialog"
    }
}
