/*
 * Handles one kind of bridge message from a web page, fixed by webType, on behalf of a host
 * fragment. dispatch routes the raw string to navigation, action, share or host-finish handling,
 * then notifies the host if there is one. A share request is parsed with Gson, and any base64
 * image is decoded into a bitmap. The Share is then pushed through a LiveData that the fragment
 * observes. The observer opens a share dialog or shares straight to a WeChat channel, and the
 * chosen platform is reported back to the page through the stored bridge callback.
 */
package com.brisazo.vision.vsnapp.support.webview.x5

import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.vision.ktx.addQueryParameters
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.NativeShareListener
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.sharesdk.BitmapBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.bridge.BridgeActionType
import com.brisazo.vision.vsnapp.support.webview.jump.WebNavigator
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionInfo
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionType
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.BaseActivity
import com.belromex.nativeshare.lib.ShareManager
import fc.multi.channel.library.AnalysisConstant
import org.json.JSONObject

class WebBridgeHandler(private var fragment: Fragment?, private val webType: BridgeActionType) :
    WebBridge.BridgeHandler {

    /**
     * Set only when the fragment implements WebHostCallbacks; otherwise every host notification
     * below is skipped.
     */
    private var hostCallbacks: WebHostCallbacks? = null
    /**
     * Holds the callback of the latest share request, so platform choices are reported to that
     * page call.
     */
    private var callback: WebBridge.BridgeCallback? = null

    /**
     * Values posted here reach the observer only when webType is SHARE. This holds because
     * dispatch calls handleShare only in that case.
     */
    private var shareData: MutableLiveData<Share>? = MutableLiveData()

    init {
        fragment?.apply {
            if (this is WebHostCallbacks) {
                hostCallbacks = this
            }
            if (webType == BridgeActionType.SHARE) {
                // The fragment is the lifecycle owner, so a posted Share is handled only while the
                // fragment is started. A value set while it is stopped is delivered later, and
                // only the latest one.
                shareData?.observe(this) {
                    it ?: return@observe
                    it.fromWeb = true
                    when (it.shareType) {
                        0 -> {
                            // With shareType 0, uiType 1 and a decoded bitmap, the bitmap bill
                            // screen opens with editable content. Without an image or with a
                            // failed decode, the ordinary share dialog opens instead.
                            if (it.uiType == 1 && it.bitmap != null) {
                                BitmapBillShareFragment.LAUNCHER.show(
                                    fragment?.childFragmentManager,
                                    it,
                                    it.bitmap!!,
                                    object : ShareCallback {
                                        override fun onPlatformSelected(platform: String) {
                                            postPlatformType(platform)
                                        }
                                    },
                                    from = "webView",
                                    canEditContent = true
                                )
                                // Clears the bitmap from the Share held by shareData once it has
                                // been handed to the fragment, so the LiveData no longer keeps the
                                // image. A later redelivery of the same Share would take the
                                // dialog branch.
                                it.bitmap = null
                            } else {
                                showShareDialog(
                                    fragment?.childFragmentManager,
                                    it,
                                    object : ShareCallback {
                                        override fun onPlatformSelected(platform: String) {
                                            postPlatformType(platform)
                                        }
                                    })
                            }
                        }
                        else -> {
                            // Throws if the fragment is detached; the lifecycle-bound observer
                            // runs only while it is attached.
                            val activity = this.requireActivity()
                            if (it.shareType != 0) {
                                val url = it.url
                                // A blank or missing url is shared unchanged; otherwise the app
                                // channel is appended as the channelId query parameter.
                                if (!url.isNullOrBlank()) {
                                    val uri = Uri.parse(it.url)
                                    it.url = uri.addQueryParameters(
                                        mapOf(
                                            "channelId" to AnalysisConstant.getAppChannel(
                                                VisionApplication.getInstance()
                                            )
                                        )
                                    ).toString()
                                }
                                // shareType 1 shares to a WeChat chat; any other non-zero value,
                                // such as 2, shares to WeChat Moments. shareRecord is tagged to
                                // match.
                                val shareChannel = if (it.shareType == 1) {
                                    it.shareRecord?.shareChannel = "wechat"
                                    com.belromex.nativeshare.lib.ShareChannel.Wechat
                                } else {
                                    it.shareRecord?.shareChannel = "wechatMoments"
                                    com.belromex.nativeshare.lib.ShareChannel.WechatMoments
                                }
                                // Reports the channel to the page before the native share starts;
                                // this does nothing when no callback was stored.
                                postPlatformType(shareChannel.value)
                                ShareManager.shareMedia(
                                    activity, shareChannel, it.title ?: "",
                                    it.content, it.imageUrl, it.bitmap, it.url,
                                    NativeShareListener()
                                )
                                AppUtil.reportShareRecord(it.shareRecord)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each instance serves one bridge action type, so the same data string means something
     * different per handler.
     */
    override fun dispatch(data: String, callback: WebBridge.BridgeCallback?) {
        when (webType) {
            BridgeActionType.NAVIGATE -> {
                handleNavigate(data, callback)
            }
            BridgeActionType.ANALYTICS -> {
                handleAnalytics(data)
            }
            BridgeActionType.DESTROY -> {
                finishHost()
            }
            BridgeActionType.SHARE -> {
                if (!TextUtils.isEmpty(data)) {
                    // Empty data skips the share entirely, but the host is still notified below.
                    val shareBean = Gson().fromJson(data, Share::class.java)
                    handleShare(shareBean, callback)
                }
            }
            BridgeActionType.ACTION -> {
                handleAction(data, callback)
            }
            else -> {
            }
        }
        // Runs after every branch, including those that returned early because the fragment had no
        // activity.
        hostCallbacks?.onWebEvent(webType)
    }

    private fun handleAction(data: String, callback: WebBridge.BridgeCallback?) {
        // Nothing is parsed when the fragment is no longer attached to an activity.
        val activity = fragment?.activity ?: return
        val actionInfo = ActionInfo.parse(data)
        // Login, BindPhone and AlipayAuth all trigger onBindPhoneRequested. The action is then
        // still forwarded to X5ActionHandler together with the host and callback.
        if (actionInfo.actionType == ActionType.Login || actionInfo.actionType == ActionType.BindPhone
            || actionInfo.actionType == ActionType.AlipayAuth
        ) {
            hostCallbacks?.onBindPhoneRequested(callback)
        }
        X5ActionHandler.handleAction(actionInfo, activity, hostCallbacks, callback)
    }

    private fun handleNavigate(data: String, callback: WebBridge.BridgeCallback?) {
        val activity = fragment?.activity ?: return
        // 统一的页面跳转处理器
        WebNavigator.navigate(data, activity) { message ->
            when (message.type) {
                // For a CHOICE target, the tracking params are marked as coming from the web and
                // attached to the lambda's receiver under key_home_track_params.
                PageType.CHOICE -> {
                    HomeTrackParams().apply {
                        this.fromPage = "web"
                        this@navigate.putExtra("key_home_track_params", this)
                    }
                }
                else -> {

                }
            }
        }
    }

    private fun finishHost() {
        fragment?.activity?.finish()
    }

    private fun handleAnalytics(data: String) {
    }

    /**
     * Three paths lead to shareData: a null imageBase64, a blank one, or a decoded image. Only the
     * image path can drop the request.
     */
    private fun handleShare(share: Share, callback: WebBridge.BridgeCallback?) {
        val activity = fragment?.activity ?: return
        // The callback is stored before any early return, so a dropped request still replaces the
        // previous share's callback.
        this.callback = callback
        share.imageBase64?.let {
            if (it.isBlank()) {
                shareData?.value = share
            } else {
                // A non-blank image that arrives while a BaseActivity is not resumed is dropped
                // without posting anything.
                if (activity is BaseActivity && !activity.isResumed) {
                    return
                }
                val decode = Base64.decode(share.imageBase64, Base64.DEFAULT)
                for (i in decode.indices) {
                    if (decode[i] < 0) {
                        decode[i] = (decode[i] + 256).toByte()
                    }
                }
                // BitmapFactory returns null for bytes it cannot decode. The Share then has no
                // bitmap, and the observer falls back to the plain dialog.
                val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                share.bitmap = bitmap
                // Drops the base64 text once it has been decoded, so only the bitmap travels on.
                share.imageBase64 = null
                shareData?.value = share
            }
        } ?: run {
            shareData?.value = share
        }
    }

    /**
     * Sends {"type": <platform>} as JSON, for example {"type":"abc"} for platform "abc", to the
     * callback of the latest share. It does nothing without a callback.
     */
    private fun postPlatformType(type: String) {
        if (callback == null) {
            return
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        callback?.callback(Gson().toJson(jsonObject))
    }

    /**
     * In this class the host receives onWebEvent and onBindPhoneRequested directly. The host
     * object is also handed to X5ActionHandler.
     */
    interface WebHostCallbacks {

        /**
         * Receives the handler's own webType after each dispatch.
         */
        fun onWebEvent(type: BridgeActionType)

        fun onPageReady()

        /**
         * 设置回调
         */
        fun onBridgeCallback(callback: WebBridge.BridgeCallback?)

        /**
         * 刷新回调
         */
        fun setRefreshEnabled(refresh: Boolean)

        /**
         * 登录回调
         */
        fun onLoginRequested(callback: WebBridge.BridgeCallback)

        /**
         * 绑定手机号
         */
        fun onBindPhoneRequested(callback: WebBridge.BridgeCallback?)

        /*
        * action
        * */
        fun onActionInfo(actionInfo: ActionInfo)

        fun onAuthRequested(callback: WebBridge.BridgeCallback)

        fun onShareRequested(callback: WebBridge.BridgeCallback)

        fun onImageRequested(callback: WebBridge.BridgeCallback)

        fun onPayRequested(callback: WebBridge.BridgeCallback)

        fun onDialogRequested(
            title: String?,
            message: String,
            buttonText: String?,
            callback: WebBridge.BridgeCallback?
        )

        fun onDataRequested(data: JSONObject, callback: WebBridge.BridgeCallback?)

        fun onResult(err: Int?, message: String?)

        fun setNavBarVisible(visible: Boolean)

        fun onHomeTypeChanged(homeType: XuanGuHomeType?)

        fun onStringRequested(data: String, callback: WebBridge.BridgeCallback)

        fun onJsonRequested(json: JSONObject, callback: WebBridge.BridgeCallback?)
    }
}
