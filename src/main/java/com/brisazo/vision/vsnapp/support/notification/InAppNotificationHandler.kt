/*
 * Shows a push message as a confirmation dialog with its title and text on the current top
 * activity, and only when that activity is a BaseActivity; shouldShow answers false for every
 * message.
 */
package com.brisazo.vision.vsnapp.support.notification

import android.content.Context
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.appframework.BaseActivity
import com.belromex.notification.BaseNotifier

/**
 * 应用内推送，以对话框形式显示
 */
class InAppNotificationHandler(context: Context) : BaseNotifier<VisionNotificationMessage>(context) {

    override fun shouldShow(message: VisionNotificationMessage?): Boolean {
        return false
    }

    override fun show(message: VisionNotificationMessage) {
        val activity = VisionApplication.getInstance().getTopActivity()
        (activity as? BaseActivity<*>)?.showConfirmDialog(message.title, message.text, null)
    }
}
