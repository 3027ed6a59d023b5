/*
 * Opens the community topic screen and hosts its content in a single CommunityTopicFragment.
 * Callers build the launch Intent through createIntent, and onCreate reads the topic id and title
 * back with the same keys before creating the fragment. Each overridden lifecycle and key callback
 * wraps the superclass call in NBS tracing calls.
 */
package com.brisazo.vision.vsnapp.community.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CommunityTopicActivity : VisionBaseActivity<ActivityPresenter<CommunityTopicActivity>>() {

    companion object {

        /**
         * Writes the extras through the same key getters that onCreate reads, so sender and
         * receiver stay matched. The title is stored exactly as given.
         */
        fun createIntent(
                activity: Context,
                topicId: Int,
                title: String
        ) = Intent(activity, CommunityTopicActivity::class.java).apply {
            putExtra(getExtraKeyId(), topicId)
            putExtra(getExtraKeyTitle(), title)
        }

        /**
         * createIntent and onCreate both go through these getters, so changing a key string here
         * changes the writer and the reader together.
         */
        fun getExtraKeyId() = "key_id"

        fun getExtraKeyTitle() = "key_title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup falls inside the traced
        // span. activityCreateEndIns closes that span as the last step.
        NBSTraceEngine.startTracing(CommunityTopicActivity::class.java.getName());
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_community_topic)
        // A missing id extra reads as 0. A missing title reads as null and is passed to
        // newInstance unchanged.
        val id = intent.getIntExtra(getExtraKeyId(), 0)
        val title = intent.getStringExtra(getExtraKeyTitle())

        // The fragment is added only on first creation. After recreation the restored fragment is
        // kept, and no new one is added.
        if (savedInstanceState == null) {
            CommunityTopicFragment.newInstance(id, title).let(this::addFragment)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CommunityTopicActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart, resume and start each make a begin or notify call before super and an end call
     * after it. onStop only reports the stop, before super.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CommunityTopicActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CommunityTopicActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CommunityTopicActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CommunityTopicActivity::class.java.name)
        super.onStop()
    }
}
