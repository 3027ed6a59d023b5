package com.brisazo.data.topic

import com.google.gson.annotations.SerializedName

/**
 * 推荐类型
 * @param label 换一批的label
 */
enum class RecommendType(label: String) {
    // 换一换
    @SerializedName("exchange")
    EXCHANGE("换一换"),

    // 查看更多
    @SerializedName("more")
    MORE("查看更多"),
}
