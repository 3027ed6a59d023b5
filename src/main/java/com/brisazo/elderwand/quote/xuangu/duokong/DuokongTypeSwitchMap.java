package com.brisazo.elderwand.quote.xuangu.duokong;

/** Maps Type ordinals to switch case indices. */
public final class DuokongTypeSwitchMap {
    /**
     * Only ZLJLR and ZLJLRZB get a case. Every other Type reads 0.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$duokong$Type = new int[Type.values().length];

    static {
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$duokong$Type[Type.ZLJLR.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$duokong$Type[Type.ZLJLRZB.ordinal()] = 2;
    }
}
