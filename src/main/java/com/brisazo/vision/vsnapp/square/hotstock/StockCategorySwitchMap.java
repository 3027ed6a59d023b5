/*
 * Lookup table from a StockCategoryType ordinal to a case number: HOT_SEARCH, HOT_FOCUS,
 * HOT_DEBATE, JGXW, JGDY and BXZJ give 1 to 6 in that order, and other constants give 0.
 */
package com.brisazo.vision.vsnapp.square.hotstock;

import com.brisazo.data.StockCategoryType;

public final class StockCategorySwitchMap {
    public static final int[] STOCK_CATEGORY_ORDINALS;

    static {
        int[] ordinals = new int[StockCategoryType.values().length];
        ordinals[StockCategoryType.HOT_SEARCH.ordinal()] = 1;
        ordinals[StockCategoryType.HOT_FOCUS.ordinal()] = 2;
        ordinals[StockCategoryType.HOT_DEBATE.ordinal()] = 3;
        ordinals[StockCategoryType.JGXW.ordinal()] = 4;
        ordinals[StockCategoryType.JGDY.ordinal()] = 5;
        ordinals[StockCategoryType.BXZJ.ordinal()] = 6;
        STOCK_CATEGORY_ORDINALS = ordinals;
    }
}
