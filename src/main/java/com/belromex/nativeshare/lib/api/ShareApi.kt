/*
 * Declares the four share operations that one channel implements, and its Factory maps each
 * ShareChannel to an implementation. The when in forChannel has no else branch, so a new
 * ShareChannel value fails to compile until it is mapped here.
 */
package com.belromex.nativeshare.lib.api

import android.content.Context
import android.graphics.Bitmap
import com.belromex.nativeshare.lib.ShareCallback
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.nativeshare.lib.api.wechat.WechatApi

/**
 * 一个分享渠道的实现，由 factory 按渠道选出
 */
interface ShareApi {
    fun share(context: Context, title: String, description: String?, imageUrl: String?, bitmap: Bitmap?, webUrl: String?, callback: ShareCallback?)

    fun shareText(context: Context, title: String, description: String?, callback: ShareCallback?)

    fun shareWebPage(context: Context, title: String, description: String?, webUrl: String, thumbUrl: String?, bitmap: Bitmap?, callback: ShareCallback?)

    fun shareImage(context: Context, title: String?, bitmap: Bitmap?, callback: ShareCallback?)

    class Factory {
        fun forChannel(channel: ShareChannel): ShareApi = when (channel) {
            ShareChannel.Wechat -> WechatApi.get()
            ShareChannel.WechatMoments -> WechatApi.moments()
        }
    }

    companion object {
        /**
         * One shared factory; both channels map to lazily created WechatApi instances, so repeated
         * lookups return the same object.
         */
        val factory = Factory()
    }
}
