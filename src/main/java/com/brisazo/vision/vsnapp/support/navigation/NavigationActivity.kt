/*
 * Hosts a single fragment chosen by a PageType passed in the launching intent. createIntent puts
 * the type and an optional parameter map into extras, and onCreate reads them back. When no type
 * arrives, the activity finishes at once. The fragment is added only on a fresh start, so a
 * restored instance keeps the fragment it already has. The lifecycle and key overrides wrap the
 * base calls with NBS agent instrumentation calls.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.xuangu.XuanGuHomeFragment
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.square.SquareHomeFragment
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.mvpframework.presenter.ActivityPresenter
import java.util.HashMap

@NBSInstrumented
class NavigationActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object NavigationLauncher {

        /**
         * onCreate reads both extras back under these same keys, so the keys here and there must
         * stay in step.
         */
        fun createIntent(context: Context, type: PageType, map: HashMap<String, Any>? = null): Intent {
            val intent = Intent(context, NavigationActivity::class.java)
            intent.putExtra("navigation_type", type)
            intent.putExtra("navigation_param", map)
            return intent
        }
    }

    private var navigationType: PageType? = null

    private var navigationParam:HashMap<String, Any>? = null

    private fun createFragment(type: PageType): BaseFragment<*> {
        return when(type) {
            PageType.CHOOSE_STOCK -> XuanGuHomeFragment.newInstance(true)
            // The flag comes from the string form of the showFloatBtn entry. A missing entry or a
            // null map gives the text "null", which toBoolean turns into false.
            PageType.SQUARE, PageType.HOT -> SquareHomeFragment.newInstance(true, navigationParam?.get("showFloatBtn").toString().toBoolean())
            else -> {
                // Any other page type gets an anonymous BaseFragment that overrides nothing.
                object : BaseFragment<LazyFragmentPresenter<*>>() {

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns as the last step
        // of this method.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        // A missing extra, or one that is not a PageType, becomes null through the safe cast.
        navigationType = intent.getSerializableExtra("navigation_type") as? PageType
        navigationParam = intent.getSerializableExtra("navigation_param") as? HashMap<String, Any>
        val type = navigationType
        if (type == null) {
            finish()
        } else if (savedInstanceState == null) {
            addFragment(createFragment(type))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NavigationActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NavigationActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NavigationActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NavigationActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NavigationActivity::class.java.name)
        super.onStop()
    }
}
