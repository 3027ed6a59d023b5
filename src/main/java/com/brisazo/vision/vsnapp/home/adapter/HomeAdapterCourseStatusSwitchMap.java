/*
 * Gives course statuses fixed case numbers 1 to 5 in an ordinal-indexed table filled at class
 * load. Unlike the four-case status table beside it, CANCELED gets its own number here, 4, and
 * NON_STARTED_CLASS moves to 5.
 */
package com.brisazo.vision.vsnapp.home.adapter;

import com.brisazo.data.CourseStatus;

public final class HomeAdapterCourseStatusSwitchMap {
    public static final int[] $SwitchMap$com$brisazo$data$CourseStatus;

    static {
        int[] mapping = new int[CourseStatus.values().length];
        $SwitchMap$com$brisazo$data$CourseStatus = mapping;
        mapping[CourseStatus.NON_STARTED.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.SERVICING.ordinal()] = 2;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.FINISHED.ordinal()] = 3;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.CANCELED.ordinal()] = 4;
        $SwitchMap$com$brisazo$data$CourseStatus[CourseStatus.NON_STARTED_CLASS.ordinal()] = 5;
    }
}
