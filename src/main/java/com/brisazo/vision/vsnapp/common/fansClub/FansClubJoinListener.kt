/*
 * Callback that receives whether joining a fans club succeeded, and its detail.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import com.brisazo.data.FansClubDetail

interface FansClubJoinListener {
    fun onJoinResult(result: Boolean, detail: FansClubDetail?)
}
