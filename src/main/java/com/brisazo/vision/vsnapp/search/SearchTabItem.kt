/*
 * One search tab: the id and name TabItem needs, a TopicRankType and an optional icon drawable.
 */
package com.brisazo.vision.vsnapp.search

import androidx.annotation.DrawableRes
import com.brisazo.data.topic.TopicRankType
import com.brisazo.vision.coreui.TabItem

class SearchTabItem(override val tabId: String, override val tabName: String, val type: TopicRankType, @DrawableRes val iconRes: Int?) : TabItem
