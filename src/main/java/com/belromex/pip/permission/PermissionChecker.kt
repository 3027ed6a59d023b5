package com.belromex.pip.permission

import android.content.Context
import android.os.Build
import android.provider.Settings

/** Whether the app may show the floating (picture-in-picture) window over other apps. */
object PermissionChecker {

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        // Before Android 6 the permission is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
