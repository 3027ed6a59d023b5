/*
 * Stock category kinds; Gson maps JSON by each SerializedName, and every one here equals its
 * constant's value string.
 */
package com.brisazo.data

import com.google.gson.annotations.SerializedName

enum class StockCategoryType(var value: String) {
    @SerializedName("hot_search") //热搜
    HOT_SEARCH("hot_search"),
    @SerializedName("hot_debate") //热议
    HOT_DEBATE("hot_debate"),
    @SerializedName("hot_focus") //热门关注
    HOT_FOCUS("hot_focus"),
    @SerializedName("jgxw") //机构新闻
    JGXW("jgxw"),
    @SerializedName("jgdy") //机构调研
    JGDY("jgdy"),
    @SerializedName("bxzj") //标星观点
    BXZJ("bxzj")
}
