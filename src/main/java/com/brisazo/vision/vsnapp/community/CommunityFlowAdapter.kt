/*
 * Grid-mode video adapter for the community flow. It reports its title as the page name and adds
 * home tracking fields to each tracker event built by the base class.
 */
package com.brisazo.vision.vsnapp.community

import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper.EventBuilder
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseFlowVideoAdapter
import com.brisazo.vision.vsnapp.utils.EventTracker

class CommunityFlowAdapter(
        recyclerView: RecyclerView,
        private val trackParams: HomeTrackParams?,
        private val title: String
) : BaseFlowVideoAdapter(recyclerView) {

    override val isGridMode: Boolean
        get() = true

    override fun createTracker(video: ShortVideo): EventBuilder? {
        return super.createTracker(video).addTrackParams()
    }

    /**
     * A null builder from the base class stays null; otherwise the home track params, the
     * component title and a fixed component type are added in place.
     */
    private fun EventBuilder?.addTrackParams(): EventBuilder? {
        return this?.apply {
            EventTracker.applyHomeTrackParams(this, trackParams)
            put("componenttitle", trackParams?.componentTitle)
            put("componenttype", "信息流")
        }
    }

    override val pageName: String
        get() = title

}
