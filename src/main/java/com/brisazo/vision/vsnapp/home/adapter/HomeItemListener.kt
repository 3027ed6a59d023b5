/*
 * Declares the callbacks a home list raises when a recommendation, one of its items, a short video
 * or a live anchor is tapped.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.video.ShortVideo

interface HomeItemListener {
    fun onRecommendationClick(recommendation: MainRecommendation)
    fun onRecommendationItemClick(column: Int, recommendation: MainRecommendation, position: Int)
    fun onVideoClick(video: ShortVideo)
    fun onLiveClick(anchor: NLiveAnchor)
}
