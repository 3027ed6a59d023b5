/*
 * Single callback that receives the ShortVideo a click was made on.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.video.ShortVideo

interface FlowVideoItemListener {
    fun onVideoClick(video: ShortVideo)
}
