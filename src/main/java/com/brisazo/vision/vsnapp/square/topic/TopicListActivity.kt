/*
 * Hosts one topic list screen and chooses its fragment from a NewTopic or a title. Each value
 * comes from the saved state when present, and otherwise from the launching intent. Both are
 * written back on save, so a recreated activity makes the same choice. A topic wins and shows a
 * SubTopicFragment. Failing that, a non-blank title shows a SquareTopicFragment, and with neither
 * the activity finishes. The other lifecycle overrides only wrap the base calls with NBS begin and
 * end reports.
 */
package com.brisazo.vision.vsnapp.square.topic

import com.brisazo.vision.vsnapp.square.SquareTopicFragment
import com.brisazo.vision.vsnapp.square.SubTopicFragment
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * topic下的列表页
 */
@NBSInstrumented
class TopicListActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    private var topic: NewTopic? = null
    private var title: String? = null

    private fun restoreArguments(bundle: Bundle?) {
        // Each value falls back to the intent on its own, so a saved bundle that lacks the topic
        // still takes it from the intent.
        topic = bundle?.getParcelable("KEY_TOPIC") ?: intent.getParcelableExtra("KEY_TOPIC")
        title = bundle?.getString("KEY_TITLE") ?: intent.getStringExtra("KEY_TITLE")
    }

    // 是否需要根据设置的颜色值来修改状态栏的颜色
    override fun useStatusBarColor(): Boolean = true
    // 状态栏模式，白色透明 or 黑色透明
    override fun isStatusBarDark(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole create is measured, up to
        // activityCreateEndIns at the end.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subtopic)
        setStatusBarColor(ContextCompat.getColor(this, R.color.transparent))
        StatusBarHelper.setStatusBarLightMode(this, true)

        // Must run before the choice below, which reads the topic and title fields this fills.
        restoreArguments(savedInstanceState)

        topic?.let {
            // Adds only when no fragment is found under the class's simple name. This keeps a
            // recreation whose fragment manager already holds one from getting a second.
            if (supportFragmentManager.findFragmentByTag(SubTopicFragment::class.java.simpleName) == null) {
                addFragment(SubTopicFragmentFactory.newInstance(it))
            }
        } ?: title
            ?.let {
                // A title of only spaces, such as "  ", counts as missing and closes the screen.
                if (it.isNotBlank()) {
                    if (supportFragmentManager.findFragmentByTag(SquareTopicFragment::class.java.simpleName) == null) {
                        addFragment(SquareTopicListFactory.newInstance(it))
                    }
                } else {
                    finish()
                }
            }
            ?: finish()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // Either value may be null, and restoreArguments then falls back to the intent for it.
            putParcelable("KEY_TOPIC", topic)
            putString("KEY_TITLE", title)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
