/*
 * Turns a RankingType into a case number by indexing with its ordinal: REAL_RANKING is 1,
 * POTENTIAL_RANKING 2, LONG_RANKING 3, and any other constant is 0.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

/**
 * 功能：RankingType 到 switch 分支序号的映射
 */

public final class ZlzjRankingKindOrdinalMap {

    public static final int[] rankingTypeOrdinals = new int[RankingType.values().length];

    static {
        rankingTypeOrdinals[RankingType.REAL_RANKING.ordinal()] = 0x00000001;
        rankingTypeOrdinals[RankingType.POTENTIAL_RANKING.ordinal()]  = 0x00000002;
        rankingTypeOrdinals[RankingType.LONG_RANKING.ordinal()]  = 0x00000003;
    }
}
