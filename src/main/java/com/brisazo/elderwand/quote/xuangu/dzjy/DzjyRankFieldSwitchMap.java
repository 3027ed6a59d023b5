package com.brisazo.elderwand.quote.xuangu.dzjy;

/** Maps RankingSortType ordinals to switch case indices. */
public final class DzjyRankFieldSwitchMap {
    /**
     * Indexed by RankingSortType ordinal. The table has as many slots as there are
     * constants, so lookup never goes out of bounds.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType = new int[RankingSortType.values().length];

    static {
        // Seven constants get cases 1 to 7. ZDF_5 and ZDF are distinct constants with distinct
        // numbers, 3 and 7, so they take separate branches.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.SBCS.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.LTSZ.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.ZDF_5.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.ZYL.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.CJZB.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.CJL.ordinal()] = 6;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$RankingSortType[RankingSortType.ZDF.ordinal()] = 7;
    }
}
