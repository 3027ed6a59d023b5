/*
 * Shows the market alarm page by hosting a PlateAlarmFragment in the activity_plate_alarm layout.
 * Each lifecycle override wraps the normal super call in NBS agent calls: begin and end markers
 * for create, restart, resume and start, and state-monitor notices for start and stop.
 */
package com.brisazo.elderwand.quote.alarm

import com.brisazo.elderwand.quote.QActivityPresenter
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class PlateAlarmActivity : QBaseActivity<QActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {NBSTraceEngine.startTracing(PlateAlarmActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plate_alarm)
        // The fragment is added only on a fresh create, because on recreation the fragment manager
        // restores the one already added and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(PlateAlarmFragment())
        }
        // The create end marker comes after the layout and fragment are set up, so the traced span
        // covers that work.
        NBSAppInstrumentation.activityCreateEndIns()
}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PlateAlarmActivity::class.java.name);
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {NBSAppInstrumentation.activityRestartBeginIns(PlateAlarmActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {NBSAppInstrumentation.activityResumeBeginIns(PlateAlarmActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(PlateAlarmActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(PlateAlarmActivity::class.java.name)
        super.onStop()
    }
}
