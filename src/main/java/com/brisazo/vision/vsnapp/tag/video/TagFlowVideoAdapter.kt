/*
 * Configures the shared flow video adapter for the tag home page, giving its page name and
 * enabling the top banner.
 */
package com.brisazo.vision.vsnapp.tag.video

import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseFlowVideoAdapter

class TagFlowVideoAdapter(recyclerView: RecyclerView) : BaseFlowVideoAdapter(recyclerView) {

    override val pageName: String
        get() = "标签主页"

    override val isTopBannerEnabled: Boolean
        get() = true
}
