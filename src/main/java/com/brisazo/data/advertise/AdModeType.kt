package com.brisazo.data.advertise

import com.google.gson.annotations.SerializedName

/**
 * @Description: 广告类型
 */
enum class AdModeType {
    /**类型1,广告图片*/
    @SerializedName("1")
    PICTURE,

    /**类型2,推荐作者甄选*/
    @SerializedName("2")
    RECOMMEND_AUTHOR
}
