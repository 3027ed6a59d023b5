/*
 * Formats a past time as short Chinese relative text in two ways. One counts whole minutes up to
 * ten, then falls back to today, yesterday, the day before, or month and day. The other uses
 * seconds up to an hour, then clock time, yesterday, month and day, or a two-digit year.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class TimeUtils {
    private static SimpleDateFormat sdf_detail_time = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static SimpleDateFormat sdf_short_time = new SimpleDateFormat(
            "HH:mm:ss");

    public static String formatRelativeTime(DateTime releaseTime) {
        // 返回相对时间
        long backTime = releaseTime.toDate().getTime();

        String msg = "";
        DateTime now = DateTime.now();

        long nowTime = now.toDate().getTime();

        // Window i covers times from i minutes ago up to, but not including, (i-1) minutes ago. A
        // time 30 seconds ago gives 刚刚. A time 150 seconds ago skips i=1 and i=2, and i=3 gives
        // 3分钟前. A time equal to now or in the future skips every window.
        for (int i = 1; i <= 10; i++) {
            DateTime tenMinutesAgo = now.plusMinutes(-i);

            long tenMinutesAgoTime = tenMinutesAgo.toDate().getTime();

            long nowPeriod = (i - 1) * 60 * 1000;

            if (nowTime - nowPeriod <= backTime || backTime < tenMinutesAgoTime) {// 跳过大于超过目前时间的

            } else {
                if (i == 1) {
                    msg = "刚刚";
                } else {
                    msg = i + "分钟前";
                }
                break;

            }
        }

        if (TextUtils.isEmpty(msg)) {

            // Reached when the time is more than ten minutes old or not in the past. The day label
            // is found by testing whether the time itself, or the time plus one or two days, falls
            // today.
            if (DateUtils.isToday(releaseTime.getMillis())) {
                msg = "今天 " + releaseTime.toString("HH:mm");
            } else if (DateUtils.isToday(releaseTime.plusDays(1).getMillis())) {
                msg = "昨天 " + releaseTime.toString("HH:mm");
            } else if (DateUtils.isToday(releaseTime.plusDays(2).getMillis())) {
                msg = "前天 " + releaseTime.toString("HH:mm");
            } else {
                msg = releaseTime.toString("MM月dd日 HH:mm");
            }
        }
        return msg;
    }

    public static String formatQuoteTime(DateTime releaseTime) {
        DateTime now = DateTime.now();
        DateTime todayStart = now.withTimeAtStartOfDay();
        DateTime yesterdayStart = now.withTimeAtStartOfDay().minusDays(1);
        // This counts seconds from the release to now, and a future time gives a negative count,
        // which reads as 刚刚. From 61 to 3599 seconds whole minutes are shown, so 150 seconds gives
        // 2 分钟前.
        int interval = Seconds.secondsBetween(releaseTime, now).getSeconds();
        if (interval <= 60) {
            return "刚刚";
        } else if (interval < 3600) {
            return interval / 60 + " 分钟前";
        } else if (releaseTime.isAfter(todayStart)) {
            return releaseTime.toString("HH:mm");
        } else if (releaseTime.isAfter(yesterdayStart)) {
            return "昨日 " + releaseTime.toString("HH:mm");
        } else if (now.getYear() == releaseTime.getYear()) {
            return releaseTime.toString("MM-dd HH:mm");
        } else {
            return releaseTime.toString("yy-MM-dd HH:mm");
        }
    }
}
