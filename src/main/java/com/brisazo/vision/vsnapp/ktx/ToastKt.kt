/*
 * Toast helpers that all go through AppToast. Only the error variants use the receiver: they check
 * reachability through NetworkTypeHelper first, pick a fallback message, and log any exception
 * instead of rethrowing it.
 */
package com.brisazo.vision.vsnapp.ktx

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.brisazo.vision.ktx.util.NetworkTypeHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.AppToast

fun Context.appToast(msg: String) {
    AppToast.showToast(msg)
}

fun Fragment.appToast(msg: String) {
    AppToast.showToast(msg)
}

fun Context.showErrorToast(s: String? = null) {
    try {

        // The network check comes first, so when isWifiReachable returns false the disconnect text
        // is shown even if s holds a message.
        if (!NetworkTypeHelper.isWifiReachable(this)) {
            this.toast(R.string.toast_disconnect_net)
        } else if (s.isNullOrEmpty()) {
            this.toast(R.string.toast_service_error)
        } else {
            AppToast.showToast(s)
        }
    } catch (e: Exception) {
        com.belromex.logutil.LogUtil.e("ToastKtx", "===showStrErrorToast error", e)
    }
}

fun Fragment.showErrorToast(s: String? = null){
    // With no context attached, nothing is shown.
    this.context?.showErrorToast(s)
}

fun Context.showResErrorToast(@StringRes resId: Int?) {
    try {

        if (!NetworkTypeHelper.isWifiReachable(this)) {
            this.toast(R.string.toast_disconnect_net)
        } else {
            // A null resId falls back to the service error text.
            AppToast.showToastRes(resId ?: R.string.toast_service_error)

        }
    } catch (e: Exception) {
        com.belromex.logutil.LogUtil.e("ToastKtx", "===showResErrorToast error", e)
    }
}

fun Context.toast(@StringRes resId: Int) {
    AppToast.showToastRes(resId)
}

fun Fragment.toast(@StringRes resId: Int) {
    AppToast.showToastRes(resId)
}

fun Fragment.toast(msg: String) {
    AppToast.showToast(msg)
}
