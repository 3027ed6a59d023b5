/*
 * A screen where the signed-in user binds or changes a phone number: they type the number, pass a
 * picture captcha to get an SMS code, enter the code, and then BindPhonePresenter performs the
 * bind. onViewCreated reads the tip, bind type and scene from the arguments that newInstance
 * writes. It then attaches the text watchers and click handlers and shows the current user's
 * avatar. Three flags, phoneValid, codeEntered and counting, are the shared state that
 * refreshButtonStates turns into the enabled state of the get-code and bind buttons. The result
 * arrives through onBindSuccess or onBindConflict, and what each one publishes depends on the
 * scene.
 */
package com.brisazo.vision.vsnapp.me.login

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.belromex.appframework.BaseActivity
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.BindPhoneSuccessLiveData
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.gotoShowConflict
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.CertificationHolder
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.mergeConflict.MergeScene
import com.brisazo.vision.vsnapp.support.dialog.PicVerifyDialog

import kotlinx.android.synthetic.main.fragment_bind_phone.*

import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class BindPhoneFragment : VisionBaseFragment<BindPhonePresenter>(), BindPhoneView {


    /**
     * Scenes travel in the arguments as int codes. fromCode falls back to LOGIN for any unknown
     * code (for example 7), and also for a missing key, because getInt then returns 0.
     */
    enum class Scene(val code: Int) {
        LOGIN(0), SET_LOGIN_PWD(1), ACCOUNT_RELEVANT(2);

        companion object {
            fun fromCode(code: Int): Scene = Scene.values().firstOrNull { it.code == code } ?: LOGIN
        }
    }

    override fun getVerifyCode(): String {
        return et_verify_code.text.toString()
    }
    
    companion object {
        /**
         * These keys must match the ones read in onViewCreated. The bind type is stored by enum
         * name and the scene by its int code.
         */
        fun newInstance(tip: String?, type: BindType, scene: Scene): BindPhoneFragment {
            return BindPhoneFragment().apply {
                arguments = Bundle().apply {
                    putString("Type_Tip", tip)
                    putString("key_type", type.name)
                    putInt("key_scene", scene.code)
                }
            }
        }

    }

    /**
     * True only while the phone field holds exactly 11 characters that start with "1".
     */
    private var phoneValid = false

    /**
     * True as soon as the code field holds at least one character.
     */
    private var codeEntered = false

    /**
     * While true, the get-code button stays disabled and refreshButtonStates leaves its countdown
     * label alone.
     */
    private var counting = false

    /**
     * The timer is created lazily on the first code request and reused after that. resetCountdown
     * cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    private fun resetCountdown() {
        counting = false
        countDownTimer?.cancel()
        refreshButtonStates()
    }

    /**
     * Invoked on close, on bind success and on bind conflict.
     */
    var callback: (() -> Unit)? = null

    var tipText: String = ""

    var bindType: BindType = BindType.BIND_PHONE

    var scene: Scene = Scene.LOGIN

    enum class BindType {
        BIND_PHONE, CHANGE_PHONE;

        companion object {
            /**
             * Any unrecognised name maps to BIND_PHONE.
             */
            fun fromName(name: String): BindType = BindType.values().find { it.name == name } ?: BIND_PHONE
        }
    }

    /**
     * onToken runs only when the dialog reports a successful verification. The dialog is given the
     * phone number that is currently typed.
     */
    private fun showCaptchaDialog(onToken: (String) -> Unit) {
        PicVerifyDialog(requireActivity()).apply {
            setPhone(getPhoneNumber())
            listener = (object : PicVerifyDialog.VerifySuccessListener {
                override fun onVerified(tokenId: String) {
                    onToken(tokenId)
                }
            })
        }.show()
    }

    private fun initVerifyCodeWatcher() {
        // The field is cleared before the watcher is attached, so this reset does not trigger it
        // and codeEntered starts out false.
        et_verify_code.setText("")
        et_verify_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                codeEntered = s.length >= 1
                refreshButtonStates()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initPhoneWatcher() {
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val input = s
                // Non-empty input that does not start with "1" is wiped; typing "2", for example,
                // empties the field. setText re-enters this watcher with empty text, which sets
                // phoneValid to false and refreshes the buttons.
                if (input.isBlank().not() && input.startsWith("1").not()) {
                    et_phone.setText("")
                    return
                }
                val length = input.length
                // The check is on length only: "13800138000" has 11 characters and is valid.
                phoneValid = (length == 11)
                refreshButtonStates()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initClickListeners() {
        hideLoading()
        tv_get_code.setOnClickListener {
            requestVerifyCode()
            // Focus moves to the code field right away, before the captcha dialog is answered.
            et_verify_code.requestFocus()
        }
        iv_close.setOnClickListener {
            hideKeyboard()
            // 通知外部
            callback?.invoke()
            // 触发登录完成事件
            notifyLoginFinished()
            reportCloseClick()
        }

        // Returning false lets the touch keep propagating, so tapping the background only hides
        // the keyboard.
        requireView().findViewById<View>(R.id.login_bind_container).setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        et_phone.setOnFocusChangeListener { _, _ -> }
    }

    /**
     * 登录流程中通知登录完成
     */
    private fun notifyLoginFinished() {
        // Only the LOGIN scene publishes; the other scenes rely on callback alone.
        if (scene == Scene.LOGIN) {
            LoginFinishedLiveData.publish()
        }
    }

    private fun showTipText() {
        if (tipText.isNotEmpty()) {
            bing_phone_fragment_tip.text = tipText
        }
    }

    private fun bindUserInfo(headUrl: String?, nickName: String?) {
        bind_phone_container.showView()
        GlideUtils.with(this)
            .load(headUrl)
            .placeholder(R.mipmap.iv_default_head)
            .dontAnimate()
            .into(iv_avatar)
        // CHANGE_PHONE calls bindPhone(true) and BIND_PHONE calls bindPhone(false).
        tv_bind.setOnClickListener {
            hideKeyboard()
            if (bindType == BindType.BIND_PHONE) {
                presenter?.bindPhone(false)
            } else {
                presenter.bindPhone(true)
            }
            reportBindClick()
        }
    }

    private fun loadCurrentUser() {
        val user = UserHelper.getUser()
        bindUserInfo(user.avatar, user.nickname)
    }

    private fun requestVerifyCode() {
        presenter.run {
            // The presenter's phone check gates the captcha. The button is normally disabled
            // anyway when phoneValid is false.
            if (!isPhoneValid()) {
                return@run
            }
            // The picture captcha sends the code; the countdown starts only after it returns a
            // token. Closing the dialog without verifying leaves the button as it was.
            showCaptchaDialog { _ ->
                // 倒计时
                if (countDownTimer == null) {
                    // The countdown runs 60000 ms with a tick every 1000 ms. The label shows whole
                    // seconds left, so 45300 ms displays 45.
                    countDownTimer = object : CountDownTimer(60000, 1000) {
                        override fun onFinish() {
                            counting = false
                            refreshButtonStates()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            tv_get_code.text = "重新发送(${millisUntilFinished / 1000})"
                        }
                    }
                }
                // counting must be set before refreshButtonStates runs, or the refresh would
                // overwrite the countdown label and re-enable the button.
                counting = true
                countDownTimer?.start()
                refreshButtonStates()
                val eventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
                eventBuilder.setEventName("点击获取验证码")
                eventBuilder.setTitle(getPageTitle())
                eventBuilder.track3()
            }
        }
    }

    private fun reportBindClick() {
        val otherParams = HashMap<String, Any>()
        // The source field is added only in the LOGIN scene.
        if (scene == Scene.LOGIN) {
            otherParams["source"] = "登录注册"
        }

        TrackHelper.trackNativeAppClick(getPageTitle(), "点击立即绑定按钮", otherParams)
    }

    private fun reportCloseClick() {
        TrackHelper.trackAutoAppClick(getPageTitle(), "点击关闭")
    }

    private fun refreshButtonStates() {
        // Example: with phoneValid true and counting true, get-code is disabled while bind depends
        // on codeEntered.
        tv_get_code.isEnabled = phoneValid && !counting
        tv_bind.isEnabled = phoneValid && codeEntered
        // During a countdown, onTick owns the label; the default text comes back only when
        // counting is false.
        if (!counting) {
            tv_get_code.text = requireActivity().getString(R.string.get_verify_code)
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // requireView throws if the view is gone, so this is only called while the view exists.
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun showLoading() {
        (activity as? BaseActivity<*>)?.showLoading()
    }

    override fun getPhoneNumber(): String {
        return et_phone.text.toString()
    }

    override fun createPresenter(): BindPhonePresenter {
        return BindPhonePresenter(this)
    }

    override fun showToast(message: String) {
        showErrorToast(message)
    }

    /**
     * The certification is written only when isOrigin is false in SET_LOGIN_PWD. onDestroy skips
     * clearing it in that scene, so the value outlives this fragment.
     */
    override fun onBindSuccess(newUser: User, isOrigin: Boolean, phone: String?) {
        // 非 isOrigin 且为设置密码场景时写入 certification
        if (!isOrigin && scene == Scene.SET_LOGIN_PWD) {
            CertificationHolder.certification = phone.orEmpty()
        }
        val userHelper = UserHelper
        // The original phone from the returned user is copied onto the cached user, which is then
        // saved.
        userHelper.getUser().phone = newUser.getOriginalPhone()
        userHelper.saveUser(userHelper.getUser())
        hideLoading()
        callback?.invoke()
        // 登录流程中完成
        notifyLoginFinished()
        // 通知绑定成功事件
        BindPhoneSuccessLiveData.publish()
    }


    override fun onBindConflict(phoneUser: User?, weChatUser: User?, cancellationToken: String?) {
        hideLoading()
        callback?.invoke()
        // The merge screen opens only when both users are present and the token is non-empty.
        // Otherwise the conflict is treated as a finished login, which publishes only in the LOGIN
        // scene.
        if (phoneUser != null && weChatUser != null && !cancellationToken.isNullOrEmpty()) {
            val mergeScene = if (scene == Scene.LOGIN) {
                MergeScene.LOGIN
            } else {
                MergeScene.ACCOUNT_SETTING
            }
            activity?.let {
                gotoShowConflict(it, phoneUser, weChatUser, cancellationToken, mergeScene)
            }
        } else {
            // 兜底：转为登录完成
            notifyLoginFinished()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bind_phone, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 仅在非 SET_LOGIN_PWD 场景下清理
        if (scene != Scene.SET_LOGIN_PWD) {
            CertificationHolder.clearCertification()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the timer stops ticks against views that are being destroyed. The unregister
        // below pairs with the register in onViewCreated.
        resetCountdown()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val showTitle = getPageTitle()
        TrackHelper.trackAppPageView(showTitle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read before the listeners can fire and before showTipText uses
        // tipText. A missing tip becomes "", which keeps the layout's default text.
        tipText = arguments?.getString("Type_Tip").orEmpty()
        arguments?.getString("key_type")?.let { bindType = BindType.fromName(it) }
        arguments?.let { scene = Scene.fromCode(it.getInt("key_scene")) }
        initPhoneWatcher()
        initVerifyCodeWatcher()
        // initClickListeners also calls hideLoading, which clears any leftover loading state.
        initClickListeners()
        loadCurrentUser()
        EventBus.getDefault().register(this)
        showTipText()
    }

    override fun getPageTitle(): String {
        return "绑定手机页"
    }
}
