/*
 * Opens my circle through AppRouter with the stored context and two strings. The invoked activity
 * is unused, and any exception is only printed.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.content.Context
import com.brisazo.vision.vsnapp.startup.AppRouter

/**
 * 带两个参数的导航Action
 */
internal class NavigateWithTwoArgsAction(
    private val context: Context,
    private val param1: String,
    private val param2: String
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        try {
            AppRouter.openMyCircle(context, param1, param2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
