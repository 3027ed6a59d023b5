/*
 * Shows HomeFlowVideoMainFragment, with an optional title and two ad flags read from the intent
 * that createIntent builds. The title bar's left action runs handleBack. The fragment is added
 * only on a fresh start, because after recreation the fragment manager restores the existing one.
 * onCreate, onKeyDown, onRestart, onResume, onStart and onStop wrap their super calls with NBS
 * instrumentation calls; most mark a begin before super and an end after, while onKeyDown and
 * onStop record only before it. Callers are expected to use createIntent, since the extra keys are
 * private to the companion.
 */
package com.brisazo.vision.vsnapp.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeFlowVideoMainFragment
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_home_flow_video.*

@NBSInstrumented
class HomeFlowVideoActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    // Tracing starts before super.onCreate, and activityCreateEndIns is the last call, so the
    // measurement covers the whole setup.
    override fun onCreate(savedInstanceState: Bundle?) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_flow_video)

        // The title is set only when the extra exists; otherwise the layout's own title remains.
        intent.extras?.getString(KEY_TITLE)?.let { title_bar.setTitle(it) }
        // A missing bundle or key defaults to false for both ad flags.
        val hasFixedAd = intent.extras?.getBoolean(KEY_HAS_FIXED_AD, false) ?: false
        val hasVideoAd = intent.extras?.getBoolean(KEY_HAS_VIDEO_AD, false) ?: false

        title_bar.setLeftTextAction {
            handleBack()
        }

        // Skipped on recreation so that a second copy of the fragment is not added on top of the
        // restored one.
        if (savedInstanceState == null) {
            addFragment(HomeFlowVideoMainFragment.newInstance(hasFixedAd = hasFixedAd, hasVideoAd = hasVideoAd))
        }
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns()
    }

    // Records the key action, then leaves handling to the base class.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Reports the stop to the app state monitor before the base class handles it.
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    companion object IntentFactory {

        private const val KEY_TITLE = "key_title"
        private const val KEY_HAS_FIXED_AD = "key_has_fixed_ad"
        private const val KEY_HAS_VIDEO_AD = "key_has_video_ad"

        /**
         * Example: a null title leaves key_title out, so the activity keeps its default title;
         * both ad flags are always written.
         */
        fun createIntent(context: Context, title: String?, hasFixedAd: Boolean, hasVideoAd: Boolean): Intent {
            val bundle = Bundle()
            if (title != null) {
                bundle.putString(KEY_TITLE, title)
            }
            bundle.putBoolean(KEY_HAS_FIXED_AD, hasFixedAd)
            bundle.putBoolean(KEY_HAS_VIDEO_AD, hasVideoAd)
            return Intent(context, HomeFlowVideoActivity::class.java).putExtras(bundle)
        }

    }
}
