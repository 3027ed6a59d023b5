/*
 * Gson-mapped headline entry. The id field also accepts the JSON key uid, and type also accepts
 * type besides recommendType.
 */
package com.brisazo.data.main

import com.google.gson.annotations.SerializedName

class HeadLine(
    @SerializedName(value = "id", alternate = ["uid"])
    val id: String?,
    val title: String?,
    val jumpUrl: String?,
    @SerializedName(value = "recommendType", alternate = ["type"])
    val type: String?,
) {
    var _isTrackShown = false // 是否已取过埋点要素
    var number = 0  // 榜单序号，从0开始。
}
