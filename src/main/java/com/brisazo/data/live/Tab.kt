/*
 * Pairs a tab's position with its display label.
 */
package com.brisazo.data.live

data class Tab(
    val index: Int,
    val text: String
)
