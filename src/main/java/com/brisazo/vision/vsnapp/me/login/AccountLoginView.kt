/*
 * Runs the account-and-password login page. It wires the phone and password editors, the agreement
 * checkbox, the policy links and the other-login widget. The login button is enabled only for a
 * valid phone and a long enough password, and both values are encrypted before
 * AccountLoginPresenter receives them. The presenter calls back into showLoading, hideLoading and
 * onLoginSuccess, which forward to a weakly held LoginCallbackListener set through
 * setLoginListener. Widgets are looked up by id from containerView on each use instead of being
 * cached, and most user actions also send an analytics click.
 */
package com.brisazo.vision.vsnapp.me.login

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.ktx.dimenTextSize
import com.brisazo.vision.ktx.dimenTextSizeAlt
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.resetFocus
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibleDefault
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor
import com.brisazo.vision.vsnapp.support.widget.OtherLoginView
import com.brisazo.vision.vsnapp.support.widget.PageLifecycle
import com.brisazo.vision.vsnapp.utils.AesHexCipher
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.expression.keyboard2.InputHelper
import com.belromex.logutil.LogUtil
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

/**
 * 登录界面 - 总视图
 */
@NBSInstrumented
class AccountLoginView(override val containerView: View) : LayoutContainer, PageLifecycle {

    //LoginCallbackListener封装成WeakReference
    private var listenerRef: WeakReference<LoginCallbackListener>? = null
    /**
     * Returns null before setLoginListener is called or once the listener is gone; every caller
     * uses ?., so those events are then silently dropped.
     */
    private fun currentListener(): LoginCallbackListener? = listenerRef?.get()

    private val tag = "AccountLoginDelegate"

    private val pageName = "账号密码登录页"

    /**
     * Built during construction with this view, so the presenter can drive showLoading,
     * hideLoading and onLoginSuccess; the presenter keeps a strong reference back to the view.
     */
    private val presenter = AccountLoginPresenter(this)

    /**
     * Only checking the box is tracked; unchecking sends nothing.
     */
    private val trackAgreementCheck = { isChecked: Boolean ->
        if (isChecked) {
            TrackHelper.trackNativeAppClick(pageName, "勾选登录注册协议")
        }
    }

