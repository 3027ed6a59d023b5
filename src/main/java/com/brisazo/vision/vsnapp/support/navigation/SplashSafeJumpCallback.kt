/*
 * Sends a push event built from the userName, path and type params. From any activity other than
 * SplashActivity, it sends the event and releases the task at once.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import android.os.Handler
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal class SplashSafeJumpCallback(
    private val message: JumpMessage,
    private val originActivity: Activity
) : UuidCallback {
    override fun execute(shadowActivity: ShadowActivity, uuid: String) {
        val param1 = message.param["userName"]
        val param2 = message.param["path"]
        val param3 = message.param["type"]
        
        if (originActivity !is SplashActivity) {
            AppUtil.sendPushEvent(param1, param2, param3)
            shadowActivity.releaseTask(uuid)
        } else {
            // From SplashActivity, both the event and the release wait 250 ms inside
            // DelayedJumpRunnable. Handler() binds to the current thread's looper.
            Handler().postDelayed(
                DelayedJumpRunnable(param1, param2, param3, shadowActivity, uuid),
                250
            )
        }
    }
}
