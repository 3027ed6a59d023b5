/*
 * Update-check callback that shows a toast asking the user to upgrade whenever a newer version
 * exists.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.updateapp.UpdateManager

object AppUpdateNotifier : UpdateManager.CheckCallback {
    override fun onResult(hasNewVersion: Boolean) {
        if (hasNewVersion) {
            AppToast.showToast("当前版本过低，请升级app体验此功能")
        }
    }
}
