/*
 * Groups the user's gifts, chest statuses and two full-screen gift lists; the zip list is
 * preferred for downloads whenever it is non-empty.
 */
package com.brisazo.data.live

data class GiftAndChestData(
    val userGifts: List<LiveGift>?,
    val chestStatus: List<ChestStatus>?,
    val fullScreenGifts: List<String>? = null,
    val fullScreenZipGifts: List<String>? = null
) {
    /**
     * 下载全部资源的 url
     */
    val downloadFullScreenAnimFileUrls: List<String>?
        get() = if (fullScreenZipGifts.isNullOrEmpty()) fullScreenGifts else fullScreenZipGifts
}
