/*
 * Sets an activity's status bar transparent and lets its content draw beneath it, in two variants.
 * applyLightStatusBar also asks for dark status bar icons where the platform supports that, and
 * uses a tinted bar color from resources on older versions. A null activity makes either method do
 * nothing.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.brisazo.vision.ktx.StatusBarHelper as KTXStatusBarHelper
import com.brisazo.vision.vsnapp.R

object StatusBarHelper {
    fun applyLightStatusBar(activity: Activity?) {
        activity?.let {
            KTXStatusBarHelper.setStatusBarColor(it, Color.TRANSPARENT)
            // The light-status-bar flag exists only from Marshmallow on, so older versions replace
            // the transparent color with a resource color to keep the icons readable.
            if (!KTXStatusBarHelper.isMarshmallowOrLater) {
                it.window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                KTXStatusBarHelper.setStatusBarColorRes(it, R.color.status_light_color_lollipop)
            } else {
                // Unlike the other branches, this one leaves out LAYOUT_STABLE.
                it.window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * The icons keep the system's default light color here, so the content below must be dark
     * enough for them to stay visible.
     */
    fun applyTransparentStatusBar(activity: Activity?) {
        activity?.let {
            KTXStatusBarHelper.setStatusBarColor(it, Color.TRANSPARENT)
            it.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}
