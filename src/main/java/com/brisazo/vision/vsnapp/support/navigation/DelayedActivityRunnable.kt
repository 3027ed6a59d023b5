/*
 * Releases the ShadowActivity task with the given uuid when run; PostDelayCallback posts it to run
 * 300 ms later.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.belromex.appframework.shadow.ShadowActivity

internal class DelayedActivityRunnable(
    private val activity: ShadowActivity,
    private val uuid: String
) : Runnable {
    override fun run() {
        activity.releaseTask(uuid)
    }
}
