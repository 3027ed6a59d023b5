/*
 * Runs the wrapped action on the shadow activity, then posts a DelayedActivityRunnable on the
 * navigator's handler so the task uuid is released 300 ms later.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal class PostDelayCallback(
    private val action: (Activity) -> Unit
) : UuidCallback {
    override fun execute(activity: ShadowActivity, uuid: String) {
        action.invoke(activity)
        // 延迟释放任务
        VisionNavigator.getHandler(VisionNavigator.instance)
            .postDelayed(DelayedActivityRunnable(activity, uuid), 300)
    }
}
