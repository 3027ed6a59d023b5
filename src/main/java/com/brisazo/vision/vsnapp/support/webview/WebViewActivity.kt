/*
 * Opens an IWebData page in its own activity by attaching one of two web fragments. createIntent
 * stores the data as a parcelable extra. onCreate reads it back, finishes with a toast when it is
 * missing, and takes the status bar style from hiddenNavigation. It then attaches either the X5
 * fragment or the plain WebViewFragment. The lifecycle overrides wrap each super call in tracing
 * instrumentation calls.
 */
package com.brisazo.vision.vsnapp.support.webview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.webview.data.IWebData
import com.brisazo.vision.vsnapp.support.webview.x5.X5WebViewFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class WebViewActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {

        /**
         * Process-wide switch that, once startup is done, sends every later launch to the X5
         * fragment, whatever the web data says.
         */
        var useX5 = false

        /**
         * Extra key shared by createIntent and onCreate; both must use the same key or onCreate
         * finds no data and closes.
         */
        val webDataKey: String = "web_data"


        /**
         * The data must be Parcelable because it travels as an intent extra, and onCreate reads it
         * back with getParcelableExtra.
         */
        fun createIntent(context: Context, webData: IWebData): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(webDataKey, webData)
            return intent
        }
    }

    private var webData: IWebData? = null

    private var hiddenNavigation = false

    /**
     * The tag lookup stops a second fragment from being pushed when the fragment manager has
     * already restored one after recreation.
     */
    private fun loadWebFragment() {
        webData?.let {
            val tag = WebViewFragment::class.java.simpleName
            if (supportFragmentManager.findFragmentByTag(tag) !is WebViewFragment) {
                pushFragment(WebViewFragment.newInstance(it), tag)
            }
        }
    }

    private fun loadX5WebFragment() {
        webData?.let {
            val tag = X5WebViewFragment::class.java.simpleName
            if (supportFragmentManager.findFragmentByTag(tag) !is X5WebViewFragment) {
                pushFragment(X5WebViewFragment.create(it), tag)
            }
        }
    }

    /**
     * Both status bar callbacks follow hiddenNavigation, so a page that hides the navigation gets
     * a coloured, dark status bar style.
     */
    override fun useStatusBarColor(): Boolean {
        return hiddenNavigation
    }

    override fun isStatusBarDark(): Boolean {
        return hiddenNavigation
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
		super.onCreate(savedInstanceState)
        webData = intent.getParcelableExtra(webDataKey)
        // Without data the activity finishes at once; the create-end instrumentation call still
        // runs before the return so the trace started above is closed.
        if (webData == null) {
            AppToast.showToastRes(R.string.invalid_url)
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        hiddenNavigation = if (webData == null) false else webData!!.hiddenNavigation()
        setContentView(R.layout.activity_web_view)
        // A transparent status bar lets a page without a title bar draw under it.
        if (hiddenNavigation) setStatusBarColor(Color.TRANSPARENT)
        // Until app startup is done only the plain WebView fragment is used; after that X5 is
        // chosen when the global flag, the data or the low-device online config asks for it.
        if (!InitHelper.isStartupDone()) {
            loadWebFragment()
        } else if (useX5 || webData!!.useX5Core() || OnlineConfigFlags.isLowDeviceForceX5(this)) {
            loadX5WebFragment()
        } else {
            loadWebFragment()
        }
		NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
	{
		NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name);
        return super.onKeyDown(keyCode, event)
    }

	override fun onRestart()
	{
		NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name);
		super.onRestart()
		NBSAppInstrumentation.activityRestartEndIns();
	}

	override fun onResume()
	{
		NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name);
		super.onResume()
		NBSAppInstrumentation.activityResumeEndIns();
	}

	override fun onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name);
		super.onStart()
		NBSAppInstrumentation.activityStartEndIns();
	}

	override fun onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name);
		super.onStop()
	}

}
