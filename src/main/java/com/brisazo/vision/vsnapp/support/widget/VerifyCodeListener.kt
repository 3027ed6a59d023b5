/*
 * Callbacks CloseAccountDialog2 invokes on code submission, account closure and cancellation.
 */
package com.brisazo.vision.vsnapp.support.widget

interface VerifyCodeListener {
    fun onSuccess()

    fun onCancel()

    fun onCodeSubmitted(code: String)
}
