/*
 * Decides, before a payment, whether the user must set a pay password, type one, or may pay
 * without one, and reports the outcome through three optional listener lambdas. Two companion
 * maps, shared by every instance and keyed by user id, cache quick-pay settings and whether a
 * password exists; network calls deliver on the main thread to fill them, and GiftCacheManager
 * empties them. checkPayWithPayload stores the extras and runs checkPayPassword, which may ask the
 * server whether a password exists and then load quick-pay settings. handlePayStatus then opens
 * the matching dialog or reports a result at once. The dialogs call back through the
 * PayPwdInputListener and PayPwdResultListener overrides, and once disable() is called the result
 * and error callbacks stop reporting.
 */
package com.brisazo.vision.vsnapp.support.paypassword

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.common.base.Optional
import com.brisazo.data.pay.QuickPaySetting
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.getPrefValue
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.pay.paypwd.showPayPwdInputDialog
import com.brisazo.vision.vsnapp.pay.paypwd.PayPwdInputListener
import com.brisazo.vision.vsnapp.pay.paypwd.PayPwdResultListener
import com.brisazo.vision.vsnapp.pay.paypwd.showPayPwdSetting
import com.brisazo.vision.vsnapp.pay.paypwd.PwdScene
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneDialogFragment
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneFragment
import com.brisazo.vision.vsnapp.support.dialog.NoPwdPayDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers

class PayPasswordManager(val activity: FragmentActivity) : PayPwdResultListener, PayPwdInputListener {

    companion object {
        /**
         * A null value, whether absent or stored, counts as not loaded, so loadQuickPaySetting
         * fetches again.
         */
        val quickPaySettings = mutableMapOf<String?, QuickPaySetting?>()
        /**
         * key: userId
         * value: isSet
         */
        private val passwordSetCache = mutableMapOf<String, Boolean>()

        /**
         * 在需要的地方调用，更新quickPay
         */
        fun refresh() {
            fetchQuickPaySettings()
            fetchPasswordFlag()
        }

        /**
         * Caches only a positive answer. Once a user's flag is true the call is skipped, but a
         * false flag is asked again on each refresh.
         */
        private fun fetchPasswordFlag() {
            if (!UserHelper.isLogin()) {
                return
            }
            val userId = UserHelper.getUser().userId ?: "guest"
            if (passwordSetCache[userId] == true) {
                return
            }
            ApiManager.relationApi.checkPwdExist()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<HashMap<String, Any>>() {
                    override fun onData(value: Optional<HashMap<String, Any>>) {
                        // A missing or non-Boolean "exist" value is stored as false.
                        passwordSetCache[userId] = (value.orNull()?.get("exist") as? Boolean) == true
                    }

                    override fun onFailure(error: Int, msg: String?) {
                        super.onFailure(error, msg)
                    }
                })
        }

