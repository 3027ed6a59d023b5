package com.brisazo.elderwand.quote.xuangu.dyjx;

/** Maps Indicator ordinals to switch case indices. */
public final class DyjxIndicatorSwitchMap {
    /**
     * One slot per Indicator. Indicators added later read 0 until they get an entry here.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator = new int[Indicator.values().length];

    static {
        // Six indicators map to cases 1 to 6 in listing order, e.g. YSZZL becomes 3. Each number
        // must stay unique or two indicators would share a branch.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator[Indicator.SYL.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator[Indicator.ZSZ.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator[Indicator.YSZZL.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator[Indicator.JLRZZL.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator[Indicator.RXSJ.ordinal()] = 5;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dyjx$Indicator[Indicator.ZLJZB.ordinal()] = 6;
    }
}
