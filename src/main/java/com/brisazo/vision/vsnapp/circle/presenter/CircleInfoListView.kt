/*
 * Callbacks for a page state plus one method that shows a list of circles.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleInfo
import com.belromex.mvpframework.view.PageStateView

interface CircleInfoListView : PageStateView {
    fun showCircles(circles: MutableList<CircleInfo>)
}
