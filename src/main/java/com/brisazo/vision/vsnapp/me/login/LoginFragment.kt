/*
 * Runs the login screen, which shows either a password-login view or a phone/SMS-login view, each
 * inflated from a view stub on first use, and picks between them with loginType. The child views
 * call back through the listener interfaces this fragment implements. After an account is saved,
 * the fragment either opens the bind-phone dialog or reports completion through loginCallback and
 * LoginFinishedLiveData. loginType and needBindPhone are read from the arguments or saved state in
 * onPreCreate and written back in onSaveInstanceState. EventBus registration and the child views
 * live only from onViewCreated to onDestroyView, so a recreated view inflates fresh child views.
 */
package com.brisazo.vision.vsnapp.me.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setVisibleDefault
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.BindWechatEvent
import com.brisazo.vision.vsnapp.me.ClientParams
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.aliauth.AliPhoneAuthUtil
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.helper.PrivacyPageType
import com.brisazo.vision.vsnapp.support.helper.PrivacyToServerReporter
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.VisionProgress
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.flag.BoolHolder
import com.belromex.domain.DomainManager
import com.belromex.logutil.LogUtil
import kotlinx.android.synthetic.main.fragment_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements several view and listener interfaces, so child views, presenters and the one-key flow
 * all reach the same handlers; many overrides below just forward to one another.
 */
@NBSInstrumented
class LoginFragment : VisionBaseFragment<LoginPresenter>(), LoginView, LoginCallbackListener, LoginPageListener, LoginView2 {

    /**
     * Gets true when login finished or the page was closed, and false when control passes to the
     * bind-phone or one-key flow; unlike resumeCallback it is kept in onDestroyView.
     */
    var loginCallback: ((Boolean) -> Unit)? = null

    /**
     * Invoked at the end of every onResume and cleared in onDestroyView.
     */
    var resumeCallback: (() -> Unit)? = null

    /**
     * Selects the page in setupViews: 1 shows password login, 0, 2 and 3 show SMS login, and any
     * other value shows neither. The SMS and password handlers reset it to 2 and 1, WeChat login
     * sets 0, and onDestroy sets 2.
     */
    var loginType = 2

    /**
     * Read once after a successful save and then cleared, and also cleared in onDestroyView, so a
     * later save in the same fragment goes straight to completion.
     */
    var needBindPhone = true

    /**
     * Created on first use, but onDestroyView calls onDestroy on it, so it is created there even
     * if WeChat login was never requested.
     */
    private val presenterProvider: WechatLoginPresenter by lazy {
        WechatLoginPresenter().apply { setView(this@LoginFragment) }
    }

    /**
     * Null until first shown; a view stub can be inflated only once, so the null checks in
     * showAccountLogin and showPhoneLogin stop a second inflate.
     */
    private var accountLoginView: AccountLoginView? = null
    private var phoneLoginView: PhoneLoginDelegate? = null

