/*
 * Specializes InfoFlowAd with ShortVideo as its payload type, passing every constructor argument
 * straight through in order; the trailing optional ones default to null.
 */
package com.brisazo.data.video

class VideoAd(
    adId: String?,
    type: AdType?,
    adSource: Int,
    title: String?,
    subTitle: String?,
    imageUrl: String?,
    actionUrl: String?,
    actionText: String?,
    duration: Long? = null,
    extra1: String? = null,
    extra2: String? = null,
    extra3: String? = null,
    video: ShortVideo? = null,
) : InfoFlowAd<ShortVideo>(
    adId, type, adSource, title, subTitle, imageUrl, actionUrl, actionText, duration, extra1, extra2, extra3, video
)
