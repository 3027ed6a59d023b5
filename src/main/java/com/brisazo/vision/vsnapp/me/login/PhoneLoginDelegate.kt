/*
 * Runs the SMS-code login form inside containerView. It sets up the phone and code inputs and
 * keeps three flags: phone valid, code filled and code sending. Every change to these flags goes
 * through refreshButtons, which enables or disables the get-code and login buttons. Requesting a
 * code first checks the agreement, then opens a picture verification dialog; its token is stored
 * and starts a 60-second countdown. Login clicks go to PhoneLoginPresenter, and the form values
 * are exposed as getters. Host reactions use a weakly held LoginPageListener, so each callback is
 * skipped until setListener is called or after the host is collected.
 */
package com.brisazo.vision.vsnapp.me.login

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.dimenPx
import com.brisazo.vision.ktx.hideSoftKeyboard
import com.brisazo.vision.ktx.isVisibleToUser
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showSoftKeyboard
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.dialog.PicVerifyDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.PageLifecycle
import com.brisazo.vision.vsnapp.utils.AesHexCipher
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.expression.keyboard2.InputHelper
import com.belromex.logutil.LogUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_phone_login.view.*
import java.lang.ref.WeakReference

/**
 * 手机验证码登录委托
 *
 * 设计要点：
 * 1. 通过 [LoginPageListener] 回调宿主
 * 2. 内部管理验证码发送倒计时、输入框状态刷新等子流程，通过 [refreshButtons] 集中同步按钮启用状态
 * 3. 使用弱引用 [WeakReference] 持有宿主回调
 */
@NBSInstrumented
class PhoneLoginDelegate(override val containerView: View) : LayoutContainer, PageLifecycle {

    private val TAG = "PhoneLoginDelegate"
    /**
     * Page name passed to every TrackHelper call in the tracking helpers below.
     */
    private val pageTitle = "短信验证码登录页"
    /**
     * The presenter receives this delegate, and the delegate calls its phoneLogin, onRetry, onStop
     * and onDestroy2 at the matching points of the flow.
     */
    private val controller = PhoneLoginPresenter(this@PhoneLoginDelegate)

    /** 弱引用持有宿主回调 */
    private var listenerRef: WeakReference<LoginPageListener>? = null
    /**
     * Created lazily on the first successful code request and reused afterwards; resetCodeState
     * and destroy only cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True while the countdown runs; it keeps the get-code button disabled and stops
     * refreshButtons from overwriting the countdown label.
     */
    private var codeSending = false
    /**
     * Set by the phone watcher only when the text is exactly 11 characters long.
     */
    private var phoneValid = false
    private var codeFilled = false
    /**
     * Kept so that destroy can dismiss a dialog that is still showing.
     */
    private var tokenDialog: PicVerifyDialog? = null
    /**
     * Filled only after the picture verification succeeds; stays null until then, which
     * getVerifyTokenOrEmpty turns into an empty string.
     */
    private var verifyToken: String? = null

    /** 验证成功后的图形验证码回调，将 tokenId 作为参数回传 */
    private class TokenDialogAdapter(
        private val callback: (String) -> Unit
    ) : PicVerifyDialog.VerifySuccessListener {
        /**
         * Forwards the verified tokenId to the lambda given to showTokenDialog.
         */
        override fun onVerified(tokenId: String) {
            callback(tokenId)
        }
    }

