/*
 * Opens circle detail through AppRouter with the constructor's context and both arguments,
 * ignoring the activity passed in. Exceptions are printed and swallowed.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.content.Context
import com.brisazo.vision.vsnapp.startup.AppRouter

/**
 * 带参数的导航Action
 */
internal class NavigateWithArgsAction(
    private val context: Context,
    private val param1: String,
    private val param2: Int?
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        try {
            AppRouter.openCircleDetail(context, param1, param2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
