/*
 * Turns actions that a web page sends through the bridge into native work, with handleAction as
 * the single entry point that picks one private handler from the ActionInfo's type. Each handler
 * reads its input from the action's JSON payload, either dataObject or dataArray, and then does
 * one of four things: it delegates to the optional IActionHandler, posts an EventBus event,
 * changes a shared singleton such as StockWatchlist or AudioPlayerManager, or shows a dialog. When
 * a handler replies to the page, it passes a JSON string to the BridgeCallback, often with a
 * "status" flag. The object keeps no state of its own, so calls can arrive in any order.
 */
package com.brisazo.vision.vsnapp.support.webview.x5

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.lorneza.data.Stock
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist.MarketFilter
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.gson
import com.brisazo.vision.ktx.pxToDp
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.IdText
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.brisazo.vision.vsnapp.common.data.ContentType
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.IndexCheckedEvent
import com.brisazo.vision.vsnapp.eventbus.LikeArticleEvent
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicArticleEvent
import com.brisazo.vision.vsnapp.eventbus.PositionSelectedEvent
import com.brisazo.vision.vsnapp.ktx.convertToVisionStock
import com.brisazo.vision.vsnapp.ktx.isGrantedPermission
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.paypwd.PayPwdResultListener
import com.brisazo.vision.vsnapp.pay.paypwd.PayPwdSettingLauncher
import com.brisazo.vision.vsnapp.pay.paypwd.PwdScene
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneDialogFragment
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneFragment
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.PasswordSupport
import com.brisazo.vision.vsnapp.support.webview.data.H5RewardData
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionInfo
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionType
import com.brisazo.vision.vsnapp.support.webview.x5.WebViewContract.IActionHandler
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ContentReportData
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.visionapp.router.AppBroadcast
import com.belromex.audio.lib.AudioSource
import com.belromex.logutil.LogUtil
import com.belromex.simulated.trading.event.SimulateTradeEvent
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONObject

/**
 * A stateless singleton, so every handler depends only on its arguments and on the app-wide
 * singletons it calls into.
 */
@NBSInstrumented
object HotDebateViewHolderFactory {
    
