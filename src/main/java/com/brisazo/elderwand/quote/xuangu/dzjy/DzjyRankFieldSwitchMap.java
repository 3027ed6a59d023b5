package com.brisazo.elderwand.quote.xuangu.dzjy;

/** Maps TerminalSearchTypeSimpleBean ordinals to switch case indices. */
public final class DzjyRankFieldSwitchMap {
    /**
     * Indexed by TerminalSearchTypeSimpleBean ordinal. The table has as many slots as there are
     * constants, so lookup never goes out of bounds.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean = new int[TerminalSearchTypeSimpleBean.values().length];

    static {
        // Seven constants get cases 1 to 7. ZDF_5 and ZDF are distinct constants with distinct
        // numbers, 3 and 7, so they take separate branches.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.SBCS.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.LTSZ.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.ZDF_5.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.ZYL.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.CJZB.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.CJL.ordinal()] = 6;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$TerminalSearchTypeSimpleBean[TerminalSearchTypeSimpleBean.ZDF.ordinal()] = 7;
    }
}
