/*
 * Holds fans club upgrade details, where only authorId has no default.
 */
package com.brisazo.data

data class UpgradeFansClub(
    val title: String? = null,
    val fansClubName: String? = null,
    val fansClubLevel: Int? = null,
    val rank: Int? = null,
    val authorId: String
)
