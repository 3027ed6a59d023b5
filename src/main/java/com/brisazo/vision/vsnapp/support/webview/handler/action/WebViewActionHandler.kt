/*
 * Turns each action a web page sends through the JS bridge into a native effect in the host app.
 * handleAction picks a private method by ActionInfo.actionType, and that method reads its inputs
 * from actionInfo.dataObject or dataArray. Some actions are handed to the WebHostListener; others
 * post EventBus events, change the stock watchlist, show dialogs or play audio. Results go back to
 * the page as strings through the bridge Callback, usually a small JSON object with a "status"
 * flag. The object keeps no state of its own, so calls may come in any order.
 */
package com.brisazo.vision.vsnapp.support.webview.handler.action

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.data.ContentType
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.IdText
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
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
import com.brisazo.vision.vsnapp.pay.paypwd.showPayPwdSetting
import com.brisazo.vision.vsnapp.pay.paypwd.PwdScene
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneDialogFragment
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneFragment
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.support.notification.FollowNotifier
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager
import com.brisazo.vision.vsnapp.support.webview.bridge.WebActionHandler.WebHostListener
import com.brisazo.vision.vsnapp.support.webview.data.H5RewardData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ContentReportData
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.visionapp.router.AppBroadcast
import com.belromex.audio.lib.AudioSource
import com.belromex.jsbridge.JsBridgeHandler.Callback
import com.belromex.logutil.LogUtil
import com.belromex.simulated.trading.event.SimulateTradeEvent
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONObject

object WebViewActionHandler {

