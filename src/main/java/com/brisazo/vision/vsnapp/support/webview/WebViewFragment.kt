/*
 * Shows one web page in a VisionWebView with an optional title bar, and serves as the host for the
 * page's JS bridge actions. newInstance stores the IWebData in the arguments. onViewCreated reads
 * it back and subscribes to EventBus and score pushes. onBeforeShowCompat pushes the data onto
 * webDataStack and builds the title bar, web view settings, clients and handlers, and onAfterShow
 * loads the URL. Many bridge requests keep a pending callback that is answered later by an
 * EventBus event, an activity result or a fans club result. Back presses try page history, leaving
 * full screen, page-side interception and then the data stack, in that order.
 */
package com.brisazo.vision.vsnapp.support.webview

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brisazo.data.MqttScorePush
import com.brisazo.data.Result
import com.brisazo.data.live.LiveGift
import com.brisazo.data.user.Attention
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackPopWindow
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dimen
import com.brisazo.vision.ktx.globalGson
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isPortrait
import com.brisazo.vision.ktx.setMargins
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.util.DeviceIdProvider
import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.attention.AttentionFriendActivity
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.eventbus.EmptyEvent
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.brisazo.vision.vsnapp.ktx.withAppVersion
import com.brisazo.vision.vsnapp.ktx.withBannerId
import com.brisazo.vision.vsnapp.ktx.withClientType
import com.brisazo.vision.vsnapp.ktx.withToken
import com.brisazo.vision.vsnapp.ktx.withUserId
import com.brisazo.vision.vsnapp.ktx.getAndroidId
import com.brisazo.vision.vsnapp.ktx.toNLiveAnchor
import com.brisazo.vision.vsnapp.live.gift.GiftType
import com.brisazo.vision.vsnapp.live.room.gift.FansClubListenerHub
import com.brisazo.vision.vsnapp.live.room.gift.GiftController
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.StatusDetail
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.helper.ImageSaver
import com.brisazo.vision.vsnapp.support.config.WeChatConstants
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.sharesdk.ArticleBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.bridge.WebActionHandler
import com.brisazo.vision.vsnapp.support.webview.bridge.ActionType as WebActionType
import com.brisazo.vision.vsnapp.support.webview.data.AlipayAuthParam
import com.brisazo.vision.vsnapp.support.webview.data.AuthResult
import com.brisazo.vision.vsnapp.support.webview.data.IWebData
import com.brisazo.vision.vsnapp.support.webview.data.RightAction
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionInfo
import com.brisazo.vision.vsnapp.support.widget.AnimationCallback
import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.brisazo.vision.vsnapp.support.widget.TgTagView
import com.brisazo.vision.vsnapp.support.widget.VisionWebView
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.flag.BoolHolder
import com.belromex.appframework.widget.ProgressContent
import com.belromex.jsbridge.JsBridgeHandler
import com.belromex.jsbridge.JsCallback
import com.belromex.jsbridge.JsWebChromeClient
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.File
import android.webkit.PermissionRequest
import com.google.common.base.Optional
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.imagefileselector.ImageFileActivity

/**
 * Listens for progress view taps (retry), WebActionHandler bridge requests and fans club results;
 * each of these is routed to the overrides below.
 */
