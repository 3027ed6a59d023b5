/*
 * Record of a named item with image fields and publish-window strings; getExpiredTime turns
 * unpublishAt into epoch milliseconds.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Prop {

    public String id;

    public String name;

    public String preview;

    public String topBackground;

    public String bottomBackground;

    public String sticker;

    public String publishAt;

    public String unpublishAt;

    public String createdAt;

    public String updatedAt;

    public String platform;

    public String sort;

    public String createAdmin;

    public String editAdmin;


    /**
     * A null or empty unpublishAt returns Long.MAX_VALUE, which is later than any real time.
     * Otherwise the ISO text is parsed, and moving it to the Shanghai zone leaves the millis
     * unchanged. Malformed text throws.
     */
    public long getExpiredTime() {
        if (TextUtils.isEmpty(unpublishAt)) {
            return Long.MAX_VALUE;
        } else {
            long expiredTime = DateTime.parse(unpublishAt).toDateTime(DateTimeZone.forID("Asia/Shanghai")).getMillis();
            return expiredTime;
        }
    }

}
