/*
 * A ShareCallback with one extra hook, onDismiss.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

interface LiveShareCallback : ShareCallback {
    fun onDismiss()
}
