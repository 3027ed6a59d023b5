/*
 * Phone verification screen: the user enters a phone number and an SMS code, and the presenter
 * submits them. Three flags (phoneValid, verifyCodeFilled, codeSent) are set by text watchers and
 * the countdown, and refreshButtons turns them into the enabled state of the two buttons.
 * Requesting a code first opens a picture-verification dialog, and only its success callback
 * starts the 60-second countdown. After the presenter reports success, closeAction runs and then
 * verifiedAction. The shared companion scene decides the tip text and whether a code is requested
 * automatically on first resume.
 */
package com.brisazo.vision.vsnapp.pay.paypwd

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.dialog.PicVerifyDialog
import kotlinx.android.synthetic.main.fragment_verify_phone.*
import kotlinx.android.synthetic.main.fragment_verify_phone.view.*
import org.greenrobot.eventbus.EventBus

class VerifyPhoneFragment : VisionBaseFragment<VerifyPhonePresenter>(), VerifyPhoneView {

    companion object {
        fun newInstance(): VerifyPhoneFragment {
            val fragment = VerifyPhoneFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * Lives in the companion object, so one value is shared by every instance and must be set
         * before the fragment resumes. CHANGE_PHONE triggers an automatic code request, and
         * LOGIN_PWD changes the tip when no login password exists.
         */
        var scene: PwdScene = PwdScene.PAY_PWD
    }

    /**
     * Invoked both by the close button and by onVerified, where it runs before verifiedAction.
     */
    var closeAction: (() -> Unit)? = null
    var verifiedAction: (() -> Unit)? = null
    /**
     * phoneValid, verifyCodeFilled and codeSent are the only inputs refreshButtons reads.
     */
    private var phoneValid = false
    private var verifyCodeFilled = false
    private var codeSent = false
    /**
     * Created on the first successful code request and reused for later requests; cancelled in
     * resetCountdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cleared at the end of the first onResume, so the automatic code request never repeats when
     * the page returns to the foreground.
     */
    private var firstResume = true

    private object FocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {}
    }

    override fun createPresenter(): VerifyPhonePresenter {
        return VerifyPhonePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_verify_phone, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The watchers must be attached before bindClickListeners pre-fills et_phone, so that
        // setText runs the phone watcher and sets phoneValid.
        initPhoneInput()
        initVerifyCodeInput()
        bindClickListeners()
        loadUserInfo()
        // Paired with the unregister in onDestroyView; registering again without it would fail on
        // the next view creation.
        EventBus.getDefault().register(this)
        updateTipText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops onTick from writing to tv_get_code once the view is gone.
        resetCountdown()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        TrackHelper.trackAppPageView(getPageTitle())
        // When changing the phone, the code is requested right away on first show
        if (firstResume && scene == PwdScene.CHANGE_PHONE) {
            tv_tip.text = "验证手机号后可重绑手机"
            requestVerifyCode()
            et_verify_code.requestFocus()
        }
        firstResume = false
    }

    /**
     * Clearing codeSent lets refreshButtons re-enable the get-code button and restore its default
     * label.
     */
    private fun resetCountdown() {
        codeSent = false
        countDownTimer?.cancel()
        refreshButtons()
    }

    /**
     * onTokenReady runs only from the dialog's success callback; if the dialog is dismissed, no
     * countdown starts.
     */
    private fun showTokenDialog(onTokenReady: (token: String) -> Unit) {
        val dialog = PicVerifyDialog(requireActivity())
        dialog.setPhone(phoneNumber)
        dialog.listener = (object : PicVerifyDialog.VerifySuccessListener {
            override fun onVerified(tokenId: String) {
                onTokenReady(tokenId)
            }
        })
        dialog.show()
    }

