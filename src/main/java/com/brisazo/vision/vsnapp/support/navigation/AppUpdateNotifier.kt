package com.brisazo.vision.vsnapp.support.navigation

import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.updateapp.listener.UpdateCheckListener

/**
 * Only shows a prompt when a newer version exists. Otherwise it stays silent.
 */
object AppUpdateNotifier : UpdateCheckListener {
    override fun onChecked(hasNewVersion: Boolean) {
        if (hasNewVersion) {
            AppToast.showToast("当前版本过低，请升级app体验此功能")
        }
    }
}
