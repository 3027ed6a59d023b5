/*
 * Callback through which FansClubHolder hands the tapped FansClub to its owner.
 */
package com.brisazo.vision.vsnapp.anchor.adapter

import com.brisazo.data.live.FansClub

interface FansClubListener {
    fun onFansClubSelected(fansClub: FansClub)
}
