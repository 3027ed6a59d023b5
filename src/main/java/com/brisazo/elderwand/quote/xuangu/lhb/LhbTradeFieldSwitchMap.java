/*
 * Builds, once when the class is first used, a table indexed by LHBSortType ordinal that gives
 * seven sort types the case numbers 1 to 7 for a switch; any other constant reads 0.
 */
package com.brisazo.elderwand.quote.xuangu.lhb;

/** Maps LHBSortType ordinals to switch case indices. */
public final class LhbTradeFieldSwitchMap {
    /**
     * One slot per lhb LHBSortType. Constants missing below stay 0, the no-case value.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType = new int[LHBSortType.values().length];

    static {
        // Each line writes a distinct slot, so their order does not matter: MRE's slot holds 4
        // whatever MRE's ordinal is.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.ZDF.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.JMRE.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.CJE.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.MRE.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.MRZB.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.MCE.ordinal()] = 6;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$lhb$LHBSortType[LHBSortType.MCZB.ordinal()] = 7;
    }
}
