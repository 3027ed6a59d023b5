/*
 * Shared click handler that shows one fixed toast explaining frozen coins during refunds.
 */
package com.brisazo.vision.vsnapp.pay

import android.view.View

import com.brisazo.vision.vsnapp.support.widget.AppToast

internal object FreezeTipClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppToast.showToast("谷粒退款时会被冻结")
    }
}
