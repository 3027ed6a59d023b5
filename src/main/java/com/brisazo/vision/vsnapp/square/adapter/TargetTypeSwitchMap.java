/*
 * Lookup table from a TargetType ordinal to a case number: VIDEO gives 1, POINT 2, ARTICLE 3, and
 * any other constant the default 0.
 */
package com.brisazo.vision.vsnapp.square.adapter;

import com.brisazo.data.square.TargetType;

public final class TargetTypeSwitchMap {
    public static final int[] TARGET_TYPE_ORDINALS;

    static {
        int[] ordinals = new int[TargetType.values().length];
        ordinals[TargetType.VIDEO.ordinal()] = 1;
        ordinals[TargetType.POINT.ordinal()] = 2;
        ordinals[TargetType.ARTICLE.ordinal()] = 3;
        TARGET_TYPE_ORDINALS = ordinals;
    }
}
