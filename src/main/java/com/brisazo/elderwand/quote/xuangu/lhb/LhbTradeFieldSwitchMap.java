package com.brisazo.elderwand.quote.xuangu.lhb;

/** Maps Type ordinals to switch case indices. */
public final class LhbTradeFieldSwitchMap {
    /**
     * One slot per lhb Type. Constants missing below stay 0, the no-case value.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type = new int[Type.values().length];

    static {
        // Seven trade fields map to 1 to 7 in listing order, e.g. MRZB is 5. Numbers must stay
        // unique and match the reader's cases.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.ZDF.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.JMRE.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.CJE.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.MRE.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.MRZB.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.MCE.ordinal()] = 6;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$Type[Type.MCZB.ordinal()] = 7;
    }
}
