/*
 * Carries a titled block of VisionStock items, with a headline stock and an optional jump link and
 * title.
 */
package com.brisazo.data.main

import com.brisazo.data.VisionStock

class TagConfigs(
        val title: String?,
        val jumpUrl: String?,
        val jumpTitle: String?,
        val hasMore: Boolean?,
        val titleStock: VisionStock?,
        val blockStocks: List<VisionStock>?
)
