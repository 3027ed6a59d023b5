/*
 * Home tab model for the core UI tab interface, exposing tabNumber as a string tabId and name as
 * tabName.
 */
package com.brisazo.vision.vsnapp.home

import com.brisazo.vision.coreui.TabItem as ITabItem

class TabItem(
    val tabNumber: Int,
    val name: String,
    var tabUrl: String,
    var isPinned: Boolean = false
) : ITabItem {

    override val tabId: String
        get() = tabNumber.toString()

    override val tabName: String
        get() = name
}
