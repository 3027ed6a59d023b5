package com.brisazo.vision.vsnapp.utils

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.me.LoginHelper

@NBSInstrumented
internal class OfflineDialogButtonListener(val runnable: OfflineDialogRunnable) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val callback = LoginRequiredCallback(this, AppUtil)
        LoginHelper.loginOutAndVisitorLogin(callback)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }
}
