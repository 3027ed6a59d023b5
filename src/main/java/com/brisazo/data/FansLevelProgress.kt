/*
 * Nullable data holder for a fans level, its points and a text.
 */
package com.brisazo.data

data class FansLevelProgress(
    val level: Int? = null,
    val fansClubName: String? = null,
    val pointNow: Int? = null,
    val pointNext: Int? = null,
    val pointNeed: Int? = null,
    val text: String? = null
)
