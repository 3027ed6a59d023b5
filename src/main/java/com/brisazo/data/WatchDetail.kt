package com.brisazo.data

/**
 * Pairs a required duration with an optional author id.
 */
data class WatchDetail(
	val authorId: String? = null,
	val duration: Int
)
