/*
 * Fragment versions of the toast helpers: each reads the fragment's Context and shows nothing when
 * it is null, as when the fragment is not attached, and the text overloads also skip null or blank
 * messages.
 */
package com.android.activity.result.api.ktx

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Fragment.showLongToast(message: String?) {
    if (message.isNullOrBlank()) {
        return
    }
    // Read once into a local so the null check and the use see the same value.
    val context = this.context
    if (context != null) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}

fun Fragment.showToast(message: String?) {
    if (message.isNullOrBlank()) {
        return
    }
    val context = this.context
    if (context != null) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showLongToast(@StringRes resId: Int) {
    val context = this.context
    if (context != null) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
    }
}

fun Fragment.showToast(@StringRes resId: Int) {
    val context = this.context
    if (context != null) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
