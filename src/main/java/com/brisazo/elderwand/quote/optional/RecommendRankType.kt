/*
 * Three recommendation rank types, keyed by the codes 1 to 3.
 */
package com.brisazo.elderwand.quote.optional

enum class RecommendRankType(val code: Int, label: String) {
    ZLZJ(1, "主力资金"),
    LHRB(2, "龙虎热榜"),
    BXZJ(3, "北向资金")
}
