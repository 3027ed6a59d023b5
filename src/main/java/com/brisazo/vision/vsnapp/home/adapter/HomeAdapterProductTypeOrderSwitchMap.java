/*
 * Numbers five product types for a switch, from PAID_LIVE at 1 through JOIN_CIRCLE at 5, in an
 * ordinal-indexed table built at class load.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.pay.ProductType;

public final class HomeAdapterProductTypeOrderSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType;

    static {
        int[] mapping = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType = mapping;
        mapping[ProductType.PAID_LIVE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.SERIES_LIVE.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.ALBUM.ordinal()] = 3;
        // JOIN_CIRCLE_PERIOD and JOIN_CIRCLE get separate numbers, 4 and 5, so each can take its
        // own case.
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.JOIN_CIRCLE_PERIOD.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.JOIN_CIRCLE.ordinal()] = 5;
    }
}
