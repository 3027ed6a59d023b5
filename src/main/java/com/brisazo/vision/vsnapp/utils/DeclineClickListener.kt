package com.brisazo.vision.vsnapp.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class DeclineClickListener(
    activity: FragmentActivity,
    private val callback: (agree: Boolean) -> Unit
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        callback(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }
}
