/*
 * Shows toasts from any Context, LONG or SHORT as the function name says; the text overloads skip
 * bad messages, while the resource-id overloads pass the id straight to Toast.
 */
package com.android.activity.result.api.ktx

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.showLongToast(message: String?) {
    // Null, empty or whitespace-only text shows nothing.
    if (message.isNullOrBlank()) {
        return
    }
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Context.showToast(message: String?) {
    if (message.isNullOrBlank()) {
        return
    }
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showLongToast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
}

fun Context.showToast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
