/*
 * Three ranking kinds built with codes 1 to 3; fromCode maps those codes back.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class RankingType(code: Int) {
    REAL_RANKING(1),
    POTENTIAL_RANKING(2),
    LONG_RANKING(3)
}
