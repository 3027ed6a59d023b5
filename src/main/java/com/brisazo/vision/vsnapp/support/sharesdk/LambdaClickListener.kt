/*
 * Adapts a (View) -> Unit lambda to View.OnClickListener, forwarding each clicked view.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.view.View

private class LambdaClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(v)
    }
}
