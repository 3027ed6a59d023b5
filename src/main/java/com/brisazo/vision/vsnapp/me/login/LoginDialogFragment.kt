/*
 * Shows the login page as a full-screen dialog that hosts a child LoginFragment. Callers go
 * through the companion's showLoginFragment, which picks a login type. For types 3 and 0 it first
 * asks AliPhoneAuthUtil whether phone auth is available, and shows this dialog only when it is
 * not. showLoginFragmentInternal either creates a new dialog or reconfigures a live one through
 * setLoginType, setNeedBindPhone and pendingMessage. Once the view exists, addLoginFragment pushes
 * the type into the child; the child's resume callback shows the pending hint and its login
 * callback closes the dialog. The type, flag and message survive recreation through the saved
 * instance bundle.
 */
package com.brisazo.vision.vsnapp.me.login

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setViewHeight
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.DialogFragmentLoginBinding
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.me.ShowLoginEvent
import com.brisazo.vision.vsnapp.support.aliauth.AliPhoneAuthUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.logutil.LogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 使用dialogFragment的方式来实现登录页
 */
@NBSInstrumented
class LoginDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: DialogFragmentLoginBinding

    /**
     * The default 2 is replaced by setLoginType before the dialog is shown, or restored from the
     * bundle in onCreate.
     */
    private var loginType: Int = 2
    /**
     * Forwarded to the child as needBindPhone; DialogFragment's own cancelable setting is never
     * changed by it.
     */
    private var cancelable: Boolean = true

    /**
     * Kept so that setters called while the dialog is showing reach the child; null until
     * addLoginFragment runs.
     */
    private var loginFragment: LoginFragment? = null
    /**
     * One-shot hint text, cleared in showTipDialog before the dialog opens, so each message
     * appears at most once.
     */
    private var pendingMessage: String? = null
    /**
     * Set in onDismiss and reset in onViewCreated; showLoginFragmentInternal treats a dismissed
     * instance still found by tag as unusable and creates a new one.
     */
    private var dismissed: Boolean = false

    private fun addLoginFragment() {
        // After recreation the child manager may already hold a LoginFragment under this tag, so
        // it is reused with the current type instead of adding a second one.
        val fragment = (childFragmentManager.findFragmentByTag("internalLoginFragment") as? LoginFragment)
            ?.apply { this.loginType = this@LoginDialogFragment.loginType }
            ?: LoginFragment.newInstance(
                needBindPhone = cancelable,
                loginType = loginType
            )

        // Callbacks are lambdas that are not saved in state, so they are attached again on every
        // call, including to a restored child.
        fragment.loginCallback = {
            dismissAllowingStateLoss()
        }

        loginFragment = fragment

        // Replacing under one fixed tag keeps at most one login fragment in the container.
        FragmentHelper.replaceInContainerWithTag(
            childFragmentManager,
            fragment,
            "internalLoginFragment"
        )

        // The hint waits for the child's resume, so it appears over the login page rather than
        // before it.
        fragment.resumeCallback = {
            showTipDialog()
        }
    }

    override fun getTheme(): Int {
        return R.style.LoginDialogTheme
    }

    /**
     * Writes the field for a child that does not exist yet and also updates a live child directly.
     */
    private fun setLoginType(type: Int) {
        loginType = type
        loginFragment?.loginType = type
    }

    /**
     * 是否需要绑定手机，默认是true
     */
    private fun setNeedBindPhone(cancelable: Boolean) {
        this.cancelable = cancelable
        loginFragment?.needBindPhone = cancelable
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dismissed = false
        // Sizes the content view to the status bar height, to match the window that initWindow
        // lets draw behind the status bar.
        binding.contentView.setViewHeight(StatusBarHelper.getStatusBarHeight(requireContext()))
        // Called after super.onViewCreated because the child needs this dialog's inflated
        // container.
        addLoginFragment()
        LogUtil.log("LoginDialogFragment", "===onViewCreated")
        initWindow()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initWindow() {
        dialog?.window?.apply {
            LogUtil.log("LoginDialogFragment", "===init window")
            // Lets the layout extend under the status bar, which is then made transparent below.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // With bottom gravity and a match-parent layout, the window covers the whole screen.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The keyboard opens with the dialog, and the window is neither resized nor panned
            // when it appears.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissal can leave the fragment findable by tag for a while, which is why reuse is
        // decided by this flag and not by the lookup alone.
        dismissed = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", container)
        val view = inflater.inflate(R.layout.dialog_fragment_login, container, false)
        binding = DialogFragmentLoginBinding.bind(view)
        LogUtil.log("LoginDialogFragment", "===onCreateView")

        NBSFragmentSession.fragmentOnCreateViewEnd("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")

        super.onCreate(savedInstanceState)
        // Only runs on recreation; the getInt and getBoolean fallbacks keep the current values if
        // a key is missing.
        savedInstanceState?.let {
            loginType = it.getInt("loginType", loginType)
            cancelable = it.getBoolean("cancelable", cancelable)
            pendingMessage = it.getString("pendingMessage")
        }
        NBSFragmentSession.fragmentOnCreateEnd("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putInt("loginType", loginType)
        outState.putBoolean("cancelable", cancelable)
        outState.putString("pendingMessage", pendingMessage)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
        super.onStart()
        LogUtil.log("LoginDialogFragment", "===onStart")
        NBSFragmentSession.fragmentStartEnd("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
        super.onResume()
        LogUtil.log("LoginDialogFragment", "===onResume")
        FragmentTrackHelper.trackFragmentResume(this)
        NBSFragmentSession.fragmentSessionResumeEnd("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("com.brisazo.vision.vsnapp.me.login.LoginDialogFragment", isVisible)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.brisazo.vision.vsnapp.me.login.LoginDialogFragment")
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun showTipDialog() {
        // Returning early here leaves pendingMessage intact, so a later resume can still show it.
        val activity = activity ?: return
        val message = pendingMessage
        pendingMessage = null
        // A null or empty message clears the field and shows nothing.
        if (message.isNullOrEmpty()) {
            return
        }
        SimpleHintDialog(activity).apply {
            setTitleText("提示")
            setContentText(message)
            // Only the right button carries text, so the hint has a single acknowledge action.
            setLeftTextOnly("")
            setRightTextOnly("我知道了")
            show()
        }
    }

    companion object {
        fun showLoginFragment(
            fragmentManager: FragmentManager,
            cancelable: Boolean = true,
            replace: Boolean = false,  // 是否需要替换展示
            loginType: Int? = null,
            message: String? = null  // 登录前弹窗提示
        ) {
            // The activity only supplies a coroutine scope and the auth manager; the dialog itself
            // is shown through the fragmentManager argument. If neither candidate is a
            // FragmentActivity, nothing is shown.
            val activity = (VisionApplication.getInstance().getTopActivity() as? FragmentActivity)
                ?: (VisionApplication.getInstance().getActivity() as? FragmentActivity)
                ?: return
            // For example, a stored value of -1 with loginType null gives type 3 and takes the
            // auth-check path, while an explicit loginType of 2 overrides the stored value and
            // shows the dialog directly.
            var type = AppUtil.getLastLoginType()
            if (type == -1) type = 3
            type = loginType ?: type
            if (type == 3 || type == 0) {
                // The availability check suspends, so it runs in the activity's lifecycle scope
                // and is cancelled if the activity is destroyed before it finishes.
                activity.lifecycleScope.launch {
                    val available = AliPhoneAuthUtil.checkPhoneAuthAvailable()
                    // When auth is available this dialog is skipped; AliPhoneAuthUtil is
                    // initialised with the activity's supportFragmentManager instead.
                    if (available) {
                        BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
                        AliPhoneAuthUtil.init(activity.supportFragmentManager)
                    } else {
                        showLoginFragmentInternal(
                            fragmentManager = fragmentManager,
                            replace = replace,
                            cancelable = cancelable,
                            type = type,
                            message = message
                        )
                    }
                }
            } else {
                showLoginFragmentInternal(
                    fragmentManager = fragmentManager,
                    replace = replace,
                    cancelable = cancelable,
                    type = type,
                    message = message
                )
            }
        }

        private fun showLoginFragmentInternal(
            fragmentManager: FragmentManager,
            replace: Boolean,
            cancelable: Boolean,
            type: Int,
            message: String?
        ) {
            val simpleName = LoginDialogFragment::class.java.simpleName
            // The simple class name is the tag that showNow uses below, so this lookup finds a
            // dialog that is already shown.
            var fragment = fragmentManager.findFragmentByTag(simpleName) as? LoginDialogFragment
            LogUtil.log("LoginDialogFragment", "===showLoginFragment, fragment is null: ${fragment == null}")
            // With replace set, the existing dialog is closed and a fresh instance is forced.
            if (replace && fragment != null) {
                fragment.dismissAllowingStateLoss()
                fragment = null
            }

            if (fragment == null || fragment.dismissed) {
                // These setters run before showNow, while loginFragment is still null, so the
                // values stay in fields until addLoginFragment reads them.
                fragment = LoginDialogFragment().apply {
                    setNeedBindPhone(cancelable)
                    setLoginType(type)
                    pendingMessage = message
                }
                // The event is posted before showNow, which commits the transaction synchronously.
                val event = ShowLoginEvent()
                try {
                    EventBus.getDefault().post(event)
                    fragment.showNow(fragmentManager, simpleName)
                } catch (e: Exception) {
                    // 可能抛出IllegalStateException异常
                }
            } else {
                // When a live dialog is reused, the setters reach its child directly. The new
                // message appears only the next time the child resumes, because that is when
                // showTipDialog runs.
                fragment.setNeedBindPhone(cancelable)
                fragment.setLoginType(type)
                fragment.pendingMessage = message
                val event = ShowLoginEvent()
                EventBus.getDefault().post(event)
            }
        }
    }
}
