/*
 * Fills eleven int tables when the class initializes, each indexed by an enum ordinal: two over
 * PayPasswordStatus, seven over CouponType and two over ProductType. Each table numbers its mapped
 * constants from 1 in its own order, so the same constant can hold different numbers in different
 * tables, and unmapped constants read 0. Every table is sized from its enum's values().length,
 * which keeps any ordinal in bounds.
 */
package com.brisazo.vision.vsnapp.pay;

import com.brisazo.data.pay.CouponType;
import com.brisazo.data.pay.ProductType;
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordStatus;

// Switch lookup tables: enum ordinal to case index, one per switch site.
public final class PayTypeSwitchMap {
    /**
     * Gives INPUT_PASSWORD 1 and NO_PASSWORD 2. CHECK_HAS_PASSWORD is not written here and reads
     * 0.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$password$PasswordStep = new int[PayPasswordStatus.values().length];
    /**
     * This second PayPasswordStatus table maps only CHECK_HAS_PASSWORD; INPUT_PASSWORD and NO_PASSWORD
     * read 0 there.
     */
    public static final int[] $SwitchMap$com$brisazo$vision$vsnapp$support$password$PasswordStep$;
    /**
     * This field and the blank finals after it are each assigned exactly once in the static block
     * below, and each array is allocated before its entries are written.
     */
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType;
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType$;
    /**
     * From this table through the seventh the order flips: CATEGORY is 1 and PLATFORM is 2.
     */
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType$$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType$$$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType$$$$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType$$$$$;
    public static final int[] $SwitchMap$com$brisazo$data$pay$CouponType$$$$$$;
    /**
     * Maps only JOIN_CIRCLE_PERIOD, to 1; every other ProductType constant reads 0.
     */
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType;
    /**
     * Maps six ProductType constants to 1 through 6. JOIN_CIRCLE_PERIOD is 2 here, not 1 as in the
     * table above.
     */
    public static final int[] $SwitchMap$com$brisazo$data$pay$ProductType$;

    static {
        $SwitchMap$com$brisazo$vision$vsnapp$support$password$PasswordStep[PayPasswordStatus.INPUT_PASSWORD.ordinal()] = 1;
        $SwitchMap$com$brisazo$vision$vsnapp$support$password$PasswordStep[PayPasswordStatus.NO_PASSWORD.ordinal()] = 2;
        // Sized from PayPasswordStatus.values() like the first table so any ordinal indexes it safely.
        $SwitchMap$com$brisazo$vision$vsnapp$support$password$PasswordStep$ = new int[PayPasswordStatus.values().length];
        $SwitchMap$com$brisazo$vision$vsnapp$support$password$PasswordStep$[PayPasswordStatus.CHECK_HAS_PASSWORD.ordinal()] = 1;
        // Both CouponType constants are held in locals so that all seven tables below reuse them.
        $SwitchMap$com$brisazo$data$pay$CouponType = new int[CouponType.values().length];
        CouponType platform = CouponType.PLATFORM;
        $SwitchMap$com$brisazo$data$pay$CouponType[platform.ordinal()] = 1;
        CouponType category = CouponType.CATEGORY;
        $SwitchMap$com$brisazo$data$pay$CouponType[category.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$CouponType$ = new int[CouponType.values().length];
        $SwitchMap$com$brisazo$data$pay$CouponType$[platform.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$CouponType$[category.ordinal()] = 2;
        // CATEGORY is written first from here on. For example, a CATEGORY coupon reads 2 in the
        // first two CouponType tables but 1 in this one and the next four.
        $SwitchMap$com$brisazo$data$pay$CouponType$$ = new int[CouponType.values().length];
        $SwitchMap$com$brisazo$data$pay$CouponType$$[category.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$CouponType$$[platform.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$ = new int[CouponType.values().length];
        $SwitchMap$com$brisazo$data$pay$CouponType$$$[category.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$[platform.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$ = new int[CouponType.values().length];
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$[category.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$[platform.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$$ = new int[CouponType.values().length];
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$$[category.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$$[platform.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$$$ = new int[CouponType.values().length];
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$$$[category.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$CouponType$$$$$$[platform.ordinal()] = 2;
        // The JOIN_CIRCLE_PERIOD local is shared with the second ProductType table, where it gets
        // a different number.
        $SwitchMap$com$brisazo$data$pay$ProductType = new int[ProductType.values().length];
        ProductType joinCirclePeriod = ProductType.JOIN_CIRCLE_PERIOD;
        $SwitchMap$com$brisazo$data$pay$ProductType[joinCirclePeriod.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$ = new int[ProductType.values().length];
        // For example, PAID_LIVE reads 0 in the first ProductType table but 5 in this one, and
        // COLUMN_ARTICLE is 4 here.
        $SwitchMap$com$brisazo$data$pay$ProductType$[ProductType.JOIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$pay$ProductType$[joinCirclePeriod.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$pay$ProductType$[ProductType.ANCHOR_COLUMN.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$pay$ProductType$[ProductType.COLUMN_ARTICLE.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$pay$ProductType$[ProductType.PAID_LIVE.ordinal()] = 5;
        $SwitchMap$com$brisazo$data$pay$ProductType$[ProductType.SERIES_LIVE.ordinal()] = 6;
    }
}
