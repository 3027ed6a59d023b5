/*
 * Callbacks for a circle list page that replace or show circles and report empty or failed further
 * pages.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleInfo
import com.belromex.mvpframework.view.PageStateView

interface CircleListView : PageStateView {
    fun showCircleList(circles: MutableList<CircleInfo>)
    fun showCircles(circles: MutableList<CircleInfo>)
    /**
     * Redeclares showEmpty from PageStateView so every implementer must define it here.
     */
    override fun showEmpty()

    /**
     * A further page failed to load.
     */
    fun onLoadMoreFailed()
}