open class WebViewFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), ProgressContent.ProgressItemClickListener,
    WebActionHandler.WebHostListener, FansClubListenerHub.FansClubListener {

    /**
     * Title bar views stay null until initTitleBar inflates its stub, so every use is null-safe
     * and does nothing when no title bar is shown.
     */
    private var titleView: TextView? = null
    private var backView: View? = null
    private var closeView: View? = null
    private var progressContent: ProgressContent? = null

    /**
     * Found inside the inflated progressContent, so it stays null until initWebView runs.
     */
    private var webView: VisionWebView? = null

    private var statusBarView: View? = null

    private var scoreAnimatorView: ScoreAnimatorView? = null
    private var shareBubbleView: ShareBubbleAnimatorView? = null
    /**
     * Holds the Alipay auth request so onDestroyView can dispose it.
     */
    private var subscription: Disposable? = null
    /**
     * Script built by injectNavigatorProperties; onPageFinished runs it again after every page
     * load so the injected navigator values survive navigation.
     */
    private var jsBuffer: StringBuffer? = null
    /**
     * Receives page loaded and error events from the web view client.
     */
    private var webViewCallback: WebViewListener? = null
    /**
     * Kept so a new popup can dismiss the previous one and onDestroyView can dismiss the last one.
     */
    private var popupWindow: FeedbackPopWindow? = null
    /**
     * Non-null only while a video is shown in full screen; interceptBackPressed uses it to leave
     * full screen before anything else.
     */
    private var fullScreenContainer: FrameLayout? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null//Android 5.0 以上
    private var uploadMessage: ValueCallback<Uri>? = null//Android5.0 以下
    /**
     * True when the chooser went to ImageFileActivity, which answers with a file path extra;
     * onActivityResult then builds a file Uri instead of reading the result's data Uri.
     */
    private var isCapturing = false

    /**
     * Each pending callback holds the page's answer channel until an asynchronous result arrives,
     * and is set to null once answered so the page is answered at most once.
     */
    private var pendingUserInfoCallback: JsBridgeHandler.Callback? = null
    private var pendingWechatAuthCallback: JsBridgeHandler.Callback? = null
    private var pendingAttentionCallback: JsBridgeHandler.Callback? = null
    private var pendingNotificationCallback: JsBridgeHandler.Callback? = null
    private var pendingJoinClubCallback: JsBridgeHandler.Callback? = null

    /**
     * The GiftController is created only on the first joinFansClub call.
     */
    private val liveRoomPresenterLazy = lazy {
        GiftController()
    }
    /**
     * Registered in onViewCreated and removed in onDestroyView, so fans club results reach only a
     * fragment that has a view.
     */
    private var liveRoomHelper = FansClubListenerHub()
    /**
     * Its queued posts are removed in onDestroyView so no layout request runs after the view is
     * gone.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set on each login change so the next article share gets the token added to its URL exactly
     * once.
     */
    private var articleShareFlag = false

    private var webTitleBar: ViewGroup? = null

    /**
     * A single instance keeps the full-screen orientation and the custom view callback between
     * setFullScreenOrientation, onShowCustomView and removeFullScreenView.
     */
    private val chromeClient = ChromeClient()

    /**
     * The last element is the current data that drives the title bar and right action; pushWebData
     * appends to it and goBackOrClose pops it.
     */
    private val webDataStack = arrayListOf<IWebData>()

    /**
     * The data whose URL loadUrl loads: it starts as the argument data and is replaced by
     * goBackOrClose with the new stack top.
     */
    private var _webData: IWebData? = null
    private val webData: IWebData?
        get() = _webData

    /**
     * Copied from the web data by loadSensorData and reported on each URL load.
     */
    private var _sensorData: Map<String, String>? = null
    private val sensorData: Map<String, String>?
        get() = _sensorData
    /**
     * Starts from the web data and is toggled by setNavigationVisible; while true, canShowTitleBar
     * returns false.
     */
    private var hiddenNavigation = false

    companion object {
        private const val TAG = "WebViewFragment"
        /**
         * The request codes tell onActivityResult whether a file chooser or a friend picker is
         * returning.
         */
        private const val REQUEST_CODE_FILE = 0x000A
        private const val REQUEST_CODE_ATTENTION = 0x0014
        val ARG_WEB_DATA = "web_data"

        /**
         * Together with EnvManager.isDebuggable it turns on remote debugging of web contents; the
         * private setter leaves it read-only outside this class.
         */
        var debuggable: Boolean = false
            private set

        /**
         * The data goes into the arguments so that it survives fragment recreation; onViewCreated
         * reads it back under ARG_WEB_DATA.
         */
        fun newInstance(data: IWebData): WebViewFragment {
            val fragment = WebViewFragment()
            val arg = Bundle().apply {
                putParcelable(ARG_WEB_DATA, data)
            }
            fragment.arguments = arg
            return fragment
        }

    }


    /**
     * The layout holds view stubs only; the content, title bar and animation views are inflated
     * later, when they are first needed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    /**
     * The guard on progressContent inflates the content stub only once, so repeated calls reuse
     * the same WebView and only reapply listeners and settings.
     */
    private fun initWebView() {
        if (progressContent == null) {
            val viewStub = view!!.findViewById<ViewStub>(R.id.vs_web_content)
            progressContent = viewStub.inflate() as ProgressContent
            webView = progressContent?.findViewById(R.id.vUrlWebView)
        }
        progressContent?.setProgressItemClickListener(this)
        webView?.let {

            // WebView.setWebContentsDebuggingEnabled is static, so turning it on affects every
            // WebView in the process.
            if (EnvManager.isDebuggable() || debuggable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }

            progressContent?.showContent()

            //追加User-Agent
            val origUserAgent = it.settings.userAgentString
            val currentWebData = getCurrentWebData()
            // A consuming long-click listener stops selection and context menus when the current
            // data forbids long clicks; with no data, long clicks are left as they are.
            if (currentWebData != null && !currentWebData.hasLongClickable()) {
                it.isLongClickable = false
                it.setOnLongClickListener { true }
            }
            // The device brand and model are appended to the default user agent, giving for
            // example "<default UA> PhoneBrand/X PhoneModel/Y".
            val stringBuilder = StringBuffer(origUserAgent).append("")
            stringBuilder.append(" PhoneBrand/${AppUtil.getDeviceBrand()}")
            stringBuilder.append(" PhoneModel/${AppUtil.getDeviceModel()}")
            it.settings.userAgentString = stringBuilder.toString()
            // Images start switched off and onPageFinished switches them back on, so the page text
            // renders before the images load.
            it.settings.loadsImagesAutomatically = false
            it.settings.mediaPlaybackRequiresUserGesture = false
            // A fixed zoom of 100 makes the page ignore the system font scale.
            it.settings.textZoom = 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //明确设置支持缩放
                it.settings.setSupportZoom(true)
                //设置是否使用内置的缩放机制
                it.settings.builtInZoomControls = true
                //隐藏原生的缩放控件
                it.settings.displayZoomControls = false
            }
            initFloatObservable()

            // The null-safe test treats missing data as "not disabled": null?.not() is null, and
            // null != false is true. The hardware layer is skipped only when the data disables it
            // or the host is QotationDetailActivity.
            if (getCurrentWebData()?.isDisableHardwareLayer()?.not() != false &&
                !(activity is QotationDetailActivity)
            ) {
                //开启硬件加速
                it.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                LogUtil.debug(TAG, "===开启硬件加速")
            }


            // Nested scrolling is turned off inside WebViewActivity and inside dialog parents, and
            // left on elsewhere, such as a main tab.
            it.isNestedScrollingEnabled = !(activity is WebViewActivity || parentFragment is DialogFragment)

            //下载浏览器
            it.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                LogUtil.info(
                    "TAG",
                    "====download, url: $url, mimetype: $mimetype",
                    true
                )
                // Downloads are handed to an external viewer; runCatching keeps a missing handler
                // activity from crashing the page.
                runCatching {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
            })
        }

    }

    private var viewCache: SparseArray<View?>? = null
    /**
     * Looks up views by id through a per-fragment cache; the first call only creates the cache and
     * then searches. A null result is stored but searched again on the next call, and null comes
     * back when the fragment has no view. The cache must be cleared when the view is destroyed, or
     * it would return views from the old hierarchy.
     */
    fun findCachedView(resId: Int): View? {
        var cachedView: View? = null
        if (viewCache == null) {
            viewCache = SparseArray()
        } else {
            cachedView = viewCache!![resId]
        }
        if (cachedView == null) {
            cachedView = view ?: return null
            cachedView = cachedView.findViewById(resId)
            viewCache!!.put(resId, cachedView)
        }
        return cachedView
    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Inflated once. The animation ends on the given right action icon, and when it finishes the
     * same push is shown as a share bubble.
     */
    private fun initScoreAnimator(endView: View) {
        if (scoreAnimatorView != null) {
            return
        }
        val stub = view!!.findViewById<ViewStub>(R.id.score_animator_view)
        scoreAnimatorView = stub.inflate() as ScoreAnimatorView
        scoreAnimatorView?.setEndView(endView)
        scoreAnimatorView?.setListener(object : AnimationCallback {
            override fun onAnimationEnd(animation: Animator?, push: MqttScorePush?) {
                showShareBubble(push)
            }
        })
    }

    /**
     * Inflated on first use only; later calls keep the existing view.
     */
    private fun initShareBubble() {
        if (shareBubbleView != null) {
            return
        }
        val stub = view!!.findViewById<ViewStub>(R.id.share_score_bubble)
        shareBubbleView = stub.inflate() as ShareBubbleAnimatorView
    }

    /**
     * Does nothing when the title bar may not be shown. The title bar stub is inflated once; a
     * status bar placeholder sized to the real status bar height is added only inside
     * MainActivity. Back goes to the activity's back handling and close leaves the page.
     */
    private fun initTitleBar() {
        if (canShowTitleBar().not()) {
            return
        }
        if (webTitleBar == null) {
            val viewStub = view!!.findViewById<ViewStub>(R.id.vs_web_title)
            webTitleBar = viewStub.inflate() as ViewGroup
            titleView = webTitleBar?.findViewById(R.id.tv_title)
            backView = webTitleBar?.findViewById(R.id.icon_back)
            closeView = webTitleBar?.findViewById(R.id.icon_close)
            webTitleBar?.setBackgroundColor(resources.getColor(R.color.title_bar_bg_color))
        }
        if (activity is MainActivity && statusBarView == null) {
            val stub = view!!.findViewById<ViewStub>(R.id.vs_web_status_bar)
            statusBarView = stub.inflate()
            statusBarView?.layoutParams?.let {
                it.height = StatusBarHelper.getStatusBarHeight(requireActivity())
            }
            statusBarView?.requestLayout()
            statusBarView?.setBackgroundColor(resources.getColor(R.color.title_bar_bg_color))
        }
        webTitleBar?.show()
        backView?.setOnClickListener { finishBaseActivity() }
        closeView?.setOnClickListener { exitPage() }
        setupRightActionClick()
        // Back and close are offered only when the fragment is not a main tab.
        closeView?.setVisible(isOutsideMainActivity())
        backView?.setVisible(isOutsideMainActivity())
        val rightActionView = findCachedView(R.id.icon_right_action)
        rightActionView?.setVisible(getCurrentWebData()?.isShowRightAction() ?: false)
        // Close starts hidden, overriding the line above; updateCloseButton shows it once the page
        // has history to go back to.
        setCloseButtonVisible(false)

        updateRightActionText(getCurrentWebData()?.getRightAction())
        updateShareView()

    }

    /**
     * The title bar is set up before the web view, and the clients and bridge handlers after
     * initWebView, because each of them works only on an existing webView.
     */
    private fun initViews() {
        initTitleBar()
        updateTitle()
        initWebView()
        setupChromeClient()
        setupWebViewClient()
        registerJsHandlers()
    }

    /**
     * Returns early when detached. A PDF URL is loaded as it is. Other URLs get the global params
     * when the data asks for them: the app version, the token when logged in and the client type
     * otherwise, the banner id, and the user id when the data needs a token and the user is logged
     * in.
     */
    private fun loadUrl() {

        activity ?: return

        _webData?.let { data ->
            val url = if (data.isPdf()) {
                "" + data.getUrl()
            } else {
                UrlBuilder(data.getUrl()).apply {
                    if (data.shouldAddGlobalParams()) {
                        withAppVersion()
                        if (UserHelper.isLogin()) withToken() else withClientType()
                        withBannerId(data.getBannerId())
                        if (data.isNeedWithToken() && UserHelper.isLogin()) {
                            withUserId()
                        }
                    }
                }.build()
            }

            LogUtil.log("${url}")
            if (url != null) {
                webView?.loadUrl(url)
            }
        }

    }

    /**
     * Runs only when the current data shows the right action. The page is asked whether it
     * supports the animation, and only an answer such as {"supported":true} starts it; a blank
     * answer, a false one or bad JSON does nothing. Errors are logged rather than thrown.
     */
    private fun callAnimateSupport(push: MqttScorePush?) {

        getCurrentWebData()?.apply {
            if (isShowRightAction().not()) {
                return
            }
        } ?: return
        try {
            webView?.callHandler("", object : JsCallback {
                override fun callback(data: String?) {
                    var supported: Boolean = false
                    try {
                        supported = if (data.isNullOrBlank()) {
                            false
                        } else {
                            JSONObject(data).optBoolean("supported", false)
                        }

                        if (supported) {
                            showScoreAnimator(push)
                        }

                    } catch (e: Exception) {
                        LogUtil.warn(TAG, "animateSupport callback error: ${e.message}")
                    }

                }

            }, "animateSupport")
        } catch (e: Exception) {
            LogUtil.warn(TAG, "call animateSupport error: ${e.message}")
        }
    }

    /**
     * A null data is ignored, so the stack holds only non-null entries.
     */
    private fun pushWebData(data: IWebData?) {
        data?.run {
            webDataStack.add(data)
        }
    }

    /**
     * SHARE opens the share sheet for the current data, MORE opens the page URL in an external
     * viewer, and UPLOAD only tells the page through getClickStatus with the action's value; no
     * action does nothing.
     */
    private fun onRightActionClick() {
        _webData?.let {
            val action = it.getRightAction()
            when (action) {
                RightAction.SHARE -> {
                    shareCurrent()
                }
                RightAction.MORE -> {
                    it.getUrl()?.let {
                        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                    }
                }
                null -> Unit
                RightAction.UPLOAD -> {
                    sendClickStatus(RightAction.UPLOAD.value)
                }
            }
        }

    }

    /**
     * The map is copied into a HashMap before tracking; null or empty sensor data sends nothing,
     * and any tracking failure is only printed.
     */
    private fun reportSensorData() {
        sensorData?.let {
            if (it.isNotEmpty()) {
                try {
                    val map = HashMap<String, String>()
                    map.putAll(it)
                    TrackHelper.trackAppPageView("web", map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Called again from setRightButton so the icon keeps routing taps to onRightActionClick after
     * being restyled.
     */
    private fun setupRightActionClick() {
        (findCachedView(R.id.icon_right_action))?.setOnClickListener { onRightActionClick() }
    }

    /**
     * Ignored when the title bar may not be shown, so page titles do not reach a hidden bar.
     */
    fun setTitleText(title: String?) {
        if (canShowTitleBar().not()) {
            return
        }
        titleView?.text = title
    }

    /**
     * Tells the page whether the fragment is showing, as {"show":true} or {"show":false}.
     */
    private fun sendShowState(isShow: Boolean) {
        JsonObject().apply {
            addProperty("show", isShow)
        }.run {
            webView?.callHandler(Gson().toJson(this), JsCallback { }, "")
        }
    }

    private fun setupChromeClient() {
        webView?.webChromeClient = chromeClient
    }


    /**
     * The client extends the bridge's client and passes it the bridge, so bridge messages are
     * still handled while page events are overridden here.
     */
    private fun setupWebViewClient() {
        webView?.apply {
            webViewClient = object : JsWebChromeClient.BridgeWebViewClient(bridge) {
                // Used only outside MainActivity: close appears as soon as the WebView has history
                // to go back to.
                private fun updateCloseButton(view: WebView?) {
                    if (isOutsideMainActivity().not()) {
                        return
                    }
                    val canGoBack = view?.canGoBack() ?: false
                    LogUtil.debug(TAG, "===canGoBack: $canGoBack")
                    setCloseButtonVisible(canGoBack)
                }

                // After each load the injected navigator script is replayed, the content view
                // replaces the loading view, the close button and listener are updated, and images
                // are switched back on.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    jsBuffer?.run {
                        if (this.isNotBlank()) {
                            runScript(jsBuffer.toString(), null)
                        }
                    }
                    if (progressContent?.isShowingContent() == false) {
                        showContent()
                    }

                    updateCloseButton(view)

                    getWebViewCallback()?.onPageLoaded()

                    if (view != null && !view.settings.loadsImagesAutomatically) {
                        view.settings.loadsImagesAutomatically = true
                    }


                }

                // Every navigation resets progress and shows the loading view until onPageFinished
                // or an error.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    resetProgress()
                    progressContent?.showLoading()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Subresource failures are ignored and only main frame errors show the error
                    // view; a null request counts as main frame, because null == false is false.
                    if (request?.isForMainFrame == false) return
                    if (progressContent?.isShowingError() == false) {
                        showError()
                    }
                    updateCloseButton(view)

                    getWebViewCallback()?.onPageError()

                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // 证书校验失败时不继续加载
                    handler?.cancel()
                }
            }
        }
    }

    /**
     * The token is added to an article share URL first, if a login change armed it. A positive
     * article id opens the poster share fragment; otherwise the generic share dialog is used, for
     * example for id 0. Without a share payload nothing happens.
     */
    private fun shareCurrent() {
        val share = webData?.getShare()
        setArticleShareUrl(share)
        if (share != null) {
            val articleId = share.articleId
            val childFragmentManager1 = childFragmentManager
            if (articleId != null && articleId.toInt() > 0) {
                ArticleBillShareFragment.show(childFragmentManager1, share, articleId)
            } else {
                childFragmentManager1.showShareDialog(share)
            }
        }
    }

    /**
     * Needs the right action icon as the end point of the animation; without it no animator is
     * created.
     */
    private fun showScoreAnimator(push: MqttScorePush?) {
        val rightActionViewId = R.id.icon_right_action
        if (findCachedView(rightActionViewId) == null) {
            return
        }
        val endView = findCachedView(rightActionViewId) as IconFontView
        initScoreAnimator(endView)
        push?.let { scoreAnimatorView?.setScorePush(it) }
    }

    /**
     * A null push shows no bubble.
     */
    private fun showShareBubble(push: MqttScorePush?) {
        push?.apply {
            initShareBubble()
            shareBubbleView?.showScore(this)
        }
    }

    /**
     * Visible makes the status bar transparent so the page draws under it; hidden resets the
     * system UI flags. The root relayout is posted so it runs after the window changes have been
     * applied.
     */
    private fun setStatusBarVisible(isVisible: Boolean) {
        val window = activity?.window
        if (isVisible) {
            activity?.let { StatusBarHelper.makeStatusBarTransparent(it) }
            window?.statusBarColor = Color.TRANSPARENT
        } else {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        mainHandler.postDelayed({
            (findCachedView(R.id.cl_root) as ConstraintLayout).requestLayout()
        }, 0)
    }

    /**
     * Gathers the phone, MAC address, Android id, OS release, IP, UUID, IMSI and the given oaid
     * into one JSON object and answers the page with it, logging the JSON at debug level.
     */
    @SuppressLint("MissingPermission")
    private fun syncTradeParams(callback: JsBridgeHandler.Callback, oaid: String) {
        val app = VisionApplication.getInstance().applicationContext
        val encryptedPhone = UserHelper.getUser().getDecodedPhone()
        val deviceId = DeviceIdProvider.getMacAddress(app)
        val androidId = app.getAndroidId()
        val sdk = "android ${Build.VERSION.RELEASE}"
        val ip = AppUtil.getLocalIpAddress()
        val uuid = AppUtil.getOrCreateGlobalUuid()
        val imsi = DeviceIdProvider.getImsi(app)

        val result = mutableMapOf<String, Any?>(
            "phone" to encryptedPhone,
            "chancel" to 10,
            "mac" to deviceId,
            "other" to "8.16.1",
            "" to sdk,
            "androidId" to androidId,
            "oaid" to oaid,
            "ipAddress" to ip,
            "uuid" to uuid,
            "imsi" to imsi
        )
        val json = Gson().toJson(result)
        LogUtil.debug(TAG, "===syncTradeParamsImpl: $json")
        callback.callback(json)
    }


    /**
     * The page always gets an answer: a null oaid becomes an empty string, and a synchronous
     * failure of the fetch answers with an empty oaid.
     */
    private fun fetchOaid(callback: JsBridgeHandler.Callback) {
        try {
            InitHelper.fetchOaid {
                syncTradeParams(callback, it ?: "")
            }
        } catch (e: Exception) {
            syncTradeParams(callback, "")
        }
    }

    /**
     * Sets the icon font glyph for SHARE and MORE and clears the text for any other action; does
     * nothing without a title bar.
     */
    private fun updateRightActionText(action: RightAction?) {

        if (canShowTitleBar().not()) {
            return
        }
        when (action) {
            RightAction.SHARE -> {
                val rightActionView = findCachedView(R.id.icon_right_action) as IconFontView?
                rightActionView?.text = getString(R.string.icon_share_top)
            }
            RightAction.MORE -> {
                val rightActionView = findCachedView(R.id.icon_right_action) as IconFontView?
                rightActionView?.text = getString(R.string.icon_more)
            }
            else -> {
                val rightActionView = findCachedView(R.id.icon_right_action) as IconFontView?
                rightActionView?.text = ""
            }
        }

    }

    /**
     * Elvis binds tighter than &&, so the test is (right action shown) && (action is SHARE); in
     * every other case the share tag view is hidden.
     */
    private fun updateShareView() {
        val shouldHide = getCurrentWebData()?.isShowRightAction() ?: false &&
                getCurrentWebData()?.getRightAction() == RightAction.SHARE
        if (!shouldHide) {
            (findCachedView(R.id.tg_share_view) as TgTagView).setVisible(false)
        }

    }

    /**
     * Takes the title from the loaded data, not the stack top; does nothing without a title bar.
     */
    private fun updateTitle() {
        if (canShowTitleBar().not()) {
            return
        }
        _webData?.apply {
            titleView?.text = getTitle()
        }

    }

    private fun resetProgress() {
        progressContent?.reset()
    }

    /**
     * Does nothing without a title bar, since closeView exists only after initTitleBar.
     */
    private fun setCloseButtonVisible(isVisible: Boolean) {
        if (canShowTitleBar().not()) {
            return
        }
        closeView?.setVisible(isVisible)
    }

    /**
     * Pushes the current user to the page through its updateUser handler; a failure is logged and
     * not rethrown.
     */
    private fun sendUserInfo() {
        try {
            val data = buildUserInfo()
            val json = Gson().toJson(data)
            webView?.callHandler(json, JsCallback { }, "updateUser")
        } catch (e: Exception) {
            LogUtil.error(TAG, "updateUser error: ", e)
        }
    }

    /**
     * Answers a page waiting for login exactly once, then drops the callback.
     */
    private fun sendPendingUserInfo() {
        pendingUserInfoCallback?.callback(Gson().toJson(buildUserInfo()))
        pendingUserInfoCallback = null
    }

    /**
     * Each of the five action types gets its own WebActionHandler with this fragment as host,
     * registered under the type's code, so the page calls them by that code.
     */
    private fun registerJsHandlers() {

        webView?.registerHandler(WebActionType.NAVIGATE.code, WebActionHandler(this, WebActionType.NAVIGATE))
        webView?.registerHandler(WebActionType.ANALYTICS.code, WebActionHandler(this, WebActionType.ANALYTICS))
        webView?.registerHandler(WebActionType.SHARE.code, WebActionHandler(this, WebActionType.SHARE))
        webView?.registerHandler(WebActionType.DESTROY.code, WebActionHandler(this, WebActionType.DESTROY))
        webView?.registerHandler(WebActionType.ACTION.code, WebActionHandler(this, WebActionType.ACTION))

    }

    /**
     * Tells the page that back was pressed; used only while the page intercepts back.
     */
    private fun sendClickBack() {
        webView?.callHandler(Gson().toJson(Any()), JsCallback { }, "onClickBack")
    }

    // 当前Fragment是否不在MainActivity内
    private fun isOutsideMainActivity() = activity !is MainActivity

    /**
     * Inside WebViewActivity the bar is shown by default, and in other hosts only when the current
     * data asks for it; hiddenNavigation overrides both.
     */
    private fun canShowTitleBar(): Boolean {
        return (activity is WebViewActivity || (getCurrentWebData()?.isShowTitleBar() == true)) &&
                !hiddenNavigation
    }

    /**
     * Changes the share URL in place, only once per login change and only for article shares; the
     * token is added when logged in.
     */
    private fun setArticleShareUrl(share: Share?) {
        if (share != null) {
            if (articleShareFlag && share.isArticleShare) {
                articleShareFlag = false
                val builder = UrlBuilder(share.url ?: "")
                if (UserHelper.isLogin()) builder.withToken()
                share.url = builder.build()
            }
        }
    }

    /**
     * The token is sent only when the user is logged in and the data needs it, and an empty string
     * is sent otherwise; the other user fields are always included.
     */
    private fun buildUserInfo(): JsonObject {
        return JsonObject().apply {
            addProperty("userId", UserHelper.getUser().userId)
            if (UserHelper.isLogin() && webData?.isNeedWithToken() == true) {
                addProperty("token", UserHelper.getToken())
            } else {
                addProperty("token", "")
            }
            addProperty("nickname", UserHelper.getUser().nickname)
            addProperty("avatar", UserHelper.getUser().avatar)
            addProperty("phoneNumber", UserHelper.getUser().getDecodedPhone())
        }
    }

    /**
     * Puts the video view inside a black full-screen container added to the activity's content
     * frame, and sets the window flags for full screen. The activity is rotated only when the
     * requested orientation differs from the current one: if the screen is portrait and isPortrait
     * is false, it turns to landscape.
     */
    private fun applyFullScreenView(isPortrait: Boolean, view: View?) {
        if (view == null) {
            return
        }
        activity?.let { activity ->
            activity.window.apply {
                fullScreenContainer = FrameLayout(activity)
                fullScreenContainer?.setBackgroundColor(Color.BLACK)
                fullScreenContainer?.layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                val params =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                view.layoutParams = params
                fullScreenContainer?.addView(view)
                (decorView.findViewById<View>(android.R.id.content) as FrameLayout).addView(
                    fullScreenContainer
                )
                clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                if (this@WebViewFragment.isPortrait() && !isPortrait) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else if (!this@WebViewFragment.isPortrait() && isPortrait) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }

    /**
     * The script's result is passed to the bridge callback when there is one.
     */
    private fun runScript(js: String, callback: JsBridgeHandler.Callback?) {
        webView?.evaluateJavascript(js, ValueCallback<String> { callback?.callback(it) })
    }

    /**
     * Removes the container, restores the window flags, turns back to portrait if the screen is
     * landscape, then tells the WebView the custom view has been hidden and forgets its callback.
     */
    private fun removeFullScreenView() {
        activity?.let { activity ->
            activity.window.apply {
                fullScreenContainer?.let {
                    fullScreenContainer = null
                    val decorView = decorView.findViewById<View>(android.R.id.content) as FrameLayout
                    it.removeAllViews()
                    decorView.removeView(it)
                }
                //显示导航和状态栏
                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                if (!this@WebViewFragment.isPortrait()) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                chromeClient.customViewCallback?.onCustomViewHidden()
                chromeClient.customViewCallback = null
            }
        }

    }

    /**
     * Sends the clicked action type to the page's getClickStatus handler.
     */
    private fun sendClickStatus(type: String) {
        JsonObject().apply {
            addProperty("type", type)
        }.run {
            webView?.callHandler(Gson().toJson(this), JsCallback { }, "getClickStatus")
        }
    }

    private fun loadSensorData() {
        _sensorData = _webData?.getSensorData()
    }

    /**
     * Returns the stack top, or null before onBeforeShowCompat has pushed any data.
     */
    private fun getCurrentWebData(): IWebData? {
        return if (webDataStack.isEmpty()) {
            null
        } else {
            webDataStack[webDataStack.size - 1]
        }
    }

    /**
     * Hands back to the hosting activity's back handling when it is a BaseActivity; otherwise
     * nothing happens.
     */
    private fun finishBaseActivity() {
        (activity as? BaseActivity<*>)?.handleBack()
    }

    /**
     * Without data the fragment shows a toast and leaves its views uninflated; with data it loads
     * the sensor data, pushes the data onto the stack and builds the views, which must happen
     * before onAfterShow loads the URL.
     */
    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        LogUtil.debug(TAG, "===onFirstUserVisible")
        if (webData == null) {
            AppToast.showToastRes(R.string.invalid_url)
            return
        }
        loadSensorData()
        pushWebData(webData)
        initViews()
    }

    /**
     * Tells the page it is about to be hidden.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        sendShowState(false)
    }

    /**
     * Meant for the return from notification settings: it reports the current permission state as
     * "openStatus". If the fragment has no activity it returns before clearing the callback.
     */
    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        pendingNotificationCallback?.callback(
            Gson().toJson(
                mapOf(
                    "openStatus" to FollowNotifier.isNotificationEnabled(activity ?: return).toString()
                )
            )
        )
        pendingNotificationCallback = null
    }

    /**
     * Resumes the WebView. The URL is (re)loaded and reported only when nothing has been loaded
     * yet or the data allows a reload; the page is told it is shown in every case.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        LogUtil.debug(TAG, "===onUserVisible")
        webView?.apply {
            onResume()
            val webData = _webData
            if (this.url.isNullOrEmpty() || webData?.canReload() == true) {
                this@WebViewFragment.loadUrl()
                reportSensorData()
            }
            sendShowState(true)
        }
    }

    fun setWebViewCallback(webViewCallback: WebViewListener?) {
        this.webViewCallback = webViewCallback
    }

    /**
     * Does nothing when the state is unchanged. hiddenNavigation is set before initTitleBar runs,
     * so when the bar is shown again canShowTitleBar already allows it.
     */
    override fun setNavigationVisible(visible: Boolean) {
        val hidden = !visible
        if (hiddenNavigation == hidden) {
            return
        }
        hiddenNavigation = hidden
        if (hidden) {
            webTitleBar?.hide()
            statusBarView?.hide()
            setStatusBarVisible(true)
        } else {
            setStatusBarVisible(false)
            initTitleBar()
            statusBarView?.show()
        }
    }

    /**
     * Turns each JSON entry into a window.navigator assignment: strings are quoted and other
     * values are written as text. For example {"a":"x","b":1} gives window.navigator["a"]="x"; and
     * window.navigator["b"]=1;. The buffer is kept so onPageFinished replays it.
     */
    override fun injectNavigatorProperties(data: JSONObject, callback: JsBridgeHandler.Callback?) {
        jsBuffer = StringBuffer("")
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = data[key]
            val name = JSONObject.quote(key)
            if (value is String) {
                jsBuffer?.run {
                    this.append("window.navigator[$name]=${JSONObject.quote(value)};").append("\n")
                }
            } else {
                jsBuffer?.run {
                    this.append("window.navigator[$name]=$value;").append("\n")
                }
            }
        }
        runScript(jsBuffer.toString(), callback)
    }

    /**
     * The previous popup is dismissed first; a failure to show the new one, for example when
     * detached, is swallowed.
     */
    override fun showFeedbackPopup(type: XuanGuHomeType?) {
        popupWindow?.dismiss()
        runCatching {
            popupWindow = FeedbackPopWindow.launcher.showIfNeeded(requireActivity(), type)
        }
    }

    /** A tap on the error view loads the page again. */
    override fun onProgressItemClick() {
        reloadPage()
    }

    /**
     * Reloads through loadUrl, so the global params are rebuilt; nothing happens without data.
     */
    override fun reloadPage() {
        webData?.run {
            loadUrl()
        }
    }

    /**
     * Reloads the current page URL as it is, keeping the WebView history, unlike reloadPage.
     */
    override fun refreshWebView() {
        webView?.reload()
    }

    override fun showLoginDialog(redirectMode: Int?, notificationTitle: String?) {
        // The login dialog is shown only while the fragment is both visible and visible to the
        // user.
        if (!userVisibleHint || !isVisible) return
        LoginDialogFragment.showLoginFragment(childFragmentManager, message = notificationTitle)
    }

    override fun onWebAction(type: WebActionType) {
        //没有逻辑处理
    }


    /**
     * Clears back interception first, so a later back press is no longer sent to the page, then
     * leaves.
     */
    override fun closePage() {
        webData?.setInterceptBack(false)
        exitPage()
    }

    /**
     * A share marked immediately opens the share sheet as soon as the content shows, and again on
     * each later load that reaches this point.
     */
    override fun showContent() {
        progressContent?.showContent()
        val share = webData?.getShare()
        share?.let {
            if (it.immediately) {
                shareCurrent()
            }
        }
    }

    override fun showError() {
        progressContent?.showError()
    }

    /**
     * A null callback keeps any earlier pending one.
     */
    override fun waitLoginResult(callback: JsBridgeHandler.Callback?) {
        if (callback != null) {
            pendingUserInfoCallback = callback
        }
    }

    /**
     * The answer comes from onAfterShowCompat once the user returns from the settings screen.
     */
    override fun openNotificationSetting(callback: JsBridgeHandler.Callback) {
        pendingNotificationCallback = callback
        activity?.let { FollowNotifier.openNotificationSettings(it) }
    }

    /**
     * Answers with the app version, client type and basic user info; the token is added whenever
     * the data needs it, without the login check that buildUserInfo makes.
     */
    override fun getAppInfo(callback: JsBridgeHandler.Callback?) {
        val user = UserHelper.getUser()
        val userInfoMap = mutableMapOf(
            "userId" to user.userId,
            "avatar" to user.avatar,
            "nickname" to user.nickname
        )
        val data = mutableMapOf<String, Any?>(
            "appVersion" to "8.16.1",
            "clienttype" to "android",
            "userInfo" to userInfoMap
        )

        if (webData?.isNeedWithToken() == true) {
            data["token"] = UserHelper.getToken()
        }

        callback?.callback(globalGson().toJson(data))

    }

    /**
     * The text falls back to the title, and when both are blank nothing changes. The right icon is
     * restyled into a text button, and the action string is mapped with RightAction.fromValue and
     * stored on the data so onRightActionClick follows it.
     */
    override fun setRightButton(
        text: String?,
        title: String,
        action: String?,
        callback: JsBridgeHandler.Callback?
    ) {
        val context = context ?: return
        var txt = text
        if (txt.isNullOrBlank()) {
            txt = title
        }
        if (!txt.isNullOrBlank()) {
            if (findCachedView(R.id.icon_right_action) != null) {
                (findCachedView(R.id.icon_right_action) as IconFontView).show()
                (findCachedView(R.id.icon_right_action) as IconFontView).text = txt
                (findCachedView(R.id.icon_right_action) as IconFontView).setTextColor(
                    Color.parseColor("#333333")
                )
                (findCachedView(R.id.icon_right_action) as IconFontView).layoutParams.width =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                (findCachedView(R.id.icon_right_action) as IconFontView).setMargins(
                    right = context.dimen(R.dimen.global_right_margin)
                )
                (findCachedView(R.id.icon_right_action) as IconFontView).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.dimen(R.dimen.upload_text_size).toFloat()
                )
                action?.run {
                    webData?.setRightAction(RightAction.fromValue(action))
                }
                setupRightActionClick()
            }

        }

    }

    /**
     * Gives the bridge host the WebView as content view, or null before initWebView.
     */
    override fun getContentView(): View? = webView


    /**
     * Acts only when not logged in: after login the user info is pushed and any waiting login
     * callback is answered.
     */
    override fun checkBindPhone(actionInfo: ActionInfo) {
        BindPhoneLoginUtil.apply {
            if (isLoggedIn().not()) {
                setLoadingActivity(activity as? BaseActivity<*>)
                showLogin(this@WebViewFragment) {
                    sendUserInfo()
                    sendPendingUserInfo()
                }
            }
        }
    }

    /**
     * Storage permission is requested first; once it is granted the page gets {"saveStatus":
     * "<result>"} from the saver.
     */
    @SuppressLint("MissingPermission")
    override fun saveImage(image64: String, callback: JsBridgeHandler.Callback) {
        request(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), onGranted = {
            ImageSaver.saveBase64Image(
                requireActivity(),
                image64
            ) {
                callback.callback(Gson().toJson(mapOf("saveStatus" to it.toString())))
            }
        })
    }

    /**
     * The picked friend comes back in onActivityResult under REQUEST_CODE_ATTENTION.
     */
    override fun pickAttentionFriend(callback: JsBridgeHandler.Callback) {
        pendingAttentionCallback = callback
        startActivityForResult(
            Intent(requireActivity(), AttentionFriendActivity::class.java),
            REQUEST_CODE_ATTENTION
        )
    }

    /**
     * The payload is parsed into an anchor, and a non-blank default gift id is preselected; the
     * result arrives through onJoinFansClubResult.
     */
    override fun joinFansClub(data: JSONObject, callback: JsBridgeHandler.Callback?) {
        pendingJoinClubCallback = callback
        val anchor = data.toString().toNLiveAnchor()
        val defaultGift = anchor?.defaultSelectedGiftId?.toString()?.let {
            if (it.isNotBlank()) {
                LiveGift().apply { id = it }
            } else {
                null
            }
        }
        with(giftController()) {
            showGift(childFragmentManager, anchor, gift = defaultGift, giftType = GiftType.CHARGEABLE)
        }
    }


    /**
     * The trade params are gathered only after login succeeds, and the oaid is fetched before they
     * are built.
     */
    override fun requestTradeParams(callback: JsBridgeHandler.Callback) {
        BindPhoneLoginUtil.showLogin(this) {
            fetchOaid(callback)
        }
    }

    /**
     * If no WeChat API is available, no request is sent and the callback stays pending.
     */
    override fun wechatAuth(callback: JsBridgeHandler.Callback) {
        pendingWechatAuthCallback = callback
        // The answer comes back through WXEntryActivity as a StatusDetail (state code 2).
        AppUtil.requireWechatAuth()?.let { api ->
            WeChatConstants.stateCode = 2
            val req = SendAuth.Req()
            req.scope = WeChatConstants.scope
            req.state = WeChatConstants.appTag
            api.sendReq(req)
        }
    }

    /**
     * Only stores the orientation; it takes effect at the next onShowCustomView.
     */
    override fun setFullScreenOrientation(isPortrait: Boolean, callback: JsBridgeHandler.Callback?) {
        chromeClient.prepareFullScreen(isPortrait, callback)
    }

    /**
     * Fetches the auth string from the server, then runs the Alipay AuthTask inside map. Success
     * is set only when the result status is "9000" and the result code is "200"; otherwise a
     * default AlipayAuthParam goes back. A failed request also answers with a default param, so
     * the page always gets a reply.
     */
    override fun alipayAuth(callback: JsBridgeHandler.Callback) {
        subscription = ApiManager.getVisionApi()
            .getAlipayAuthInfo()
            .map {
                val alipay = AuthTask(activity)
                val authResultV2 = alipay.authV2(it.data?.get("authStr"), true)
                val authResult = AuthResult(authResultV2, true)
                val resultStatus = authResult.getResultStatus()
                val alipayAuthParam = AlipayAuthParam()
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                        authResult.getResultCode(),
                        "200"
                    )
                ) {
                    alipayAuthParam.alipayAuthCode = authResult.getAuthCode()
                    alipayAuthParam.success = true
                }
                Result<AlipayAuthParam>().apply {
                    data = alipayAuthParam
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Result<AlipayAuthParam>>() {
                override fun onNext(t: Result<AlipayAuthParam>) {
                    callback.callback(Gson().toJson(t.data))
                }

                override fun onError(e: Throwable) {
                    callback.callback(Gson().toJson(AlipayAuthParam()))
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Stored on the data itself; interceptBackPressed reads it back through isInterceptBack.
     */
    override fun setBackIntercepted(intercept: Boolean) {
        webData?.apply {
            setInterceptBack(intercept)
        }
    }

    /** Leaves the web page: closes the hosting WebViewActivity; a page hosted elsewhere (a main tab) stays. */
    private fun exitPage() {
        val host = activity
        if (host is WebViewActivity && !host.isFinishing) {
            host.finish()
        }
    }

    /**
     * With more than one entry the top is popped and the new top is loaded: a stack of size 2
     * drops to size 1, and entry 0 is shown. With one entry or none the page is left. Returns true
     * only when the back press was handled inside the fragment.
     */
    protected fun goBackOrClose(): Boolean {
        return if (webDataStack.size > 1) {
            webDataStack.removeAt(webDataStack.size - 1)
            _webData = webDataStack[webDataStack.size - 1]
            if (_webData == null) {
                exitPage()
                return false
            }
            updateTitle()
            loadUrl()
            true
        } else {
            exitPage()
            false
        }
    }

    /**
     * The return inside run leaves the whole function, so the elvis default applies only when
     * there is no WebView.
     */
    fun canGoBackInPage(): Boolean {
        return webView?.run {
            return canGoBack() && webData!!.canUsePageHistory()
        } ?: false
    }

    /**
     * Order matters: page history first, then leaving full screen, then page-side interception,
     * then the data stack. Without a WebView, false lets the host handle back.
     */
    override fun interceptBackPressed(): Boolean {
        if (webView == null) {
            return false
        }
        if (canGoBackInPage()) {
            webView!!.goBack()
            return true
        } else if (fullScreenContainer != null) {
            removeFullScreenView()
            return true
        } else if (webData?.isInterceptBack() == true) {
            sendClickBack()
            return true
        }
        return goBackOrClose()
    }

    /**
     * The file chooser is always answered, with null on cancel, so the WebView can open another
     * chooser. The image selector returns a path extra, and other pickers return a data Uri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FILE) {
            if (filePathCallback != null) {
                var result: Uri? = null
                if (resultCode == Activity.RESULT_OK) {
                    if (isCapturing) {
                        result =
                            Uri.fromFile(File(data?.getStringExtra("file_result")))//照相
                    } else {
                        if (data != null) {
                            result = data.data//相册
                        }
                    }
                }
                if (filePathCallback != null) {
                    if (result == null) {
                        filePathCallback!!.onReceiveValue(null)
                    } else {
                        filePathCallback!!.onReceiveValue(arrayOf(result))
                    }
                    filePathCallback = null
                }
            }
            // Legacy single-file callback: an empty result path answers null.
            if (uploadMessage != null) {//Android 5.0以下
                var result: String? = null
                if (resultCode == Activity.RESULT_OK && data != null) {
                    result = data.getStringExtra("file_result")
                }
                if (TextUtils.isEmpty(result)) {
                    uploadMessage?.onReceiveValue(null)
                } else {
                    uploadMessage?.onReceiveValue(Uri.fromFile(File(result)))
                }
                uploadMessage = null
            }
            // Reset after every file result so the next chooser starts from the non-capture path.
            isCapturing = false;
        } else if (requestCode == REQUEST_CODE_ATTENTION) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked friend's user is sent as JSON; the pending callback is cleared
                // whatever the result.
                val attention = data?.getParcelableExtra<Attention>("recent_contacts_data")
                attention?.run {
                    pendingAttentionCallback?.callback(Gson().toJson(this.user))
                }
            }
            pendingAttentionCallback = null
        }
    }

    /**
     * The WebView's bridge is released and the WebView is detached and destroyed. The view
     * references are dropped, and teardown errors are logged so the rest of the cleanup still
     * runs. The view cache is cleared last so findCachedView cannot return views from the
     * destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            this.webView?.apply {
                releaseBridge()
                clearCache(false)
                settings?.builtInZoomControls = false
                visibility = View.GONE
                (parent as? ViewGroup)?.removeAllViews()
                destroy()
            }
            webTitleBar = null
            progressContent = null
            statusBarView = null
            popupWindow?.dismiss()
            mainHandler.removeCallbacksAndMessages(null)

        } catch (e: Exception) {
            LogUtil.printError(e)
        } catch (e: Error) {
            LogUtil.printError(e)
        }
        // The check is needed because onViewCreated registers only when argument data exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        subscription?.run {
            if (!this.isDisposed) {
                this.dispose()
            }
        }
        scoreAnimatorView = null
        shareBubbleView = null
        liveRoomHelper.removeListener(this)
        clearViewCache()
    }

    /**
     * A login change arms the token for the next article share and pushes the user info; only a
     * login (enabled true) answers a waiting login callback.
     */
    @Subscribe
    open fun onLoginStatusChangedEvent(event: BoolHolder) {
        articleShareFlag = true
        sendUserInfo()
        if (event.enabled) {
            sendPendingUserInfo()
        }
    }

    /**
     * Any user profile update is pushed to the page.
     */
    @Subscribe
    open fun onUpdateUserInfoEvent(event: EmptyEvent) {
        sendUserInfo()
    }


    /**
     * Ignored when no auth is pending; the callback is cleared before answering, so a duplicate
     * event does not answer twice. The event's message, success flag, code and detail become the
     * auth code, success, error code and error message.
     */
    @Subscribe
    open fun onWechatAuthSuccess(event: StatusDetail) {
        pendingWechatAuthCallback?.let {
            pendingWechatAuthCallback = null
            LogUtil.debug(TAG, "===onWechatAuthSuccess")
            try {
                val json = Gson().toJson(JsonObject().apply {
                    addProperty("wechatAuthCode", event.message)
                    addProperty("success", event.success)
                    addProperty("errorCode", event.code)
                    addProperty("errorMsg", event.detail)
                })
                it.callback(json)
            } catch (e: Exception) {
                LogUtil.error(TAG, "call onWechatAuthSuccess error: ", e)
            }
        }
    }

    /**
     * Without argument data the fragment stays unregistered. Any stale score push is cleared
     * before observing, and each push is set back to null when consumed, so each one triggers the
     * animation check only once. The observer is tied to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parcelable = arguments?.getParcelable<IWebData>(ARG_WEB_DATA)
        _webData = parcelable
        if (parcelable == null) {
            return
        }
        hiddenNavigation = webData?.hiddenNavigation() ?: false
        EventBus.getDefault().register(this)
        AppGlobalMessageUtil.scorePush.value = null
        AppGlobalMessageUtil.scorePush.observe(
            viewLifecycleOwner,
            Observer<MqttScorePush?> {
                it?.run {
                    AppGlobalMessageUtil.scorePush.value = null
                    callAnimateSupport(it)
                }
            })
        liveRoomHelper.addListener(this)
    }

    fun getWebViewCallback(): WebViewListener? {
        return webViewCallback
    }

    /**
     * Goes through the lazy property, so the controller is created on first use.
     */
    private fun giftController(): GiftController {
        return liveRoomPresenterLazy.value
    }

    /**
     * Only a subscribed result answers the page; the callback is cleared in either case, so a
     * failed join gets no answer.
     */
    override fun onJoinFansClubResult(event: FansClubEvent) {
        // The page refreshes its room info itself when told so.
        if (event.subscribed) {
            pendingJoinClubCallback?.callback("{\"refreshRoomInfo\": true}")
        }
        pendingJoinClubCallback = null
    }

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

        override fun onFailure(code: Int, msg: String?) {
            super.onFailure(code, msg)
            callback.callback(NBSGsonInstrumentation.toJson(Gson(), AlipayAuthParam()))
        }

        override fun onData(value: Optional<AlipayAuthParam>) {
            callback.callback(NBSGsonInstrumentation.toJson(Gson(), value.orNull()))
        }
    }

    @NBSInstrumented
    private object ConsumeLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            NBSActionInstrumentation.onLongClickEventEnter(v, this)
            NBSActionInstrumentation.onLongClickEventExit()
            return true
        }
    }

    /**
     * Bridge chrome client that also handles full-screen video, capture permissions, page titles
     * and file choosers for this fragment.
     */
    @NBSInstrumented
    private inner class ChromeClient : JsWebChromeClient.BridgeChromeClient() {
        /**
         * Orientation for the next full-screen video; the default false asks for landscape when
         * the screen is portrait.
         */
        private var isPortrait = false

        /**
         * Kept so removeFullScreenView can tell the WebView the custom view is gone.
         */
        var customViewCallback: WebChromeClient.CustomViewCallback? = null

        private fun createAudioIntent(): Intent {
            return Intent("android.provider.MediaStore.RECORD_SOUND")
        }

        private fun createVideoIntent(): Intent {
            return Intent("android.media.action.VIDEO_CAPTURE")
        }

        /**
         * Answers null so the WebView does not stay waiting on the chooser.
         */
        private fun cancelFileChooser() {
            this@WebViewFragment.filePathCallback?.onReceiveValue(null)
            this@WebViewFragment.filePathCallback = null
        }

        /**
         * Stores the orientation used when a video enters full screen and reports success to the page.
         */
        fun prepareFullScreen(isPortrait: Boolean, callback: JsBridgeHandler.Callback?) {
            this.isPortrait = isPortrait
            callback?.callback(NBSGsonInstrumentation.toJson(Gson(), mapOf("success" to "true")))
        }

        /**
         * A 1x1 bitmap replaces the WebView's default poster; a new ARGB_8888 bitmap is fully
         * transparent.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        /**
         * Leaving full screen from the page runs the same cleanup as the back key.
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            removeFullScreenView()
        }

        /**
         * Camera and microphone runtime permissions are asked first; on denial only a toast is
         * shown, and on grant the request is passed to grantCaptureResources.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            val permissions = arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
            this@WebViewFragment.request(
                permissions,
                { AppToast.showToast("摄像头或录音权限获取失败") },
                { request?.let { grantCaptureResources(it) } }
            )
        }

        /**
         * Grants only the video and audio capture resources: a request for video capture plus
         * other resources gets video only, and a request with neither is denied.
         */
        private fun grantCaptureResources(request: PermissionRequest) {
            val granted = request.resources.filter {
                it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
            }.toTypedArray()
            if (granted.isNotEmpty()) request.grant(granted) else request.deny()
        }

        /**
         * The page title replaces the title only when the data allows the H5 title.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            val data: IWebData? = webData
            if (data != null && data.isShowH5Title()) {
                setTitleText(title)
            }
        }

        /**
         * The callback is stored before the view is shown, so removeFullScreenView can report back
         * later.
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            customViewCallback = callback
            applyFullScreenView(isPortrait, view)
        }

        /**
         * Only the first accept type is checked, and camera permission is needed in every branch;
         * a denial cancels the chooser. In capture mode, video and audio types go to the system
         * recorders and anything else goes to the image selector. Otherwise video uses the
         * chooser's own intent and everything else uses the image selector. Returning true means
         * the answer comes later from onActivityResult, for example ["video/mp4"] with capture
         * gives the video capture intent.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            if (Build.VERSION.SDK_INT >= 21) {
                // Set to true only when the result comes from the image selector, which answers
                // with the file's path
                isCapturing = false
                this@WebViewFragment.filePathCallback = filePathCallback
                val permissions = arrayOf("android.permission.CAMERA")
                if (fileChooserParams.isCaptureEnabled) {
                    this@WebViewFragment.request(permissions, { cancelFileChooser() }, onGranted = {
                        val acceptType = fileChooserParams.acceptTypes?.getOrNull(0)
                        if (acceptType != null && acceptType.startsWith("video/", true)) {
                            startActivityForResult(createVideoIntent(), REQUEST_CODE_FILE)
                        } else if (acceptType != null && acceptType.startsWith("audio/", true)) {
                            startActivityForResult(createAudioIntent(), REQUEST_CODE_FILE)
                        } else {
                            isCapturing = true
                            startActivityForResult(Intent(activity, ImageFileActivity::class.java), REQUEST_CODE_FILE)
                        }
                    })
                } else {
                    this@WebViewFragment.request(permissions, { cancelFileChooser() }, onGranted = {
                        val acceptType = fileChooserParams.acceptTypes?.getOrNull(0)
                        if (acceptType != null && acceptType.startsWith("video/", true)) {
                            startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE)
                        } else {
                            isCapturing = true
                            startActivityForResult(Intent(activity, ImageFileActivity::class.java), REQUEST_CODE_FILE)
                        }
                    })
                }
                return true
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }
}
