/*
 * Turns a ranking code of 1, 2 or 3 into its RankingType, and gives null for any other number.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

fun fromCode(rankingType: Int): RankingType? {
    return when (rankingType) {
        1 -> RankingType.REAL_RANKING
        2 -> RankingType.POTENTIAL_RANKING
        3 -> RankingType.LONG_RANKING
        else -> null
    }
}
