/*
 * Holds a single Boolean, so any two instances with the same flag are equal.
 */
package com.brisazo.vision.vsnapp.eventbus

data class FromAlbumDetailPageEvent(
    val isFromAlbumDetailPage: Boolean,
)