    init {
        // Both watchers are registered here, before the phone autofill below, so setting the saved
        // number also runs the watcher and sets phoneValid.
        initPhoneInput()
        initCodeInput()
        // Passes this delegate to other_login_view; the PageLifecycle overrides onStart, onStop
        // and onFinish2 below turn into WeChat, one-key and password login requests.
        containerView.other_login_view.setClickListener(this)

        // Get-code flow: agreement check, then picture verification, then token saved, countdown
        // started and the code field focused.
        containerView.tv_get_code.setOnClickListener {
            if (!checkAgreement()) return@setOnClickListener
            showTokenDialog { tokenId ->
                verifyToken = tokenId
                startCountDown()
                containerView.et_verify_code.requestFocus()
            }
        }
        containerView.service_protocol.setOnClickListener { findListener()?.onServiceProtocolClick() }
        containerView.privacy_declaration.setOnClickListener { findListener()?.onPrivacyClick() }
        containerView.tv_disclaimer.setOnClickListener { findListener()?.onDisclaimerClick() }
        containerView.tv_phone_login.setOnClickListener { onPhoneLoginClick() }

        // The hint shows only while the box is unchecked; tracking fires only on checking.
        containerView.agreement_check_box.setOnCheckedChangeListener { _, isChecked ->
            containerView.tv_agreement_hint.setVisible(!isChecked)
            trackAgreementChecked(isChecked)
        }

        // 自动回填上次登录保存的手机号
        val phoneNumber = AppUtil.getLoginPhone()
        // Fills in the saved number only when it is exactly 11 characters and has no '*'; for
        // example "138****0000" is skipped.
        if (!phoneNumber.isNullOrEmpty() && phoneNumber.length == 11 && !phoneNumber.contains("*")) {
            containerView.et_phone_account.setText(phoneNumber)
        }
    }

    fun onPageShown() {
        containerView.showSoftKeyboard()
        // Hides the SMS-code option in the other-login row, since this page already is that
        // option.
        containerView.other_login_view.hidePhoneCodeLogin()
        focusInput()
        trackLoginPageShown()
    }

    /** 页面可见时重新聚焦输入框 */
    fun focusInputIfVisible() {
        if (containerView.isVisibleToUser()) {
            focusInput()
        }
    }

    fun setListener(listener: LoginPageListener) {
        listenerRef = WeakReference(listener)
    }

    fun onCancel() {
        findListener()?.onPageHidden()
    }

    fun showMessage(msg: String) {
        findListener()?.showMessage(msg)
    }

    private fun findListener(): LoginPageListener? {
        return listenerRef?.get()
    }

    /**
     * Returns "" when the field's text is null, so callers never get null.
     */
    val phoneNumber: String
        get() = containerView.et_phone_account.text ?: ""

    val verifyCode: String
        get() = containerView.et_verify_code.text ?: ""

    /** 获取加密后的手机号 */
    fun getEncryptedPhone(): String {
        // Encrypts the current field text; onLoginSuccess stores this value through
        // AppUtil.saveLoginPhone.
        return AesHexCipher.encrypt(phoneNumber)
    }

    fun getVerifyTokenOrEmpty(): String {
        return verifyToken ?: ""
    }

    fun hideKeyboard() {
        containerView.hideSoftKeyboard()
    }

    /**
     * Only the WeChat path is gated by the agreement check; click tracking runs first, so it is
     * recorded even when the box is unchecked.
     */
    override fun onStart() {
        trackWechatLogin()
        if (!checkAgreement()) return
        findListener()?.onWechatLoginRequested()
        resetVerifyCode()
    }

    /**
     * Switching to one-key login clears the code and stops any countdown, as the other two
     * switches do.
     */
    override fun onStop() {
        findListener()?.onOneKeyLoginRequested()
        resetVerifyCode()
        trackOneKeyLogin()
    }

    override fun onFinish2() {
        findListener()?.onPasswordLoginRequested()
        resetVerifyCode()
        trackPasswordLoginClick()
    }

