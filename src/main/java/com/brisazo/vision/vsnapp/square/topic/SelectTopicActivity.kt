/*
 * Hosts a SelectTopicFragment built for an optional topic carried in the launching intent, with a
 * back action in the title bar. Each lifecycle override is wrapped in calls to the NBS
 * instrumentation classes. These mark where creation, restart, resume and start begin or end, and
 * they report start and stop to the application state monitor.
 */
package com.brisazo.vision.vsnapp.square.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_select_topic.*

@NBSInstrumented
class SelectTopicActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    companion object {
        /**
         * The topic may be null. It is stored under the "topic_data" key that onCreate reads back.
         */
        fun createIntent(context: Context,
                         topicData: NewTopic?
        ): Intent {
            return Intent(context, SelectTopicActivity::class.java).apply {
                putExtra("topic_data", topicData)
            }
        }
    }

    private var topic: NewTopic? = null
    private lateinit var fragment: SelectTopicFragment

    // Tracing starts before super.onCreate, and the create-end marker is the last step, so all of
    // the setup falls inside the traced span.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SelectTopicActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_topic)
        title_bar.setLeftTextAction {
            handleBack()
        }

        // The topic is read from the intent on every creation, so the fragment is always built
        // from the extra supplied at launch.
        topic = intent.getParcelableExtra("topic_data")
        fragment = SelectTopicFragment.factory.create(topic)
        FragmentHelper.replaceInContainer(supportFragmentManager, fragment)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key used for the intent extra.
        outState.putParcelable("topic_data", topic)
    }

    // Key events are only logged to the instrumentation and are then handled normally by super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectTopicActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    // Begin and end markers bracket super, so the recorded span covers the framework's restart
    // work.
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectTopicActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectTopicActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectTopicActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    // Stop is reported before super and has no end marker, unlike onStart.
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectTopicActivity::class.java.name)
        super.onStop()

    }
}
