/*
 * Drives a one-key phone-number login through the gateway auth SDK. init stores a weak
 * FragmentManager, registers lifecycle callbacks and builds the helper and token listener. It then
 * wraps the helper in PhoneAuthUiConfig and requests a token. A token result is either tracked as
 * a page view, sent to the server through aliyunLogin and a user-info fetch, or routed to
 * handleTokenFailed, which quits the auth page and opens the SMS login dialog. Dialog requests
 * made while LoginAuthActivity exists are held in pendingAction until that activity is destroyed,
 * and resumeDialog then runs them and tears everything down with releaseAuth.
 * checkPhoneAuthAvailable is a separate suspend probe.
 */
package com.brisazo.vision.vsnapp.support.aliauth

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSON
import com.google.common.base.Optional
import com.google.gson.reflect.TypeToken
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.manager.FeatureManager
import com.mobile.auth.gatewayauth.model.TokenRet
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.env.AppConfig2
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.WeakUserCallback
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.me.login.LoginView2
import com.brisazo.vision.vsnapp.me.login.WechatLoginPresenter
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AliPhoneAuthUtil : Application.ActivityLifecycleCallbacks, LoginView2 {

    private const val TAG = "AliPhoneAuthUtil"
    /**
     * Held weakly so this singleton does not keep the host's FragmentManager alive; if it has been
     * collected, showLoginDialog2 silently shows nothing.
     */
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null
    private var authHelper: PhoneNumberAuthHelper? = null
    private var loginDisposable: Disposable? = null
    private var tokenListener: TokenResultListener? = null
    /**
     * Reset to null by initAuthHelper and set by showLoginDialogWhenReady just before the dialog
     * is shown or deferred; the deferred closure reads it when it runs, so the latest type wins.
     */
    private var loginType: Int? = null

    private var authController: AuthController? = null
    /**
     * Cleared when a LoginAuthActivity is created; while false, dialog requests are stored in
     * pendingAction instead of shown, and only the most recent one is kept.
     */
    private var isDialogReady: Boolean = true
    private var pendingAction: (() -> Unit)? = null
    /**
     * Compared against the activity's simple class name, so any class with this simple name
     * counts, whatever its package.
     */
    private val loginActivityNames = arrayOf("LoginAuthActivity")

    /**
     * Created on first access and registered with this object as its LoginView2, so the
     * presenter's results come back through onAccountSaved, onPageHidden and hideLoading3.
     */
    private val loginHelperLazy by lazy {
        WechatLoginPresenter().apply {
            setView(this@AliPhoneAuthUtil)
        }
    }

    private val loginHelper: WechatLoginPresenter get() = loginHelperLazy

    private fun quitAuthPage() {
        authHelper?.quitLoginPage()
    }

    /**
     * Both listener callbacks hide the loading overlay first; any parse exception ends in
     * onAuthFailed(null, null), which falls to the SMS-dialog branch of handleTokenFailed.
     */
    private fun initAuthHelper() {
        loginType = null
        tokenListener = object : TokenResultListener {
            override fun onTokenFailed(msg: String?) {
                hideLoading3()
                try {
                    val tokenRet = JSON.parseObject(msg, TokenRet::class.java)
                    val code = tokenRet.code
                    onAuthFailed(code, tokenRet.msg)
                    LogUtil.log(TAG, "[登录页] PhoneNumberAuth-获取token失败: $msg", true)

                } catch (e: Exception) {
                    LogUtil.log(TAG, "[登录页] PhoneNumberAuth-获取token失败: ${e.message}", true)
                    onAuthFailed(null, null)
                }
            }

            override fun onTokenSuccess(msg: String?) {
                hideLoading3()
                try {
                    val tokenRet = JSON.parseObject(msg, TokenRet::class.java)
                    // 600001 only records a page view, 600000 moves on to the server login, and
                    // every other code is treated as a failure with the SDK's code and message
                    // passed on.
                    when (tokenRet.code) {
                        "600001" -> {
                            LogUtil.log(TAG, "[登录页] PhoneNumberAuth-唤起授权页成功", true)
                            trackOneKeyPageView()
                        }
                        "600000" -> {
                            LogUtil.log(TAG, "[登录页] PhoneNumberAuth-获取token成功", true)
                            loginWithAliyunToken(tokenRet)
                        }
                        else -> {
                            LogUtil.log(TAG, "[登录页] PhoneNumberAuth-获取token失败: $msg", true)
                            onAuthFailed(tokenRet.code, tokenRet.msg)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.log(TAG, "[登录页] PhoneNumberAuth-获取token失败: ${e.message}", true)
                    onAuthFailed(null, null)
                }
            }
        }
        val brand = Build.BRAND
        // The cellular-switch feature is turned off for the two brands checked here and left on
        // for every other brand; it is set before getInstance so the helper is created with it in
        // place.
        val isBrandXiaomi = brand.equals("xiaomi", ignoreCase = true) || brand.equals("huawei", ignoreCase = true)
        // 小米、华为机型关闭切换到蜂窝数据网络.
        FeatureManager.getInstance().put("switchCellularEnable", !isBrandXiaomi)

        authHelper = PhoneNumberAuthHelper.getInstance(
            VisionApplication.instance.applicationContext,
            tokenListener
        )
    }

    private fun showLoginDialog2() {
        LogUtil.debug(TAG, "===showLoginDialog")
        fragmentManagerRef?.get()?.let {
            LogUtil.debug(TAG, "===showDialog")
            LoginDialogFragment.showLoginFragment(
                it,
                loginType = loginType
            )
        }
    }

    /**
     * Loading is hidden first so the overlay does not stay over the dialog; if LoginAuthActivity
     * still exists the dialog waits in pendingAction for resumeDialog.
     */
    private fun showLoginDialogWhenReady(type: Int) {
        hideLoading3()
        loginType = type
        if (isDialogReady) {
            showLoginDialog2()
        } else {
            pendingAction = { showLoginDialog2() }
        }
    }

    /**
     * islastlogin is true when the type matches AppUtil.getLastLoginType(); for example, a last
     * type of 2 and an SMS click (2) report true.
     */
    private fun trackLoginClick(type: Int) {
        val isLastLoginType = isLastLoginType(type)
        val additional = HashMap<String, Any>()
        additional["islastlogin"] = isLastLoginType
        TrackHelper.trackNativeAppClick(
            pageName,
            getLoginClickLabel(type),
            additional
        )
    }

    /**
     * Type 3 is used for the one-key page; it runs when the token listener receives 600001.
     */
    private fun trackOneKeyPageView() {
        val additional = HashMap<String, Any>()
        additional["islastlogin"] = isLastLoginType(3)
        TrackHelper.trackAppPageView(
            pageName,
            additional
        )
    }

    fun trackCloseClick() {
        val additional = HashMap<String, Any>()
        additional["islastlogin"] = isLastLoginType(3)
        TrackHelper.trackNativeAppClick(
            pageName, "点击关闭",
            additional
        )
    }

    fun trackOneKeyClick() {
        trackLoginClick(3)
    }

    /**
     * Nulling after dispose makes a repeated call a no-op.
     */
    fun disposeLoginRequest() {
        loginDisposable?.dispose()
        loginDisposable = null
    }

    /**
     * The presenter's success path finishes the login with type 0, the same value trackLoginClick
     * uses for the WeChat label, and only then quits the auth page.
     */
    override fun onAccountSaved() {
        LoginHelper.completeLogin(true, 0)
        quitAuthPage()
    }

    fun onWechatLoginClick() {
        loginHelper.onWechatClick()
        trackLoginClick(0)
    }

    override fun onPageHidden() {
        BindPhoneLoginUtil.showLoading()
    }

    override fun hideLoading3() {
        BindPhoneLoginUtil.dismissLoading()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val activityName = activity.javaClass.simpleName
        LogUtil.debug(TAG, "===onActivityCreated, activity: $activity, name: $activityName")
        if (loginActivityNames.contains(activityName)) {
            markDialogNotReady()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val activityName = activity.javaClass.simpleName
        LogUtil.debug(TAG, "===onActivityDestroyed, activity: $activity, name: $activityName")
        if (loginActivityNames.contains(activityName)) {
            resumeDialog()
        }
    }


    /**
     * The auth page is quit before the dialog request; while its LoginAuthActivity is still alive
     * the dialog is deferred, and onActivityDestroyed later runs it.
     */
    fun onPasswordLoginClick() {
        quitAuthPage()
        showLoginDialogWhenReady(1)
        trackLoginClick(1)
    }

    fun onSmsLoginClick() {
        quitAuthPage()
        showLoginDialogWhenReady(2)
        trackLoginClick(2)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Order: cancel any server request, let the controller detach its SDK listeners and configs,
     * hide loading, stop lifecycle callbacks, then destroy the presenter. init must be called
     * again for another attempt.
     */
    fun releaseAuth() {
        LogUtil.debug(TAG, "===onDestroy")
        disposeLoginRequest()
        authController?.release()
        hideLoading3()
        VisionApplication.instance.unregisterActivityLifecycleCallbacks(this)
        loginHelper.onDestroy()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }


// ---------------------------------------------------------
// region 一键登录（阿里云）
// ---------------------------------------------------------

    private fun handleOneKeySuccess() {
        LogUtil.log(TAG, "[登录页] PhoneNumberAuth-onOneLoginSuccess", true)
        LoginHelper.completeLogin(true, 3)
    }

    /**
     * Every failure quits the auth page. Code 700000 only publishes the finished event, while any
     * other code, including null from parse errors or an empty server response, opens the SMS
     * dialog (type 2).
     */
    private fun handleTokenFailed(code: String?, msg: String?) {
        quitAuthPage()
        when (code) {
            "700000" -> {
                LoginFinishedLiveData.publish()
            }
            else -> {
                showLoginDialogWhenReady(2)
            }
        }
    }


    /**
     * getInstance is called again with the same listener, and the controller's startAuth runs
     * before getLoginToken, which is given a 5000 ms timeout.
     */
    private fun requestLoginToken() {
        val context = VisionApplication.instance.applicationContext
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener)
        authController?.startAuth()

        LogUtil.log(TAG, "[登录页] PhoneNumberAuth-getLoginToken", true);
        authHelper?.getLoginToken(context, 5000)
    }


    private fun loginWithAliyunToken(token: TokenRet) {
        val aliyunToken = token.token
        LogUtil.debug(TAG, "onekeyLogin")
        val deviceId = AppUtil.getDeviceId()
        val params = ReqParamsBuilder.aliyunLogin(deviceId, aliyunToken)
        // Any earlier request is cancelled so only one server login is in flight, and loading is
        // shown for its duration.
        disposeLoginRequest()
        onPageHidden()
        LogUtil.log(TAG, "[登录页] PhoneNumberAuth-before aliyunLogin", true)
        val disposable = object : ResultSingleObserver<TokenData?>() {
            override fun onFailure(errorCode: Int, message: String?) {
                LogUtil.log(TAG, "[登录页] PhoneNumberAuth-aliyunLogin failed: $message", true)
                handleTokenFailed(errorCode.toString(), message)
            }

            // An empty Optional or a null TokenData is handled like a server failure but with a
            // null code, so the SMS dialog opens.
            override fun onData(value: Optional<TokenData?>) {
                val tokenData = value.orNull()
                if (tokenData != null) {

                    LogUtil.log(TAG, "[登录页] PhoneNumberAuth-aliyunLogin success", true);
                    UserHelper.saveTokenData(tokenData)
                    // Tokens are saved before the user fetch, and the result comes back through
                    // UserInfoCallback built on this object.
                    LoginHelper.fetchUserInfo(UserInfoCallback(AliPhoneAuthUtil))
                } else {
                    LogUtil.log(TAG, "[登录页] PhoneNumberAuth-aliyunLogin failed", true);
                    handleTokenFailed(null, null)
                }
            }
        }
        // Params are copied into a HashMap for the API, and results are observed on the main
        // thread because the callbacks touch UI and loading state.
        ApiManager.gpUserApi
            .aliyunLogin(HashMap<String, Any?>(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposable)
        this.loginDisposable = disposable
    }

    private fun onAuthFailed(code: String?, msg: String?) {
        handleTokenFailed(code, msg)
    }

    /**
     * The auth page is quit in every case. If view() yields null nothing else happens; a user
     * completes login with type 3, otherwise the message is toasted (with a fallback text) and the
     * finished event is published.
     */
    class UserInfoCallback(t: AliPhoneAuthUtil) : WeakUserCallback<AliPhoneAuthUtil>(t) {
        override fun onUserChanged(msg: String?, user: User?) {
            LogUtil.log(TAG, "[登录页] PhoneNumberAuth-afterGetUserInfo, view(): ${view() != null}", true)
            quitAuthPage()
            view()?.let {
                if (user != null) {
                    it.handleOneKeySuccess()
                } else {
                    AppToast.showToast(msg ?: "登录异常,请重试")

                    LogUtil.log(TAG, "[登录页] PhoneNumberAuth-aliyunLogin failed, afterGetUserInfo", true);
                    LoginFinishedLiveData.publish()
                }
            }

        }
    }

// endregion

// ---------------------------------------------------------
// region 运营商一键登录 控制层
// ---------------------------------------------------------

    fun init(fragmentManager: FragmentManager) {
        // Flags are reset for a fresh attempt and loading is shown. initAuthHelper must run before
        // PhoneAuthUiConfig, because authHelper!! throws if it is still null, and
        // requestLoginToken goes last so the controller exists for startAuth.
        this.fragmentManagerRef = WeakReference(fragmentManager)
        isDialogReady = true
        pendingAction = null
        onPageHidden()
        VisionApplication.instance.registerActivityLifecycleCallbacks(this)
        initAuthHelper()
        authController = PhoneAuthUiConfig(authHelper!!)
        requestLoginToken()
    }


    /**
     * Resumes false at once when privacy is not agreed or the online flag is off, and false when
     * setup throws; otherwise the answer comes from the SDK listener after checkEnvAvailable.
     */
    suspend fun checkPhoneAuthAvailable(): Boolean = suspendCoroutine {
        LogUtil.debug(TAG, "start check phone auth available.")
        if (!AppUtil.isPrivacyAgreed() || !OnlineConfigFlags.isAliPhoneAuthEnabled()) {
            it.resume(false)
            return@suspendCoroutine
        }

        try {
            val context = VisionApplication.instance.applicationContext
            LogUtil.debug(TAG, "===init ali phone auth");
            val brand = Build.BRAND
            val isBrandXiaomi = (brand.equals("xiaomi", ignoreCase = true)
                    || brand.equals("huawei", ignoreCase = true))
            // 小米、华为机型关闭切换到蜂窝数据网络.
            FeatureManager.getInstance().put("switchCellularEnable", !isBrandXiaomi)
            val phoneAuthHelper = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {
                override fun onTokenFailed(msg: String?) {
                    LogUtil.warn(TAG, "onTokenFailed: $msg");
                    it.resume(false)
                }

                override fun onTokenSuccess(msg: String?) {
                    // A message that cannot be parsed gives a null map, then a null code, so the
                    // probe resumes false.
                    fun parseMap(data: String?): HashMap<Any, Any>? {
                        return try {
                            GsonProvider.gson().fromJson(data, object : TypeToken<HashMap<Any, Any>>() {}.type)
                        } catch (e: Exception) {
                            Log.e("GSONParse", "parse json error", e)
                            null
                        }
                    }

                    val result = parseMap(msg)
                    val resultCode = result?.get("code") as? String
                    LogUtil.debug(TAG, "onTokenSuccess: $msg, code: $resultCode");
                    // Only code 600024 counts as available; any other code, or one stored as a
                    // non-string, yields false.
                    it.resume("600024" == resultCode)
                }
            })
            // Key and logging are set on the helper before checkEnvAvailable starts the check; SDK
            // logging is on only for internal builds.
            phoneAuthHelper.setAuthSDKInfo(AppConfig2.encryptionPublicKey)
            phoneAuthHelper.reporter.setLoggerEnable(EnvManager.isInternalBuild());
            phoneAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
        } catch (e: Exception) {
            LogUtil.error(TAG, "checkEnvAvailable error: ", e)
            it.resume(false)
        }
    }

    /**
     * Type 3 falls to the else label, so trackOneKeyClick reports "点击登录".
     */
    private fun getLoginClickLabel(loginType: Int): String {
        return when (loginType) {
            0 -> "点击微信登录"
            1 -> "点击账号密码登录"
            2 -> "点击短信验证码登录"
            else -> "点击登录"
        }
    }

    private val pageName: String get() = "一键登录页"

    private fun isLastLoginType(type: Int): Boolean = AppUtil.getLastLoginType() == type

    private fun markDialogNotReady() {
        isDialogReady = false
    }

    /**
     * The pending dialog runs once and is cleared, then releaseAuth tears the flow down, including
     * unregistering these lifecycle callbacks.
     */
    private fun resumeDialog() {
        isDialogReady = true
        pendingAction?.invoke()
        pendingAction = null
        releaseAuth()
    }

}
