/*
 * Tab model that pairs an id and a display name with the ranking type passed to that tab's video
 * page.
 */
package com.brisazo.vision.vsnapp.rankingList

import com.brisazo.vision.coreui.TabItem

class RankingListTab(private val id: String,
                     val name: String,
                     val rankingType: String
) : TabItem {
    override val tabId: String
        get() = id

    override val tabName: String
        get() = name
}