    private fun initPhoneInput() {
        val context = containerView.context
        val editText = containerView.et_phone_account.editText
        editText.hint = "请输入手机号"
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Limits input to 11 characters, the same length the watcher and isValidPhone require.
        containerView.et_phone_account.setMaxLength(11)
        // 设置左右内边距：左侧 21dp，右侧 15dp
        val paddingValue = DensityUtils.dpToPx(context, 21f)
        val paddingEnd = DensityUtils.dpToPx(context, 15f)
        editText.setPadding(paddingValue, editText.paddingTop, paddingEnd, editText.paddingBottom)
        editText.setTextColor(Color.parseColor("#333333"))
        editText.setHintTextColor(context.resources.getColor(R.color.login_light_gray))
        // dimenPx gives pixels, so the size unit is set to PX to avoid scaling it twice.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimenPx(R.dimen.login_medium).toFloat())
        // 仅允许输入以 1 开头的手机号
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Any non-empty text that does not start with '1' is cleared. For example, typing
                // "2" sets the text to "", which runs this watcher again with blank text and sets
                // phoneValid to false.
                if (s.isBlank() || s.startsWith("1")) {
                    phoneValid = s.length == 11
                    refreshButtons()
                } else {
                    containerView.et_phone_account.setText("")
                }
            }
        })
    }

    private fun initCodeInput() {
        val context = containerView.context
        val editText = containerView.et_verify_code.editText
        editText.hint = "请输入验证码"
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        containerView.et_verify_code.setMaxLength(6)
        val paddingValue = DensityUtils.dpToPx(context, 3f)
        editText.setPadding(paddingValue, editText.paddingTop, paddingValue, editText.paddingBottom)
        editText.setTextColor(Color.parseColor("#333333"))
        editText.setHintTextColor(context.resources.getColor(R.color.login_light_gray))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimenPx(R.dimen.login_medium).toFloat())
        // Cleared before the watcher is attached, so this call does not run the watcher and
        // codeFilled stays false.
        containerView.et_verify_code.setText("")
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // A single digit is enough to enable login; up to 6 digits are accepted.
                codeFilled = s.length >= 1
                refreshButtons()
            }
        })
    }

    /** 检查同意协议，未同意时弹出提示 */
    private fun checkAgreement(): Boolean {
        // 先通知宿主需要校验协议
        findListener()?.onAgreementRequired()
        // onAgreementRequired is sent to the host before this check, even when the check then
        // fails.
        val isChecked = containerView.agreement_check_box.isChecked
        if (!isChecked) {
            AppToast.showToastRes(R.string.login_protocol_toast)
            return false
        }
        return true
    }

    /** 判断当前是否为上次使用的登录类型 */
    private fun isLoginType(loginType: Int): Boolean {
        // Each tracker passes its own code, and the result is reported as "islastlogin".
        return AppUtil.getLastLoginType() == loginType
    }

    private fun isValidPhone(phone: String?): Boolean {
        if (phone.isNullOrEmpty()) return false
        return phone.length == 11 && phone.startsWith("1")
    }

    private fun focusInput() {
        // Focuses the phone field until it holds a valid number; after that it focuses the code
        // field.
        if (!isValidPhone(containerView.et_phone_account.text)) {
            InputHelper.apply {
                requestFocus(containerView.et_phone_account.editText)
                showSoftInput(containerView.et_phone_account.editText)
            }
        } else {
            InputHelper.apply {
                requestFocus(containerView.et_verify_code.editText)
                showSoftInput(containerView.et_verify_code.editText)
            }
        }
    }

    private fun resetVerifyCode() {
        // Setting "" runs the code watcher, so codeFilled becomes false before the button refresh.
        containerView.et_verify_code.setText("")
        resetCodeState()
        controller.onStop()
    }

    /** 重置验证码发送状态，取消倒计时并恢复按钮可用状态 */
    private fun resetCodeState() {
        codeSending = false
        countDownTimer?.cancel()
        // With codeSending false, this refresh also puts back the get-code label that the
        // countdown replaced.
        refreshButtons()
    }

    /** 显示图形验证弹窗，验证成功后通过回调传递 tokenId */
    private fun showTokenDialog(onToken: (String) -> Unit) {
        tokenDialog = PicVerifyDialog(containerView.context).apply {
            setPhone(phoneNumber)
            listener = TokenDialogAdapter(onToken)
            show()
        }
    }

    private fun startCountDown() {
        // If the presenter's onRetry returns false, no countdown starts and codeSending stays as
        // it was.
        if (!controller.onRetry()) return
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(60_000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows whole seconds left; for example 42_500 ms shows 42.
                    containerView.tv_get_code.text = "重新发送(${millisUntilFinished / 1000})"
                }

                override fun onFinish() {
                    codeSending = false
                    // Re-enables get-code when the phone is still valid and puts back its default
                    // label.
                    refreshButtons()
                }
            }
        }
        codeSending = true
        countDownTimer?.start()
        refreshButtons()
    }

    /**
     * 点击登录按钮，执行登录流程
     */
    private fun onPhoneLoginClick() {
        trackLoginClick()
        // Tracking runs before the agreement check, so refused clicks are still recorded.
        if (!checkAgreement()) return
        LogUtil.d(TAG, "[登录页] onPhoneLoginClick", true)
        controller.phoneLogin()
    }

    /** 登录成功后调用，保存登录手机号并通知宿主 */
    fun onLoginSuccess() {
        // Reuses the cancel path only to hide the host's loading indicator before the phone is
        // saved.
        onLoginCancelled()
        AppUtil.saveLoginPhone(getEncryptedPhone())
        findListener()?.onAccountSaved()
    }

    /** 通知宿主隐藏 Loading */
    fun onLoginCancelled() {
        findListener()?.hideLoading3()
    }

    fun destroy() {
        // Cancels the countdown so its callbacks no longer touch the views, and dismisses a dialog
        // that may still be open.
        controller.onDestroy2()
        resetCodeState()
        tokenDialog?.dismiss()
    }

    /**
     * 刷新按钮禁用/启用状态
     * 根据 [phoneValid] 和 [codeSending] 同步"获取验证码"按钮状态，
     * 根据 [codeFilled] 同步"登录"按钮状态
     */
    private fun refreshButtons() {
        // 获取验证码按钮：手机号合法且不在发送中时启用
        containerView.tv_get_code.isEnabled = phoneValid && !codeSending

        // 登录按钮：手机号合法且验证码已填写时启用，否则禁用
        containerView.tv_phone_login.isEnabled = phoneValid && codeFilled

        // 禁用时使用白色文字，启用时恢复深色
        val resources = containerView.resources
        // The text colour follows the same condition as the enabled state: dark when enabled,
        // white when disabled.
        containerView.tv_phone_login.setTextColor(
            if (phoneValid && codeFilled) resources.getColor(R.color.color_333333)
            else resources.getColor(R.color.login_white)
        )
        containerView.tv_get_code.isEnabled = phoneValid && !codeSending
        // While sending, the countdown's onTick owns this label.
        if (!codeSending) containerView.tv_get_code.text = resources.getString(R.string.get_verify_code)
    }

    /** 用户勾选协议后上报埋点 */
    private fun trackAgreementChecked(isChecked: Boolean) {
        if (!isChecked) return
        // Unchecking the box reports nothing.
        TrackHelper.trackAutoAppClick(pageTitle, "勾选登录注册协议")
    }

    /** 上报微信登录按钮点击埋点 */
    private fun trackWechatLogin() {
        val map = hashMapOf<String, Any>()
        // Also reports whether the agreement box was checked at the moment of the click.
        map["islastlogin"] = isLoginType(0)
        map["ischeckaprotocol"] = containerView.agreement_check_box.isChecked
        TrackHelper.trackNativeAppClick(pageTitle, "点击微信登录", map)
    }

    /** 上报一键登录按钮点击埋点 */
    private fun trackOneKeyLogin() {
        val map = hashMapOf<String, Any>()
        map["islastlogin"] = isLoginType(3)
        TrackHelper.trackNativeAppClick(pageTitle, "点击一键登录", map)
    }

    /** 上报密码登录入口点击埋点 */
    private fun trackPasswordLoginClick() {
        val map = hashMapOf<String, Any>()
        map["islastlogin"] = isLoginType(1)
        TrackHelper.trackNativeAppClick(pageTitle, "点击账号密码登录", map)
    }

    /** 上报登录提交按钮点击埋点 */
    private fun trackLoginClick() {
        val map = hashMapOf<String, Any>()
        map["islastlogin"] = isLoginType(2)
        map["ischeckaprotocol"] = containerView.agreement_check_box.isChecked
        TrackHelper.trackNativeAppClick(pageTitle, "点击登录", map)
    }

    /** 上报页面展示埋点 */
    private fun trackLoginPageShown() {
        val map = hashMapOf<String?, Any?>()
        // Uses the same login type code as trackLoginClick.
        map["islastlogin"] = isLoginType(2)
        TrackHelper.trackAppPageView(pageTitle, map)
    }
}
