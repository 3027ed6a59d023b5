package com.brisazo.vision.vsnapp.support.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.google.common.base.Optional
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.requestPermissions
import com.brisazo.vision.vsnapp.live.room.gift.GiftController
import com.brisazo.vision.vsnapp.support.webview.data.AlipayAuthParam
import com.brisazo.vision.vsnapp.support.webview.data.IWebData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.imagefileselector.ImageFileActivity
import com.belromex.jsbridge.BridgeWebView
import com.belromex.jsbridge.JsBridgeHandler
import com.belromex.jsbridge.JsCallback
import org.json.JSONObject

/**
 * Web page fragment with a JS bridge; the nested types below are its callbacks and its Chrome
 * client.
 */
class WebViewFragment {
    /**
     * These four callbacks all discard the value they receive.
     */
    private object NoopCallback : JsCallback {
        override fun callback(value: String) {}
    }

    private object EmptyCallback : JsCallback {
        override fun callback(value: String) {}
    }

    private object IgnoredCallback : JsCallback {
        override fun callback(value: String) {}
    }

    private object SilentCallback : JsCallback {
        override fun callback(value: String) {}
    }

    @NBSInstrumented
    private class SuccessValueCallback<T>(private val callback: JsBridgeHandler.Callback?) : ValueCallback<String> {

        /**
         * Reports {"status": true} to the JS side whatever value arrives; a null bridge callback
         * makes this a no-op.
         */
        override fun onReceiveValue(value: String) {
            val json = JSONObject()
            json.put("status", true)
            if (callback != null) {
                callback.callback(NBSJSONObjectInstrumentation.toString(json))
            }
        }
    }

    private object RoomSupplier : Function0<GiftController> {
        override operator fun invoke(): GiftController {
            return GiftController()
        }
    }

    @NBSInstrumented
    private class AlipayAuthCallback(private val callback: JsBridgeHandler.Callback) : ResultSingleObserver<AlipayAuthParam>() {

        /**
         * On failure the page still gets an answer, an empty AlipayAuthParam as JSON, so the JS
         * side is not left waiting.
         */
        override fun onFailure(code: Int, msg: String?) {
            super.onFailure(code, msg)
            callback.callback(NBSGsonInstrumentation.toJson(Gson(), AlipayAuthParam()))
        }

        override fun onData(value: Optional<AlipayAuthParam>) {
            // An absent value is serialized from null.
            callback.callback(NBSGsonInstrumentation.toJson(Gson(), value.orNull()))
        }
    }

    @NBSInstrumented
    private object ConsumeLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            NBSActionInstrumentation.onLongClickEventEnter(v, this)
            NBSActionInstrumentation.onLongClickEventExit()
            // Returning true consumes the long click, so the view's default long-press handling
            // never runs.
            return true
        }
    }

    @NBSInstrumented
    private inner class ChromeClient : BridgeWebView.JsWebChromeClient() {
        private var videoLandscape = false

        var customViewCallback: WebChromeClient.CustomViewCallback? = null

        private fun createAudioIntent(): Intent {
            return Intent("android.provider.MediaStore.RECORD_SOUND")
        }

        private fun createVideoIntent(): Intent {
            return Intent("android.media.action.VIDEO_CAPTURE")
        }

        /**
         * Stores the orientation used when a video enters full screen and reports success to the page.
         */
        fun setVideoLandscape(landscape: Boolean, callback: JsBridgeHandler.Callback?) {
            videoLandscape = landscape
            callback?.callback(NBSGsonInstrumentation.toJson(Gson(), mapOf("success" to "true")))
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // A 1x1 bitmap stands in as the video poster so the page shows no default placeholder
            // image.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            hideCustomView()
        }

        /**
         * The app-level camera and audio permissions must be granted before any resource is
         * granted to the page; if they are refused, a toast is shown and the request is left
         * unanswered.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            val permissions = arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
            this@WebViewFragment.requestPermissions(
                permissions,
                { AppToast.showToast("摄像头或录音权限获取失败") },
                { request?.let { grantCaptureResources(it) } }
            )
        }

        private fun grantCaptureResources(request: PermissionRequest) {
            // Only video and audio capture are granted; if the request contains neither, it is
            // denied outright.
            val granted = request.resources.filter {
                it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
            }.toTypedArray()
            if (granted.isNotEmpty()) request.grant(granted) else request.deny()
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            val data: IWebData? = webData
            if (data != null && data.isShowH5Title()) {
                updateTitle(title)
            }
        }

        /**
         * The callback is kept so that full screen can be exited later.
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            showCustomView(videoLandscape, view)
            customViewCallback = callback
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            if (Build.VERSION.SDK_INT >= 21) {
                // Set to true only when the result comes from the image selector
                useImageSelector = false
                this@WebViewFragment.filePathCallback = filePathCallback
                val permissions = arrayOf("android.permission.CAMERA")
                // When capture is requested, the first accept type picks the recorder: video,
                // audio, or the in-app image selector for anything else, including none.
                if (fileChooserParams.isCaptureEnabled) {
                    this@WebViewFragment.requestPermissions(permissions, onGranted = {
                        val acceptType = fileChooserParams.acceptTypes?.getOrNull(0)
                        if (acceptType != null && acceptType.startsWith("video/", true)) {
                            startActivityForResult(createVideoIntent(), REQUEST_CODE_FILE_CHOOSER)
                        } else if (acceptType != null && acceptType.startsWith("audio/", true)) {
                            startActivityForResult(createAudioIntent(), REQUEST_CODE_FILE_CHOOSER)
                        } else {
                            useImageSelector = true
                            startActivityForResult(Intent(activity, ImageFileActivity::class.java), REQUEST_CODE_FILE_CHOOSER)
                        }
                    })
                } else {
                    // Without capture, video types go to the system chooser intent and everything
                    // else goes to the image selector.
                    this@WebViewFragment.requestPermissions(permissions, onGranted = {
                        val acceptType = fileChooserParams.acceptTypes?.getOrNull(0)
                        if (acceptType != null && acceptType.startsWith("video/", true)) {
                            startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER)
                        } else {
                            useImageSelector = true
                            startActivityForResult(Intent(activity, ImageFileActivity::class.java), REQUEST_CODE_FILE_CHOOSER)
                        }
                    })
                }
                // Returning true tells the WebView that filePathCallback will be answered later,
                // from the activity result.
                return true
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

}
