/*
 * Runs the account settings screen: the login password entry, binding or changing the phone
 * number, a WeChat binding switch, and closing the account. Tapping the WeChat switch disables it
 * and either starts a WeChat SDK auth request or asks to confirm unbinding. The auth code comes
 * back through the EventBus subscribers and is sent to the server by bindWechat. Every outcome
 * ends in refreshWechatBinding, which redraws the switch from the user model and enables it again.
 * Each network call is kept in its own Disposable field, which is disposed before a new call and
 * in onDestroy.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.vision.vsnapp.InitHelper
import android.os.Bundle
import android.view.View
import com.google.common.base.Optional
import com.brisazo.data.BindWechatData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onThrottledClick
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.BindPhoneSuccessLiveData
import com.brisazo.vision.vsnapp.BindPhoneSuccessObserver
import com.brisazo.vision.vsnapp.NullableBooleanHolder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.eventbus.EmptyEvent
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.StatusMessage
import com.brisazo.vision.vsnapp.me.StatusNotice
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneDialogFragment
import com.brisazo.vision.vsnapp.me.login.BindPhoneFragment
import com.brisazo.vision.vsnapp.me.setting.tracking.NotifySettingTracker
import com.brisazo.vision.vsnapp.pay.paypwd.PwdScene
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneDialogFragment
import com.brisazo.vision.vsnapp.pay.paypwd.VerifyPhoneFragment
import com.brisazo.vision.vsnapp.support.config.WeChatConstants
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CloseAccountDialog
import com.brisazo.vision.vsnapp.support.widget.CloseAccountDialog2
import com.brisazo.vision.vsnapp.support.widget.VerifyCodeListener
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_account_relevant.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Uses no presenter of its own. All views come from the synthetic layout bindings, so the views
 * can only be touched after setContentView in onCreate.
 */
class AccountRelevantActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Log tag used only by the WeChat switch click log.
     */
    private val tag = "AccountRelevantActivity"

    /**
     * Holds the pending unbind call so a repeat tap can dispose the earlier one, and onDestroy can
     * dispose it too.
     */
    private var unbindWechatDisposable: Disposable? = null
    private var bindWechatDisposable: Disposable? = null
    /**
     * Created once and reused on later taps. onDestroy dismisses it and clears it.
     */
    private var closeAccountDialog: CloseAccountDialog? = null
    private var cancelAccountDisposable: Disposable? = null

    /**
     * Called after either account-closing path succeeds. It replaces the logged-in session with a
     * visitor login through AccountSwitchCallback.
     */
    private fun logout() {
        LoginHelper.loginOutAndVisitorLogin(AccountSwitchCallback(this))
    }

    /**
     * A null failMessage shows nothing. The caller has already reset the switch, so no dialog is
     * needed to recover.
     */
    private fun showRebindWechatDialog(failMessage: String?) {
        failMessage?.let {
            val dialog = SimpleHintDialog(this)
            dialog.setTitleText(it)
            dialog.setLeftText("取消", size = 19f)
            dialog.setRightText("换绑", size = 19f)
            dialog.setLeftClickListener(EmptyClickListener)
            // Choosing to rebind starts a second WeChat auth. It differs from the normal bind only
            // by stateCode 3 instead of 1.
            dialog.setRightClickListener(object : View.OnClickListener {
                /**
                 * 二次确认，重新验证授权信息
                 */
                override fun onClick(v: View?) {
                    requestWechatChangeAuth()
                }
            })
            // Touching outside the dialog does not close it, so the user has to pick one of the
            // two buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    private fun showCloseAccountDialog() {
        if (closeAccountDialog == null) {
            closeAccountDialog = CloseAccountDialog(this)
        }
        // The listener is set again on every call, so a reused dialog always points at this
        // activity's current handlers.
        closeAccountDialog?.listener = (object : CloseAccountDialog.CloseAccountListener {
            override fun onAgree() {
                // Users with an original phone must pass the verification-code dialog first. Users
                // without one go straight to the server request. The "继续注销" click is tracked in
                // both cases.
                if (UserHelper.hasOriginalPhone()) {
                    showCancelAccountDialog()
                } else {
                    triggerCancelAccountRequest()
                }
                trackContinueCancel()
            }

            override fun onDisagree() {

            }
        })
        closeAccountDialog?.show()
    }

    /**
     * A new dialog is built on each call. Only onSuccess acts, by logging out. onCodeSubmitted
     * records a tracking click and sends nothing.
     */
    private fun showCancelAccountDialog() {
        val dialog = CloseAccountDialog2(this)
        dialog.callback = (object : VerifyCodeListener {
            override fun onSuccess() {
                logout()
            }

            override fun onCodeSubmitted(verificationCode: String) {
                TrackHelper.trackNativeAppClick(titleText, "确认注销")
            }

            override fun onCancel() {

            }
        })
        dialog.show()
    }

    private fun trackCancelAccount() {
        TrackHelper.trackNativeAppClick(titleText, "注销")
    }

    private fun trackContinueCancel() {
        TrackHelper.trackNativeAppClick(titleText, "继续注销")
    }

    /**
     * The left button unbinds and the right button cancels. The tap has already unchecked and
     * disabled the switch, so cancel and the back key both call refreshWechatBinding to restore it
     * from the unchanged user model.
     */
    private fun showUnbindWechatDialog() {
        val dialog = SimpleHintDialog(this)
        dialog.setTitleText("是否解除绑定")
        dialog.setLeftText("解除", size = 19f)
        dialog.setRightText("取消", size = 19f)
        dialog.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                unbindWechat()
                TrackHelper.trackNativeAppClick(titleText, "解除微信")
            }
        })
        dialog.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshWechatBinding()
                TrackHelper.trackNativeAppClick(titleText, "取消")
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { refreshWechatBinding() }
        dialog.show()
    }

    /**
     * Disposes the pending close-account call, if any, and clears the field so the next request
     * starts fresh.
     */
    private fun disposeCancelAccountRequest() {
        cancelAccountDisposable?.dispose()
        cancelAccountDisposable = null
    }
    /**
     * Disposing first means a repeat confirmation never leaves two close requests running. The
     * distinct id from AppUtil goes in as the phone argument, with null as the second argument.
     * Only onData is overridden, so failures get the default ResultSingleObserver handling.
     */
    private fun triggerCancelAccountRequest() {
        disposeCancelAccountRequest()
        val phone =AppUtil.getDistinctId()
        cancelAccountDisposable = HttpApiFactory.relationApi.closeAccount(phone, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :ResultSingleObserver<Any>(){
                    override fun onData(value: Optional<Any>) {
                        AppToast.showToastRes(R.string.close_account_success)
                        logout()
                    }
                })
    }

    private fun disposeUnbindWechatRequest() {
        unbindWechatDisposable?.dispose()
        unbindWechatDisposable = null
    }

    /**
     * On success, user info is fetched again with AccountBindCallback(false), and an EmptyEvent
     * tells any listeners that the account changed. On failure, the switch is reset from the
     * unchanged user model, which turns it back on, and the server message is shown if there is
     * one.
     */
    private fun unbindWechat() {
        disposeUnbindWechatRequest()
        onPageHidden()

        unbindWechatDisposable = HttpApiFactory.relationApi.unbindWechat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {
                        LoginHelper.fetchUserInfo(AccountBindCallback(this@AccountRelevantActivity, false))
                        EventBus.getDefault().post(EmptyEvent())
                    }

                    override fun onFailure(code: Int, message: String?) {
                        refreshWechatBinding()
                        message?.let {
                            AppToast.showToast(it)
                        }
                    }
                })
    }

    private fun disposeBindWechatRequest() {
        bindWechatDisposable?.dispose()
        bindWechatDisposable = null
    }

    /**
     * keepCurrentBind is sent to the server as is: false from onBindWechat and true from
     * onChangeWechat. Every path except success calls refreshWechatBinding, so the switch never
     * stays disabled.
     */
    private fun bindWechat(code: String, keepCurrentBind: Boolean) {
        disposeBindWechatRequest()
        onPageHidden()

        bindWechatDisposable = HttpApiFactory.relationApi.bindWechat(code, keepCurrentBind)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<BindWechatData>() {

                    // A missing body shows "绑定失败". A success result fetches user info with
                    // AccountBindCallback(true) and posts EmptyEvent.
                    override fun onData(value: Optional<BindWechatData>) {
                        val bindResult = value.orNull()
                        if (bindResult == null) {
                            AppToast.showToast("绑定失败")
                            refreshWechatBinding()
                        } else {
                            if (bindResult.success()) {
                                LoginHelper.fetchUserInfo(AccountBindCallback(this@AccountRelevantActivity, true))
                                EventBus.getDefault().post(EmptyEvent())
                            } else {
                                // For this fail reason, the switch is reset first and then the
                                // rebind dialog is offered. For any other reason, the server
                                // message is shown as a toast.
                                if (bindResult.failReason == "USER_HAS_BINDED_WECHAT") {
                                    //重新绑定微信授权
                                    refreshWechatBinding()
                                    showRebindWechatDialog(bindResult.failMessage)
                                } else {
                                    bindResult.failMessage?.let {
                                        AppToast.showToast(it)
                                    }
                                    refreshWechatBinding()
                                }
                            }
                        }
                    }

                    // A transport or server error shows its message, if any, and resets the
                    // switch.
                    override fun onFailure(code: Int, message: String?) {
                        message?.let {
                            AppToast.showToast(it)
                        }
                        refreshWechatBinding()
                    }
                })
    }

    /**
     * 微信授权绑定，返回code后进行网络绑定
     */
    private fun requestWechatAuthBind() {
        // If there is no WeChat API or WeChat is not installed, no auth result will ever arrive,
        // so the switch is reset here and the method returns.
        val iwxapi = InitHelper.getWxApi()
        if (iwxapi == null) {
            refreshWechatBinding()
            return
        }
        if (!iwxapi.isWXAppInstalled) {
            AppToast.showToastRes(R.string.please_install_wechat)
            refreshWechatBinding()
            return
        }
        // Set before sendReq. requestWechatChangeAuth sets 3 at the same point.
        WeChatConstants.stateCode = 1
        val req = SendAuth.Req()
        req.scope = WeChatConstants.scope
        req.state = WeChatConstants.appTag
        iwxapi.sendReq(req)
        TrackHelper.trackAppPageView("绑定微信页")
    }

    /**
     * Wires every row on the screen. It depends on setContentView having already run.
     */
    private fun initView() {
        title_bar.setLeftTextAction(View.OnClickListener {
            handleBack()
        })

        // This first visibility is overridden by updateSettingVisibility, which onCreate calls
        // next and which shows this row for any logged-in user.
        tv_login_pwd_setting.setVisible(UserHelper.isLoginUser2())
        tv_login_pwd_setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shared by both branches, so the password page opens the same way after verifying
                // or after binding a phone.
                val openLoginPwdPage = {
                    startActivity(SettingLoginPwdActivity.createIntent(this@AccountRelevantActivity))
                }
                // VerifyPhoneFragment.scene is set on the class, so it must be assigned before the
                // dialog is shown.
                if (UserHelper.hasOriginalPhone()) {
                    VerifyPhoneFragment.scene = PwdScene.LOGIN_PWD
                    VerifyPhoneDialogFragment.showOrCreate(supportFragmentManager, openLoginPwdPage)
                } else {

                    // With no phone, the user binds one first. The observer refreshes the phone
                    // text and opens the password page unless the holder's value is exactly true;
                    // null and false both open it.
                    BindPhoneDialogFragment.newInstance(supportFragmentManager, scene = BindPhoneFragment.Scene.SET_LOGIN_PWD)
                    BindPhoneSuccessLiveData.getInstance().observe(this@AccountRelevantActivity, object : BindPhoneSuccessObserver() {
                        override fun onBindPhoneSuccess(message: NullableBooleanHolder) {
                            refreshPhoneNumber()
                            if (message.value != true) {
                                openLoginPwdPage()
                            }
                        }
                    })
                }
                // Tracked on every tap, whichever branch ran.
                val event = SensorsDataHelper.EventBuilder("NativeAppClick")
                event.setEventName("密码设置&修改")
                event.setTitle(titleText)
                event.track3()
            }
        })

        bind_or_change_phone_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handleBindOrChangePhone()
            }
        })
        // Fills the phone row text once at setup. The bind observers refresh it again after a
        // phone is bound.
        refreshPhoneNumber()


        // A 500 ms throttle stops fast repeat taps from acting twice.
        close_account_layout.onThrottledClick(500L) {

            showCloseAccountDialog()
            trackCancelAccount()
        }

        stv_bind_wechat.checkBox.setOnClickListener(View.OnClickListener {

            // This is the state after the tap, so checked means the user wants to bind and
            // unchecked means unbind.
            val checked = stv_bind_wechat.checkBox.isChecked
            LogUtil.d(tag, "===bindWechat clicked, isChecked: $checked")

            // Stays disabled until refreshWechatBinding re-enables it on each outcome of the bind
            // or unbind flow.
            stv_bind_wechat.checkBox.isEnabled = false

            if (checked) {
                requestWechatAuthBind()
            } else {
                showUnbindWechatDialog()
            }
            val map = HashMap<String, String>()
            map.put("derail", if (checked) "开" else "关")
            TrackHelper.trackNativeAppClick(titleText, "微信", map)
        })
    }

    /**
     * Shows the masked number from getPhoneOfStar when an original phone exists, and otherwise the
     * "绑定手机" prompt.
     */
    private fun refreshPhoneNumber() {
        val phoneNumText = if (UserHelper.hasOriginalPhone())
            UserHelper.getUser().getPhoneOfStar().toString()
        else
            "绑定手机"
        bind_or_change_phone_num.setRightText(phoneNumText)
    }

    /**
     * 有绑定就更换绑定，否则就绑定手机号
     */
    private fun handleBindOrChangePhone() {
        val hasPhone = UserHelper.hasOriginalPhone()
        NotifySettingTracker.trackPhoneBind(titleText, hasPhone)
        if (hasPhone) {
            showChangePhoneDialog()
        } else {
            showBindPhoneDialog()
        }
    }

    /**
     * 绑定手机号弹框
     */
    private fun showBindPhoneDialog() {
        // The observer is registered right after the dialog is shown. On success it updates the
        // row, shows a toast, and posts EmptyEvent.
        BindPhoneDialogFragment.newInstance(supportFragmentManager, "绑定手机可获得更好的使用体验", BindPhoneFragment.Scene.ACCOUNT_RELEVANT, BindPhoneFragment.BindType.BIND_PHONE)
        BindPhoneSuccessLiveData.getInstance().observe(this, object : BindPhoneSuccessObserver() {
            override fun onBindPhoneSuccess(message: NullableBooleanHolder) {
                refreshPhoneNumber()
                AppToast.showToast("手机号绑定成功")
                EventBus.getDefault().post(EmptyEvent())
            }
        })
    }

    /**
     * 更换手机号弹框
     */
    private fun showChangePhoneDialog() {
        // The old phone is verified first. The new-phone dialog and its observer are only set up
        // in the verification callback.
        VerifyPhoneFragment.scene = PwdScene.CHANGE_PHONE
        VerifyPhoneDialogFragment.showOrCreate(supportFragmentManager) {
            BindPhoneDialogFragment.newInstance(supportFragmentManager, "请输入需要绑定的新手机号", BindPhoneFragment.Scene.ACCOUNT_RELEVANT, BindPhoneFragment.BindType.CHANGE_PHONE)
            BindPhoneSuccessLiveData.getInstance().observe(this@AccountRelevantActivity, object : BindPhoneSuccessObserver() {
                override fun onBindPhoneSuccess(message: NullableBooleanHolder) {
                    refreshPhoneNumber()
                    AppToast.showToast("手机号绑定成功")
                    EventBus.getDefault().post(EmptyEvent())
                }
            })

        }
    }


    /**
     * Logged-in users see all three rows. Otherwise the password row uses setGone(true) and the
     * other two use hide.
     */
    fun updateSettingVisibility() {
        if (isLoggedIn()) {
            tv_login_pwd_setting.show()
            bind_or_change_phone_num.show()
            close_account_layout.show()
        } else {
            tv_login_pwd_setting.setGone(true)
            bind_or_change_phone_num.hide()
            close_account_layout.hide()
        }
    }

    /**
     * 请求微信授权，用于换绑微信
     */
    private fun requestWechatChangeAuth() {
        // Uses the same guards as requestWechatAuthBind and differs only by stateCode 3.
        val iwxapi = InitHelper.getWxApi()
        if (iwxapi == null) {
            refreshWechatBinding()
            return
        }
        if (!iwxapi.isWXAppInstalled) {
            AppToast.showToastRes(R.string.please_install_wechat)
            refreshWechatBinding()
            return
        }
        WeChatConstants.stateCode = 3
        val req = SendAuth.Req()
        req.scope = WeChatConstants.scope
        req.state = WeChatConstants.appTag
        iwxapi.sendReq(req)
        TrackHelper.trackAppPageView("绑定微信页")
    }

    /**
     * Public entry to the same back handling as the title bar's left action.
     */
    fun onBackClicked() {
        handleBack()
    }

    /**
     * The single reset point for the WeChat row. It hides loading, then takes the checkbox state
     * and label from the user model. For example, a bound user with nickname Ann shows "微信(Ann)"
     * and is checked, while a blank nickname shows just "微信".
     */
    fun refreshWechatBinding() {
        hideLoading()

        val hasBind = UserHelper.getUser().isBindWechat()
        val nickname = UserHelper.getUser().wechatNickname
        val text = if (hasBind && !nickname.isNullOrBlank())
            "微信($nickname)"
        else
            "微信"

        stv_bind_wechat.checkBox.isChecked = hasBind
        stv_bind_wechat.setLeftString(text)
        stv_bind_wechat.checkBox.isEnabled = true
    }

    /**
     * A successful event with a non-blank code does a plain bind with keepCurrentBind false.
     * Anything else only resets the switch.
     */
    @Subscribe
    fun onBindWechat(event: StatusMessage) {
        val code = event.message
        if (event.success && !code.isNullOrBlank()) {
            bindWechat(code!!, false)
        } else {
            refreshWechatBinding()
        }
    }

    /**
     * Same checks as onBindWechat, but the bind is sent with keepCurrentBind true.
     */
    @Subscribe
    fun onChangeWechat(event: StatusNotice) {
        val code = event.message
        if (event.success && !code.isNullOrBlank()) {
            bindWechat(code!!, true)
        } else {
            refreshWechatBinding()
        }
    }

    /**
     * The layout must be set before initView. EventBus registration comes last, so the subscribers
     * only run once the views are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_relevant)
        initView()
        updateSettingVisibility()
        refreshWechatBinding()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        TrackHelper.trackAppPageView(titleText)
    }

    /**
     * Unregisters from EventBus, disposes all three requests so no callback touches a destroyed
     * view, and releases the cached dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        disposeCancelAccountRequest()
        disposeBindWechatRequest()
        disposeUnbindWechatRequest()
        closeAccountDialog?.dismiss()
        closeAccountDialog = null
    }

    /**
     * Used as the page title in every tracking call on this screen.
     */
    override fun getTitleText(): String {
        return "账户相关页"
    }

    /**
     * Does nothing when clicked. It is used for the cancel button of the rebind dialog.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
