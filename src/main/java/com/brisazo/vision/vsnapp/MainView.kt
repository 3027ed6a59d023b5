/*
 * Declares the main screen's view calls for home bottom icons and the launch message; only
 * showHomeBottomIconList rejects null.
 */
package com.brisazo.vision.vsnapp

import com.brisazo.data.LaunchMessage
import com.brisazo.data.main.HomeBottomIconData
import com.belromex.mvpframework.view.BaseView

interface MainView : BaseView {

    fun showHomeBottomIcons(list: List<HomeBottomIconData>?)

    fun showLaunchMessage(message: LaunchMessage?)

    fun showHomeBottomIconList(list: List<HomeBottomIconData>)
}
