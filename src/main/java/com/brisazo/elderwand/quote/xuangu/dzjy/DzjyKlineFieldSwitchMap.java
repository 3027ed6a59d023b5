package com.brisazo.elderwand.quote.xuangu.dzjy;

/** Maps DetailSortType ordinals to switch case indices. */
public final class DzjyKlineFieldSwitchMap {
    /**
     * Indexed by DetailSortType ordinal. Unlisted sort types read 0, so no case label is hit for
     * them.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType = new int[DetailSortType.values().length];

    static {
        // DATE is 1 and CJE is 6. A seventh sort type would need the next free number here and a
        // matching case in the reader.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType[DetailSortType.DATE.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType[DetailSortType.CLOSE.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType[DetailSortType.CJJ.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType[DetailSortType.YJL.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType[DetailSortType.CJL.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$DetailSortType[DetailSortType.CJE.ordinal()] = 6;
    }
}
