package com.brisazo.elderwand.quote.xuangu.duokong;

/** Maps DuoKongIndicatorType ordinals to switch case indices. */
public final class DuokongTypeSwitchMap {
    /**
     * Only ZLJLR and ZLJLRZB get a case. Every other DuoKongIndicatorType reads 0.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$duokong$DuoKongIndicatorType = new int[DuoKongIndicatorType.values().length];

    static {
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$duokong$DuoKongIndicatorType[DuoKongIndicatorType.ZLJLR.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$duokong$DuoKongIndicatorType[DuoKongIndicatorType.ZLJLRZB.ordinal()] = 2;
    }
}
