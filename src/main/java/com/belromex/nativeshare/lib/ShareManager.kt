/*
 * Gives the app one entry point for sharing. Most methods look up the channel's implementation
 * through ShareApi.factory and pass every argument on unchanged, while mini-program sharing goes
 * straight to WechatApi. A single pending ShareCallback is also held here: setCallback stores it,
 * and takeCallback hands it out once and clears it, so it reaches at most one taker.
 */
package com.belromex.nativeshare.lib

import android.content.Context
import android.graphics.Bitmap
import com.belromex.nativeshare.lib.api.ShareApi
import com.belromex.nativeshare.lib.api.wechat.WechatApi

object ShareManager {
    /**
     * Holds at most one callback; a later setCallback replaces an earlier one that was never
     * taken.
     */
    private var callback: ShareCallback? = null

    /**
     * Read and clear: after setCallback(a), the first call returns a and a second call returns
     * null.
     */
    fun takeCallback(): ShareCallback? {
        val result = this.callback
        this.callback = null
        return result
    }
    fun setCallback(callback: ShareCallback?) {
        this.callback = callback
    }

    fun shareMedia(
            context: Context,
            platform: ShareChannel,
            //分享的内容文字
            title: String,
            //分享的描述，可为空
            description: String? = null,
            //网络分享图片链接地址
            imageUrl: String? = null,
            //本地分享图片
            bitmap: Bitmap? = null,
            //网页地址
            webUrl: String? = null,
            callback: ShareCallback? = null) {
        // Which optional fields are used, and whether bitmap or imageUrl wins when both are given,
        // is left to the channel's implementation.
        ShareApi.factory.forChannel(platform).share(context, title, description, imageUrl, bitmap, webUrl, callback)
    }

    /**
     * 小程序分享
     * @param wxUserName 小程序原始id gh_
     * @param path 小程序页面路径
     * @param type 小程序类型
     */
    fun shareMiniProgram(
            context: Context,
            //分享的内容文字
            title: String,
            //微信后台配置的小程序id
            wxUserName: String,
            //跳转路径
            path: String,
            //跳转目标版本
            type: Int,
            //分享的描述，可为空
            description: String? = null,
            //网络分享图片链接地址
            thumbUrl: String? = null,
            callback: ShareCallback? = null) {
        // No channel is chosen here: mini-program sharing always goes to WechatApi, with type
        // passed on as the raw Int.
        WechatApi.get().shareMiniProgram(context, title, wxUserName, path, type, description, thumbUrl, callback)
    }

    fun shareText(
            context: Context,
            platform: ShareChannel,
            //分享的内容文字
            title: String,
            //分享的描述，可为空
            description: String? = null,
            callback: ShareCallback? = null) {
        // Only title and description are forwarded, with no image or link.
        ShareApi.factory.forChannel(platform).shareText(context, title, description, callback)
    }

    /**
     *  @param webUrl 网页地址
     *  @param thumbUrl 网络分享图片链接地址
     */
    fun shareWebPage(
            context: Context,
            platform: ShareChannel,
            //分享的内容文字
            title: String,
            //分享的描述，可为空
            description: String?,
            //网页地址
            webUrl: String,
            //分享的小图标
            thumbUrl: String? = null,
            //本地的缩略图
            bitmap: Bitmap? = null,
            callback: ShareCallback? = null) {
        // Unlike shareMedia, webUrl is required here; thumbUrl and bitmap are both forwarded, so
        // the channel decides which thumbnail to use.
        ShareApi.factory.forChannel(platform).shareWebPage(context, title, description, webUrl, thumbUrl, bitmap, callback)
    }

    fun shareImage(
            context: Context,
            platform: ShareChannel,
            //分享的内容文字，可为空
            title: String? = null,
            bitmap: Bitmap? = null,
            callback: ShareCallback? = null) {
        // Title and bitmap are both optional, and a null bitmap is passed on without being checked
        // here.
        ShareApi.factory.forChannel(platform).shareImage(context, title, bitmap, callback)
    }
}
