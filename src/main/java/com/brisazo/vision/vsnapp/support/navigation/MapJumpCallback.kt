/*
 * Navigates to the quote detail with the stored parameter map through VisionNavigator, then
 * releases the task uuid right away.
 */
package com.brisazo.vision.vsnapp.support.navigation

import com.belromex.appframework.shadow.ShadowActivity
import com.belromex.appframework.shadow.UuidCallback

internal class MapJumpCallback(private val params: HashMap<String, Any?>) : UuidCallback {
    override fun execute(shadowActivity: ShadowActivity, uuid: String) {
        val navigator = VisionNavigator.instance
        navigator.navigateToQuoteDetail(shadowActivity, params)
        shadowActivity.releaseTask(uuid)
    }
}