    companion object Factory {

        private const val KEY_NEED_BIND_PHONE = "key_need_bind_phone"

        private const val KEY_LOGIN_TYPE = "key_login_type"

        /**
         * The arguments are read back in onPreCreate; loginType follows the numbering described at
         * the field.
         */
        fun newInstance(
                needBindPhone: Boolean,
                loginType: Int
        ) = LoginFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_NEED_BIND_PHONE, needBindPhone)
                putInt(KEY_LOGIN_TYPE, loginType)
            }
        }

    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)

        // Saved state takes priority over the arguments because it holds values changed after
        // creation; both bundles use the same keys. Missing values fall back to false and 2.
        val arguments = savedInstanceState ?: arguments
        needBindPhone = arguments?.getBoolean(KEY_NEED_BIND_PHONE, false) ?: false
        loginType = arguments?.getInt(KEY_LOGIN_TYPE, 2) ?: 2
    }

    override fun createPresenter() = LoginPresenter(this)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_NEED_BIND_PHONE, needBindPhone)
        outState.putInt(KEY_LOGIN_TYPE, loginType)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The instrumentation calls here and in the lifecycle methods below bracket each
        // superclass call for tracing.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, LoginFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(LoginFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(LoginFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(LoginFragment::class.java.name, "com.brisazo.vision.vsnapp.me.login.LoginFragment", container)
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(LoginFragment::class.java.name, "com.brisazo.vision.vsnapp.me.login.LoginFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // Registered after setupViews and unregistered in onDestroyView, so the @Subscribe
        // handlers receive events only while a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(LoginFragment::class.java.name, "com.brisazo.vision.vsnapp.me.login.LoginFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(LoginFragment::class.java.name, "com.brisazo.vision.vsnapp.me.login.LoginFragment")
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(LoginFragment::class.java.name, "com.brisazo.vision.vsnapp.me.login.LoginFragment")
        super.onResume()
        TrackHelper.trackAppPageView("登录页")
        // The child views refresh or refocus only when they are visible, so a hidden page is left
        // alone.
        accountLoginView?.refreshIfVisible()
        phoneLoginView?.focusInputIfVisible()
        resumeCallback?.invoke()
        NBSFragmentSession.fragmentSessionResumeEnd(LoginFragment::class.java.name, "com.brisazo.vision.vsnapp.me.login.LoginFragment")
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(LoginFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Paired with the register in onViewCreated; EventBus rejects a second registration of the
        // same subscriber, so a recreated view would fail without this.
        EventBus.getDefault().unregister(this)

        presenterProvider.onDestroy()
        // The child views hold the old view's containers; nulling them lets the show methods
        // inflate the stubs of the next view.
        phoneLoginView?.destroy()
        phoneLoginView = null
        accountLoginView?.disposePresenter()
        accountLoginView = null

        needBindPhone = false
        resumeCallback = null
    }

    override fun onDestroy() {
        super.onDestroy()
        loginType = 2
    }

    /**
     * Switches the shown login page, refreshing the views when they already exist.
     */
    fun switchLoginType(type: Int) {
        loginType = type
        // Without a view only the field changes, and setupViews applies it when onViewCreated
        // runs.
        if (view != null) {
            setupViews()
        }
    }

    private fun setupViews() {
        hideLoading()
        // Example: type 3 from newInstance shows SMS login, and onSmsLoginClick then sets
        // loginType to 2.
        when (loginType) {
            0 -> onSmsLoginClick()
            1 -> onPasswordLoginRequested()
            2, 3 -> onSmsLoginClick()
        }

        // Closing hides the keyboard, passes true to loginCallback and publishes the finished
        // event the same way a completed login does, then tracks the click with the current page
        // title.
        iv_close.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            onAgreementRequired()
            loginCallback?.invoke(true)
            LoginFinishedLiveData.publish()
            trackCloseEvent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            NBSActionInstrumentation.onClickEventExit()
        }

        // A touch anywhere on the container hides the keyboard; returning false leaves the touch
        // unconsumed, so the views beneath still get it.
        requireView().findViewById<View>(R.id.login_bind_container).setOnTouchListener { _, _ ->
            onAgreementRequired()
            false
        }
    }

    private fun onBindWechatEvent() {
    }

    /**
     * Used as the tracked title of close events; only 1 gets the password-page title, and every
     * other value gets the SMS-page title.
     */
    override fun getPageTitle() = when (loginType) {
        1 -> "账号密码登录页"
        else -> "短信验证码登录页"
    }

    private fun showAccountLogin() {
        if (accountLoginView != null) return
        // view!! throws if no view exists; the callers here are setupViews and the child-view
        // listeners, which run while the view is shown.
        val accountLoginContainer = view!!.findViewById<ViewStub>(R.id.vs_account_login_container).inflate()
        accountLoginView = AccountLoginView(accountLoginContainer)
        accountLoginView?.setLoginListener(this)
    }

    private fun showPhoneLogin() {
        if (phoneLoginView != null) return
        val phoneLoginContainer = view!!.findViewById<ViewStub>(R.id.vs_phone_login_container).inflate()
        // The listener is set in onSmsLoginClick instead, so it is attached again each time SMS
        // login is shown.
        phoneLoginView = PhoneLoginDelegate(phoneLoginContainer)
    }

    // region actions
    @Subscribe
    fun onBindPhone(event: ClientParams) {
        showBindPhoneDialog()
    }

    @Subscribe
    fun onBindWechat(event: BindWechatEvent) {
        onBindWechatEvent()
    }

    /**
     * 一键登录
     */
    override fun onOneKeyLoginRequested() {
        // With the online flag on, the one-key flow starts on the activity's fragment manager and
        // loginCallback gets false; it does nothing when detached. With the flag off it falls back
        // to SMS login.
        if (OnlineConfigFlags.isAliPhoneAuthEnabled()) {
            activity?.run {
                BindPhoneLoginUtil.setLoadingActivity(this as? BaseActivity<*>)
                loginCallback?.invoke(false)
                AliPhoneAuthUtil.init(supportFragmentManager)
            }
        } else {
            onSmsLoginClick()
        }
    }

    override fun onWechatLoginRequested() {
        // Set before delegating, so completeLogin later receives 0 for a WeChat login.
        loginType = 0
        presenterProvider.onWechatClick()
    }

    override fun onPasswordLoginRequested() {
        loginType = 1
        // Inflates the password view on the first request, then shows its container.
        showAccountLogin()
        phoneLoginView?.containerView?.setVisibleDefault()
        accountLoginView?.containerView?.show()
    }

    override fun onSmsLoginClick() {
        loginType = 2
        showPhoneLogin()
        // Hides the password container if it exists; the phone view is created on the first call
        // and then shown.
        accountLoginView?.hideContainer()
        phoneLoginView?.onPageShown()
        phoneLoginView?.setListener(this)
    }

    override fun onAccountSaved() {
        LogUtil.log("LoginFragment", "===onLoginSuccess, hasPhone: ${UserHelper.hasOriginalPhone()}, needBindPhone: ${this.needBindPhone}")

        hideLoading()
        // Example: a user with no phone while the flag is true gives true, so BoolHolder(true) is
        // posted, the dialog opens and completeLogin gets false. A user with a phone gets the
        // callback with true, and completeLogin gets true.
        val needBindPhone = !UserHelper.hasOriginalPhone() && this.needBindPhone
        if (needBindPhone) {
            EventBus.getDefault().post(BoolHolder(true))
            showBindPhoneDialog()
            this.needBindPhone = false
        } else {
            loginCallback?.invoke(true)
            LoginFinishedLiveData.publish()
        }

        // Runs on both branches with the loginType that is current at the time of the save.
        LoginHelper.completeLogin(!needBindPhone, loginType)

        PrivacyToServerReporter.report(PrivacyPageType.LOGIN)
    }

    override fun onServiceProtocolClick() {
        activity?.run {
            val intent = Intent(this, WebViewActivity::class.java)
            // The page URL comes from the domain manager for the service-protocol path; the
            // privacy and disclaimer handlers below differ only in path and title.
            val data = WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.SERVICE_PROTOCOL))
                    .title(getString(R.string.user_service_protocol))
                    .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            startActivity(intent)
        }
    }

    override fun onPrivacyClick() {
        activity?.run {
            val intent = Intent(this, WebViewActivity::class.java)
            val data = WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.PRIVACY_DECLARATION))
                    .title(getString(R.string.privacy_declaration))
                    .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            startActivity(intent)
        }
    }

    override fun onDisclaimerClick() {
        activity?.run {
            val intent = Intent(this, WebViewActivity::class.java)
            val data = WebViewData.Builder(DomainManager.getPageDomain(ApiUrls.DISCLAIMER))
                    .title(getString(R.string.disclaimer))
                    .build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            startActivity(intent)
        }
    }

    override fun onAgreementRequired() {
        // Only hides the soft keyboard, and returns early when the fragment has no context;
        // requireView below also needs the view to exist.
        val context = this.context ?: return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun onPageHidden() {
        loading_view.hideView()
    }

    override fun showMessage(message: String) {
        showErrorToast(message)
    }
    // endregion

    // region helpers

    private fun showBindPhoneDialog() {
        // When detached it returns before loginCallback runs and before any dialog opens.
        val activity = activity ?: return

        BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
        // The callback gets false before the dialog opens on the activity's fragment manager in
        // the login scene.
        loginCallback?.invoke(false)
        BindPhoneDialogFragment.newInstance(
                activity.supportFragmentManager,
                scene = BindPhoneFragment.Scene.LOGIN)
    }

    /**
     * hideView on loading_view is called here, so the loading view is hidden.
     */
    override fun hideLoading() {
        loading_view.hideView()
    }

    /**
     * This override and those below map the second view interface and the listener callbacks onto
     * the handlers above, so both names run the same code.
     */
    override fun hideLoading3() = hideLoading()

    override fun onLoginStart() {
        loading_view.show()
    }

    override fun onLoginEnd() = hideLoading()

    override fun onUserAgreementClick() = onServiceProtocolClick()

    override fun onAgreementValidate() = onAgreementRequired()

    override fun onWeChatLoginClick() = onWechatLoginRequested()

    override fun onOneKeyLoginClick() = onOneKeyLoginRequested()
    // endregion

    // region track event
    private fun trackCloseEvent() {
        // getPageTitle is read when the close button is pressed, so the title matches the page
        // shown at that moment.
        EventBuilder("NativeAppClick").apply {
            setEventName("点击关闭")
            setTitle(getPageTitle())
        }.track()
    }
    // endregion

}
