/*
 * Screen where the stored user sets a login password. The phone field shows the user's decoded
 * phone and is locked. The password field enables confirm once it holds at least eight characters,
 * and tapping confirm asks SettingLoginPwdPresenter to submit. The presenter calls back through
 * getPwd, jumpToMine and showPageEmpty. Lifecycle overrides wrap their super calls with NBS
 * instrumentation hooks, and onDestroy clears the certification held in CertificationHolder.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.brisazo.vision.ktx.hideSoftKeyboard
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.CertificationHolder
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.navigation.PageType
import kotlinx.android.synthetic.main.activity_setting_login_pwd.*

@NBSInstrumented
class SettingLoginPwdActivity : VisionBaseActivity<SettingLoginPwdPresenter>(), SettingLoginPwdView {

    companion object {
        fun createIntent(activity: Activity): Intent = Intent(activity, SettingLoginPwdActivity::class.java)
    }

    override fun createPresenter() = SettingLoginPwdPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SettingLoginPwdActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_login_pwd)
        initViews()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initViews() {
        // Any touch-down on the container hides the soft keyboard. Returning false leaves the
        // event unconsumed, so the touch is still handled normally.
        container.setOnTouchListener { _, event ->
            event?.takeIf { it.action == MotionEvent.ACTION_DOWN }?.apply {
                window.decorView.hideSoftKeyboard()
            }
            false
        }

        titleBar.setLeftTextAction(View.OnClickListener { finish() })
        et_phone.setText(UserHelper.getUser().getDecodedPhone())
        // Locked so the number can't be edited here, since only the password is entered on this
        // screen.
        et_phone.isEnabled = false
        et_pwd.addTextChangedListener(pwdWatcher)
        // Submission starts first and a NativeAppClick event is tracked after it, whatever the
        // request's outcome.
        tv_confirm.setOnClickListener {
            presenter.submitPassword()
            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("设置密码")
                setTitle("设置密码页")
            }.track()
        }

        // Focus starts on the password field because the phone field is disabled.
        et_pwd.requestFocus()
    }

    // As a property it is built during construction, before onCreate calls initViews, so it
    // already exists when it is attached.
    private val pwdWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val passwordLength = et_pwd.text.length
            // Enabled only above 7 characters: with 7 characters confirm stays disabled, and with
            // 8 it becomes enabled.
            tv_confirm.isEnabled = passwordLength > 7
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun getPwd(): String {
        return et_pwd.text.toString()
    }

    // Called by the presenter after a failure and by jumpToMine after success, to clear the
    // loading that the presenter shows when submission starts.
    override fun showPageEmpty() {
        hideLoading()
    }

    // Page-level loading is unused here, because the presenter drives showLoading and
    // showPageEmpty instead.
    override fun showPageLoading() {
        //no ops
    }

    override fun hidePageLoading() {
        //no ops
    }

    // Clears loading, then opens MainActivity with navigateType set to PageType.MINE. This
    // activity is not finished here.
    override fun jumpToMine() {
        showPageEmpty()
        startActivity(Intent(this, MainActivity::class.java).also {
            it.putExtra("navigateType", PageType.MINE)
        })
    }

    override fun getTitleText() = "设置密码页"

    // The held certification is cleared whenever this screen is destroyed, whether or not a
    // password was set, so later submissions can't reuse it.
    override fun onDestroy() {
        super.onDestroy()
        CertificationHolder.clearCertification()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SettingLoginPwdActivity::class.java.name)
        super.onResume()
        // The page view is reported under the same title used for the confirm click event.
        TrackHelper.trackAppPageView(getTitleText())
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SettingLoginPwdActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SettingLoginPwdActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SettingLoginPwdActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SettingLoginPwdActivity::class.java.name)
        super.onStop()
    }
}
