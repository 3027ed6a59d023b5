/*
 * Opens the video speed dialog under a fixed tag and passes it the caller's listener; it does
 * nothing when the manager is null.
 */
package com.brisazo.vision.vsnapp.support.dialog

import androidx.fragment.app.FragmentManager
import com.brisazo.vision.vsnapp.support.sharesdk.BillShareCallback
import com.belromex.logutil.LogUtil

/**
 * 显示视频倍速弹框
 */
fun showChangeVideoSpeedDialog(supportFragmentManager: FragmentManager?, listener: BillShareCallback?) {
    if (supportFragmentManager == null) {
        return
    }
    val dialogTag = "ChangeVideoSpeedDialog"
    // If a fragment of this dialog type already holds the tag, no second copy is added.
    if (supportFragmentManager.findFragmentByTag(dialogTag) as? ChangeVideoSpeedDialog == null) {
        val dialog = ChangeVideoSpeedDialog().apply {
            setListener(listener)
        }
        try {
            dialog.show(supportFragmentManager, dialogTag)
        } catch (e: Exception) {
            LogUtil.e(e.message, e)
        }
    }
}
