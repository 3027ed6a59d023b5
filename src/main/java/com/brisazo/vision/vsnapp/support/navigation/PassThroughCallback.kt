/*
 * Releases the task uuid immediately without doing any other work.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal object PassThroughCallback : UuidCallback {
    override fun execute(activity: ShadowActivity, uuid: String) {
        activity.releaseTask(uuid)
    }
}
