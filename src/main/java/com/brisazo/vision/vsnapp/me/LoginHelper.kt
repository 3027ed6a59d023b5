/*
 * Handles login and logout in one singleton object. It shows a login dialog before running an
 * action, fetches the user profile with retries, gets an anonymous visitor token, logs out back to
 * a visitor, and runs the steps that follow a successful login. Each network call is an RxJava
 * chain that runs on the io scheduler and is observed on the main thread, and its Disposable is
 * kept in a field so it can be cancelled. Logout runs three steps in order: the logout request,
 * then visitorLogin, then fetchUserInfo. A failed profile fetch sets a flag that autoLoginIfNeeded
 * reads, and a failed visitor login queues its own retry.
 */
package com.brisazo.vision.vsnapp.me

import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.common.base.Optional
import com.igexin.sdk.PushManager
import com.brisazo.data.EventType
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.AppGlobalMessageListener
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.DailyTaskUtil
import com.brisazo.vision.vsnapp.ktx.getDeviceId as getAppDeviceId
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper
import com.brisazo.vision.vsnapp.support.widget.IntegralButton
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.visionapp.router.AppBroadcast
import com.belromex.appframework.flag.BoolHolder
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * @desc 登陆注销相关帮助方法
 */
object LoginHelper {

    /**
     * These hold the most recently started request of each kind, so the dispose methods below can
     * cancel it.
     */
    private var userInfoRequest: io.reactivex.disposables.Disposable? = null
    private var logoutRequest: io.reactivex.disposables.Disposable? = null
    private var visitorLoginRequest: io.reactivex.disposables.Disposable? = null

    /**
     * A failed profile fetch sets this to true, and each new fetch resets it. autoLoginIfNeeded
     * refetches only while it is true.
     */
    private var userInfoFailed = false //获取用户信息失败


    /**
     * Holds the pending five-second retry timer for visitor login. Disposing it cancels a retry
     * that has not fired yet.
     */
    private var visitorLoginDelay : io.reactivex.disposables.Disposable? = null

    /**
     * Disposes any earlier timer so only one retry is queued. After 5 seconds it calls
     * visitorLogin with no callback, but only if no token was saved in the meantime.
     * Flowable.timer runs on the computation scheduler by default, so this check runs off the main
     * thread. A failed visitorLogin calls this method again, so retries repeat every 5 seconds
     * until a token arrives or disposeVisitorRequests cancels them.
     */
    private fun scheduleVisitorLogin() {
        visitorLoginDelay?.dispose()
        visitorLoginDelay = io.reactivex.Flowable.timer(5, TimeUnit.SECONDS)
            .subscribe {
                //仍然没有token成功返回
                if (TextUtils.isEmpty(UserHelper.getToken3())) {
                    LoginHelper.visitorLogin()
                }
            }
    }