    private val phoneWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Any non-empty entry not starting with 1 is wiped entirely, e.g. typing 5 leaves an
            // empty field; the button state is recomputed either way.
            if (s.isNotBlank() && !s.startsWith("1")) {
                containerView.findViewById<CleanableEditor>(R.id.et_phone).setText("")
            }
            updateLoginButton()
        }
    }

    private val pwdWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            updateLoginButton()
        }
    }

    init {
        // Hands this object to the other-login widget as its PageLifecycle; the onStop, onStart
        // and onRetry overrides below start the one-key, WeChat and SMS flows.
        containerView.findViewById<OtherLoginView>(R.id.other_login_view).setClickListener(this)

        containerView.findViewById<TextView>(R.id.tv_login).setOnClickListener { onPwdLoginClick() }

        //--- 用户协议 ---
        containerView.findViewById<TextView>(R.id.service_protocol).setOnClickListener { currentListener()?.onUserAgreementClick() }
        //--- 隐私声明 ---
        containerView.findViewById<TextView>(R.id.privacy_declaration).setOnClickListener { currentListener()?.onPrivacyClick() }
        //--- 免责声明 ---
        containerView.findViewById<TextView>(R.id.tv_disclaimer).setOnClickListener { currentListener()?.onDisclaimerClick() }

        //输入手机号
        setupPhoneInput()
        //输入密码
        setupPwdInput()

        //勾选登录注册协议
        val agreementCheckBox = containerView.findViewById<CheckBox>(R.id.agreement_check_box)
        agreementCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val tipTv = containerView.findViewById<TextView>(R.id.tv_agreement_hint)
            // The agreement hint is visible exactly while the box is unchecked.
            tipTv.setVisible(!isChecked)
            trackAgreementCheck(isChecked)
        }

        //回填手机号
        val phone = AppUtil.getLoginPhone()
        // Backfills only an 11-character value with no asterisk, so a masked value such as
        // 138****0000 is skipped.
        if (!phone.isNullOrEmpty() && phone.length == 11 && !phone.contains("*")) {
            containerView.findViewById<CleanableEditor>(R.id.et_phone).setText(phone)
        }
    }

    /**
     * Falls back to an empty string when the editor's text is null; getPwdValue does the same.
     */
    private fun getAccountValue() = containerView.findViewById<CleanableEditor>(R.id.et_phone).text ?: ""

    private fun getPwdValue() = containerView.findViewById<CleanableEditor>(R.id.et_pwd).text ?: ""

    private fun updateLoginButton() {
        val phone = getAccountValue()
        val pwd = getPwdValue()
        // Enabled for a valid phone plus a password of at least 6 characters (the editor caps it
        // at 20), e.g. 13800000000 with abc12 stays disabled.
        containerView.findViewById<TextView>(R.id.tv_login).isEnabled = isValidPhone(phone) && pwd.length > 5
    }

    private fun setupPhoneInput() {
        val host = containerView.context
        containerView.findViewById<CleanableEditor>(R.id.et_phone).apply {
            editText.hint = "请输入手机号"
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            // Caps input at 11 digits, the exact length isValidPhone requires.
            setMaxLength(11)
            val leftPadding = host.dp2px(21f)
            val rightPadding = host.dp2px(15f)
            editText.setPadding(leftPadding, editText.paddingTop, rightPadding, editText.paddingBottom)
            editText.setTextColor(Color.parseColor("#333333"))
            editText.setHintTextColor(host.resources.getColor(R.color.color_999999))
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.dimenTextSize(R.dimen.login_medium).toFloat())
            editText.addTextChangedListener(phoneWatcher)
        }
    }

    private fun setupPwdInput() {
        val host = containerView.context
        containerView.findViewById<CleanableEditor>(R.id.et_pwd).apply {
            editText.hint = "请输入登录密码"
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setMaxLength(20)
            val leftPadding = host.dp2px(21f)
            val rightPadding = host.dp2px(15f)
            editText.setPadding(leftPadding, editText.paddingTop, rightPadding, editText.paddingBottom)
            editText.setTextColor(Color.parseColor("#333333"))
            editText.setHintTextColor(host.resources.getColor(R.color.color_999999))
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, host.dimenTextSizeAlt(R.dimen.login_medium).toFloat())
            editText.addTextChangedListener(pwdWatcher)
        }
    }

    //检查协议，返回true代表已经勾选协议，false表示没有勾选协议
    private fun checkAgreement(): Boolean {
        // The listener is notified before the checkbox is read, so it runs whether or not the
        // check passes.
        currentListener()?.onAgreementValidate()
        //勾选登录注册协议
        val checkBox = containerView.findViewById<CheckBox>(R.id.agreement_check_box)
        if (!checkBox.isChecked) {
            // Shows a toast and returns false when unchecked; every caller then stops without
            // logging in.
            AppToast.showToastRes(R.string.login_protocol_toast)
            return false
        }
        return true
    }

    /**
     * Valid only when non-empty, exactly 11 characters and starting with 1; the null check also
     * smart-casts phone for the later branches.
     */
    private fun isValidPhone(phone: String?): Boolean = when {
        phone.isNullOrEmpty() -> false
        phone.length != 11 -> false
        !phone.startsWith("1") -> false
        else -> true
    }

    private fun onPwdLoginClick() {
        // Tracking runs before the agreement check, so blocked attempts are still recorded.
        trackLoginClick()
        //检查协议
        if (!checkAgreement()) return

        LogUtil.debug(tag, "[登录页] onPwdLoginClick", true)
        // Phone and password go through different AesHexCipher methods, so the two values are not
        // encrypted the same way.
        val phone = AesHexCipher.encrypt(getAccountValue())
        val password = AesHexCipher.encryptToHex(getPwdValue())
        presenter.login(phone, password)
    }

    private fun trackLoginClick() {
        val isLastLoginParam = isLastLoginType(1)
        val isCheckAProtocolParam = containerView.findViewById<CheckBox>(R.id.agreement_check_box).isChecked
        TrackHelper.trackNativeAppClick(
            pageName,
            "点击登录",
            hashMapOf<String, Any?>().apply {
                put("islastlogin", isLastLoginParam)
                put("ischeckaprotocol", isCheckAProtocolParam)
            })
    }

    private fun trackWeChatLoginClick() {
        val isLastLoginParam = isLastLoginType(0)
        val isCheckAProtocolParam = containerView.findViewById<CheckBox>(R.id.agreement_check_box).isChecked
        TrackHelper.trackNativeAppClick(
            pageName,
            "点击微信登录",
            hashMapOf<String, Any?>().apply {
                put("islastlogin", isLastLoginParam)
                put("ischeckaprotocol", isCheckAProtocolParam)
            })
    }

    /**
     * Unlike the password and WeChat trackers, this one and the SMS tracker send no
     * agreement-checkbox state.
     */
    private fun trackOneKeyLoginClick() {
        val isLastLoginParam = isLastLoginType(3)
        TrackHelper.trackNativeAppClick(
            pageName,
            "点击一键登录",
            hashMapOf<String, Any?>().apply {
                put("islastlogin", isLastLoginParam)
            })
    }

    private fun trackSmsLoginClick() {
        val isLastLoginParam = isLastLoginType(2)
        TrackHelper.trackNativeAppClick(
            pageName,
            "点击短信验证码登录",
            hashMapOf<String, Any?>().apply {
                put("islastlogin", isLastLoginParam)
            })
    }

    /**
     * Each tracker passes its own code (1 for the login button and page view, 0, 3 and 2 for the
     * others) and reports whether it equals the stored last login type.
     */
    private fun isLastLoginType(type: Int): Boolean {
        val lastLoginType = AppUtil.getLastLoginType()
        return lastLoginType == type
    }

    private fun trackPageView() {
        TrackHelper.trackAppPageView(pageName, hashMapOf<String?, Any?>().apply {
            put("islastlogin", isLastLoginType(1))
        })
    }

    private fun updateInputHelper() {
        when {
            // Focuses the phone field while it does not hold a valid number, otherwise the
            // password field, and raises the soft keyboard on the chosen one.
            !isValidPhone(containerView.findViewById<CleanableEditor>(R.id.et_phone).text) -> {
                InputHelper.requestFocus(containerView.findViewById<CleanableEditor>(R.id.et_phone).editText)
                InputHelper.showSoftInput(containerView.findViewById<CleanableEditor>(R.id.et_phone).editText)
            }
            else -> {
                InputHelper.requestFocus(containerView.findViewById<CleanableEditor>(R.id.et_pwd).editText)
                InputHelper.showSoftInput(containerView.findViewById<CleanableEditor>(R.id.et_pwd).editText)
            }
        }
    }

    fun onViewShown() {
        // Focus is cleared first so updateInputHelper can place it fresh; the account option is
        // hidden from the other-login widget while this page is shown.
        containerView.resetFocus()
        containerView.findViewById<OtherLoginView>(R.id.other_login_view).hideAccountLogin()
        updateInputHelper()
        trackPageView()
    }

    /*************************************************************************************
     * 其他方式登录
     **********************************************************************************/
    override fun onStop() {
        // Starts the one-key flow with no agreement check.
        currentListener()?.onOneKeyLoginClick()
        trackOneKeyLoginClick()
    }

    override fun onStart() {
        // Tracked before the agreement check; the inputs are cleared only after the WeChat flow
        // has been handed off, not when the check fails.
        trackWeChatLoginClick()
        //检查协议
        if (!checkAgreement()) return


        currentListener()?.onWeChatLoginClick()
        clearInputs()
    }

    override fun onRetry() {
        // Starts the SMS flow with no agreement check.
        currentListener()?.onSmsLoginClick()
        trackSmsLoginClick()
    }

    override fun onFinish2() {
    }

    private fun clearInputs() {
        containerView.findViewById<CleanableEditor>(R.id.et_pwd).setText("")
        containerView.findViewById<CleanableEditor>(R.id.et_phone).setText("")
    }

    fun hideContainer() {
        containerView.setVisibleDefault()
    }

    /*************************************************************************************
     * 登录
     **********************************************************************************/
    fun showLoading() {
        // The loading UI belongs to the listener; with no listener set, nothing is shown or
        // hidden.
        currentListener()?.onLoginStart()
    }

    fun hideLoading() {
        currentListener()?.onLoginEnd()
    }

    fun disposePresenter() {
        // Cancels both the login request and any user-info fetch it started.
        presenter.dispose()
    }

    fun onLoginSuccess() {
        hideLoading()
        // Stores the phone encrypted with the same AesHexCipher.encrypt call used for the login
        // request, then tells the listener the account was saved.
        AppUtil.saveLoginPhone(AesHexCipher.encrypt(getAccountValue()))
        currentListener()?.onAccountSaved()
    }

    fun refreshIfVisible() {
        // Refocuses only when the container is VISIBLE; INVISIBLE or GONE leave focus and keyboard
        // untouched.
        if (containerView.visibility == View.VISIBLE) {
            updateInputHelper()
        }
    }

    fun setLoginListener(listener: LoginCallbackListener) {
        // Replaces any earlier listener; only a weak reference is kept, so the caller must hold
        // the listener itself.
        listenerRef = WeakReference(listener)
    }
}