    /**
     * Dispatches one bridge action. The listener and callback may each be null, and every branch
     * checks that for itself, so a missing host or callback drops that part of the work rather
     * than failing. Action types not listed fall into the empty else branch and are ignored
     * without any reply to the page.
     */
    fun handleAction(
        actionInfo: ActionInfo,
        activity: Activity,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {


        val actionType = actionInfo.actionType

        when (actionType) {

            ActionType.Login -> {
                loginWithType(actionInfo, webHostListener)
            }
            ActionType.UPDATE_TITLE_RIGHT_ACTION -> {
                updateTitleRightAction(webHostListener, actionInfo, callback)
            }

            ActionType.ShowImage -> {

                showImage(activity, actionInfo)

            }

            // Only refreshes the host web view. It reads no payload and sends no reply.
            ActionType.WebTouchStart -> {

                webHostListener?.refreshWebView()

            }

            ActionType.VideoType -> {

                videoType(actionInfo, webHostListener, callback)

            }

            ActionType.AlipayAuth -> {

                alipayAuth(actionInfo, webHostListener, callback)
            }

            ActionType.BindPhone -> {

                bindPhone(actionInfo, webHostListener)

            }

            ActionType.InterceptBack -> {

                interceptBack(actionInfo, webHostListener)

            }

            ActionType.CloseWindow -> {

                closeWindow(actionInfo, webHostListener)

            }

            ActionType.SelectAtUser -> {
                selectAtUser(actionInfo, webHostListener, callback)
            }

            ActionType.WechatAuth -> {
                wechatAuth(actionInfo, webHostListener, callback)
            }

            ActionType.SynFollowStatus -> {

                syncFollowStatus(actionInfo)

            }

            // This cast, and the others to FragmentActivity below, throws ClassCastException if
            // the host activity is not a FragmentActivity. Only the camera permission branches
            // catch that case.
            ActionType.SettingPassword -> {
                settingPassword(activity as FragmentActivity, actionInfo, webHostListener, callback)
            }
            ActionType.ForgetPassword -> {

                forgetPassword(activity as FragmentActivity, actionInfo, webHostListener, callback)
            }

            ActionType.SaveImage -> {

                saveImage(activity as FragmentActivity, actionInfo, webHostListener, callback)
            }

            ActionType.OpenAppSettingPage -> {

                openAppSettingPage(activity as FragmentActivity, actionInfo, webHostListener, callback)
            }

            ActionType.CheckNotificationPermission -> {

                checkNotificationPermission(activity as FragmentActivity, actionInfo, webHostListener, callback)
            }

            ActionType.UpdateQuickPayStatus -> {

                updateQuickPayStatus(actionInfo, webHostListener, callback)
            }

            ActionType.PreviewImages -> {

                previewImages(activity, actionInfo, webHostListener, callback)
            }

            ActionType.OpenGlobalAudio -> {

                openGlobalAudio(activity, actionInfo, webHostListener, callback)
            }


            ActionType.CHECK_CAMERA_PERMISSION -> {
                checkCameraPermission(activity, actionInfo, callback, webHostListener)

            }

            ActionType.REQUEST_CAMERA_PERMISSION -> {
                requestCameraPermission(activity, actionInfo, callback, webHostListener)
            }

            ActionType.ADD_OPTIONAL -> {

                addOptional(activity as FragmentActivity, actionInfo, callback)
            }

            ActionType.DELETE_OPTIONAL -> {

                deleteOptional(activity, actionInfo, callback)
            }

            ActionType.FETCH_OPTIONAL -> {

                fetchOptional(activity, actionInfo, callback)
            }

            ActionType.ADD_NAVIGATOR_PROPERTIES -> {

                addNavigatorProperties(activity, actionInfo, webHostListener, callback)
            }

            ActionType.LikeDynamicArticle -> {

                likeDynamicArticle(actionInfo)
            }

            ActionType.LikeArticle -> {

                likeArticle(actionInfo)
            }

            ActionType.SyncArticleLockState -> {

                syncArticleLockState(actionInfo)
            }

            ActionType.SyncTradeParams -> {

                syncTradeParams(webHostListener, actionInfo, callback)
            }


            ActionType.ARTICLE_PURCHASED -> {

                syncArticlePurchased(actionInfo)
            }

            ActionType.SYNC_USER_INFO -> {

                syncUserInfo(actionInfo)

            }

            ActionType.BATCH_ADD_OPTIONAL -> {

                batchAddOptional(activity as FragmentActivity, actionInfo, callback)
            }

            ActionType.BATCH_DELETE_OPTIONAL -> {

                batchDeleteOptional(activity as FragmentActivity, actionInfo, callback)
            }

            ActionType.SHOW_XUANGU_FEEDBACK -> {

                showXuanGuFeedback(activity as FragmentActivity, actionInfo, webHostListener)
            }

            ActionType.FETCH_NAV_BAR_HEIGHT -> {

                fetchNavBarHeight(activity, actionInfo, callback)
            }

            ActionType.SHOW_LIVE_GIFT_DIALOG -> {

                showLiveGiftDialog(activity, actionInfo, callback, webHostListener)
            }

            ActionType.SHOW_NAV -> {

                setShowNav(activity, actionInfo, callback, webHostListener)
            }

            ActionType.APP_INFO -> {

                appInfo(callback, webHostListener)
            }

            ActionType.OPEN_SIMULATE_ACCOUNT -> {

                openSimulateAccount(activity, actionInfo, callback, webHostListener)
            }

            ActionType.SHOW_REWARD_GIFT_DIALOG -> {

                showRewardGiftDialog(activity, actionInfo, callback, webHostListener)
            }

            ActionType.SHOW_CONTENT_MORE_DIALOG -> {
                showContentMoreDialog(activity, actionInfo, callback, webHostListener)
            }

            else -> {
            }
        }
    }

    /**
     * Opens the product dialog for the page's content. It needs a non-empty id and publishedAt,
     * and returns quietly if either is missing or blank.
     */
    private fun showContentMoreDialog(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {
        val dataObject = actionInfo.dataObject
        val id = dataObject?.optString("id")
        val type = dataObject?.optString("type")
        val publishedAt = dataObject?.optString("publishedAt")
        if (!id.isNullOrEmpty() && !publishedAt.isNullOrEmpty()) {
            // An empty or missing type falls back to the article content type. A type string that
            // ContentType.from does not recognise ends the method with no dialog.
            val typeStr = if (type.isNullOrEmpty()) ContentType.ARTICLE.value else type
            val contentType = ContentType.from(typeStr) ?: return
            // Joda's DateTime.parse reads an ISO-8601 string and throws on text it cannot parse;
            // nothing here catches that. withZone keeps the same instant and only moves the field
            // values into the Asia/Shanghai zone.
            val publishTime = DateTime.parse(publishedAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
            DialogHelper.showProduct(
                activity,
                "文章详情页",
                ContentReportData(contentType, id, publishTime)
            )
        }
    }

    private fun showLiveGiftDialog(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {
        // A null payload skips the call. Otherwise the whole JSON object and the callback go to
        // the host, which handles the reply.
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            webHostListener?.joinFansClub(dataObject, callback)
        }
    }

    private fun loginWithType(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?
    ) {
        // The -1 default, together with takeIf, turns a missing loginType into null. For example,
        // {"loginType":2} gives 2, while {} or an explicit -1 gives null. toastMsg is "" when the
        // key is absent and null only when there is no payload.
        val loginType = actionInfo.dataObject
            ?.optInt("loginType", -1)
            ?.takeIf { it != -1 }
        val toastMsg = actionInfo.dataObject?.optString("toastMsg")
        webHostListener?.showLoginDialog(loginType, toastMsg)
    }

    private fun setShowNav(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {
        val dataObject = actionInfo.dataObject
        // Visible unless the page sends showNav:false. A null payload makes the comparison null !=
        // false, which is true, and a missing key uses the default of true.
        webHostListener?.setNavigationVisible(dataObject?.optBoolean("showNav", true) != false)
    }

    private fun addNavigatorProperties(
        activity: Activity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            webHostListener?.injectNavigatorProperties(dataObject, callback)

        }
    }

    private fun showRewardGiftDialog(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {
        // The payload is mapped onto H5RewardData with Gson. Any failure, whether in parsing, in
        // the FragmentActivity cast or in showing the dialog, is caught and printed, and the page
        // gets no reply.
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            try {
                Gson().fromJson(
                    dataObject.toString(),
                    H5RewardData::class.java
                ).apply {
                    RewardGiftDialog.show(
                        context = activity as FragmentActivity,
                        user = user,
                        type = productType,
                        targetId = postId
                    ) {
                        // Inside this trailing lambda, it is the dialog's result, serialised back
                        // to the page as JSON. this still refers to the parsed H5RewardData from
                        // the apply block, so the tracking call gets the original post and author.
                        callback?.callback(Gson().toJson(it))
                        trackRewardSuccess(this)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends one analytics event for a successful reward. user may be null, and then the author id
     * and name are put as null.
     */
    private fun trackRewardSuccess(data: H5RewardData) {
        SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setTitle("文章详情页")
            setEventName("打赏成功出现在屏幕")
            put("articleid", data.postId)
            put("authorUserId", data.user?.userId)
            put("authorname", data.user?.nickname)
            track()
        }
    }

    private fun showXuanGuFeedback(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?
    ) {

        // Returns at once when the activity is already destroyed, so no popup is requested for a
        // dead screen.
        if (activity.isDestroyed) return
        val dataObject = actionInfo.dataObject
        dataObject?.let {
            // optInt gives 0 for a missing or non-numeric type. When XuanGuHomeType.parse returns
            // null for the value, no popup is shown.
            val type = it.optInt("type")
            XuanGuHomeType.parse(type)?.apply { webHostListener?.showFeedbackPopup(this) }
        }

    }

    /**
     * Forwards a follow change to EventBus only when both keys are present. has() does not check
     * the value type, and the getString and getBoolean calls that follow throw JSONException with
     * no catch here, for example for "isFollowed":"maybe".
     */
    private fun syncFollowStatus(actionInfo: ActionInfo) {
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            if (dataObject.has("userId") && dataObject.has("isFollowed")) {
                val userId = dataObject.getString("userId")
                val isFollowed = dataObject.getBoolean("isFollowed")
                EventBus.getDefault().post(FollowAuthorEvent(isFollowed, userId))
            }
        }
    }

    private fun syncArticleLockState(actionInfo: ActionInfo) {

        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            // Both keys are required. getInt also accepts numeric strings such as "42" through
            // org.json coercion, but a non-numeric id throws out of this method.
            if (dataObject.has("articleId") && dataObject.has("isLocked")) {
                val articleId = dataObject.getInt("articleId")
                val isLocked = dataObject.getBoolean("isLocked")
                EventBus.getDefault().post(PositionSelectedEvent(articleId, isLocked))
            }
        }

    }

    /**
     * Follows the same pattern as the lock-state sync: both keys must exist, and the id and flag
     * are posted as an IndexCheckedEvent.
     */
    private fun syncArticlePurchased(actionInfo: ActionInfo) {

        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            if (dataObject.has("articleId") && dataObject.has("isPurchased")) {
                val articleId = dataObject.getInt("articleId")
                val isPurchased = dataObject.getBoolean("isPurchased")
                EventBus.getDefault().post(IndexCheckedEvent(articleId, isPurchased))
            }
        }

    }

    private fun likeArticle(
        actionInfo: ActionInfo
    ) {
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            // All three keys must be present, or nothing is posted. like and likeCount are sent as
            // the page reports them, with no check against a local count.
            if (dataObject.has("articleId") &&
                dataObject.has("like") &&
                dataObject.has("likeCount")
            ) {
                val articleId = dataObject.getInt("articleId")
                val isLike = dataObject.getBoolean("like")
                val count = dataObject.getInt("likeCount")
                EventBus.getDefault().post(LikeArticleEvent(articleId, isLike, count))
            }
        }

    }

    private fun likeDynamicArticle(
        actionInfo: ActionInfo
    ) {
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            // Unlike likeArticle, the id is read as a string, so both numeric and text ids pass
            // through unchanged.
            if (dataObject.has("circleDynamicId") && dataObject.has("like") && dataObject.has("likeCount")) {
                val articleId = dataObject.getString("circleDynamicId")
                val isLike = dataObject.getBoolean("like")
                val count = dataObject.getInt("likeCount")
                EventBus.getDefault().post(LikeDynamicArticleEvent(articleId, isLike, count))

            }
        }

    }


    private fun syncTradeParams(
        webHostListener: WebHostListener?,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {
        // Needs both a host and a callback. The host answers the page directly, and with either
        // one missing the request is dropped silently.
        if (null != webHostListener && null != callback) {

            webHostListener.requestTradeParams(callback)
        }
    }

    private fun syncUserInfo(
        actionInfo: ActionInfo
    ) {

        // The payload is ignored. The action only starts a user-info fetch through LoginHelper and
        // sends no reply.
        LoginHelper.fetchUserInfo()

    }


    private fun batchDeleteOptional(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {

        // status is set to true first and replaced with false in the catch block. Since
        // JSONObject.put overwrites the key, the reply holds only one status value either way.
        val json = JSONObject()

        try {
            json.put("status", true)

            // dataArray is turned into text through a string template, so a null array becomes the
            // text "null". Gson then yields null, and the map call that follows throws, so the
            // flow ends in the catch with status false.
            val stocks = Gson().fromJson<List<VisionStock>>(
                "${actionInfo.dataArray}",
                object : TypeToken<List<VisionStock>>() {}.type
            )

            // Removes the whole batch in one call. Unlike the add path, no login check comes
            // first.
            StockWatchlist.removeStocks(stocks.map { StockHelper.toFdStock(it) })

            callback?.callback(json.toString())

        } catch (e: Exception) {

            e.printStackTrace()

            json.put("status", false)

            json.put("error", "数据异常")

            callback?.callback(json.toString())

        }


    }

    private fun updateQuickPayStatus(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {

        // Only asks PayPasswordManager to refresh. The payload, host and callback are all unused,
        // so the page gets no confirmation.
        PayPasswordManager.refresh()

    }

    private fun updateTitleRightAction(
        webHostListener: WebHostListener?,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {
        if (null != webHostListener) {
            val dataObject = actionInfo.dataObject
            val icon = dataObject?.optString("icon")
            val title = dataObject?.optString("title")
            val type = dataObject?.optString("type")
            // A blank or missing title means no button is set. icon and type may be "" when their
            // keys are absent, and they are passed on as they are.
            if (!title.isNullOrBlank()) {

                webHostListener.setRightButton(icon, title, type, callback)
            }
        }

    }

    private fun batchAddOptional(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {

        // All of the work happens inside the block given to LoginHelper.ensureLoginClick. The page
        // hears back only if that helper runs the block.
        LoginHelper.ensureLoginClick(activity) {
            val json = JSONObject()

            try {

                // The limit is checked once for the whole batch, before any stock is added. The
                // batch size is not compared with the remaining room.
                if (!StockWatchlist.isUnderLimit()) {

                    json.put("status", false)

                    json.put("error", "您的自选股数量已达上线")

                    callback?.callback(json.toString())

                    return@ensureLoginClick
                }

                val stocks = Gson().fromJson<List<VisionStock>>(
                    "${actionInfo.dataArray}",
                    object : TypeToken<List<VisionStock>>() {}.type
                )

                // Each VisionStock is converted with StockHelper.toFdStock before the watchlist
                // receives the list. A parse or conversion error skips the add and replies with
                // status false.
                StockWatchlist.addStocks(stocks.map { StockHelper.toFdStock(it) })

                json.put("status", true)

                callback?.callback(json.toString())

            } catch (e: Exception) {

                e.printStackTrace()

                json.put("status", false)

                json.put("error", "数据异常")

                callback?.callback(json.toString())

            }
        }

    }

    private fun fetchNavBarHeight(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {
        // Both heights are read in pixels and converted with DensityUtils.px2dp before they go
        // into the reply. navigationHeight comes from the web toolbar dimension resource, and
        // statusBarHeight comes from the live status bar.
        val json = JSONObject().apply {
            put(
                "navigationHeight", DensityUtils.px2dp(
                    activity,
                    activity.resources.getDimensionPixelSize(R.dimen.web_view_toolbar_height)
                )
            )
            put(
                "statusBarHeight", DensityUtils.px2dp(
                    activity,
                    StatusBarHelper.getStatusBarHeight(activity)
                )
            )
        }
        callback?.callback(json.toString())
    }

    private fun fetchOptional(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {

        // Returns every watchlist entry across all markets, converted back to VisionStock. The
        // reply is a bare JSON array with no status wrapper, and an empty watchlist gives [].
        val stocks = StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.ALL).map { it.convertToVisionStock() }

        callback?.callback(Gson().toJson(stocks))

    }

    private fun deleteOptional(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {
        val json = JSONObject()

        try {
            json.put("status", true)

            // The payload object is read through its string form, and any failure in parsing or
            // removal replaces the status with false. Unlike the batch delete, the exception is
            // not printed.
            val stock = Gson().fromJson("${actionInfo.dataObject}", VisionStock::class.java)

            StockWatchlist.removeStock(StockHelper.toFdStock(stock))

            callback?.callback(json.toString())

        } catch (e: Exception) {

            json.put("status", false)

            json.put("error", "数据异常")

            callback?.callback(json.toString())

        }

    }

    private fun addOptional(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        callback: Callback?
    ) {

        LoginHelper.ensureLoginClick(activity) {
            val json = JSONObject()

            try {

                if (!StockWatchlist.isUnderLimit()) {

                    json.put("status", false)

                    json.put("error", "您的自选股数量已达上线")

                    callback?.callback(json.toString())

                    return@ensureLoginClick

                }

                // This is the single-stock version of batchAddOptional. It has the same login
                // wrapper, limit check and reply format, but reads dataObject instead of
                // dataArray.
                val stock = Gson().fromJson("${actionInfo.dataObject}", VisionStock::class.java)

                StockWatchlist.addNewStock(StockHelper.toFdStock(stock))

                json.put("status", true)

                callback?.callback(json.toString())

            } catch (e: Exception) {

                json.put("status", false)

                json.put("error", "数据异常")

                callback?.callback(json.toString())

            }
        }


    }

    private fun checkCameraPermission(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {
        val json = JSONObject()
        try {
            // The catch also covers a failed cast. A host that is not a FragmentActivity is
            // reported as {"status":false} rather than crashing.
            val hasPermission = (activity as FragmentActivity).isGrantedPermission(arrayOf(Manifest.permission.CAMERA))
            json.put("status", hasPermission)
        } catch (e: Exception) {
            json.put("status", false)
        }
        callback?.callback(json.toString())

    }

    private fun requestCameraPermission(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {
        // One JSON object is shared by both result lambdas. The first lambda reports false and the
        // second reports true, so each outcome sends exactly one reply, and a thrown exception
        // sends false.
        val json = JSONObject()
        try {
            (activity as FragmentActivity).request(
                arrayOf(Manifest.permission.CAMERA),
                {
                    json.put("status", false)
                    callback?.callback(json.toString())
                },
                {
                    json.put("status", true)
                    callback?.callback(json.toString())
                })
        } catch (e: Exception) {
            json.put("status", false)
            callback?.callback(json.toString())
        }

    }

    private fun previewImages(
        activity: Activity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {


        val dataObject = actionInfo.dataObject
        if (null != dataObject) {
            try {

                //判断url是否为空
                val imageArray = dataObject.optJSONArray("images")
                // A missing images key ends the method without a reply, as does an empty list
                // after parsing. Parse errors are logged and not reported back.
                imageArray ?: return
                //解析为图片url
                val arrayList = Gson().fromJson<List<String>>(imageArray.toString(), object : TypeToken<List<String>>() {}.type)
                if (arrayList.isNullOrEmpty()) return
                // selectIndex defaults to 0 when absent, so the dialog opens on the first image.
                val optInt = dataObject.optInt("selectIndex")
                MultiPictureDialog(activity).showImageUrls(arrayList, optInt)
            } catch (e: Exception) {
                LogUtil.error("previewImages: " + e + ".message", e)
            }
        }

    }

    private fun openGlobalAudio(
        activity: Activity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {
        val dataObject = actionInfo.dataObject
        val title = dataObject?.optString("title")
        val url = dataObject?.optString("url")
        // duration defaults to 0 and is multiplied by 1000 before being given to AudioSource, so
        // 90 becomes 90000. articleId becomes 0 when the key is missing and null only when there
        // is no payload. In both cases AudioSource gets 0.
        val duration = dataObject?.optInt("duration") ?: 0
        val id = dataObject?.optInt("articleId")

        // A blank url skips playback and leaves the global view untouched.
        if (!url.isNullOrBlank()) {
            val audioSource = AudioSource(id ?: 0, url, title ?: "", duration * 1000)
            AudioPlayerManager.let { instance ->
                instance.article = IdText(id, title)
                instance.play(audioSource)
            }
            //show type audio
            GlobalViewManager.instances[activity]?.showView(GlobalViewType.AUDIO)

        }


    }

    private fun checkNotificationPermission(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {


        // The flag is put into a string template, so the page receives {"openStatus":"true"} or
        // {"openStatus":"false"} as a quoted string rather than a JSON boolean.
        callback?.callback(Gson().toJson(mapOf("openStatus" to "${FollowNotifier.isNotificationEnabled(activity)}")))
    }

    private fun openAppSettingPage(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {

        // Needs both a callback and a host. The host opens the notification settings and replies
        // to the page through the callback.
        if (null != callback && null != webHostListener) {
            webHostListener.openNotificationSetting(callback)
        }
    }

    private fun saveImage(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {

        if (null != callback) {
            val dataObject = actionInfo.dataObject
            // A missing key or a null payload gives an empty string, which is still handed to the
            // host. Checking the content is left to saveImage.
            val imageBase64 = dataObject?.optString("imageBase64") ?: ""

            webHostListener?.saveImage(imageBase64, callback)
        }
    }

    private fun settingPassword(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {

        /**
         * 先验证手机号，验证完毕后再进行 密码设置
         */

        BindPhoneLoginUtil.showLogin(activity) { result ->

            if (result?.value == true)

                // When the login helper reports true, the page gets an empty string and the
                // password setting screen is not shown.
                callback?.callback("")
            else {


                // Any other result, including null, opens the pay-password setting. Success
                // returns the password text to the page and shows a toast, and an error returns
                // the error text, which may be null.
                showPayPwdSetting(activity.supportFragmentManager, object : PayPwdResultListener {
                    override fun onPwdSuccess(pwd: String) {

                        callback?.callback(pwd)

                        AppToast.showToastRes(R.string.pay_pwd_setting_success)
                    }

                    override fun onPwdError(error: String?) {

                        callback?.callback(error)
                    }
                })

            }

        }


    }


    private fun forgetPassword(
        activity: FragmentActivity,
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {


        /**
         * 先验证手机号，验证完毕后再进行 密码设置
         */

        VerifyPhoneFragment.scene = PwdScene.PAY_PWD

        // The scene is assigned first, so it is already set when showOrCreate runs. The password
        // setting opens only from this block, and its listener replies the same way as in
        // settingPassword.
        VerifyPhoneDialogFragment.showOrCreate(activity.supportFragmentManager) {

            showPayPwdSetting(activity.supportFragmentManager, object : PayPwdResultListener {
                override fun onPwdSuccess(pwd: String) {
                    callback?.callback(pwd)

                    AppToast.showToastRes(R.string.pay_pwd_setting_success)
                }

                override fun onPwdError(error: String?) {

                    callback?.callback(error)
                }
            })

        }


    }

    private fun appInfo(
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {

        // The host builds the app info reply. If the listener is null, the page gets no answer.
        webHostListener?.getAppInfo(callback)

    }

    private fun openSimulateAccount(
        activity: Activity,
        actionInfo: ActionInfo,
        callback: Callback?,
        webHostListener: WebHostListener?
    ) {

        // Logs the raw payload, then wraps the payload's JSON text as a string field of the event.
        // The broadcast therefore carries JSON nested inside JSON, and a null payload sends
        // nothing.
        LogUtil.log("Actor", "===openSimulateAccount: ${actionInfo.dataObject?.toString()}")

        actionInfo.dataObject?.let {
            val event = SimulateTradeEvent("open_account", it.toString()
            )

            AppBroadcast.getModule().sendEvent(
                GsonProvider.getGson().toJson(event)
            )
        }

    }

    private fun wechatAuth(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {

        // Like alipayAuth and selectAtUser, this needs both a callback and a host. With either one
        // missing, nothing happens and the page is not told.
        if (null != callback && null != webHostListener) {

            webHostListener.wechatAuth(callback)

        }


    }

    private fun selectAtUser(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {


        if (null != callback && null != webHostListener) {

            webHostListener.pickAttentionFriend(callback)

        }


    }

    private fun alipayAuth(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {

        if (null != callback && null != webHostListener) {

            webHostListener.alipayAuth(callback)

        }


    }

    private fun closeWindow(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?
    ) {
        if (null != webHostListener) {
            webHostListener.closePage()
        }
    }


    private fun interceptBack(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?
    ) {
        if (null != webHostListener) {
            val dataObject = actionInfo.dataObject
            // The default is false, both for a missing key and for a null payload, so any such
            // call turns back interception off.
            val intercept = dataObject?.optBoolean("intercept") ?: false
            webHostListener.setBackIntercepted(intercept)
        }
    }

    private fun bindPhone(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?
    ) {
        if (null != webHostListener) {
            // The whole ActionInfo is passed on unchanged, so the host reads any fields it needs
            // itself.
            webHostListener.checkBindPhone(actionInfo)

        }
    }

    private fun videoType(
        actionInfo: ActionInfo,
        webHostListener: WebHostListener?,
        callback: Callback?
    ) {
        val dataObject = actionInfo.dataObject
        if (dataObject != null) {
            // The host is called only when isPortrait is present. A value that optBoolean cannot
            // read as a boolean is treated as false, meaning not portrait.
            if (dataObject.has("isPortrait")) {
                val isPortrait = dataObject.optBoolean("isPortrait", false)
                webHostListener?.setFullScreenOrientation(isPortrait, callback)
            }
        }

    }

    private fun showImage(
        context: Context,
        actionInfo: ActionInfo
    ) {
        // Nothing is done for this action.
    }
}
