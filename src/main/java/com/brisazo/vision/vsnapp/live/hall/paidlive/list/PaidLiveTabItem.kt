/*
 * Adapts a paid-live category to a tab, exposing its id and title with empty strings in place of
 * nulls.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import com.brisazo.data.live.PaidLiveCategoryData
import com.brisazo.vision.coreui.TabItem

class PaidLiveTabItem(private val liveCategory: PaidLiveCategoryData) : TabItem {
    override val tabId: String
        get() = liveCategory.categoryId ?: ""

    override val tabName: String
        get() = liveCategory.title ?: ""
}
