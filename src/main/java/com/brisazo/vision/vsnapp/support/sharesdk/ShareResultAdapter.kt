/*
 * Turns results from the native share library into calls on the app's ShareCallback. The callback
 * is held weakly, so once it is collected it simply receives nothing. Errors go to onResult and
 * completion to onSuccess. Completion also toasts for non-video shares and records article shares.
 * The setters let one adapter be pointed at a new callback or share.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import com.brisazo.data.main.ShareRecord
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.nativeshare.lib.ShareErrorType
import java.lang.ref.WeakReference

class ShareResultAdapter(
    private var callbackRef: WeakReference<ShareCallback?>?,
    private var share: Share?
) : com.belromex.nativeshare.lib.ShareCallback {

    override fun onError(errorType: ShareErrorType, extras: HashMap<String, Any>?) {
        if (errorType == ShareErrorType.NEED_AGREED_PRIVACY) {
            // The auth dialog shows only for the privacy error, but every error is still reported.
            AppUtil.showWechatShareAuthDialog()
        }
        callbackRef?.get()
            ?.onResult(hashMapOf("message" to "分享失败"))
    }

    override fun onComplete(extras: HashMap<String, Any>?) {
        // Non-null extras are changed in place and passed on.
        val params = extras ?: HashMap()
        params["message"] = "分享成功"
        callbackRef?.get()?.onSuccess(params)
        val vUrl = share?.videoUrl
        // The toast appears only when videoUrl is null or blank.
        if (vUrl == null || vUrl.isBlank()) {
            AppToast.showToast("分享成功")
        }
        if (share?.isArticleShare == true) {
            // A null articleId is reported as 0; the share is recorded like topic/theme shares.
            AppUtil.reportShareRecord(
                ShareRecord("article", (share?.articleId ?: 0).toString(), System.currentTimeMillis().toString())
            )
        }
    }

    fun setCallbackRef(callbackRef: WeakReference<ShareCallback?>?) {
        this.callbackRef = callbackRef
    }

    fun setShare(share: Share?) {
        this.share = share
    }
}
