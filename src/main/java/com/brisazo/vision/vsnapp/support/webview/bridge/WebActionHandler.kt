/*
 * Receives bridge messages from the page's scripts and routes each one by the ActionType fixed at
 * construction: navigation, sharing, generic actions, page close, or analytics. When the fragment
 * implements WebHostListener, it serves as the host for login waits, generic actions and the
 * per-message onWebAction notice. Sharing works in two steps. handleShare stores the callback,
 * decodes any Base64 image into a Bitmap and posts the Share to shareLiveData. The observer
 * registered in init then picks a share UI or a direct platform, and reports the chosen platform
 * back through sendTypeCallback.
 */
package com.brisazo.vision.vsnapp.support.webview.bridge

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.NativeShareListener
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.sharesdk.BitmapBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.jump.WebNavigator
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionInfo
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionType as WebActionType
import com.brisazo.vision.vsnapp.support.webview.handler.action.WebViewActionHandler
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.BaseActivity
import com.belromex.jsbridge.JsBridgeHandler
import com.belromex.jsbridge.JsWebChromeClient
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.nativeshare.lib.ShareManager
import fc.multi.channel.library.ChannelReader
import org.json.JSONObject

/**
 * 动作回调处理类型
 *  --处理跳转。
 *  --处理分享。
 *  --处理销毁界面。
 */
