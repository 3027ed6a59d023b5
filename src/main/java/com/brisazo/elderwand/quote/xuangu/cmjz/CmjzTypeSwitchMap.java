package com.brisazo.elderwand.quote.xuangu.cmjz;

/** Maps Type ordinals to switch case indices. */
public final class CmjzTypeSwitchMap {
    /**
     * One slot per Type constant. Any constant without an entry reads 0 and lands in the default
     * branch.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$Type = new int[Type.values().length];

    static {
        // The numbers 1 to 4 must match the case labels of the switch that reads this table.
        // Changing them here alone breaks that pairing.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$Type[Type.JZD.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$Type[Type.GDS.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$Type[Type.PLCS.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$cmjz$Type[Type.RJCG.ordinal()] = 4;
    }
}
