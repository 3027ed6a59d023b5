/*
 * Adds a tap on the fans club card to the playback row callbacks.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import com.brisazo.data.live.FansClubRight

interface FansClubRightListener : PlaybackListener {

    fun onFansClubClick(fansClubRight: FansClubRight)

}
