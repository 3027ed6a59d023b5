package com.brisazo.vision.vsnapp.utils

import android.content.Context
import com.brisazo.vision.vsnapp.InitHelper

/**
 * Asks the WeChat SDK registered at start whether WeChat is installed, and opens it.
 */
object WechatHelper {

    fun isWechatInstalled(): Boolean = InitHelper.getWxApi()?.isWXAppInstalled == true

    /** Opens WeChat's main screen; false when the SDK is not registered or WeChat can't be opened. */
    fun openWechat(context: Context?): Boolean {
        val api = InitHelper.getWxApi() ?: context?.let {
            InitHelper.initWxApi(it)
            InitHelper.getWxApi()
        }
        return api?.openWXApp() == true
    }
}
