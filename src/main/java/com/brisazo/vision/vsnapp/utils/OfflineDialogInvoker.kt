package com.brisazo.vision.vsnapp.utils

import android.app.Activity
import com.belromex.logutil.LogUtil

internal class OfflineDialogInvoker(val activity: Activity) : () -> Unit {
    override fun invoke() {
        try {
            activity.runOnUiThread(OfflineDialogRunnable(this))
        } catch (e: Exception) {
            LogUtil.error("showOfflineDialog error: ", e)
        }
    }
}
