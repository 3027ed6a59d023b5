/*
 * Keeps two product-type tables, filled at class load, that number ALBUM and PAID_LIVE in opposite
 * orders. Each of two switches can then use its own case numbers.
 */
package com.brisazo.vision.vsnapp.home.viewholder;

import com.brisazo.data.pay.ProductType;

public final class ViewHolderProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType;
    /**
     * Second table: PAID_LIVE reads 1 and ALBUM reads 2, the reverse of the first.
     */
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType$;

    static {
        int[] mapping = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType = mapping;
        mapping[ProductType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.PAID_LIVE.ordinal()] = 2;
        int[] secondMapping = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType$ = secondMapping;
        secondMapping[ProductType.PAID_LIVE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$[ProductType.ALBUM.ordinal()] = 2;
    }
}
