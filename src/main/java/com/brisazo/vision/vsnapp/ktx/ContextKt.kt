/*
 * Extension helpers that find the hosting Activity by walking the ContextWrapper chain, create and
 * persist a random device id on first use, fill string resources with other string resources as
 * format arguments, read the Android ID only after privacy consent, collect push parameters from
 * the launching intent, and show an upgrade dialog whenever a shared LiveData emits.
 * isAllScreenDevice stores its answer in two file-level vars, so the screen is measured at most
 * once per process.
 */
package com.brisazo.vision.vsnapp.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.brisazo.data.UpgradeFansClub
import com.brisazo.vision.ktx.getPrefString
import com.brisazo.vision.vsnapp.UpgradeFansClubLiveData
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.dialog.UpgradeFansClubDialog
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import java.math.RoundingMode
import java.util.UUID

/**
 * Set on the first isAllScreenDevice call; after that, allScreenResult is returned without
 * measuring again.
 */
private var allScreenInitialized = false

private var allScreenResult = false


/**
 * Unwraps baseContext until it reaches an Activity; returns null when the chain ends in a
 * non-wrapper such as the application context.
 */
fun Context.getActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Context.getDeviceId(): String {
    val key = "key_device_id"
    var deviceId = VisionApplication.getInstance().getPrefString(key, "")
    if (deviceId.isEmpty()) {
        // A new UUID is created only when nothing is stored, so later calls return the same id
        // until the app data is cleared.
        deviceId = UUID.randomUUID().toString()
        VisionApplication.getInstance().let {
            it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE).edit {
                putString(key, deviceId)
            }
        }
    }
    return deviceId
}

/**
 * Each formatArgs id is resolved to its text first, so a "%1$s / %2$s" resource with two ids gets
 * both strings substituted.
 */
fun Context.getFormatString(
        @StringRes resId: Int,
        @StringRes vararg formatArgs: Int
): String {
    val resources = resources
    val subStrings = formatArgs.map {
        resources.getString(it)
    }.toTypedArray()
    return getString(resId, *subStrings)
}

fun Fragment.getFormatString(
        @StringRes resId: Int,
        @StringRes vararg formatArgs: Int
): String {
    val resources = resources
    val subStrings = formatArgs.map {
        resources.getString(it)
    }.toTypedArray()
    return getString(resId, *subStrings)
}

/**
 * Same walk as getActivity, but stops only at a FragmentActivity.
 */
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


fun Context.getAndroidId(): String {
    // Returns "" before privacy consent, and also when the setting lookup yields null.
    return if (!isNotAgreed()) {
        Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    } else {
        ""
    }
}

private fun isNotAgreed(): Boolean{
    return !AppUtil.isPrivacyAgreed()
}

fun getPushParams(activity: Activity?): HashMap<String, in Any> {
    val map = HashMap<String, Any>()
    val pushId = activity?.intent?.getStringExtra("pushid")
    // Only a non-blank "pushid" extra is added; a null activity or a missing extra gives an empty
    // map.
    if (!pushId.isNullOrBlank()) {
        map["pushid"] = pushId
    }
    return map
}

fun Fragment.getPageViewCommonParam(): HashMap<String, in Any> {
    return this.activity?.let { getPushParams(it) } ?: HashMap()
}

fun Context.isAllScreenDevice(): Boolean {
    if (allScreenInitialized) {
        return allScreenResult
    }
    // The flags are set before any check, so even the pre-Lollipop early return caches false.
    allScreenInitialized = true
    allScreenResult = false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        return false
    }
    val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    if (wm != null) {
        val display = wm.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        // The shorter side is treated as width and the longer as height, so the result does not
        // depend on orientation.
        val width = if (size.x < size.y) size.x.toFloat() else size.y.toFloat()
        val height = if (size.x < size.y) size.y.toFloat() else size.x.toFloat()
        LogUtil.d(
                "ContextKtx",
                "===isAllScreenDevice, width: $width, height: $height"
        )
        // Height/width is rounded to 3 decimals, half up, then compared with 1.97: 1080x2340 gives
        // 2.167 (true), 1080x1920 gives 1.778 (false).
        if (height.toBigDecimal().divide(width.toBigDecimal(), 3, RoundingMode.HALF_UP).toDouble() >= 1.97f) {
            allScreenResult = true
        }
    }
    return allScreenResult
}

fun Context.isNotificationOpened() : Boolean {
    val from =  NotificationManagerCompat.from(this)
    val isOpened = from.areNotificationsEnabled()
    return isOpened
}

fun Activity.openBrowser(url:String){
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}


fun FragmentActivity.showFansClubUpgradeDialog() {

    // The observer is bound to this activity's lifecycle; each non-null emission opens one dialog.
    UpgradeFansClubLiveData.instance.observe(this, Observer {
        if (it == null) return@Observer
        try {
            val dialog = UpgradeFansClubDialog(this)
            // The LiveData singleton itself handles the dismiss event.
            dialog.setOnDismissListener(UpgradeFansClubLiveData.instance)
            dialog.showFansClub(it)
            UpgradeFansClubLiveData.instance.isDismissed = true
        } catch (e: Exception) {
            LogUtil.e("FragmentActivity", "showFansClubUpgradeDialog error: ", e)
            // isDismissed is true only when the dialog was shown without an exception.
            UpgradeFansClubLiveData.instance.isDismissed = false
        } finally {
            // Clearing the value stops a later observer from showing the same upgrade again; the
            // null emission this causes is ignored by the check at the top.
            UpgradeFansClubLiveData.instance.value = null
        }
    })
}
