/*
 * Puts PAID_LIVE before ALBUM, numbering them 1 and 2, the reverse of the adapter's product
 * tables. Other product types read 0.
 */
package com.brisazo.vision.vsnapp.home.viewholder;

import com.brisazo.data.pay.ProductType;

public final class ViewHolderProductTypeLiveFirstSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType;

    static {
        int[] mapping = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType = mapping;
        mapping[ProductType.PAID_LIVE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType[ProductType.ALBUM.ordinal()] = 2;
    }
}
