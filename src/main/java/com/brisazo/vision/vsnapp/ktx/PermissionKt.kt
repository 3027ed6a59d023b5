/*
 * Permission helpers for fragments and activities. If every permission is already held, onGranted
 * and then onFinally run at once; otherwise PermissionDescDialog is shown with a callback object
 * that starts the system request later. The named wrappers fix the permission arrays and tip texts
 * and forward to request. The wrappers take onFinally, onDenied, onGranted in that order, while
 * request takes onDenied, onGranted, tip, onFinally.
 */
package com.brisazo.vision.vsnapp.ktx

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.support.dialog.PermissionDescDialog

/**
 * Stops at the first permission that is not granted. An empty array returns true, so request would
 * call onGranted without asking for anything.
 */
private fun Context.isAllPermissionsGranted(str: Array<String>): Boolean {
    str.forEach {
        if (ContextCompat.checkSelfPermission(this,it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }

    return true
}

fun Fragment.isGrantedPermission(permissions: Array<String>): Boolean {
    // Without an attached context the answer is false, which sends request on to the dialog path.
    return context?.isAllPermissionsGranted(permissions) ?: false
}

fun FragmentActivity.isGrantedPermission(permissions: Array<String>): Boolean {
    return isAllPermissionsGranted(permissions)
}

fun Fragment.request(permissions: Array<String>,
                     onDenied: (() -> Unit)? = null,
                     onGranted: (() -> Unit)? = null,
                     tip: String? = null,
                     onFinally: (() -> Unit)? = null
) {
    if (isGrantedPermission(permissions)) {
        onGranted?.invoke()
        onFinally?.invoke()
        return
    }

    // requireActivity throws IllegalStateException when the fragment is not attached to an
    // activity.
    PermissionDescDialog.show(requireActivity(),permissions, FragmentPermissionCallback(this,permissions,onGranted,onDenied,tip,onFinally))
}

fun FragmentActivity.request(permissions: Array<String>,
                             onDenied: (() -> Unit)? = null,
                             onGranted: (() -> Unit)? = null,
                             tip: String? = null,
                             onFinally: (() -> Unit)? = null
) {
    if (isGrantedPermission(permissions)) {
        onGranted?.invoke()
        onFinally?.invoke()
        return
    }

    PermissionDescDialog.show(this,permissions, ActivityPermissionCallback(this,permissions,onGranted,onDenied,tip,onFinally))
}

/**
 * fragment request permission
 */
fun Fragment.requestCameraPermission(
    onFinally: (() -> Unit)? = null,
    onDenied: (() -> Unit)? = null,
    onGranted: (() -> Unit)? = null
) {
    // A single trailing lambda binds to onGranted, the last parameter, so requestCameraPermission
    // { open() } runs open only when access is held or granted.
    request(arrayOf(Manifest.permission.CAMERA), onDenied, onGranted, "摄像头权限" ,onFinally)
}

fun FragmentActivity.requestRecordAudio(
    onFinally: (() -> Unit)? = null,
    onDenied: (() -> Unit)? = null,
    onGranted: (() -> Unit)? = null
) {
    // The tip is passed as the rationale, so a denial also goes through PermissionRequester.
    request(arrayOf(Manifest.permission.RECORD_AUDIO), onDenied, onGranted,"请检查麦克风权限" ,onFinally)
}

fun Fragment.requestStoragePermission(
    onFinally: (() -> Unit)? = null,
    onDenied: (() -> Unit)? = null,
    onGranted: (() -> Unit)? = null
) {
    // Both read and write storage must be held for the already-granted shortcut; if one is
    // missing, the dialog is shown.
    request(
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), onDenied, onGranted, "存储空间权限" ,onFinally
    )
}

fun FragmentActivity.requestStoragePermission(
    onFinally: (() -> Unit)? = null,
    onDenied: (() -> Unit)? = null,
    onGranted: (() -> Unit)? = null
) {
    request(
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), onDenied, onGranted, "存储空间权限" ,onFinally
    )
}
