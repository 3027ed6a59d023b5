package com.brisazo.elderwand.quote.xuangu.cmjz;

/** Maps SortType ordinals to switch case indices. */
public final class CmjzTypeSwitchMap {
    /**
     * One slot per SortType constant. Any constant without an entry reads 0 and lands in the default
     * branch.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$SortType = new int[SortType.values().length];

    static {
        // The numbers 1 to 4 must match the case labels of the switch that reads this table.
        // Changing them here alone breaks that pairing.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$SortType[SortType.JZD.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$SortType[SortType.GDS.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$SortType[SortType.PLCS.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$SortType[SortType.RJCG.ordinal()] = 4;
    }
}
