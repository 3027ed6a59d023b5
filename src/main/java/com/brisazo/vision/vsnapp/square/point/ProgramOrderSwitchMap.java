/*
 * Builds two lookup tables from enum ordinals to case numbers. PageType maps TOPIC_DETAIL to 1 and
 * SQUARE_HOME to 2, while ProgramOrderStatus maps its six listed states to 1 through 6; unlisted
 * constants give 0.
 */
package com.brisazo.vision.vsnapp.square.point;

import com.brisazo.data.user.ProgramOrderStatus;

public final class ProgramOrderSwitchMap {
    public static final int[] PAGE_TYPE_ORDINALS;
    public static final int[] PROGRAM_ORDER_STATUS_ORDINALS;

    static {
        int[] ordinals = new int[PageType.values().length];
        ordinals[PageType.TOPIC_DETAIL.ordinal()] = 1;
        ordinals[PageType.SQUARE_HOME.ordinal()] = 2;
        PAGE_TYPE_ORDINALS = ordinals;
        // Rebinding the local to a new array leaves the page-type table already stored in its
        // field untouched.
        ordinals = new int[ProgramOrderStatus.values().length];
        ordinals[ProgramOrderStatus.NOT_ORDER.ordinal()] = 1;
        ordinals[ProgramOrderStatus.ORDER.ordinal()] = 2;
        ordinals[ProgramOrderStatus.PROGRAM_FINISHED.ordinal()] = 3;
        ordinals[ProgramOrderStatus.LIVE_FINISHED_NO_PLAYBACK.ordinal()] = 4;
        ordinals[ProgramOrderStatus.LIVING.ordinal()] = 5;
        ordinals[ProgramOrderStatus.LIVE_FINISHED.ordinal()] = 6;
        PROGRAM_ORDER_STATUS_ORDINALS = ordinals;
    }
}
