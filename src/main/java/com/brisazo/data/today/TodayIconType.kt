/*
 * Gson reads the JSON strings hot, new and blast into these constants.
 */
package com.brisazo.data.today

import com.google.gson.annotations.SerializedName

enum class TodayIconType {
    @SerializedName("hot") HOT, // 热点
    @SerializedName("new") NEW,      // 新
    @SerializedName("blast") BLAST   // HOT BLAST
}
