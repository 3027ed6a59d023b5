/*
 * Shows a share dialog around a bitmap supplied by the caller, with a QR code and a download
 * prompt. The caller's show call puts the Share and the options in the arguments and hands the
 * bitmap over through setBitmap, outside the bundle. readShareArgument adds a channel parameter to
 * the share URL and reads the bitmap type. That type chooses the layout variant in
 * onBillViewCreated and whether prepareShareUrl runs. The QR code from the base class goes into
 * the QR_code view.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import com.brisazo.vision.ktx.withParam
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.appendParams
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import fc.multi.channel.library.ChannelReader

open class BitmapBillShareFragment : BaseBillShareFragment() {

    private var bitmap: Bitmap? = null

    private var showSwitchActions = false

    /**
     * "webView" hides the QR group and skips prepareShareUrl, and "dzjyStockDetail" picks the
     * other prompt text. Any other value, including the empty default, uses the general prompt.
     */
    private var bitmapType = ""

    override fun onBillViewCreated(billLayout: View) {

        if (bitmapType == "webView") {
            requireView().findViewById<Group>(R.id.group_qr_code).hide()
            requireView().findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmap)
        } else if (bitmapType == "dzjyStockDetail"){
            // The first nine characters, the whole first line, are sized 15dp and set to dark
            // grey. The second line keeps the TextView style.
            val builder = SpannableString("长按下载股拍APP\n了解大宗热捧榜单").apply {
                SpanUtils.setSizeSpan(this, 0, 9, DensityUtils.dpToPx(VisionApplication.instance, 15f))
                SpanUtils.setColorSpan(this, 0, 9, Color.parseColor("#333333"))
            }
            requireView().findViewById<TextView>(R.id.tv_download_tips).text = builder
            requireView().findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmap)
        } else {
            val builder = SpannableString("长按下载股拍APP\n了解更多精彩行情").apply {
                SpanUtils.setSizeSpan(this, 0, 9, DensityUtils.dpToPx(VisionApplication.instance, 15f))
                SpanUtils.setColorSpan(this, 0, 9, Color.parseColor("#333333"))
            }
            requireView().findViewById<TextView>(R.id.tv_download_tips).text = builder
            requireView().findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmap)
        }
    }

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_bitmap
    }

    override fun prepareShareUrl() {
        if (bitmapType == "webView") {
            return
        }
        super.prepareShareUrl()
    }

    /**
     * The bitmap is not kept in the arguments, so it must be set before the view is created.
     */
    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        // The Share object is changed in place: its URL gets a channelId query parameter for the
        // install channel. A blank or null URL is left as it is.
        if (getShare()?.url.isNullOrBlank().not()){
            val uri = Uri.parse(getShare()?.url)
            val uriWithChannel = uri.withParam(mapOf("channelId" to ChannelReader.getChannel(VisionApplication.instance)))
            getShare()?.url = uriWithChannel.toString()
        }
        // Every option falls back to false or "" when the arguments or the key are missing.
        isShareEnabled = arguments?.getBoolean("share_is_show_share_tip", false) ?: false
        bitmapType = arguments?.getString("key_bitmap_type") ?: ""
        showSwitchActions = arguments?.getBoolean("key_show_switch_actions", false) ?: false
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        // requireView throws if the bitmap arrives after the view is destroyed.
        requireView().findViewById<ImageView>(R.id.QR_code).setImageBitmap(bitmap)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The caller's bitmap is recycled here, so the caller must not draw it again once the
        // dialog is destroyed.
        bitmap?.recycle()
    }

    override fun isBillLayoutEnabled(): Boolean {
        return showSwitchActions
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The bitmap type and the switch flag travel in the arguments, while the bitmap itself is
         * handed over through setBitmap.
         */
        fun show(manager: FragmentManager?,
                 share: Share?,
                 bitmap: Bitmap,
                 callback: ShareCallback? = null,
                 showShareTip: Boolean = false,
                 type: String = "",
                 showSwitchActions: Boolean = false) {
            if (manager == null || share == null) {
                return
            }
            // Because of the is check, any BitmapBillShareFragment already under this tag blocks a
            // second dialog, including a subclass instance.
            manager.findFragmentByTag(BitmapBillShareFragment::class.java.simpleName).run {
                if (this is BitmapBillShareFragment) {
                    return
                }
            }
            BitmapBillShareFragment().let { fragment ->
                fragment.setShareCallback(callback)
                Bundle().also { bundle ->
                    fragment.setBitmap(bitmap)
                    bundle.putParcelable("share", share)
                    bundle.putBoolean("share_is_show_share_tip", showShareTip)
                    bundle.putString("key_bitmap_type", type)
                    bundle.putBoolean("key_show_switch_actions", showSwitchActions)
                    fragment.arguments = bundle
                }
                try {
                    fragment.show(manager, BitmapBillShareFragment::class.java.simpleName)
                } catch (e: Exception) {
                    LogUtil.logThrowable(e.message, e)
                }
            }
        }
    }
}
