/*
 * Sends the push event with the three stored parameters and then releases the task uuid.
 * SplashSafeJumpCallback posts it to run 250 ms later.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.shadow.ShadowActivity

internal class DelayedJumpRunnable(
    private val param1: String?,
    private val param2: String?,
    private val param3: String?,
    private val activity: ShadowActivity,
    private val uuid: String
) : Runnable {
    override fun run() {
        AppUtil.sendPushEvent(param1, param2, param3)
        activity.releaseTask(uuid)
    }
}
