/*
 * Hosts a circle list. On first creation it adds a CircleListFragment created with an empty string
 * argument. On recreation it leaves restoring the fragment to the fragment manager. The other
 * overrides only wrap their super calls with instrumentation begin and end calls or start and stop
 * reports.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CircleListActivity : VisionBaseActivity<ActivityPresenter<*>>() {
	override fun onCreate(savedInstanceState: Bundle?) {
		com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(javaClass.name);
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_circle_list)
		// The null check on savedInstanceState keeps a restored activity from adding a second
		// fragment on top of the restored one.
		savedInstanceState ?: addFragment(CircleListFragment.newInstance(""))
		com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name);
		return super.onKeyDown(keyCode, event)
	}

	public override fun onRestart() {
		// The begin call and super.onRestart share one line, and the end call follows, so the
		// recorded span covers the super call; onResume uses the same layout.
		com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);super.onRestart()
		com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
	}

	public override fun onResume() {
		com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);super.onResume()
		com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
	}

	public override fun onStart() {
		com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance()
			.activityStarted(javaClass.name);super.onStart()
		com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
	}

	public override fun onStop() {
		// The stop is reported before super.onStop, and no end call follows.
		com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance()
			.activityStopped(javaClass.name);super.onStop()
	}
}