    /**
     * 点击ImageView之类的做登录判断
     */
    fun ensureLoginClick(context: FragmentActivity, action: () -> Unit = {}) {
        // A logged-in user runs the action at once. Otherwise the dialog opens and the action
        // waits for the login-finished signal. It runs only if the user is then logged in, so a
        // dismissed or failed login drops it. The observer is bound to the activity's lifecycle,
        // and each call registers a new one.
        if (UserHelper.isLoginUser()) {
            action.invoke()
        } else {
            LoginDialogFragment.showLoginFragment(context.supportFragmentManager)
            LoginFinishedLiveData.getInstance().observe(context, object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    if (UserHelper.isLoginUser()) {
                        action.invoke()
                    }
                }
            })
        }
    }

    /**
     * 用户登录状态异常，重新登录获取用户信息
     */
    fun autoLoginIfNeeded(){
        // Refetches only after a failed fetch while a logged-in session still exists.
        // fetchUserInfo clears the flag first, so repeated calls start no new fetch until that one
        // fails.
        if (userInfoFailed && UserHelper.isLoginUser()){
            fetchUserInfo()
        }
    }


    /**
     * 点击ImageView之类的做登录判断
     */
    fun ensureLoginClick(fragment: Fragment, action: () -> Unit) {
        if (UserHelper.isLoginUser()) {
            action.invoke()
        } else {
            // Works like the activity overload, but the dialog goes into the child fragment
            // manager and the observer follows the fragment's lifecycle.
            LoginDialogFragment.showLoginFragment(fragment.childFragmentManager)
            LoginFinishedLiveData.getInstance().observe(fragment, object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    if (UserHelper.isLoginUser()) {
                        action.invoke()
                    }
                }
            })
        }
    }

    /**
     * 成功登录之后再执行代码块
     */
    fun ensureLoginSuccess(
        fragment: Fragment,
        success: () -> Unit
    ) {
        // Unlike ensureLoginClick, this returns without calling success when the user is already
        // logged in. success runs only after a login made through the dialog.
        if (UserHelper.isLoginUser()) return
        LoginDialogFragment.showLoginFragment(fragment.childFragmentManager)
        LoginFinishedLiveData.getInstance().observe(fragment, object : LoginFinishedObserver() {
            override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                //登录成功再执行
                if (UserHelper.isLoginUser()) {
                    success.invoke()
                }
            }
        })
    }

    /**
     * 成功登录之后再执行代码块
     */
    fun ensureLoginSuccess(
            context: FragmentActivity,
            success: () -> Unit = {}
    ) {
        // This is the activity version of the fragment overload above, with the same early return.
        if (UserHelper.isLoginUser()) return
        LoginDialogFragment.showLoginFragment(context.supportFragmentManager)
        LoginFinishedLiveData.getInstance().observe(context, object : LoginFinishedObserver() {
            override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                //登录成功再执行
                if (UserHelper.isLoginUser()) {
                    success.invoke()
                }
            }
        })
    }

    /**
     * 获取用户信息
     * @param action 调用方需要执行的动作, 需要判空
     */
    fun fetchUserInfo(action: WeakUserCallback<*>? = null) {
        userInfoFailed = false
        LogUtil.info("LoginHelper", "===call getUserInfo, action is null: ${action == null}")
        // retryCount is local to this call, so each fetch gets its own budget of three retries.
        var retryCount = 0
        //最大重试次数
        val maxRetries = 3
        //重试时间间隔
        val delaySeconds = 3L
        // Each error increments retryCount. The first three errors resubscribe after 3, 6 and 9
        // seconds, and the fourth error is passed on so onFailure runs. For example, four failures
        // in a row mean about 18 seconds of waiting before the caller hears of the error.
        userInfoRequest = HttpApiFactory.instance.relationApi.getUserInfo(AppUtil.getDistinctId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                //失败重试，最多3次，时间：3s * n
                .retryWhen { errors: io.reactivex.Flowable<Throwable> ->
                    errors.flatMap { throwable: Throwable ->
                        //只有在出现错误的情况下才进行重试
                        if (++retryCount > maxRetries) {
                            io.reactivex.Flowable.error(throwable)
                        } else io.reactivex.Flowable.just(1)
                                .delay(delaySeconds * retryCount, TimeUnit.SECONDS)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: ResultSingleObserver<User>() {
                    override fun onData(value: Optional<User>) {
                        // An empty Optional counts as a failure and is reported with the fallback
                        // message and no user, but it does not set userInfoFailed.
                        value?.orNull()?.let {
                            LogUtil.info("LoginHelper", "===getUserInfo success, userId: ${it.userId}")
                            // The user is saved first, so it stays stored even if the message
                            // subscription or the callback throws. Such exceptions are caught and
                            // dropped.
                            UserHelper.saveUser(it)
                            try {
                                //登录之后，订阅app消息
                                AppGlobalMessageListener.initAppMessageSub(false)
                                if (action == null) {
                                    LogUtil.warn("LoginHelper", "===getUserInfo success action is null")
                                }
                                // Success reaches the caller as a null message with the user.
                                // loginOutAndVisitorLogin treats a non-null user as success.
                                action?.onUserChanged(null, it)
                            } catch (e: Exception) {
                            }
                        } ?: run {
                            action?.onUserChanged("未知错误", null)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // The server message, or the fallback when it is null, goes to the caller
                        // with no user.
                        action?.onUserChanged(message?:"未知错误",null)
                        LoginHelper.userInfoFailed = true
                    }
                })
    }


    /**
     * 注册匿名token
     * @param callback 调用方需要执行的动作
     */
    fun visitorLogin(callback: ((Boolean) -> Unit)? = null) {
        var deviceId = ""
        // If reading the device id throws, a stored global UUID is used instead.
        try {
            deviceId = VisionApplication.from().getAppDeviceId()
        } catch (e: Throwable) {
            deviceId = AppUtil.getOrCreateGlobalUuid()
        }
        val distinctId = AppUtil.getDistinctId()
        val clientId = PushManager.getInstance().getClientid(VisionApplication.from())
        // Stops a queued retry and any visitor request still running, so at most one visitor login
        // is in flight.
        disposeVisitorRequests()
        LogUtil.info("LoginHelper", "===visitorLogin, distinctId: $distinctId, deviceId: $deviceId")
        visitorLoginRequest = HttpApiFactory.instance.userApi.
                anonymousLoginRx(deviceId,Build.MODEL,distinctId,clientId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: ResultSingleObserver<TokenData>() {

                    override fun onData(value: Optional<TokenData>) {
                        LogUtil.info("LoginHelper", "===loginAsVisitor success")
                        // orNull turns an empty result into null before it is saved, and the
                        // callback still gets true.
                        UserHelper.saveTokenData(value?.orNull())
                        callback?.invoke(true)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // The caller hears of the failure at once while a background retry is
                        // queued. That retry passes no callback, so its result reaches no caller.
                        callback?.invoke(false)
                        LoginHelper.scheduleVisitorLogin()
                    }

                })

    }

    /**
     * 退出账户并重新获取匿名token, 然后获取用户信息
     * @param action 调用方需要执行的回调动作
     */
    fun loginOutAndVisitorLogin(action: WeakBooleanCallback<*>? = null) {
        LogUtil.info("LoginHelper", "===loginOutAndVisitorLogin")
        // saveTokenData ignores empty token data, so the user's token stays until the visitor login
        // saves a new one.
        UserHelper.saveTokenData(TokenData("", ""))
        val distinctId = AppUtil.getDistinctId()
        // A logout that is disposed here starts no visitor login, because doAfterTerminate runs
        // only on success or error.
        disposeLogoutRequest()
        // The logout result is ignored; visitor login starts once the logout is answered, so the
        // logout carries the user's token, not the new visitor's, and ends the user's session.
        logoutRequest = HttpApiFactory.instance.userApi.logout(distinctId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    // Runs whether logout succeeded or failed. action gets true only when both the
                    // visitor login and the profile fetch after it succeed, and false in every
                    // other case.
                    visitorLogin {
                        //获得outToken成功之后，则会获得对应的userInfo
                        if (it) {
                            //获取用户新的信息
                            fetchUserInfo(object: WeakUserCallback<LoginHelper>(this){
                                override fun onUserChanged(message: String?, user: User?) {
                                    if (user != null) {
                                        //清除登录用户信息
                                        UserHelper.logout()
                                        action?.onStateChanged(true)
                                    } else {
                                        action?.onStateChanged(false)
                                    }
                                }
                            })
                        } else {
                            action?.onStateChanged(false)
                        }
                    }
                }
                .subscribeWith(object: ResultSingleObserver<User>() {
                    // The response is not used here. The chain continues from doAfterTerminate.
                    override fun onData(value: Optional<User>) {
                        //doNothing
                    }

                })
    }

    /**
     * 登陆成功之后的处理事项
     * @param eventFlag 是否通知登陆状态改变
     * @param loginType 登录类型
     */
    fun completeLogin(eventFlag: Boolean, loginType: Int) {
        // Expects the new user to be stored already. The tracking login below reads the user id
        // from UserHelper and sends an empty string when it is null.
        UserHelper.bindClientId()
        TopicDataParser.loadAttentionList()

        //埋点，用户登陆
        SensorsDataHelper.login2(
                VisionApplication.from().applicationContext,
                UserHelper.getUser().userId ?: "")

        //埋点发送用户信息
        AppUtil.reportSensorsUserInfo()
        IntegralButton.reset()
        AppBroadcast.getModule().sendLoginChanged(true)
        InitHelper.reportAppInfo(VisionApplication.from())
        ActivityChannelHelper.retryUploadChannel()
        //登录成功事件
        InitHelper.trackEvent(EventType.LOGIN)
        //重置未读消息数量
        AppGlobalMessageUtil.updateMessageCounts(0)
        // eventFlag gates only the EventBus post and the publish to LoginFinishedLiveData, which
        // the ensureLogin methods observe. With the flag false, this call does not signal their
        // pending actions.
        if (eventFlag) {
            //发送登录成功事件
            EventBus.getDefault().post(BoolHolder(true))
            LoginFinishedLiveData.publish()
        }

        // These steps run whether eventFlag is true or false, including storing loginType as the
        // last login type.
        VideoProgressHelper.clearLastIds()
        AppUtil.setLastLoginType(loginType) //存储登录类型
        DailyTaskUtil.requestDailyTasks()
    }

    /**
     * Cancels and clears the latest profile fetch, which stops its retries and its callback.
     */
    fun disposeUserInfoRequest() {
        userInfoRequest?.dispose()
        userInfoRequest = null
    }

    /**
     * Cancels every request this object tracks, including a queued visitor retry.
     */
    fun disposeAll() {
        disposeVisitorRequests()
        disposeLogoutRequest()
        disposeUserInfoRequest()
    }

    private fun disposeLogoutRequest() {
        logoutRequest?.dispose()
        logoutRequest = null
    }

    /**
     * Called before each visitor login and by disposeAll. It stops both the queued retry and the
     * request in flight.
     */
    private fun disposeVisitorRequests() {
        visitorLoginDelay?.dispose()
        visitorLoginRequest?.dispose()
        visitorLoginRequest = null
    }
}
