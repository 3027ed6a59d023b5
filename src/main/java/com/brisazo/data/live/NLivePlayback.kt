package com.brisazo.data.live

import com.brisazo.data.video.Pager

/**
 * Holds one page of playback entries with paging info and optional fan-club rights.
 */
data class NLivePlayback(
    val list: List<NPlayback>,
    val fansClubRight: FansClubRight? = null,
    val pager: Pager
)
