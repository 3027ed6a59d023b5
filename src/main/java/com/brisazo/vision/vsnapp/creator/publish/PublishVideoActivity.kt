/*
 * Hosts the video publish screen. newIntent packs the local media data, an optional video id and
 * target data into the launch Intent. onCreate restores those three values, preferring saved state
 * over the Intent, and adds a PublishVideoFragment only on first creation. Back presses go to that
 * fragment's discard confirmation, and each lifecycle override wraps its super call in
 * instrumentation begin and end calls.
 */
package com.brisazo.vision.vsnapp.creator.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.event.TargetData
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class PublishVideoActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var localData: MediaVideoData? = null
    private var videoId: String? = null
    private var targetData: TargetData? = null

    companion object IntentFactory {

        /**
         * Any of the three arguments may be null. These are the keys that onCreate reads back.
         */
        fun newIntent(context: Context, localData: MediaVideoData?, videoId: String?, targetData: TargetData?): Intent {
            val intent = Intent(context, PublishVideoActivity::class.java)
            intent.putExtra("key_local_data", localData)
            intent.putExtra("key_video_id", videoId)
            intent.putExtra("key_target_data", videoId)
            intent.putExtra("key_target_data", targetData)
            return intent
        }
    }

    /**
     * The back press does nothing here unless the container fragment is a PublishVideoFragment.
     * This override never calls super, so the activity does not finish on its own.
     */
    override fun handleBack() {
        (FragmentHelper.getContainerFragment(supportFragmentManager) as? PublishVideoFragment)?.confirmDiscard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the timed span covers all creation work up to
        // activityCreateEndIns at the end.
        NBSTraceEngine.startTracing(PublishVideoActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_video)

        // Saved state wins, so the values survive recreation. The elvis also falls back to the
        // Intent when the saved value is missing or null.
        localData = savedInstanceState?.getParcelable("key_local_data") ?: intent.getParcelableExtra("key_local_data")
        videoId = savedInstanceState?.getString("key_video_id") ?: intent.getStringExtra("key_video_id")
        targetData = savedInstanceState?.getParcelable("key_target_data") ?: intent.getParcelableExtra("key_target_data")

        // After recreation the fragment manager restores the existing fragment itself, and adding
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(PublishVideoFragment.newInstance(localData, videoId, targetData))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * These are the same keys onCreate checks first, which lets the values outlive process or
     * configuration recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_local_data", localData)
        outState.putString("key_video_id", videoId)
        outState.putParcelable("key_target_data", targetData)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }
}