    /**
     * Dispatches the action to exactly one handler and returns without a value, because replies go
     * back through bridgeCallback. An action type with no branch here is silently ignored.
     * Branches that cast activity to FragmentActivity require the host to be one, and the cast
     * throws ClassCastException otherwise. Both iActionHandler and bridgeCallback may be null, and
     * each handler decides whether it can still do anything without them.
     */
    fun handleAction(
            actionInfo: ActionInfo,
            activity: Activity,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        when (actionInfo.actionType) {
            ActionType.Login -> {
                handleLogin(actionInfo, iActionHandler)
            }
            ActionType.ShowImage -> {
                showImage(activity, actionInfo)
            }
            ActionType.SynFollowStatus -> {
                syncFollowStatus(actionInfo)
            }
            ActionType.InterceptBack -> {
                interceptBack(actionInfo, iActionHandler)
            }
            ActionType.WechatAuth -> {
                wechatAuth(actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.SelectAtUser -> {
                selectAtUser(actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.UpdateQuickPayStatus -> {
                updateQuickPayStatus(actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.CheckNotificationPermission -> {
                checkNotificationPermission(activity as FragmentActivity, actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.OpenAppSettingPage -> {
                openAppSettingPage(activity as FragmentActivity, actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.OpenGlobalAudio -> {
                openGlobalAudio(activity, actionInfo, iActionHandler,  bridgeCallback)
            }
            ActionType.LikeDynamicArticle -> {
                postDynamicLike(actionInfo)
            }
            ActionType.LikeArticle -> {
                postArticleLike(actionInfo)
            }
            ActionType.SyncArticleLockState -> {
                syncArticleLockState(actionInfo)
            }
            ActionType.SyncTradeParams -> {
                syncTradeParams(iActionHandler, actionInfo, bridgeCallback)
            }
            ActionType.PreviewImages -> {
                previewImages(activity, actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.AlipayAuth -> {
                alipayAuth(actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.BindPhone -> {
                bindPhone(actionInfo, iActionHandler)
            }
            ActionType.CloseWindow -> {
                closeWindow(actionInfo, iActionHandler)
            }
            ActionType.ADD_OPTIONAL -> addOptional(activity as FragmentActivity, actionInfo, bridgeCallback)
            ActionType.DELETE_OPTIONAL -> {
                deleteOptional(activity, actionInfo, bridgeCallback)
            }
            ActionType.FETCH_OPTIONAL -> {
                fetchOptional(activity, actionInfo, bridgeCallback)
            }
            ActionType.ADD_NAVIGATOR_PROPERTIES -> {
                addNavigatorProperties(activity, actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.ARTICLE_PURCHASED -> {
                postArticlePurchased(actionInfo)
            }
            ActionType.SYNC_USER_INFO -> {
                syncUserInfo(actionInfo)
            }
            ActionType.BATCH_ADD_OPTIONAL -> {
                batchAddOptional(activity as FragmentActivity, actionInfo, bridgeCallback)
            }
            ActionType.BATCH_DELETE_OPTIONAL -> {
                batchDeleteOptional(activity as FragmentActivity, actionInfo, bridgeCallback)
            }
            ActionType.UPDATE_TITLE_RIGHT_ACTION -> {
                updateTitleRightAction(iActionHandler, actionInfo, bridgeCallback)
            }
            ActionType.SHOW_XUANGU_FEEDBACK -> {
                showXuanGuFeedback(activity as FragmentActivity, actionInfo, iActionHandler)
            }
            ActionType.FETCH_NAV_BAR_HEIGHT -> {
                fetchNavBarHeight(activity, actionInfo, bridgeCallback)
            }
            ActionType.SHOW_LIVE_GIFT_DIALOG -> {
                showLiveGiftDialog(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.SHOW_NAV -> {
                applyNavVisibility(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.APP_INFO -> {
                fetchAppInfo(bridgeCallback, iActionHandler)
            }
            ActionType.OPEN_SIMULATE_ACCOUNT -> {
                openSimulateAccount(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.SHOW_REWARD_GIFT_DIALOG -> {
                showRewardGiftDialog(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.SHOW_CONTENT_MORE_DIALOG -> {
                showContentMoreDialog(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.CHECK_CAMERA_PERMISSION -> {
                checkCameraPermission(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.REQUEST_CAMERA_PERMISSION -> {
                requestCameraPermission(activity, actionInfo, bridgeCallback, iActionHandler)
            }
            ActionType.ForgetPassword -> {
                ForgetPassword(activity as FragmentActivity, actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.SettingPassword -> {
                SetPassword(activity as FragmentActivity, actionInfo, iActionHandler, bridgeCallback)
            }
            ActionType.SaveImage -> {
                saveImage(activity as FragmentActivity, actionInfo, iActionHandler, bridgeCallback)
            }
            else -> {
            }
        }
    }

    /**
     * Sets the shared VerifyPhoneFragment.scene to the pay-password scene before the verify-phone
     * dialog is shown or reused. The block passed to showOrCreate then opens the pay-password
     * setting screen. On success the page receives the new password string and a toast is shown.
     * On error the page receives the error text, which may be null.
     */
    private fun ForgetPassword(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?) {
        // This is a static assignment, so it changes the scene seen by any later user of
        // VerifyPhoneFragment, not only this flow.
        VerifyPhoneFragment.scene = PwdScene.PAY_PWD
        val factory = VerifyPhoneDialogFragment
        val manager = activity.supportFragmentManager
        factory.showOrCreate(manager) {
            PayPwdSettingLauncher.showPayPwdSetting(
                    activity.supportFragmentManager,
                    object : PayPwdResultListener {

                        override fun onPwdSuccess(pwd: String) {
                            bridgeCallback?.callback(pwd)
                            AppToast.showToastRes(R.string.pay_pwd_setting_success)
                        }

                        override fun onPwdError(s: String?) {
                            bridgeCallback?.callback(s)
                        }
                    })
        }
    }

    /**
     * Checks phone binding first, then takes one of two paths. If the wrapper reports true, the
     * page gets an empty string at once and no setting screen appears. If the value is false, or
     * the wrapper or its value is null, the pay-password setting screen opens and reports through
     * the same listener pattern as ForgetPassword.
     */
    private fun SetPassword(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?) {
        BindPhoneLoginUtil
                .ensureBindPhone(
                        activity
                ) { nullableBooleanWrapper: NullableBooleanWrapper? ->
                    val hasBindPhone = nullableBooleanWrapper?.value
                    // The comparison with true treats null like false. A wrapper holding null
                    // therefore still leads to the setting screen.
                    if (hasBindPhone == true) {
                        // An empty string is the reply for the already-bound case, and the
                        // labelled return keeps the setting screen from opening.
                        bridgeCallback?.callback("")
                        return@ensureBindPhone
                    }
                    val manager = activity.supportFragmentManager
                    PayPwdSettingLauncher.showPayPwdSetting(
                            manager,
                            object : PayPwdResultListener {

                                override fun onPwdSuccess(pwd: String) {
                                    bridgeCallback?.callback(pwd)
                                    AppToast.showToastRes(R.string.pay_pwd_setting_success)
                                }

                                override fun onPwdError(s: String?) {
                                    bridgeCallback?.callback(s)
                                }
                            })
                }
    }

    /**
     * Does nothing unless the page supplied a callback. A missing or null payload yields an empty
     * base64 string, which is still handed to the handler together with the callback.
     */
    private fun saveImage(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?) {
        bridgeCallback?.let {
            val parser = actionInfo.dataObject
            val base64 = parser?.optString("imageBase64") ?: ""
            iActionHandler?.getImageRequested(base64, bridgeCallback)
        }
    }

    /**
     * Asks the system for the camera permission and answers the page once with {"status":true} or
     * {"status":false}. Of the two lambdas, the first reports the denied outcome and the second
     * the granted one.
     */
    private fun requestCameraPermission(
            activity: Activity, 
            actionInfo: ActionInfo, 
            bridgeCallback: WebBridge.BridgeCallback?, 
            iActionHandler: IActionHandler?) {
        // One JSONObject is shared by all three paths. Each path writes the single "status" key
        // and sends the object.
        val res = JSONObject()
        try {
            (activity as FragmentActivity).request(arrayOf(Manifest.permission.CAMERA),{
                //未授权权限
                res.put("status",false)
                bridgeCallback?.callback(res.toString())
            },{
                //已授权权限
                res.put("status",true)
                bridgeCallback?.callback(res.toString())
            })
        }catch (e:Exception){
            res.put("status",false)
            bridgeCallback?.callback(res.toString())
        }
    }

    /**
     * Reports the current camera permission state without prompting the user. The callback is sent
     * exactly once, after the try block, whichever branch ran.
     */
    private fun checkCameraPermission(
            activity:Activity, 
            actionInfo: ActionInfo, 
            bridgeCallback: WebBridge.BridgeCallback?, 
            iActionHandler: IActionHandler?) {
        val res = JSONObject()
        try {
            var activityRef = activity
            if(isGrantedPermission(activityRef as FragmentActivity, arrayOf(Manifest.permission.CAMERA))){
                res.put("status",true)
            }else{
                res.put("status",false)
            }
        }catch (e:Exception){
            res.put("status",false)
        }
        bridgeCallback?.callback(res.toString())
    }

    /**
     * Opens a picture viewer on the URLs in the payload's "images" array, starting at
     * "selectIndex". A missing index reads as 0. A missing array, an empty list or a missing
     * payload shows nothing. Parse errors are logged rather than thrown.
     */
    private fun previewImages(
            activity: Activity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        val parser = actionInfo.dataObject
        if (parser != null) {
            try {
                val array = parser.optJSONArray("images")
                if (array != null) {
                    // The array goes back to text so that Gson can read it as List<String>.
                    // Entries that are not strings make Gson throw, and that error is logged by
                    // the catch below.
                    val list: List<String>? = Gson().fromJson<List<String>>(array.toString(), object : TypeToken<List<String>>() {}.type)
                    if (list != null && list.isNotEmpty()) {
                        val index = parser.optInt("selectIndex")
                        MultiPictureDialog(activity).showImageUrls(list, index)
                    }
                }

            } catch (e: Exception) {
                LogUtil.error("previewImages: ${e}" + ".message", e)
            }
        }
    }

    /**
     * Starts global audio playback for an article and shows the floating audio view. A blank or
     * missing "url" does nothing. The "duration" value is multiplied by 1000 before it reaches
     * AudioSource, so a payload of 90 becomes 90000.
     */
    private fun openGlobalAudio(
            activity: Activity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?, bridgeCallback: WebBridge.BridgeCallback?
    ) {

        val parser = actionInfo.dataObject
        val title = parser?.optString("title")
        val url = parser?.optString("url")
        // optInt returns 0 for a missing key, so the default here only matters when the payload
        // itself is null. In that case url is also null and the branch below is skipped.
        val duration = parser?.optInt("duration") ?: 0
        val articleId = parser?.optInt("articleId")
        if (!url.isNullOrBlank()) {
            val audioSource = AudioSource(articleId ?: 0, url, title ?: "", duration * 1000)
            val audioPlayerManager = AudioPlayerManager
            // The article id and title are registered with the manager before play is called.
            audioPlayerManager.setArticle(IdText(articleId, title))
            audioPlayerManager.play(audioSource)
            // getGlobalViewHelper may return null, in which case audio plays without the view
            // being shown.
            activity.getGlobalViewHelper()?.showView(GlobalViewType.AUDIO)
        }
    }

    /**
     * Passes the payload's "intercept" flag to setNavVisibility on the handler. A missing flag or
     * payload passes false, and a missing handler means nothing happens.
     */
    private fun interceptBack(
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?, ) {
        iActionHandler?.let {
            val parser = actionInfo.dataObject
            val isIntercept = parser?.optBoolean("intercept") ?: false
            it.setNavVisibility(isIntercept)
        }
    }

    /**
     * Posts a LikeArticleEvent only when "articleId", "like" and "likeCount" are all present. The
     * get* readers are used, so a key holding a value of the wrong type throws JSONException out
     * of handleAction instead of falling back to a default.
     */
    private fun postArticleLike(actionInfo: ActionInfo) {
        val parser = actionInfo.dataObject
        if (parser != null && parser.has("articleId") && parser.has("like") && parser.has("likeCount")) {
            val articleId = parser.getInt("articleId")
            val isLike = parser.getBoolean("like")
            val likeCount = parser.getInt("likeCount")
            EventBus.getDefault().post(LikeArticleEvent(articleId, isLike,likeCount))
        }
    }

    /**
     * Uses the same all-keys-present rule as postArticleLike. Here the id is read as a string from
     * "circleDynamicId" and a LikeDynamicArticleEvent is posted.
     */
    private fun postDynamicLike(actionInfo: ActionInfo) {
        val parser = actionInfo.dataObject
        if (parser != null && parser.has("circleDynamicId") && parser.has("like") && parser.has("likeCount")) {
            val circleDynamicId = parser.getString("circleDynamicId")
            val isLike = parser.getBoolean("like")
            val likeCount = parser.getInt("likeCount")
            EventBus.getDefault().post(LikeDynamicArticleEvent(circleDynamicId, isLike,likeCount))
        }
    }

    /**
     * Posts a PositionSelectedEvent carrying the article id and the "isLocked" flag. Both keys
     * must be present, otherwise nothing is posted.
     */
    private fun syncArticleLockState(actionInfo: ActionInfo) {
        val parser = actionInfo.dataObject
        if (parser != null && parser.has("articleId") && parser.has("isLocked")) {
            val articleId = parser.getInt("articleId")
            val isLocked = parser.getBoolean("isLocked")
            EventBus.getDefault().post(PositionSelectedEvent(articleId, isLocked))
        }
    }

    /**
     * Posts an IndexCheckedEvent carrying the article id and the "isPurchased" flag. Both keys
     * must be present, otherwise nothing is posted.
     */
    private fun postArticlePurchased(actionInfo: ActionInfo) {
        val parser = actionInfo.dataObject
        if (parser != null && parser.has("articleId") && parser.has("isPurchased")) {
            val articleId = parser.getInt("articleId")
            val isPurchased = parser.getBoolean("isPurchased")
            EventBus.getDefault().post(IndexCheckedEvent(articleId, isPurchased))
        }
    }

    /**
     * Posts a FollowAuthorEvent. Note that the flag comes first in its argument order, followed by
     * the string user id.
     */
    private fun syncFollowStatus(actionInfo: ActionInfo) {
        val parser = actionInfo.dataObject
        if (parser != null && parser.has("userId") && parser.has("isFollowed")) {
            val userId = parser.getString("userId")
            val isFollow = parser.getBoolean("isFollowed")
            EventBus.getDefault().post(FollowAuthorEvent(isFollow, userId))
        }
    }

    /**
     * Replies with the notifier's enabled state. Because of toString, the value is the string
     * "true" or "false", giving {"openStatus":"true"} rather than a JSON boolean.
     */
    private fun checkNotificationPermission(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        bridgeCallback?.callback(
                Gson().toJson(
                        mapOf(
                                "openStatus" to FollowNotifier.isEnabled(activity).toString()
                        )
                )
        )
    }


    /**
     * Hands the callback to the handler's onLoginRequested. If either the handler or the callback
     * is missing, nothing happens and the page gets no reply.
     */
    private fun syncTradeParams(
            iActionHandler: IActionHandler?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        if (iActionHandler != null && bridgeCallback != null) {
            iActionHandler.onLoginRequested(bridgeCallback)
        }
    }

    /**
     * Adds one stock to the watchlist, running only through ensureLoginClick. The watchlist limit
     * is checked first, and a full list replies with status false plus an error message. Otherwise
     * the payload object is parsed by Gson as a VisionStock, converted with StockHelper.toFdStock
     * and added. A null or malformed payload ends in the catch, which replies with status false
     * and a data-error message.
     */
    private fun addOptional(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        LoginHelper.ensureLoginClick(activity) {
            val res = JSONObject()
            try {
                if (!StockWatchlist.isUnderLimit()) {
                    res.put("status", false)
                    res.put("error", "您的自选股数量已达上线")
                    bridgeCallback?.callback(res.toString())
                    return@ensureLoginClick
                }
                // This local name shadows the parameter and holds the payload as JSON text. It is
                // null when there is no payload.
                val actionInfo = actionInfo.dataObject?.toString()
                val stock: VisionStock = Gson().fromJson(actionInfo, VisionStock::class.java)
                val fdStock = StockHelper.toFdStock(stock)
                StockWatchlist.addNewStock(fdStock)
                res.put("status", true)
                bridgeCallback?.callback(res.toString())
            } catch (e: Exception) {
                res.put("status", false)
                res.put("error", "数据异常")
                bridgeCallback?.callback(res.toString())
            }

        }

    }

    /**
     * The batch version of addOptional reads a JSON array of VisionStock from dataArray and passes
     * the converted stocks to addStocks in one call. The limit check runs once, before the batch,
     * and is not repeated per stock. Every element must convert; one failure sends the whole call
     * into the catch, so addStocks is never reached.
     */
    private fun batchAddOptional(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        LoginHelper.ensureLoginClick(activity) {
            val res = JSONObject()
            try {
                if (!StockWatchlist.isUnderLimit()) {
                    res.put("status", false)
                    res.put("error", "您的自选股数量已达上线")
                    bridgeCallback?.callback(res.toString())
                    return@ensureLoginClick
                }
                val dataArray = actionInfo.dataArray?.toString()
                val type = object : TypeToken<List<VisionStock>>() {}.type
                val visionStocks: List<VisionStock> = Gson().fromJson(dataArray, type)
                val stocks = mutableListOf<Stock>()
                for (visionStock in visionStocks) {
                    stocks.add(StockHelper.toFdStock(visionStock))
                }
                StockWatchlist.addStocks(stocks)
                res.put("status", true)
                bridgeCallback?.callback(res.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                res.put("status", false)
                res.put("error", "数据异常")
                bridgeCallback?.callback(res.toString())
            }
        }
    }

    /**
     * Removes every stock in the payload array from the watchlist and needs no login. "status" is
     * set to true first and only sent after removeStocks returns. On any exception, put replaces
     * it with false and an error message is added.
     */
    private fun batchDeleteOptional(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        val res = JSONObject()
        try {
            res.put("status", true)
            val dataArray = actionInfo.dataArray?.toString()
            val type = object : TypeToken<List<VisionStock>>() {}.type
            val visionStocks: List<VisionStock> = Gson().fromJson(dataArray, type)
            val stocks = mutableListOf<Stock>()
            for (visionStock in visionStocks) {
                stocks.add(StockHelper.toFdStock(visionStock))
            }
            StockWatchlist.removeStocks(stocks)
            bridgeCallback?.callback(res.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            res.put("status", false)
            res.put("error", "数据异常")
            bridgeCallback?.callback(res.toString())
        }
    }


    /**
     * The single-stock version of batchDeleteOptional reads from dataObject. It uses the same
     * early "status" true that the catch overwrites with false, so the page gets exactly one reply
     * either way.
     */
    private fun deleteOptional(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        val res = JSONObject()
        try {
            res.put("status", true)
            val actionInfo = actionInfo.dataObject?.toString()
            val stock: VisionStock = Gson().fromJson(actionInfo, VisionStock::class.java)
            val visionStock = StockHelper.toFdStock(stock)
            StockWatchlist.removeStock(visionStock)
            bridgeCallback?.callback(res.toString())
        } catch (e: Exception) {
            res.put("status", false)
            res.put("error", "数据异常")
            bridgeCallback?.callback(res.toString())
        }
    }

    /**
     * Replies with every watchlist stock across all markets, converted to VisionStock and
     * serialized as a JSON array. An empty watchlist gives "[]".
     */
    private fun fetchOptional(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        val stocks = StockWatchlist.stocksOf(MarketFilter.ALL).map { stock ->
            stock.convertToVisionStock()
        }
        bridgeCallback?.callback(Gson().toJson(stocks))
    }

    /**
     * Forwards the payload object and the callback to onJsonRequested. This happens only when both
     * the payload and the handler exist; the callback itself may still be null.
     */
    private fun addNavigatorProperties(
            activity: Activity?,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        val properties = actionInfo.dataObject
        if (properties != null && iActionHandler != null) {
            iActionHandler.onJsonRequested(properties, bridgeCallback)
        }
    }

    /**
     * Passes the whole ActionInfo unchanged to the handler's onActionInfo and sends no reply of
     * its own.
     */
    private fun bindPhone(
            actionInfo: ActionInfo, iActionHandler: IActionHandler?,
    ) {
        iActionHandler?.let {
            it.onActionInfo(actionInfo)
        }
    }

    /**
     * Calls the handler's onPageReady and ignores the payload.
     */
    private fun closeWindow(
            actionInfo: ActionInfo, iActionHandler: IActionHandler?,
    ) {
        iActionHandler?.let {
            it.onPageReady()
        }
    }


    /**
     * Lets the handler answer through the callback by calling onBridgeCallback. Nothing is built
     * here.
     */
    private fun fetchAppInfo(
        bridgeCallback: WebBridge.BridgeCallback?,
        iActionHandler: IActionHandler?
    ) {
        iActionHandler?.onBridgeCallback(bridgeCallback)
    }

    /**
     * Relays the raw payload JSON to another module. The payload is wrapped in a
     * SimulateTradeEvent tagged "open_account", serialized with the shared gson instance and sent
     * through AppBroadcast. The log line runs even when the payload is null, printing "null", but
     * nothing is broadcast in that case.
     */
    private fun openSimulateAccount(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?,
            iActionHandler: IActionHandler?
    ) {
        LogUtil.info("Actor", "===openSimulateAccount: ${actionInfo.dataObject.toString()}")
        if (actionInfo.dataObject != null) {
            val event = SimulateTradeEvent("open_account", actionInfo.dataObject.toString())
            AppBroadcast.getModule().sendEvent(gson.toJson(event))
        }
    }

    /**
     * Asks the handler to show the title-bar button described by "icon", "title" and "type".
     * Missing icon or type keys read as empty strings.
     */
    private fun updateTitleRightAction(
            iActionHandler: IActionHandler?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        iActionHandler?.let {
            val parser = actionInfo.dataObject
            val imageUrl = parser?.optString("icon")
            val buttonTitle = parser?.optString("title")
            val openPage = parser?.optString("type")
            // let is inline, so this return leaves updateTitleRightAction itself. A blank or
            // missing title means the handler is never called.
            if (buttonTitle.isNullOrBlank()) return
            iActionHandler.onDialogRequested(imageUrl, buttonTitle, openPage, bridgeCallback)
        }
    }

    /**
     * Reads the "type" int, parses it with XuanGuHomeType.parse and tells the handler about the
     * result. Nothing happens once the activity is destroyed, when the parse returns null or when
     * there is no handler. A missing key reads as 0 before parsing.
     */
    private fun showXuanGuFeedback(
            activity: FragmentActivity,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?
    ) {
        if (activity.isDestroyed) {
            return
        }
        val json = actionInfo.dataObject
        if (json != null) {
            val homeType = XuanGuHomeType.parse(json.optInt("type"))
            if (homeType != null && iActionHandler != null) {
                iActionHandler.onHomeTypeChanged(homeType)
            }
        }
    }

    /**
     * Replies with the web toolbar height and the status bar height, both converted from pixels
     * with pxToDp, under the keys "navigationHeight" and "statusBarHeight".
     */
    private fun fetchNavBarHeight(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        val json = JSONObject()
        json.put(
                "navigationHeight",
                activity?.let {
                    pxToDp(
                            it,
                            it.resources.getDimensionPixelSize(R.dimen.web_view_toolbar_height)
                    )
                }
        )
        json.put(
                "statusBarHeight",
                pxToDp(activity!!, StatusBarHelper.getStatusBarHeight(activity))
        )
        bridgeCallback?.callback(json.toString())
    }

    /**
     * Forwards the payload object to the handler's onDataRequested, with the callback attached for
     * the reply. A missing payload does nothing.
     */
    private fun showLiveGiftDialog(
            activity: Activity,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?,
            iActionHandler: IActionHandler?
    ) {
        val dataObject = actionInfo.dataObject
        dataObject?.let { jsonObject ->
            iActionHandler?.onDataRequested(jsonObject, bridgeCallback)
        }
    }

    /**
     * Maps the payload's "showNav" flag onto setRefreshEnabled. Either a missing key or a missing
     * payload counts as true, so refresh stays enabled unless the page sends false explicitly.
     */
    private fun applyNavVisibility(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?,
            iActionHandler: IActionHandler?
    ) {
        val showRefresh = actionInfo.dataObject?.optBoolean("showNav", true) ?: true
        iActionHandler?.setRefreshEnabled(showRefresh)
    }


    /**
     * Passes the login type and toast text to the handler's onResult. The takeIf turns the -1
     * default into null, so {"loginType":2} passes 2, while a payload without the key, or no
     * payload at all, passes null.
     */
    private fun handleLogin(actionInfo: ActionInfo, iActionHandler: IActionHandler?) {
        val loginType = actionInfo.dataObject?.optInt("loginType", -1).takeIf { it != -1 }
        val message = actionInfo.dataObject?.optString("toastMsg")
        iActionHandler?.onResult(loginType, message)
    }

    /**
     * Ignores the payload and runs a visitor login through LoginHelper.
     */
    private fun syncUserInfo(actionInfo: ActionInfo) {
        LoginHelper.visitorLogin()
    }

    /**
     * Delegates to the handler's onPayRequested, and only when both the callback and the handler
     * are present.
     */
    private fun wechatAuth(
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        if (bridgeCallback != null && iActionHandler != null) {
            iActionHandler.onPayRequested(bridgeCallback)
        }
    }

    /**
     * Delegates to the handler's onImageRequested under the same rule: both the callback and the
     * handler must be present.
     */
    private fun alipayAuth(
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        if (bridgeCallback != null && iActionHandler != null) {
            iActionHandler.onImageRequested(bridgeCallback)
        }
    }

    /**
     * Delegates to the handler's onShareRequested when the callback and the handler both exist.
     */
    private fun selectAtUser(
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        if (bridgeCallback != null && iActionHandler != null) {
            iActionHandler.onShareRequested(bridgeCallback)
        }
    }

    /**
     * Clears PasswordSupport and sends nothing back to the page.
     */
    private fun updateQuickPayStatus(
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        PasswordSupport.clear()
    }

    /**
     * Delegates to the handler's onAuthRequested when the callback and the handler both exist. The
     * activity is not used.
     */
    private fun openAppSettingPage(
            activity: FragmentActivity?,
            actionInfo: ActionInfo,
            iActionHandler: IActionHandler?,
            bridgeCallback: WebBridge.BridgeCallback?
    ) {
        if (bridgeCallback != null && iActionHandler != null) {
            iActionHandler.onAuthRequested(bridgeCallback)
        }
    }

    private fun showImage(context: Context, actionInfo: ActionInfo) {
    }

    /**
     * Parses the payload into H5RewardData and opens the reward gift dialog for its user, product
     * type and post id. The completion block sends its result to the page as JSON and records a
     * tracking event. A parse failure, or a host that is not a FragmentActivity, is caught and
     * printed.
     */
    private fun showRewardGiftDialog(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?,
            iActionHandler: IActionHandler?
    ) {
        val jsonObject = actionInfo.dataObject
        jsonObject?.let { json ->
            try {
                val data = Gson().fromJson(json.toString(), H5RewardData::class.java)
                RewardGiftDialog.show(
                        activity as FragmentActivity,
                        data.user,
                        data.productType,
                        data.postId
                ) {
                    bridgeCallback?.callback(Gson().toJson(it))
                    trackRewardSuccess(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the content action dialog, but only when both "id" and "publishedAt" are non-empty. A
     * missing "type" defaults to the article content type, and a type unknown to ContentType.from
     * shows nothing.
     */
    private fun showContentMoreDialog(
            activity: Activity?,
            actionInfo: ActionInfo,
            bridgeCallback: WebBridge.BridgeCallback?,
            iActionHandler: IActionHandler?,
    ) {
        val jsObj = actionInfo.dataObject
        val id = jsObj?.optString("id")
        val type = jsObj?.optString("type")
        val publishedAt = jsObj?.optString("publishedAt")
        if (!id.isNullOrEmpty() && !publishedAt.isNullOrEmpty()) {
            val targetType = if (type.isNullOrEmpty()) ContentType.ARTICLE.value else type
            val targetContentType = ContentType.from(targetType)
            targetContentType?.run {
                // DateTime.parse reads the text as an ISO-8601 time. withZone then changes only
                // the zone used to display that time, not the instant it refers to.
                val postTime =
                        DateTime.parse(publishedAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                DialogHelper.showProduct(
                        activity,
                        "文章详情页", ContentReportData(this, id, postTime)
                )
            }

        }
    }

    /**
     * Records a successful reward for the post id and the author's id and nickname. When the user
     * is null, those two author values are put as null.
     */
    private fun trackRewardSuccess(reward: H5RewardData) {
        val params = EventBuilder("AutoAppClick")
        params.setTitle("文章详情页")
        params.setEventName("打赏成功出现在屏幕")
        params.put("articleid", reward.postId)
        params.put("authorUserId", reward.user?.userId)
        params.put("authorname", reward.user?.nickname)
        params.track()
    }
}
