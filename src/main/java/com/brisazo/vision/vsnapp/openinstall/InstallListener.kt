package com.brisazo.vision.vsnapp.openinstall

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.belromex.logutil.LogUtil
import f.d.a.f.a

/**
 * Forwards install data with needTimeCheck = false, which is the path where handleInstallData
 * applies the "t" window check.
 */
@NBSInstrumented
class InstallListener : f.d.a.e.a() {
    override fun b(installData: a) {
        LogUtil.log(
            "VisionWakeUpAdapter",
            "===getInstall, channel: ${NBSGsonInstrumentation.toJson(Gson(), installData)}"
        )
        VisionWakeUpAdapter.handleInstallData(installData, false)
    }


}
