/*
 * Supplies the two share instances, one per scene, each created on first use and then reused, and
 * adds mini-program sharing on top of the base class. shareMiniProgram fills a mini-program object
 * and sends it with the scene passed explicitly as the chat session, whatever scene the instance
 * holds. When a thumbnail URL is given, the image is loaded first and compressed into thumbData.
 * The message is sent whether or not that load succeeds.
 */
package com.belromex.nativeshare.lib.api.wechat

import android.content.Context
import com.belromex.nativeshare.lib.ShareCallback
import com.belromex.nativeshare.lib.ShareImageLoader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

/**
 * 微信会话（get）与朋友圈（moments）分享；小程序只能分享到会话
 */
class WechatApi private constructor(scene: Int) : AbsWechatShareApi(scene) {

    fun shareMiniProgram(context: Context, title: String, wxUserName: String, path: String, type: Int, description: String?, thumbUrl: String?, callback: ShareCallback?) {
        val api = createApi(context, callback) ?: return
        val program = WXMiniProgramObject()
        program.webpageUrl = thumbUrl
        program.userName = wxUserName
        program.path = path
        program.miniprogramType = type
        val message = WXMediaMessage(program)
        message.title = title
        message.description = description
        if (thumbUrl.isNullOrEmpty()) {
            send(api, message, "miniProgram", callback, SendMessageToWX.Req.WXSceneSession)
            return
        }
        ShareImageLoader.loadImage(context, thumbUrl, object : ShareImageLoader.ImageLoadCallback {
            override fun onFailure(e: com.bumptech.glide.load.engine.GlideException?) {
                send(api, message, "miniProgram", callback, SendMessageToWX.Req.WXSceneSession)
            }

            override fun onSuccess(resource: android.graphics.Bitmap?) {
                // A null bitmap leaves thumbData unset.
                resource?.let { message.thumbData = thumbBytes(it) }
                send(api, message, "miniProgram", callback, SendMessageToWX.Req.WXSceneSession)
            }
        })
    }

    private fun thumbBytes(bitmap: android.graphics.Bitmap): ByteArray {
        var scaled = bitmap
        while (true) {
            val out = java.io.ByteArrayOutputStream()
            scaled.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out)
            // Each round halves both sides until the quality-85 JPEG fits in 128 KB or a side
            // reaches 1 pixel. For example, a 2000 by 1000 image whose JPEG is 300 KB is retried
            // at 1000 by 500, then at 500 by 250, and so on until it fits.
            if (out.size() <= MINI_PROGRAM_THUMB_LIMIT || scaled.width <= 1 || scaled.height <= 1) return out.toByteArray()
            scaled = android.graphics.Bitmap.createScaledBitmap(scaled, scaled.width / 2, scaled.height / 2, true)
        }
    }

    companion object {
        private const val MINI_PROGRAM_THUMB_LIMIT = 128 * 1024
        private val session by lazy { WechatApi(SendMessageToWX.Req.WXSceneSession) }
        private val timeline by lazy { WechatApi(SendMessageToWX.Req.WXSceneTimeline) }

        fun get(): WechatApi = session

        fun moments(): WechatApi = timeline
    }
}
