/*
 * Declares the screen callbacks for publishing to a circle: showing circle info, success or error
 * messages, and the published dynamic.
 */
package com.brisazo.vision.vsnapp.circle.publish

import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleInfo
import com.belromex.mvpframework.view.PageStateView

interface CirclePublishView : PageStateView {
    fun showCircleInfo(info: CircleInfo?)

    fun showSuccessMessage(msg: String?)

    fun showErrorMessage(msg: String?)

    fun showPublishedDynamic(dynamic: CircleDynamic)
}
