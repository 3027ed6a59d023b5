/*
 * Contract for the circle screen: the page states from PageStateView plus delivery of a possibly
 * null circle list.
 */
package com.brisazo.vision.vsnapp.anchor.circle

import com.brisazo.data.circle.CircleInfo
import com.belromex.mvpframework.view.PageStateView

interface AnchorCircleView :PageStateView{
    fun showCircles(circles:List<CircleInfo>?)
}
