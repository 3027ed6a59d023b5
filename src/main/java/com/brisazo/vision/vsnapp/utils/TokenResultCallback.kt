package com.brisazo.vision.vsnapp.utils

import com.mobile.auth.gatewayauth.TokenResultListener
import com.belromex.logutil.LogUtil

class TokenResultCallback : TokenResultListener {
    override fun onTokenFailed(ret: String) {
        LogUtil.warn("AppUtil", "onTokenFailed: $ret")
    }

    override fun onTokenSuccess(ret: String) {
        LogUtil.info("AppUtil", "onTokenSuccess: $ret")
    }

}
