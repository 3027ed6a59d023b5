package com.brisazo.elderwand.quote.xuangu.jzjx;

/** Maps Type ordinals to switch case indices. */
public final class JzjxTypeSwitchMap {
    /**
     * Only SLV is mapped. Every other Type reads 0.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$jzjx$Type = new int[Type.values().length];

    static {
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$jzjx$Type[Type.SLV.ordinal()] = 1;
    }
}
