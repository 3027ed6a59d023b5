/*
 * Report record whose getDateTime turns createdAt into a Joda DateTime.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * 投研报告数据
 */

public class ResearchReport {

    public String title;
    public String description;
    public String cover;
    public int id;
    public String content;
    public String author;
    public String createdAt;

    /**
     * A null or empty createdAt yields the current time, so an undated report reads as new.
     * Otherwise the text must match the strict ISO form with milliseconds and an offset, such as a
     * time part T10:15:30.000+08:00, or parsing throws.
     */
    public DateTime getDateTime() {
        if (TextUtils.isEmpty(createdAt)) {
            return DateTime.now();
        } else {
            return ISODateTimeFormat.dateTime().parseDateTime(createdAt);
        }
    }

}
