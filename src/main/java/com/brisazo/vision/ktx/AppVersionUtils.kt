/*
 * Context extensions for app-level chores: reading the version name, copying text, loading assets,
 * showing toasts, raising the app task, inflating layouts and finding the hosting Activity. The
 * functions share no state, and most of them catch failures, print the stack trace and return null
 * or false instead of throwing.
 */
package com.brisazo.vision.ktx

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import java.io.File

/**
 * version name
 */
fun Context.getAppVersion(): String? {
    // Looks up this app's own package; a missing package gives null, and versionName itself may
    // also be null.
    return try {
        val packageManager = this.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        null
    }
}

/**
 * 复制到粘贴板
 */
fun Context.copyString(str: String) {
    val clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip carries the label "video url" and replaces whatever is already on the clipboard.
    val clipData = ClipData.newPlainText("video url", str)
    clipboardManager.setPrimaryClip(clipData)
}

fun Context.loadAsset(fileName: String): String? {
    return try {
        // Reads the whole asset as one string, and use closes the reader; any failure, such as a
        // missing file, gives null.
        assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.isAppAlive(): Boolean {
    return try {
        // Checks that the /proc entry for this process's own pid exists.
        val pid = android.os.Process.myPid()
        val file = File("/proc/$pid")
        file.exists()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun Context.toast(@StringRes res: Int, duration: Int): Toast {
    val toast = Toast.makeText(this, res, duration)
    toast.show()
    return toast
}

/**
 * Shows the toast at once and returns it, so the caller can cancel it later.
 */
fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast {
    val toast = Toast.makeText(this, message, duration)
    toast.show()
    return toast
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context.awakeApp(): Boolean {
    val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the first app task is raised; with no task, nothing moves and the result is false.
    val task = am.appTasks.getOrNull(0)
    return if (task != null) {
        task.moveToFront()
        true
    } else {
        false
    }
}

fun Context.inflateLayout(@LayoutRes layout: Int, parent: ViewGroup?, attachToRoot: Boolean) =
    LayoutInflater.from(this).inflate(layout, parent, attachToRoot)

fun Context.getActivity(): Activity? {
    var context = this
    // Walks the wrapper chain through baseContext. For a theme wrapper around an Activity, the
    // second pass returns the Activity, and reaching a context that is not a ContextWrapper ends
    // the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Context.getFragmentActivity(): FragmentActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
