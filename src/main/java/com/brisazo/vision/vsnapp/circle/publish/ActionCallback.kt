/*
 * Wraps an optional Kotlin lambda as a DialogCallback that runs it only when the dialog's right
 * button is clicked.
 */
package com.brisazo.vision.vsnapp.circle.publish

import com.belromex.appframework.dialog.DialogCallback

class ActionCallback(private val callback: (() -> Unit)?): DialogCallback() {

    override fun onRightClick() {
        callback?.invoke()
    }
}
