/*
 * Hides the wrapped view when invoked with true; false leaves its visibility unchanged.
 */
package com.brisazo.elderwand.quote.detail

import android.view.View
import com.brisazo.vision.ktx.setViewVisible

internal class HideViewOnTrue(private val view: View) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            view.setViewVisible(false)
        }
    }
}
