/*
 * Share callback that reacts only to the NEED_AGREED_PRIVACY error, by showing the authorization
 * dialog through AppUtil. Other error types and all extras are ignored, and completion is left to
 * the interface default.
 */
package com.brisazo.vision.vsnapp.ktx

import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.nativeshare.lib.ShareCallback
import com.belromex.nativeshare.lib.ShareErrorType
import java.util.HashMap

class NativeShareListener : ShareCallback {
    override fun onError(errorType: ShareErrorType, extras: HashMap<String, Any>?) {

        errorType.let {
            if (it == ShareErrorType.NEED_AGREED_PRIVACY) { //需要先同意微信隐私协议
                AppUtil.showWechatShareAuthDialog()
            }
        }
    }

    override fun onComplete(extras: HashMap<String, Any>?) {
        super.onComplete(extras)
    }
}
