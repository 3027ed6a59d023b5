package com.brisazo.data.aai

/**
 * Wraps a single mutable, nullable source string.
 */
data class SourceParam(
	var source: String?
)
