package com.brisazo.data.ads

/**
 * Describes an ad platform by its numeric code together with cached user details. The helper
 * methods sort the platform by that code.
 */
class AdsChannel {
    // 0:老版  1:抖音   2:西瓜    8:微信
    var platformCode: Int? = null
    var platformName: String? = null
    var adsUserMessage: AdsUserMessage? = null

    //缓存时间
    var cacheTime: Long? = 0L

    fun isDouYinPlatform(): Boolean {
        // Codes 1 and 2 both count as this platform, and isSupportAdPlatform accepts only these
        // two codes.
        return platformCode != null && (platformCode == 2 || platformCode == 1)
    }

    fun isWeChatPlatform(): Boolean {
        return platformCode != null && platformCode == 8
    }

    fun isValid(): Boolean {
        // Null and 0 are invalid, while every other code, known or not, is valid.
        return platformCode != null && (platformCode != 0)
    }

    fun isSupportAdPlatform(): Boolean {
        return isDouYinPlatform()
    }
}
