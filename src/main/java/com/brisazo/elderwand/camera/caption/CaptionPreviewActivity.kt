/*
 * Hosts the caption preview screen: a static starter packs captions, a type and a video id into an
 * intent, and onCreate hands them to a CaptionPreviewFragment placed in the fragment container
 * layout. The lifecycle overrides only wrap the base calls with performance-tracing hooks,
 * beginning before and ending after the superclass call. The extra keys used by start and onCreate
 * must match, and they are reused as the fragment's argument keys.
 */
package com.brisazo.elderwand.camera.caption

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.camera.CBaseActivity
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.httpprovider.data.ewd.Caption
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CaptionPreviewActivity : CBaseActivity<ActivityPresenter<*>>() {
    companion object {

        /**
         * Starts for a result only when both an Activity and a requestCode are given; otherwise,
         * for example a plain Context or a null requestCode, it starts without expecting a result.
         * Captions are attached only when non-null, while type and videoId are always put.
         */
        fun start(context: Context, requestCode: Int? = null, captions: ArrayList<out Caption>? = null, type: String, videoId: String = "") {
            if (context is Activity && requestCode != null) {
                val activity = context
                val intent = Intent(activity, CaptionPreviewActivity::class.java)
                if (captions != null) {
                    intent.putParcelableArrayListExtra("captions", captions)
                }
                intent.putExtra("key_type", type)
                intent.putExtra("video_id", videoId)
                activity.startActivityForResult(intent, requestCode)
            } else {
                val intent = Intent(context, CaptionPreviewActivity::class.java)
                if (captions != null) {
                    intent.putParcelableArrayListExtra("captions", captions)
                }
                intent.putExtra("key_type", type)
                intent.putExtra("video_id", videoId)
                context.startActivity(intent)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // Adds the fragment only on first creation; after recreation the restored fragment is
        // reused, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val videoId = intent.getStringExtra("video_id")
            val captions = intent.getParcelableArrayListExtra<Caption>("captions")
            // Declared non-null, so a missing key_type would throw here; start always supplies it.
            val type: String = intent.getStringExtra("key_type")
            // A null or blank video id, such as " ", is passed on as an empty string.
            val fragment = CaptionPreviewFragment.newInstance(captions, type, videoId.takeIf { !it.isNullOrBlank() } ?: "")
            addFragment(fragment)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
