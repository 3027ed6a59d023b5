/*
 * Dialog callbacks where only onSubmit must be implemented; the other four default to doing
 * nothing.
 */
package com.brisazo.vision.vsnapp.support.listener

import java.util.HashMap

interface DialogListener {
    fun onSubmit(token: String, text: String, state: Boolean, extraValues: HashMap<String, String>?)
    fun onCancel() {}
    fun onDismiss() {}
    fun onShow() {}
    fun onAction() {}
}
