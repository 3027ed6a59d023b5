package com.brisazo.elderwand.quote.xuangu.jzjx;

/** Maps SortType ordinals to switch case indices. */
public final class JzjxTypeSwitchMap {
    /**
     * Only SLV is mapped. Every other SortType reads 0.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$jzjx$SortType = new int[SortType.values().length];

    static {
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$jzjx$SortType[SortType.SLV.ordinal()] = 1;
    }
}
