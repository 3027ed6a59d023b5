/*
 * Sends the user to this package's overlay permission page on Android 6 and later, and to the
 * app's details page before that.
 */
package com.belromex.pip.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** Opens the system page where the user allows the floating window. */
object PermissionSettings {

    @JvmStatic
    fun openOverlaySettings(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        // A non-activity context has no task to start into, so startActivity without NEW_TASK
        // would throw.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A failure to start, such as no activity for the action, is swallowed and nothing opens.
        runCatching { context.startActivity(intent) }
    }

    @JvmStatic
    fun open(context: Context) = openOverlaySettings(context)
}
