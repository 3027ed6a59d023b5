/*
 * Fills five ProductType-ordinal tables when the class initializes; each numbers its own subset of
 * constants from 1, and unmapped constants read 0. The first and fifth hold identical entries
 * (ALBUM 1, PAID_LIVE 2, SERIES_LIVE 3). The others give the same constant different numbers, so a
 * number read from one table has no meaning in another. COLUMN_ARTICLE, which exists in
 * ProductType, is written in none of the five and reads 0 in each.
 */
package com.brisazo.vision.vsnapp.pay;

import com.brisazo.data.pay.ProductType;

// Switch lookup tables: ProductType ordinal to case index, one per switch site.
public final class ProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType = new int[ProductType.values().length];
    /**
     * The static block assigns this field along with the three blank finals below. ALBUM is left
     * out of this table and reads 0.
     */
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType$$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType$$$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType$$$$;

    static {
        // Each constant is cached in a local the first time it is needed, so later tables reuse
        // it.
        ProductType album = ProductType.ALBUM;
        $SwitchMap$com$brisazo$data$pay$ProductType[album.ordinal()] = 1;
        ProductType paidLive = ProductType.PAID_LIVE;
        $SwitchMap$com$brisazo$data$pay$ProductType[paidLive.ordinal()] = 2;
        ProductType seriesLive = ProductType.SERIES_LIVE;
        $SwitchMap$com$brisazo$data$pay$ProductType[seriesLive.ordinal()] = 3;
        // For example, SERIES_LIVE reads 3 in the first table but 2 in this one.
        $SwitchMap$com$brisazo$data$pay$ProductType$ = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType$[paidLive.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$[seriesLive.ordinal()] = 2;
        ProductType joinCircle = ProductType.JOIN_CIRCLE;
        $SwitchMap$com$brisazo$data$pay$ProductType$[joinCircle.ordinal()] = 3;
        ProductType joinCirclePeriod = ProductType.JOIN_CIRCLE_PERIOD;
        $SwitchMap$com$brisazo$data$pay$ProductType$[joinCirclePeriod.ordinal()] = 4;
        ProductType anchorColumn = ProductType.ANCHOR_COLUMN;
        $SwitchMap$com$brisazo$data$pay$ProductType$[anchorColumn.ordinal()] = 5;
        // Maps six constants, starting with JOIN_CIRCLE at 1 and ending with ALBUM at 6, so
        // PAID_LIVE lands at 4 here.
        $SwitchMap$com$brisazo$data$pay$ProductType$$ = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType$$[joinCircle.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$$[joinCirclePeriod.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$ProductType$$[seriesLive.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$pay$ProductType$$[paidLive.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$pay$ProductType$$[anchorColumn.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$pay$ProductType$$[album.ordinal()] = 6;
        // Matches the second table for its first four entries, then adds ALBUM 5 and ANCHOR_COLUMN
        // 6. The second table instead gives ANCHOR_COLUMN 5 and has no ALBUM.
        $SwitchMap$com$brisazo$data$pay$ProductType$$$ = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType$$$[paidLive.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$[seriesLive.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$[joinCircle.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$[joinCirclePeriod.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$[album.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$[anchorColumn.ordinal()] = 6;
        // Repeats the first table's three entries in the same order, so ALBUM, PAID_LIVE and
        // SERIES_LIVE read 1, 2 and 3 in both.
        $SwitchMap$com$brisazo$data$pay$ProductType$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$brisazo$data$pay$ProductType$$$$[album.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$$[paidLive.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$ProductType$$$$[seriesLive.ordinal()] = 3;
    }
}
