/*
 * Hosts the login screen. On creation it sets its layout and pushes a LoginFragment, whose login
 * callback leads to the activity's back handling. Each lifecycle override and onKeyDown only
 * surrounds the superclass call with NBS instrumentation calls. Where a begin and end marker are
 * used, they sit before and after the super call.
 */
package com.brisazo.vision.vsnapp.me.login

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class LoginActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private fun showLoginFragment(savedInstanceState: Bundle?) {
        // Reuses a LoginFragment already registered under this tag, and creates a new one only
        // when none is found.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("LoginFragment")
        val loginFragment: LoginFragment =
                if (fragment is LoginFragment) fragment else LoginFragment()

        // The callback is set on every call, including on a reused fragment, so it always reaches
        // this activity's handleBack.
        loginFragment.loginCallback = { handleBack() }
        pushFragment(loginFragment, "LoginFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
// Tracing begins before super.onCreate, and its end marker follows showLoginFragment, so the
// traced span covers both layout inflation and the fragment push.
NBSTraceEngine.startTracing(LoginActivity::class.java.getName());        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        showLoginFragment(savedInstanceState)
NBSAppInstrumentation.activityCreateEndIns();    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
NBSActionInstrumentation.onKeyDownAction(keyCode, LoginActivity::class.java.getName());
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
NBSAppInstrumentation.activityRestartBeginIns(LoginActivity::class.java.getName());        super.onRestart()
NBSAppInstrumentation.activityRestartEndIns();    }

    public override fun onResume() {
NBSAppInstrumentation.activityResumeBeginIns(LoginActivity::class.java.getName());        super.onResume()
NBSAppInstrumentation.activityResumeEndIns();    }

    public override fun onStart() {
// onStart and onStop report to the application state monitor, while onRestart and onResume use
// begin and end markers instead.
NBSApplicationStateMonitor.getInstance().activityStarted(LoginActivity::class.java.getName());        super.onStart()
NBSAppInstrumentation.activityStartEndIns();    }

    public override fun onStop() {
NBSApplicationStateMonitor.getInstance().activityStopped(LoginActivity::class.java.getName());        super.onStop()
    }
}
