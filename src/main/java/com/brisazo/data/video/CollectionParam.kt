/*
 * Mutable collection request; targetType defaults to "video" unless given.
 */
package com.brisazo.data.video

data class CollectionParam(var targetId: Long?, var flag: Boolean?, var targetType: String = "video")
