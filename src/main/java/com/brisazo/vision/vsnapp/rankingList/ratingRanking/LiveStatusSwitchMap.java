/*
 * Lookup table from a LiveStatus ordinal to a case number: ISLIVING gives 1, UNLIVING 2, FINISHED
 * 3, and any other constant 0.
 */
package com.brisazo.vision.vsnapp.rankingList.ratingRanking;

import com.brisazo.data.LiveStatus;

public final class LiveStatusSwitchMap {
    public static final int[] LIVE_STATUS_ORDINALS;

    static {
        int[] ordinals = new int[LiveStatus.values().length];
        ordinals[LiveStatus.ISLIVING.ordinal()] = 1;
        ordinals[LiveStatus.UNLIVING.ordinal()] = 2;
        ordinals[LiveStatus.FINISHED.ordinal()] = 3;
        LIVE_STATUS_ORDINALS = ordinals;
    }
}
