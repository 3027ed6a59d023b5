/*
 * Maps ALBUM to case 1 and PAID_LIVE to case 2 by ordinal, filled once at class load. Every other
 * product type reads 0.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.pay.ProductType;

public final class HomeAdapterProductTypeLiveSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType;

    static {
        int[] mapping = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType = mapping;
        mapping[ProductType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.PAID_LIVE.ordinal()] = 2;
    }
}
