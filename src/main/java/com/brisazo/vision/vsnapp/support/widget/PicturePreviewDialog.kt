package com.brisazo.vision.vsnapp.support.widget

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.ErrorHandlingObserver
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.getFragmentActivity
import com.brisazo.vision.vsnapp.ktx.request
import com.belromex.expression.data.Expression
import com.belromex.expression.data.NetworkExpression
import com.belromex.expression.data.ResExpression
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID

/**
 *  描述: 图片预览dialog
 */
class PicturePreviewDialog(private val activity: Context) : Dialog(activity, android.R.style.Theme_Light) {

    /**
     * 点击图片保存接口
     */
    interface PictureSaveCallback {
        /**
         * 保存
         * @param imgUrl String?
         * @param progressDialog ProgressDialog
         */
        fun onSaveRequested(imgUrl: String?, progressDialog: ProgressDialog)
    }

    /**
     * 分享
     */
    interface PictureShareCallback {
        /**
         * 分享
         * @param imgUrl String?
         */
        fun onShareRequested(imgUrl: String?)
    }

    companion object {
        /**
         * Placed between a random UUID and the extension, giving file names such as
         * "<uuid>preview.png".
         */
        private const val PREVIEW_INFIX = "preview"

        private const val TAG = "PictureDialog"
    }

    /**
     * Nullable because of its cast, unlike the lateinit views; every use goes through ?. .
     */
    private var saveButton: TextView? = null
    private lateinit var shareView: TextView
    /**
     * Assigned in initViews during onCreate, so reading it before the first show() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pictureView: ImageView
    lateinit var loadingView: FrameAnimationView

    private var saveProgressDialog: ProgressDialog? = null
    private var saveCallback: PictureSaveCallback? = null
    private var shareCallback: PictureShareCallback? = null

    /**
     * The last URL passed to showImage, with spaces intact. Save and share use it, and showImage
     * uses it to decide whether to clear the old bitmap.
     */
    private var imageUrl = ""
        set(value) {
            field = value
        }

    fun setOnShareImageListener(onShareImage: PictureShareCallback) {
        shareCallback = onShareImage
    }

    /**
     * Substring checks run in order anywhere in the URL. "a.jpeg?x" gives ".jpg", "x.gif.jpg"
     * gives ".gif", and a URL with neither falls back to ".png".
     */
    private fun getFileExtension(): String {
        return when {
            imageUrl.contains(".gif") -> ".gif"
            imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") -> ".jpg"
            else -> ".png"
        }
    }

    private fun hideSaveButton() {
        saveButton?.let {
            it.setViewVisible(false)
        }
    }

    private fun initViews() {
        // The nullable cast lets the layout omit this view.
        saveButton = findViewById(R.id.tv_save2) as TextView?
        shareView = findViewById(R.id.tv_share) as TextView
        pictureView = findViewById(R.id.iv_picture) as ImageView
        loadingView = findViewById(R.id.lv_loading) as FrameAnimationView
        pictureView.setOnClickListener {
            dismiss()
        }
    }