    private fun initVerifyCodeInput() {
        et_verify_code.setText("")
        et_verify_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any non-empty code counts as filled; no length is enforced here.
                verifyCodeFilled = s.length >= 1
                refreshButtons()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun updateTipText() {
        when {
            scene == PwdScene.LOGIN_PWD && !UserHelper.hasLoginPassword() -> tv_tip.text = "设置密码前，需要验证您的手机号"
            scene == PwdScene.CHANGE_PHONE -> tv_tip.text = "验证手机号后可重绑手机"
        }
    }

    private fun initPhoneInput() {
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only input starting with "1" is kept
                if (s.isBlank() || s.startsWith("1")) {
                    // Valid only at exactly 11 characters: "13800000000" enables the buttons,
                    // while a 10-character entry does not. A blank field also passes this branch
                    // and sets phoneValid to false.
                    phoneValid = s.length == 11
                    refreshButtons()
                } else {
                    // Clearing the text re-runs this watcher with blank input, which then sets
                    // phoneValid to false and refreshes the buttons.
                    this@VerifyPhoneFragment.et_phone.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun bindClickListeners() {
        hideLoading()
        tv_get_code.setOnClickListener {
            requestVerifyCode()
            et_verify_code.requestFocus()
        }
        iv_close.setOnClickListener {
            hideKeyboard()
            closeAction?.invoke()
            trackClose()
        }
        // Returning false leaves the touch unconsumed, so child views still get it after the
        // keyboard is hidden.
        this.requireView().verify_container.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        et_phone.onFocusChangeListener = FocusListener

        // A known phone is filled in and locked; the setText runs the watcher, so an 11-digit
        // number enables the get-code button at once.
        val phone = UserHelper.getUser().getDecodedPhone()
        if (!phone.isNullOrEmpty()) {
            et_phone.setText(phone)
            et_phone.isEnabled = false
        }
    }


    private fun showUserInfo(avatar: String?, nickname: String?) {
        GlideUtils.with(this)
                .load(avatar)
                .placeholder(R.mipmap.iv_default_head)
                .circleCrop()
                .into(iv_avatar)
        // The verify button's click handler is bound here rather than in bindClickListeners.
        tv_verify.setOnClickListener {
            hideKeyboard()
            presenter?.verifyPhone()
            trackVerify()
        }
    }

    private fun loadUserInfo() {
        val user = UserHelper.getUser()
        showUserInfo(user.avatar, user.nickname)
    }

    private fun requestVerifyCode() {
        // The presenter accepts 11 or more characters starting with "1" and shows its own error
        // message on failure.
        if (!presenter!!.validatePhone()) {
            return
        }
        showTokenDialog { token ->
            if (countDownTimer == null) {
                // 60 s total with 1 s ticks; at 42,300 ms remaining, integer division shows 42 in
                // the label.
                countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
                    override fun onFinish() {
                        codeSent = false
                        refreshButtons()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        this@VerifyPhoneFragment.tv_get_code.text = "重新发送(${millisUntilFinished / 1000})"
                    }
                }
            }
            codeSent = true
            // start() on a reused timer restarts it from the full 60 s.
            countDownTimer!!.start()
            refreshButtons()

            val event = SensorsDataHelper.EventBuilder("NativeAppClick")
            event.setEventName("点击获取验证码")
            event.setTitle(getPageTitle())
            event.track()
        }

    }

    private fun trackClose() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击关闭")
    }

    private fun trackVerify() {
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击验证手机")
    }

    private fun refreshButtons() {
        // The get-code button is disabled while a countdown runs; verify needs both a valid phone
        // and a non-empty code.
        tv_get_code.isEnabled = phoneValid && !codeSent
        tv_verify.isEnabled = phoneValid && verifyCodeFilled
        // Skipped while a code is pending, so the countdown label set by onTick is not
        // overwritten.
        if (!codeSent) {
            tv_get_code.text = requireActivity().getString(R.string.get_verify_code)
        }
    }

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Called by the presenter on the main thread after the certification has been stored.
     */
    override fun onVerified() {
        hideLoading()
        closeAction?.invoke()
        verifiedAction?.invoke()
    }

    /**
     * Read live from the field each time, so the presenter always sees the current input.
     */
    override val phoneNumber: String
        get() = et_phone.text.toString()

    override val verifyCode: String
        get() = et_verify_code.text.toString()

    override fun hideLoading3() = hideLoading()

    override fun showMessage(message: String) {
        showErrorToast(message)
    }

    override fun getPageTitle(): String {
        return "验证手机页"
    }

}
