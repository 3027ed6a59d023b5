package com.brisazo.elderwand.quote.xuangu.dzjy;

/** Maps SalesSortType ordinals to switch case indices. */
public final class DzjyVolumeFieldSwitchMap {
    /**
     * One slot per dzjy SalesSortType. Constants absent from the entries below fall through as 0.
     */
    public static final int[] $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$SalesSortType = new int[SalesSortType.values().length];

    static {
        // SBCS through BUY_NET_AMOUNT become cases 1 to 5. The readers depend on these exact
        // numbers, not on the enum's declaration order.
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$SalesSortType[SalesSortType.SBCS.ordinal()] = 1;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$SalesSortType[SalesSortType.VOLUME.ordinal()] = 2;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$SalesSortType[SalesSortType.SELL_AMOUNT.ordinal()] = 3;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$SalesSortType[SalesSortType.BUY_AMOUNT.ordinal()] = 4;
        $SwitchMap$com$brisazo$elderwand$quote$xuangu$dzjy$SalesSortType[SalesSortType.BUY_NET_AMOUNT.ordinal()] = 5;
    }
}