    private fun saveImage() {
        // Every save gets a fresh UUID, so repeated saves of the same image never share a name.
        val fileName = UUID.randomUUID().toString() + PREVIEW_INFIX + getFileExtension()
        val saveTarget = FileSaveTarget(fileName)
        // Both outcomes toast and dismiss the progress dialog.
        saveTarget.setListener(object : FileSaveTarget.OnSaveFileListener {
            override fun onFileSaved(uri: Uri?) {
                AppToast.showToast(context.getString(R.string.save_success))
                saveProgressDialog?.dismiss()
            }

            override fun onFileSaveFailed() {
                AppToast.showToast(context.getString(R.string.save_failed))
                saveProgressDialog?.dismiss()
            }
        })


        // Emits a single item, hopping through the io scheduler and back to the main thread, where
        // onData starts a Glide download-only request into saveTarget.
        io.reactivex.Flowable.just(1)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingObserver<Any>() {
                override fun onData(data: Any?) {
                    Glide.with(context).load(imageUrl).downloadOnly(saveTarget)
                }
            })
    }

    private fun loadResourceImage(resId: Int) {
        // The Float plus Int sum divided by the Double 1.67 gives a Double that toInt truncates.
        // Width 1080 gives 1080.1 / 1.67 ≈ 646.77, so the height becomes 646.
        val div = (0.1f + context.resources.displayMetrics.widthPixels)/1.67
        // The override fixes the target size, and fitCenter scales the resource inside that box.
        GlideUtils.with2(context).asDrawable().load(resId).override(context.resources.displayMetrics.widthPixels, div.toInt()).fitCenter()
            .into(object : com.bumptech.glide.request.target.ImageViewTarget<Drawable>(pictureView) {
                override fun setResource(resource: Drawable?) {
                    LogUtil.log(TAG, "--setResource")
                    view.setImageDrawable(resource)
                    onComplete()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // onComplete runs on failure too, so the loading view is hidden either way.
                    onComplete()
                }

                private fun onComplete() {
                    LogUtil.log(TAG, "--onComplete")
                    loadingView.hideView()
                }
            })
    }

    private fun loadNetworkImage(url: String) {
        val div = (0.1f + context.resources.displayMetrics.widthPixels)/1.67

        GlideUtils.with2(context)
            .asDrawable()
            .load(url)
            .override(context.resources.displayMetrics.widthPixels, div.toInt()).
            into(object : com.bumptech.glide.request.target.ImageViewTarget<Drawable>(pictureView) {
                override fun setResource(resource: Drawable?) {
                    LogUtil.log(TAG, "--setResource")
                    view.setImageDrawable(resource)
                    onComplete()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    onComplete()
                }

                private fun onComplete() {
                    LogUtil.log(TAG, "--onComplete")
                    loadingView.setVisibility(View.GONE)
                }
            })


    }

    fun showImage(imageUrl: String) {
        // Must come before any view access: the views are bound in onCreate, which Dialog runs on
        // the first show().
        show()

        // The bitmap is cleared only when the URL changes; the same URL keeps its image until the
        // reload finishes.
        if (this.imageUrl != imageUrl) {
            pictureView.setImageBitmap(null)
        }
        loadingView.showView()

        this.imageUrl = imageUrl
        val gifEmoticon = Expression.getGifEmotionByUrl(imageUrl)
        // An expression that is neither ResExpression nor NetworkExpression starts no load, but
        // save and share are still hidden.
        if (gifEmoticon != null) {
            hideSaveButton()
            if (gifEmoticon is ResExpression) {
                //本地res图片需要处理成和网络图片一样的大小
                loadResourceImage(gifEmoticon.resId)
            } else if (gifEmoticon is NetworkExpression) {
                loadNetworkImage(gifEmoticon.url)
            }
            shareView.hideView()
            return
        }

        if (imageUrl.contains("mipmap://") || imageUrl.contains("drawable://")) {
            val resId = if (imageUrl.contains("mipmap://")) {
                imageUrl.substring(imageUrl.indexOf("mipmap://") + "mipmap://".length)

            } else {
                imageUrl.substring(imageUrl.indexOf("drawable://") + "drawable://".length)
            }
            LogUtil.log(TAG, "--imageUrl:$imageUrl")
            hideSaveButton()
            loadResourceImage(resId.toInt())
        } else {
            LogUtil.log(TAG, "--imageUrl:$imageUrl")
            saveButton?.showView()
            shareView.showView()
            // Only the loaded URL has spaces encoded ("a b.png" becomes "a%20b.png"); imageUrl,
            // used for save and share, keeps them.
            loadNetworkImage(imageUrl.replace(" ".toRegex(), "%20"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_picture)
        initViews()

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Created once per onCreate and non-cancellable, so only an explicit dismiss closes it.
        saveProgressDialog = ProgressDialog(context)
        saveProgressDialog?.setCancelable(false)

        saveButton?.showView()
        saveButton?.setOnClickListener { _: View? ->
            if (saveCallback != null) {
                // Shown here and passed along so the receiver can dismiss it; nothing else on this
                // path closes it.
                saveProgressDialog!!.show()
                saveCallback!!.onSaveRequested(imageUrl, saveProgressDialog!!)
            } else {
                // If the context does not resolve to a FragmentActivity, the click does nothing.
                val fragmentActivity = activity.getFragmentActivity() ?: return@setOnClickListener
                // Requests both storage permissions. The first lambda toasts a save failure, and
                // the trailing lambda starts saveImage.
                fragmentActivity.request(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ), {
                        AppToast.showToast(context.getString(R.string.save_failed))
                    }) {
                        saveImage()
                }

            }
        }

        shareView.setOnClickListener {
            // Shares the stored imageUrl, not the space-encoded form that was loaded.
            shareCallback?.onShareRequested(this.imageUrl)
        }
        pictureView.setOnClickListener {
            dismiss()
        }
    }
}
