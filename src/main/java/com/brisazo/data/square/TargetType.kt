/*
 * Target kinds whose Gson serialized names equal their value strings, so JSON text and value stay
 * in step.
 */
package com.brisazo.data.square

import com.google.gson.annotations.SerializedName

enum class TargetType (val value: String) {
    @SerializedName("video")
    VIDEO("video"), // 视频

    @SerializedName("viewpoint")
    POINT("viewpoint"), // 观点

    @SerializedName("article")
    ARTICLE("article"); // 资讯
}
