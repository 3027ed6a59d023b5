package com.belromex.pip.permission

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Checks of the small-window library: whether the app may draw over other apps, which its floating
 * window needs.
 */
object PermissionChecker {

    /**
     * Below Android 6 the permission is granted at install, so the answer there is always true.
     */
    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
