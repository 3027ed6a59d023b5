/*
 * Receives the install parameters OpenInstall reports, logs them as JSON and hands them to
 * VisionWakeUpAdapter.handleInstallData with needTimeCheck set to false, which is the path on
 * which that method checks the "t" timestamp against its six-hour window.
 */
package com.brisazo.vision.vsnapp.openinstall

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.belromex.logutil.LogUtil
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData

@NBSInstrumented
class InstallListener : AppInstallAdapter() {
    override fun onInstall(installData: AppData) {
        LogUtil.log(
            "VisionWakeUpAdapter",
            "===getInstall, channel: ${NBSGsonInstrumentation.toJson(Gson(), installData)}"
        )
        VisionWakeUpAdapter.handleInstallData(installData, false)
    }


}
