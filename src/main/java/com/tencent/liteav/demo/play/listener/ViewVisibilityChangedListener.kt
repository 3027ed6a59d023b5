/*
 * Callback for when a tip panel's visibility changes, giving the view and its new visibility.
 */
package com.tencent.liteav.demo.play.listener

import android.view.View

interface ViewVisibilityChangedListener {
    fun onViewVisibilityChanged(changedView: View, visibility: Int)
}
