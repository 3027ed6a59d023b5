/*
 * Builds two lookup tables from a StockCategoryType ordinal to a case number, with HOT_SEARCH
 * through BXZJ giving 1 to 6 and unlisted constants 0. The two arrays hold the same entries but
 * are allocated separately, so a write into one leaves the other unchanged.
 */
package com.brisazo.vision.vsnapp.square.hotstock;

import com.brisazo.data.StockCategoryType;

public final class StockCategoryOrdinalMap {
    public static final int[] STOCK_CATEGORY_ORDINALS;
    public static final int[] STOCK_CATEGORY_ORDINALS_COPY;

    static {
        int[] ordinals = new int[StockCategoryType.values().length];
        ordinals[StockCategoryType.HOT_SEARCH.ordinal()] = 1;
        ordinals[StockCategoryType.HOT_FOCUS.ordinal()] = 2;
        ordinals[StockCategoryType.HOT_DEBATE.ordinal()] = 3;
        ordinals[StockCategoryType.JGXW.ordinal()] = 4;
        ordinals[StockCategoryType.JGDY.ordinal()] = 5;
        ordinals[StockCategoryType.BXZJ.ordinal()] = 6;
        STOCK_CATEGORY_ORDINALS = ordinals;

        // Sized from values() so every ordinal is a valid index, even for constants that get no
        // case number.
        STOCK_CATEGORY_ORDINALS_COPY = new int[StockCategoryType.values().length];

        STOCK_CATEGORY_ORDINALS_COPY[StockCategoryType.HOT_SEARCH.ordinal()] = 1;
        STOCK_CATEGORY_ORDINALS_COPY[StockCategoryType.HOT_FOCUS.ordinal()] = 2;
        STOCK_CATEGORY_ORDINALS_COPY[StockCategoryType.HOT_DEBATE.ordinal()] = 3;
        STOCK_CATEGORY_ORDINALS_COPY[StockCategoryType.JGXW.ordinal()] = 4;
        STOCK_CATEGORY_ORDINALS_COPY[StockCategoryType.JGDY.ordinal()] = 5;
        STOCK_CATEGORY_ORDINALS_COPY[StockCategoryType.BXZJ.ordinal()] = 6;

    }
}
