/*
 * Holds a tab's id and name and returns them unchanged as the TabItem tabId and tabName.
 */
package com.brisazo.elderwand.quote.quote.quotelist

import com.brisazo.vision.coreui.TabItem
import com.belromex.appframework.INoproguard

class QuoteTab(val id: String, val name: String):TabItem, INoproguard{
    override val tabId: String
        get() = id

    override val tabName: String
        get() = name
}
