package com.brisazo.elderwand.quote.xuangu.dzjy;

/** Maps TrendColumn ordinals to switch case indices. */
public final class DzjyKlineFieldSwitchMap {
    /**
     * Indexed by TrendColumn ordinal. Unlisted sort types read 0, so no case label is hit for
     * them.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn = new int[TrendColumn.values().length];

    static {
        // DATE is 1 and CJE is 6. A seventh sort type would need the next free number here and a
        // matching case in the reader.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn[TrendColumn.DATE.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn[TrendColumn.CLOSE.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn[TrendColumn.CJJ.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn[TrendColumn.YJL.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn[TrendColumn.CJL.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TrendColumn[TrendColumn.CJE.ordinal()] = 6;
    }
}
