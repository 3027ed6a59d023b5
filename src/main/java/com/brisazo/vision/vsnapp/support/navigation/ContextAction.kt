/*
 * Opens the purchased list through AppRouter using the context given at construction, not the
 * activity passed to invoke. Any exception is printed and swallowed.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.content.Context
import com.brisazo.vision.vsnapp.startup.AppRouter

/**
 * 上下文相关的导航Action
 */
internal class ContextAction(private val context: Context) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        performAction(activity)
    }
    
    private fun performAction(activity: Activity) {
        try {
            AppRouter.openPurchasedList(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
