/*
 * Assigns course statuses fixed case numbers 1 to 4 in a table indexed by ordinal and filled once
 * when the class loads.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.CourseStatus;

public final class HomeAdapterCourseStatusClassSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$CourseStatus;

    static {
        // The table is sized by the enum's count, so every ordinal indexes in range. CANCELED is
        // not listed here, so its slot keeps the default 0.
        int[] mapping = new int[CourseStatus.values().length];
        $SwitchMap$com$brisazo$data$CourseStatus = mapping;
        mapping[CourseStatus.NON_STARTED.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.SERVICING.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.FINISHED.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.NON_STARTED_CLASS.ordinal()] = 4;
    }
}
