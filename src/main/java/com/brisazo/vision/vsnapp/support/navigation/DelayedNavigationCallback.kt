/*
 * Runs a navigation action after a two-step delay: 300 ms after execute, the task for the uuid is
 * released, and 500 ms after that the action runs on the current activity, or the top activity if
 * there is no current one.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal class DelayedNavigationCallback(private val action: (Activity) -> Unit) : UuidCallback {
    override fun execute(activity: ShadowActivity, uuid: String) {
        VisionNavigator.getHandler(VisionNavigator.getInstance()).postDelayed({
            activity.releaseTask(uuid)
            // The action is skipped when neither activity exists or the chosen one is a
            // SplashActivity, so it never runs on the splash screen.
            VisionNavigator.getHandler(VisionNavigator.getInstance()).postDelayed({
                (VisionApplication.getInstance().getActivity() ?: VisionApplication.getInstance().getTopActivity())
                    ?.takeUnless { it is SplashActivity }
                    ?.apply(action)
            }, 500)
        }, 300)
    }
}
