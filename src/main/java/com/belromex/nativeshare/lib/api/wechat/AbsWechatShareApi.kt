/*
 * Builds WeChat share requests for one scene fixed at construction and sends them through the
 * WeChat SDK. share chooses the form from its arguments: a web page when webUrl is set, otherwise
 * an image from bitmap, otherwise an image loaded from imageUrl, otherwise text. Each form gets
 * its API handle from createApi and stops when that handle is null. send then stores the callback
 * in ShareManager and sends the request.
 */
package com.belromex.nativeshare.lib.api.wechat

import android.content.Context
import android.graphics.Bitmap
import com.belromex.nativeshare.lib.ConfigUtil
import com.belromex.nativeshare.lib.ShareCallback
import com.belromex.nativeshare.lib.ShareErrorType
import com.belromex.nativeshare.lib.ShareImageLoader
import com.belromex.nativeshare.lib.ShareManager
import com.belromex.nativeshare.lib.api.ShareApi
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信分享：scene 为会话或朋友圈，结果经 ShareManager 保存的回调送回
 */
abstract class AbsWechatShareApi(private val scene: Int) : ShareApi {

    /** 微信未安装时回调 UNINSTALL_WECHAT 并返回 null */
    protected fun createApi(context: Context, callback: ShareCallback?): IWXAPI? {
        // A missing configuration yields a null appId, which is passed to the SDK unchanged;
        // registration happens only after the installed check succeeds.
        val appId = ConfigUtil.getInstance().getConfiguration()?.wechat?.appId
        val api = WXAPIFactory.createWXAPI(context.applicationContext, appId, true)
        if (!api.isWXAppInstalled) {
            callback?.onError(ShareErrorType.UNINSTALL_WECHAT)
            return null
        }
        api.registerApp(appId)
        return api
    }

    protected fun send(api: IWXAPI, message: WXMediaMessage, type: String, callback: ShareCallback?, scene: Int = this.scene) {
        val req = SendMessageToWX.Req()
        // The transaction is the type followed by the current time in milliseconds, so requests of
        // one type sent in different milliseconds get different transactions.
        req.transaction = type + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        ShareManager.setCallback(callback)
        api.sendReq(req)
    }

    override fun share(context: Context, title: String, description: String?, imageUrl: String?, bitmap: Bitmap?, webUrl: String?, callback: ShareCallback?) {
        when {
            !webUrl.isNullOrEmpty() -> shareWebPage(context, title, description, webUrl, imageUrl, bitmap, callback)
            bitmap != null -> shareImage(context, title, bitmap, callback)
            // Only onSuccess is overridden, so this path goes on only once the loader delivers. A
            // null result reaches shareImage, which stops without telling the callback.
            !imageUrl.isNullOrEmpty() -> ShareImageLoader.loadImage(context, imageUrl, object : ShareImageLoader.ImageLoadCallback {
                override fun onSuccess(resource: Bitmap?) {
                    shareImage(context, title, resource, callback)
                }
            })
            else -> shareText(context, title, description, callback)
        }
    }

    override fun shareText(context: Context, title: String, description: String?, callback: ShareCallback?) {
        val api = createApi(context, callback) ?: return
        val message = WXMediaMessage(WXTextObject(title))
        // Without a description, the title is also used as the description.
        message.description = description ?: title
        send(api, message, "text", callback)
    }

    override fun shareWebPage(context: Context, title: String, description: String?, webUrl: String, thumbUrl: String?, bitmap: Bitmap?, callback: ShareCallback?) {
        // With no bitmap but a thumbnail URL, the thumbnail is loaded and the method is called
        // again with thumbUrl cleared, so the second call skips this branch. If loading fails, the
        // page is shared without a thumbnail.
        if (bitmap == null && !thumbUrl.isNullOrEmpty()) {
            ShareImageLoader.loadImage(context, thumbUrl, object : ShareImageLoader.ImageLoadCallback {
                override fun onFailure(e: com.bumptech.glide.load.engine.GlideException?) {
                    shareWebPage(context, title, description, webUrl, null, null, callback)
                }

                override fun onSuccess(resource: Bitmap?) {
                    shareWebPage(context, title, description, webUrl, null, resource, callback)
                }
            })
            return
        }
        val api = createApi(context, callback) ?: return
        val message = WXMediaMessage(WXWebpageObject(webUrl))
        message.title = title
        message.description = description
        // The thumbnail is scaled to 150 by 150 pixels whatever the source's aspect ratio.
        bitmap?.let { message.setThumbImage(Bitmap.createScaledBitmap(it, THUMB_SIZE, THUMB_SIZE, true)) }
        send(api, message, "webpage", callback)
    }

    override fun shareImage(context: Context, title: String?, bitmap: Bitmap?, callback: ShareCallback?) {
        // A null bitmap ends the share quietly: no API is created and the callback is not called.
        if (bitmap == null) return
        val api = createApi(context, callback) ?: return
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.title = title
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true))
        send(api, message, "img", callback)
    }

    companion object {
        /** 分享图片保存的目录和文件名，每次分享覆盖上一张 */
        const val dataDirName = "share"
        const val imageFileName = "share_image.jpg"
        private const val THUMB_SIZE = 150
    }
}
