/*
 * Full-screen ad dialog that shows only after an image URL is set, then loads that image with
 * Glide while skipping the memory cache. onCreate inflates the layout, stretches the window and
 * sizes the image box and a smaller tap region from the screen width. Both tap targets share one
 * throttled click listener that reports to a single AdvertisementDialogListener. Every dismissal
 * calls onShown, clears pending handler posts and drops the listener, so a listener must be set
 * again before the dialog is reused.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.belromex.appframework.widget.ProgressContent

class AdvertisementDialog(context: Context) : Dialog(context, R.style.BaseDialog), DialogInterface.OnDismissListener {
    private var closeButton: IconFontView? = null
    private var imageContainer: View? = null
    private var adImage: ImageView? = null
    private var clickArea: View? = null
    private var listener: AdvertisementDialogListener? = null
    private var imageUrl: String? = null
    private val handler: Handler = Handler()
    /**
     * A tap on the click area posts onClickAd and dismiss to this handler's queue with zero delay,
     * so they run after the current click dispatch finishes. The close button calls onClose and
     * dismisses at once.
     */
    private val clickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View) {
            when (v.id) {
                R.id.click_area -> {
                    handler.postDelayed({
                        listener?.onClickAd()
                        dismiss()
                    }, 0)
                }
                R.id.tv_close -> {
                    listener?.onClose()
                    dismiss()
                }
            }
        }
    }

    private fun initViews() {
        imageContainer = findViewById(R.id.iv_image_container)
        closeButton = findViewById(R.id.tv_close)
        adImage = findViewById(R.id.iv_ad_image)
        clickArea = findViewById(R.id.click_area)
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Width is the screen width minus 42dp on each side, and height is width / 0.6948229. For
        // example, a 1080px screen at 3x density gives 1080 − 252 = 828px wide and 1191px tall.
        val adimageWidth = screenWidth - DensityUtils.dp2px(context, 42f) * 2
        val adimageHeightOriginal = (adimageWidth / 0.6948229f).toInt()
        imageContainer?.layoutParams?.also {
            it.width = adimageWidth
            it.height = adimageHeightOriginal
        }
        // The tap region is a fifth of the image height and 70% of its width; for the 828 × 1191
        // box that gives 579px wide and 238px tall.
        clickArea?.layoutParams?.also {
            it.height = adimageHeightOriginal / 5
            it.width = adimageWidth * 7 / 10
        }
        val rlContainer: RelativeLayout = findViewById(R.id.rl_container)
        val pc: ProgressContent = findViewById(R.id.pc)

        closeButton?.setOnClickListener(clickListener)
        clickArea?.setOnClickListener(clickListener)
        setOnDismissListener(this)
    }

    private fun notifyDismissed() {
        listener?.onShown()
    }

    interface AdvertisementDialogListener {
        fun onClickAd()
        fun onClose()
        fun onShown()
    }

    fun setAdvertisementDialogListener(advertisementDialogListener: AdvertisementDialogListener) {
        this.listener = advertisementDialogListener
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_advertisement)
        // window!! assumes the dialog has a window, and the layout is stretched to fill the whole
        // screen.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        initViews()
    }

    /**
     * The listener is nulled here, so no callback fires after dismissal, and any ad-click post
     * still queued is cancelled.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        this.notifyDismissed()
        handler.removeCallbacksAndMessages(null)
        listener = null
    }

    /**
     * Without an image URL, show does nothing. adImage!! relies on onCreate having run, which
     * super.show triggers the first time the dialog is shown.
     */
    override fun show() {
        if (imageUrl != null) {
            super.show()
            GlideUtils.with2(context)
                    .asBitmap().load(imageUrl).skipMemoryCache(true).into(adImage!!)
        }
    }
}