class WebActionHandler(
    private val fragment: Fragment?,
    private val type: ActionType
):JsWebChromeClient.BridgeHandler{

    /**
     * Observed only when type is SHARE. For other types, nothing is posted to it and no observer
     * is attached. Observers are tied to the fragment's lifecycle, so a posted Share is handled
     * only while the fragment is active.
     */
    private val shareLiveData = MutableLiveData<Share>()
    /**
     * Holds the callback from the most recent share message; sendTypeCallback reports to it. It
     * stays null until handleShare runs, so platform reports are dropped before the first share.
     */
    private var callback: JsBridgeHandler.Callback? = null
    /**
     * Set only if the fragment implements WebHostListener. Otherwise login waits, generic actions
     * and onWebAction notices have no host.
     */
    private var hostListener: WebHostListener? = null

    /** The host page's side of the bridge; WebViewFragment implements it. */
    interface WebHostListener {
        fun setNavigationVisible(visible: Boolean)
        fun injectNavigatorProperties(data: JSONObject, callback: JsBridgeHandler.Callback?)
        fun showFeedbackPopup(type: XuanGuHomeType?)
        fun reloadPage()
        fun refreshWebView()
        fun showLoginDialog(redirectMode: Int?, notificationTitle: String?)
        fun onWebAction(type: ActionType)
        fun closePage()
        fun showContent()
        fun showError()
        fun waitLoginResult(callback: JsBridgeHandler.Callback?)
        fun openNotificationSetting(callback: JsBridgeHandler.Callback)
        fun getAppInfo(callback: JsBridgeHandler.Callback?)
        fun setRightButton(text: String?, title: String, action: String?, callback: JsBridgeHandler.Callback?)
        fun getContentView(): View?
        fun checkBindPhone(actionInfo: ActionInfo)
        fun saveImage(image64: String, callback: JsBridgeHandler.Callback)
        fun pickAttentionFriend(callback: JsBridgeHandler.Callback)
        fun joinFansClub(data: JSONObject, callback: JsBridgeHandler.Callback?)
        fun requestTradeParams(callback: JsBridgeHandler.Callback)
        fun wechatAuth(callback: JsBridgeHandler.Callback)
        fun setFullScreenOrientation(isPortrait: Boolean, callback: JsBridgeHandler.Callback?)
        fun alipayAuth(callback: JsBridgeHandler.Callback)
        fun setBackIntercepted(intercept: Boolean)
    }

    /**
     * Nothing is wired up when fragment is null, because there is no lifecycle owner to observe
     * with and no host to cast.
     */
    init {
        fragment?.run {
            if (this is WebHostListener) {
                hostListener = this
            }
            //分享注册监听
            if(type==ActionType.SHARE)shareLiveData.observe(this, Observer { share->
                if (share == null) return@Observer
                // Marks the share as coming from the web page before any of the branches below use
                // it.
                share.isFromWeb = true
                // Routing example: shareType 0 with uiType 1 and a decoded bitmap opens the bitmap
                // bill sheet. shareType 0 in any other case opens the standard share dialog.
                // shareType 1 goes straight to Wechat, and any other non-zero value, such as 2,
                // goes to WechatMoments.
                if (share.shareType == 0 && share.uiType == 1 && share.bitmap != null) {
                    BitmapBillShareFragment.show(
                        fragment?.childFragmentManager,
                        share,
                        share.bitmap!!,
                        object : ShareCallback {
                            override fun onItemClick(itemName: String) {
                                sendTypeCallback(itemName)
                            }

                        },
                        type = "webView"
                    )
                    // The bill fragment has already received the bitmap reference. Clearing the
                    // field here keeps the Share from holding onto it.
                    share.bitmap = null
                }else if (share.shareType == 0) {
                    fragment?.childFragmentManager.showShareDialog(
                        share,
                        object : ShareCallback {
                            override fun onItemClick(itemName: String) {
                                sendTypeCallback(itemName)
                            }

                        }
                    )
                }else {
                    // requireActivity throws if the fragment is detached when the observer runs.
                    val activity = requireActivity()
                    if (share.shareType != 0) {
                        if (!share.url.isNullOrBlank()) {
                            val uri = Uri.parse(share.url)
                            // A blank or null URL is left unchanged. Otherwise, a channelId from
                            // ChannelReader is added as a query parameter before sharing.
                            val builderUri = uri.withParam(
                                mapOf(Pair("channelId", ChannelReader.getChannelId(VisionApplication.getInstance())))
                            )
                            share.url = builderUri.toString()
                        }
                        // The shareRecord's channel is set to match the chosen platform.
                        // AppUtil.reportShareRecord then sends it after shareMedia is called.
                        val sharePlatform = if (share.shareType == 1) {
                            ShareChannel.Wechat.also {
                                share.shareRecord?.shareChannel = "wechat"
                            }
                        } else {
                            ShareChannel.WechatMoments.also {
                                share.shareRecord?.shareChannel = "wechatMoments"
                            }
                        }
                        sharePlatform.run{
                            // The platform label is reported to the page before shareMedia runs.
                            // It tells the page which platform was chosen, not whether the share
                            // succeeded.
                            sendTypeCallback(sharePlatform.getLabel())
                            ShareManager.shareMedia(activity,sharePlatform,
                                share.title ?: "",
                                share.content,
                                share.imageUrl,
                                share.bitmap,share.url, NativeShareListener()
                            )
                            AppUtil.reportShareRecord(share.shareRecord)
                        }
                    }
                }
            })
        }
    }

    /**
     * Runs once per bridge message. The work depends only on the constructor's type, not on the
     * message content.
     */
    override fun handle(data: String, callback: JsBridgeHandler.BridgeCallback?) {
        val act = this@WebActionHandler
        when(this@WebActionHandler.type){
            ActionType.NAVIGATE->act.navigate(data ,callback)
            ActionType.ANALYTICS->act.trackAnalytics(data)
            ActionType.DESTROY->act.closeActivity()
            ActionType.SHARE->{
                if(!TextUtils.isEmpty(data)) {
                    // Share data that is empty or null is ignored without a parse.
                    val share = Gson().fromJson<Share>(data, Share::class.java)
                    act.handleShare(share,callback)
                }
            }
            ActionType.ACTION->{
                act.handleAction(data,callback)
            }else->{

            }
        }
        // The host is notified for every message and every type, even when a SHARE message was
        // skipped for having empty data.
        hostListener?.onWebAction(type)
    }



    /**
     * Navigation 跳转
     */
    private fun navigate(data:String,callback: JsBridgeHandler.Callback?){
        // When the fragment has no activity, the message is dropped. Extras is passed so that
        // intents built by WebNavigator can get tracking extras.
        val activity  = fragment?.activity
        activity?.also {
            WebNavigator.navigate(data,activity,Extras)
        }
    }
    /**
     * Share 处理
     */
    private fun handleShare(share: Share, callback: JsBridgeHandler.Callback?){
        // Returns before the callback is stored when there is no activity, so an earlier share's
        // callback stays in place.
        fragment?.activity?:return
        val act = fragment?.activity!!
        //保持Callback,分享结果的时候用来回调
        this@WebActionHandler.callback = callback
        //是否需要转换图片---只有图片需要转码
        if(!share.imageBase64.isNullOrBlank()) {

            // A BaseActivity that is not resumed causes image shares to be dropped silently. The
            // callback has already been replaced at this point.
            if(act is BaseActivity<*>&&!act.isResumed)return
            val bytes = Base64.decode(share.imageBase64, Base64.DEFAULT)
            //把得到的字节对应的无符号整形转为byte
            for (i in bytes.indices) {
                if (bytes[i] < 0) {
                    bytes[i] = (bytes[i] + 256).toByte()
                }
            }
            // If decoding fails, the bitmap is null, and the observer then falls through to the
            // standard dialog or direct-share branch.
            val bitmap: Bitmap? = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
            share.bitmap = bitmap
            // The Base64 text is cleared once it has been decoded, so only the Bitmap travels with
            // the posted Share.
            share.imageBase64 = null
            shareLiveData.value = share
        }else {
            shareLiveData.value = share
        }
    }

    /**
     * 跳转参数
     */
    private companion object Extras :((Intent ,JumpMessage )->Unit){

        /**
         * Called by WebNavigator with the intent it built and the parsed JumpMessage.
         */
        override fun invoke( i: Intent,d: JumpMessage) {
            applyTrackParams(i,d)
        }
        private fun applyTrackParams(i: Intent,d: JumpMessage){
            when (d.type) {
                // Only CHOICE pages get extras: HomeTrackParams with fromPage "web" under
                // "key_home_track_params". Other page types are left unchanged.
                PageType.CHOICE -> i.putExtra("key_home_track_params", HomeTrackParams().also { param ->
                    param.fromPage = "web"
                })
                else -> {}
            }
        }
    }

    /**
     * 跳转处理
     */
    private fun handleAction(data: String, callback: JsBridgeHandler.Callback?){
        val activity  = fragment?.activity
        activity?.also {
            val actionInfo: ActionInfo = ActionInfo.parse(data)
            when (actionInfo.actionType) {
                // For Login, BindPhone and AlipayAuth, the host registers the callback to wait for
                // the result before the action is started below.
                WebActionType.Login,WebActionType.BindPhone,WebActionType.AlipayAuth ->
                    //登录--绑定手机--支付宝回调
                    hostListener?.waitLoginResult(callback)
                else -> {}
            }
            // Every action type goes through here, including the three above, so login-type
            // actions both wait for a result and are dispatched.
            WebViewActionHandler.handleAction(actionInfo,
                activity,
                hostListener,
                callback)
        }
    }

    /**
     * 向H5反馈分享的平台
     */
    private fun sendTypeCallback(platform: String) {
        // With no stored callback, the platform choice is not reported to the page.
        if(callback==null)return

        val json = JsonObject().also {
            it.addProperty("type", platform)
        }
        // For example, choosing Wechat sends a JSON object with a single "type" property holding
        // ShareChannel.Wechat's label.
        val data = Gson().toJson(json)
        callback?.callback(data)
    }

    private fun closeActivity() {
        // Finishes the whole host activity, not just this fragment.
        fragment?.activity?.finish()
    }



    private fun trackAnalytics(data: String) {

    }
}
