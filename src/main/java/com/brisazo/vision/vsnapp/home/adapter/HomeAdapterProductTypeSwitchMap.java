/*
 * Uses the same pairing as the live product table, ALBUM 1 and PAID_LIVE 2, but kept as its own
 * ordinal-indexed table. All other product types read 0.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.pay.ProductType;

public final class HomeAdapterProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType;

    static {
        int[] mapping = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType = mapping;
        mapping[ProductType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.PAID_LIVE.ordinal()] = 2;
    }
}