        /**
         * 获取快捷支付设置
         */
        private fun fetchQuickPaySettings() {
            if (!UserHelper.isLogin()) {
                return
            }
            // Unlike the password flag, this fetch runs even when an entry is cached, and it
            // overwrites that entry.
            val userId = UserHelper.getUser().userId ?: "guest"

            ApiManager.relationApi.getQuickPaySetting()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<QuickPaySetting>() {
                    override fun onData(value: Optional<QuickPaySetting>) {
                        quickPaySettings[userId] = value.orNull()
                    }

                    override fun onFailure(error: Int, msg: String?) {
                        super.onFailure(error, msg)
                    }
                })

        }
    }


    /**
     * The quick-pay settings and password flags that gift payments are checked against; a gift
     * refused by the server (or a balance refresh) clears them so the next check asks again.
     */
    object GiftCacheManager {
        /**
         * Clears the entries of every user, not only the current one.
         */
        fun clear() {
            quickPaySettings.clear()
            passwordSetCache.clear()
        }
    }

    /**
     * Set only by disable() and never reset, so a disabled manager stays silent for its lifetime.
     */
    private var disabled: Boolean = false


    // 保存 extra data 到支付结果的回调
    private var payload: Any? = null


    /**
     * The status listener gets true when a server call starts and false when the flow moves on. A
     * listener left null means those events are dropped.
     */
    private var statusListener: ((PayPasswordStatus, isLoading: Boolean) -> Unit)? = null
    private var errorListener: ((PayPasswordStatus, msg: String?) -> Unit)? = null
    private var resultListener: ((PayPasswordStatus, pwd: String?, Any?) -> Unit)? = null

    fun setStatusListener(listener: (PayPasswordStatus, isLoading: Boolean) -> Unit) {
        statusListener = listener
    }

    fun setErrorListener(listener: (PayPasswordStatus, msg: String?) -> Unit) {
        errorListener = listener
    }

    fun setResultListener(listener: (PayPasswordStatus, pwd: String?, Any?) -> Unit) {
        resultListener = listener
    }

    /**
     * 新手指引
     */
    private val isNoPwdPayHintShown: Boolean
        get() = activity.getPrefValue(prefixKeyWithUser("is_show_no_pwd_pay_hint"), true)

    /**
     * Stores the hint flag under a user-prefixed key. isNoPwdPayHintShown defaults to true, so the
     * hint counts as pending until false is saved.
     */
    private fun saveNoPwdPayHint(flag: Boolean) {
        val sharedPreferences = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(prefixKeyWithUser("is_show_no_pwd_pay_hint"), flag)
        editor.apply()
    }


    init {
        // Warms the password cache with no callback. Listeners cannot be set yet during
        // construction, so its loading status reaches no one.
        checkHasPassword(null)
    }

    /**
     * 当前页面是直播间时交由 LiveRoomActivity 执行
     */
    private fun runOnActivity(action: () -> Unit) {
        // Checks the app's top activity, not the activity held here, so the action waits for the
        // live room's fragments when that room is on top.
        val topActivity = VisionApplication.getInstance().getTopActivity()
        if (topActivity is LiveRoomActivity) {
            topActivity.runAfterFragmentReady { action() }
        } else {
            action()
        }
    }

    /**
     * load quickPay settings
     */
    private fun loadQuickPaySetting(callback: ((Boolean, String?) -> Unit)?) {
        // Requires a logged-in user; a null userId throws here.
        val userId = UserHelper.getUser().userId!!

        // On a cache hit the callback runs at once, with no loading status sent.
        if (quickPaySettings[userId] != null) {
            callback?.invoke(true, null)
            return
        }

        statusListener?.invoke(PayPasswordStatus.INPUT_PASSWORD, true)

        ApiManager.relationApi.getQuickPaySetting()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<QuickPaySetting>() {
                override fun onData(value: Optional<QuickPaySetting>) {
                    quickPaySettings[userId] = value.orNull()
                    callback?.invoke(true, null)
                }

                override fun onFailure(error: Int, msg: String?) {
                    super.onFailure(error, msg)
                    // The false flag is ignored by checkPayPassword, which then decides from
                    // whatever is cached.
                    callback?.invoke(false, null)
                }
            })
    }

    /**
     * Returns without calling the callback when the flag is already true. checkPayPassword calls
     * it only when the flag is not cached as true, so its callback is still reached.
     */
    private fun checkHasPassword(callback: ((Boolean, String?) -> Unit)?) {
        val userId = UserHelper.getUser().userId ?: "guest"

        if (passwordSetCache[userId] == true) {
            return
        }
        statusListener?.invoke(PayPasswordStatus.CHECK_HAS_PASSWORD, true)
        ApiManager.relationApi.checkPwdExist()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSingleObserver<HashMap<String, Any>>() {
                override fun onFailure(error: Int, msg: String?) {
                    super.onFailure(error, msg)
                    callback?.invoke(false, msg)
                }

                override fun onData(value: Optional<HashMap<String, Any>>) {
                    passwordSetCache[userId] = (value.orNull()?.get("exist") as? Boolean) == true
                    callback?.invoke(true, null)
                }
            })
    }


    /**
     * Runs action directly when quick pay is on. Otherwise, if a password was given and the hint
     * is still pending, it shows NoPwdPayDialog with the cached payLimit, or 200.0 when none is
     * cached, and runs action from the dialog's callback.
     */
    private fun handlePayConfirm(pwd: String?, action: () -> Unit) {
        val userId = UserHelper.getUser().userId
        if (quickPaySettings[userId]?.onOff == true) {
            action()
        } else if (!pwd.isNullOrBlank() && isNoPwdPayHintShown) {
            // The flag is saved before the dialog shows, so each user key sees the dialog at most
            // once.
            saveNoPwdPayHint(false)

            val noPwdPayDialog = NoPwdPayDialog(activity, pwd)
            val payLimit = quickPaySettings[userId]?.payLimit ?: 200.0
            noPwdPayDialog.amount = payLimit
            noPwdPayDialog.callback = {
                action()
            }

            noPwdPayDialog.show()
        } else {
            action()
        }
    }

    private fun prefixKeyWithUser(preKey: String): String {
        // A null userId yields a key starting with "null_".
        return "${UserHelper.getUser().userId}_$preKey"
    }


    private fun isPasswordSetCached(): Boolean {
        val userId = UserHelper.getUser().userId ?: "guest"
        return passwordSetCache[userId] == true
    }

    private fun showInputPasswordDialog() {
        // Once disabled, no dialog opens, so the flow simply ends.
        if (disabled) {
            return
        }
        runOnActivity {
            val fm = activity.supportFragmentManager
            showPayPwdInputDialog(fm, this)
        }
    }

    private fun showSetPasswordDialog() {
        if (disabled) {
            return
        }
        runOnActivity {
            val fm = activity.supportFragmentManager
            showPayPwdSetting(fm, this)
        }
    }


    /**
     * 检查是否要输入支付密码
     */
    private fun checkPayPassword(amount: Double, needsServerCheck: Boolean, onResult: (PayPasswordStatus) -> Unit) {
        // The first pass asks the server. On success it recurses with needsServerCheck false, so a
        // flag that is still false yields SET_PASSWORD instead of looping. On failure onResult is
        // never called, and only the error listener hears of it.
        if (!isPasswordSetCached()) {
            if (needsServerCheck) {
                checkHasPassword { success, msg ->
                    if (success) {
                        // recursion
                        checkPayPassword(amount, false, onResult)
                    } else {
                        statusListener?.invoke(PayPasswordStatus.CHECK_HAS_PASSWORD, false)

                        errorListener?.invoke(PayPasswordStatus.CHECK_HAS_PASSWORD, msg)
                    }
                }
            } else {
                statusListener?.invoke(PayPasswordStatus.CHECK_HAS_PASSWORD, false)
                onResult(PayPasswordStatus.SET_PASSWORD)
            }
        } else {
            // 已设置支付密码，检查金额是否在免密支付额度内
            loadQuickPaySetting { _, _ ->
                statusListener?.invoke(PayPasswordStatus.INPUT_PASSWORD, false)

                val userId = UserHelper.getUser().userId!!
                // Example: onOff true and payLimit 100.0 give NO_PASSWORD for an amount of 100.0
                // and INPUT_PASSWORD for 100.5. A null payLimit or onOff false always gives
                // INPUT_PASSWORD.
                if (quickPaySettings[userId]?.onOff == true &&
                    quickPaySettings[userId]?.payLimit != null &&
                    amount <= quickPaySettings[userId]?.payLimit!!
                ) {
                    onResult(PayPasswordStatus.NO_PASSWORD)
                } else {
                    onResult(PayPasswordStatus.INPUT_PASSWORD)
                }
            }
        }
    }


    fun disable() {
        disabled = true
    }

    /**
     * 把其他信息传递给支付结果 （delegate: 利用extras）
     */
    fun checkPayWithPayload(amount: Double, extras: Any? = null) {
        // Overwritten on every call, so overlapping checks all report the latest extras.
        payload = extras
        checkPayPassword(amount, true) {
            // Ends any loading state before the status is acted on.
            statusListener?.invoke(it, false)
            handlePayStatus(it)
        }
    }

    fun handlePayStatus(status: PayPasswordStatus) {
        // CHECK_HAS_PASSWORD falls to the empty branch and does nothing.
        when (status) {
            PayPasswordStatus.SET_PASSWORD -> {
                showSetPasswordDialog()
            }
            PayPasswordStatus.INPUT_PASSWORD -> {
                showInputPasswordDialog()
            }
            PayPasswordStatus.NO_PASSWORD -> {
                if (!disabled) {
                    resultListener?.invoke(PayPasswordStatus.NO_PASSWORD, null, payload)
                }
            }
            else -> {}
        }
    }

    override fun onPwdInput(pwd: String) {
        if (!disabled) {
            // Hands the typed password and the current payload to the result listener under
            // INPUT_PASSWORD.
            resultListener?.invoke(PayPasswordStatus.INPUT_PASSWORD, pwd, payload)
        }
    }

    /**
     * 支付密码设置成功
     */
    override fun onPwdSuccess(pwd: String) {
        if (!disabled) {
            // After a password is set, this may first offer the no-password dialog. The toast then
            // depends on the quick-pay setting as cached when the action runs.
            handlePayConfirm(pwd) {
                // 支付密码和快捷支付设置成功
                // 支付密码设置成功
                if (quickPaySettings[UserHelper.getUser().userId]?.onOff == true) {
                    AppToast.showToastRes(R.string.pay_pwd_and_quick_pay_setting_success)
                } else {
                    AppToast.showToastRes(R.string.pay_pwd_setting_success)
                }
                resultListener?.invoke(PayPasswordStatus.SET_PASSWORD, pwd, payload)
            }

        }
    }

    override fun onPwdError(msg: String?) {
        if (!disabled) {
            // The message is passed on to listeners.
            errorListener?.invoke(PayPasswordStatus.SET_PASSWORD, msg)
        }
    }

    override fun onPwdCancel() {
        if (!disabled) {
            // 取消
            errorListener?.invoke(PayPasswordStatus.INPUT_PASSWORD, null)
        }
    }

    override fun onPwdForgot() {
        // The scene is set on a static field before the dialog opens. After phone verification the
        // set-password dialog follows, unless this manager is disabled.
        VerifyPhoneFragment.scene = PwdScene.PAY_PWD
        VerifyPhoneDialogFragment.showOrCreate(activity.supportFragmentManager) { showSetPasswordDialog() }
    }
}
