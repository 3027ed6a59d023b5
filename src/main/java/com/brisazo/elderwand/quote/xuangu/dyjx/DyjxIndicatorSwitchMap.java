package com.brisazo.elderwand.quote.xuangu.dyjx;

/** Maps SortField ordinals to switch case indices. */
public final class DyjxIndicatorSwitchMap {
    /**
     * One slot per SortField. Indicators added later read 0 until they get an entry here.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField = new int[SortField.values().length];

    static {
        // Six indicators map to cases 1 to 6 in listing order, e.g. YSZZL becomes 3. Each number
        // must stay unique or two indicators would share a branch.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField[SortField.SYL.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField[SortField.ZSZ.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField[SortField.YSZZL.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField[SortField.JLRZZL.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField[SortField.RXSJ.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$SortField[SortField.ZLJZB.ordinal()] = 6;
    }
}
