/*
 * Adapts a LiveCategory to a TabItem, turning a null id or name into an empty string.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.brisazo.data.live.LiveCategory
import com.brisazo.vision.coreui.TabItem

class LiveCategoryTab(val liveCategory: LiveCategory) : TabItem {

    val icon: String?
        get() = liveCategory.icon

    override val tabId: String
        get() = liveCategory.id?.toString() ?: ""

    override val tabName: String
        get() = liveCategory.name ?: ""
}
