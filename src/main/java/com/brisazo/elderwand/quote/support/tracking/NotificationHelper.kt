/*
 * Checks whether the app may post notifications and sends the user to the app's system details
 * screen to enable them. It does this either directly or through a NotificationSettingDialog whose
 * cancel and settings buttons run optional caller callbacks. Before opening settings it confirms
 * that some activity resolves the intent, and if none does it only shows a toast.
 */
package com.brisazo.elderwand.quote.support.tracking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.brisazo.elderwand.quote.dialog.NotificationSettingDialog

object NotificationHelper {
    private fun canHandleIntent(activity: Activity, intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is the
        // same set startActivity can launch for an implicit intent.
        val list = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    fun areNotificationsEnabled2(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun openNotificationSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + activity.packageName)
        if (!canHandleIntent(activity, intent)) {
            ToastUtils.showToast("请到设置里边打开消息通知")
            return
        }
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    class PermissionDialogListener(
        private val cancelCallback: (() -> Unit)?,
        private val activity: Activity,
        private val settingsCallback: (() -> Unit)?
    ) : NotificationSettingDialog.Listener {
        override fun onCancel() {
            cancelCallback?.invoke()
        }

        override fun onOpenSettings() {
            openNotificationSettings(activity)
            // Runs after the settings attempt returns, including when only the toast was shown.
            settingsCallback?.invoke()
        }
    }

    fun showPermissionDialog(activity: Activity, pageTitle: String, callback: (() -> Unit)?, callback2: (() -> Unit)?) {
        val dialog = NotificationSettingDialog(activity)
        dialog.pageName = pageTitle
        // The listener takes the cancel callback first, so callback2 runs on cancel and callback
        // runs on open settings.
        dialog.listener = PermissionDialogListener(callback2, activity, callback)
        dialog.show()
    }
}
