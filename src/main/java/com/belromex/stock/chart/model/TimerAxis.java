/*
 * Turns a trading schedule into a list of date-time intervals and caches one such axis per code in
 * a static map shared by all callers. build validates a TradeTime, has buildTimerAxis convert its
 * duration pairs through parseTradeTime, and stores the result under the code, replacing any
 * earlier one. getTimerAxis reads it back, and the two clear methods drop one entry or all of
 * them. calculateTotalMinutes sums the interval lengths.
 */
package com.belromex.stock.chart.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class TimerAxis {

    private static final String TAG = "TimerAxis";

    private static Map<String, TimerAxis> timerAxisCache = new HashMap<>();

    public static void build(String code, final TradeTime tradeTime) {
        if (tradeTime == null
                || tradeTime.getTradeDate() == null
                || tradeTime.getDuration() == null
                || tradeTime.getDuration().length == 0) {
            // Invalid input returns before the cache is touched, so an axis built earlier for this
            // code stays.
            return;
        }
        Long[] duration = tradeTime.getDuration();
        TimerAxis timerAxis = buildTimerAxis(
                tradeTime.getTimezone(), tradeTime.getTradeDate(), duration);
        // A one-element duration makes buildTimerAxis return null, and that null is stored.
        timerAxisCache.put(code, timerAxis);
    }

    @Nullable
    public static TimerAxis
    buildTimerAxis(
            int timezone,
            DateTime tradeDate,
            Long[] tradeTime) {
        // Values come in start/end pairs, so fewer than two yields no axis.
        if (tradeTime == null || tradeTime.length < 2) {
            return null;
        }
        DateTime startOfTradeDate = tradeDate.withTimeAtStartOfDay();
        // One calendar day before tradeDate; negative encoded times are placed on it.
        DateTime startOfLastTradeDate = startOfTradeDate.minusDays(1);
        TimerAxis timerAxis = new TimerAxis(startOfTradeDate, startOfLastTradeDate);
        int size = tradeTime.length;
        // Each pair i, i + 1 becomes one interval, so {930, 1130, 1300, 1500} on trade date D
        // gives D 09:30-11:30 and D 13:00-15:00. An odd length of three or more reaches past the
        // end at i + 1 and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i += 2) {
            long start = tradeTime[i];
            DateTime dStart = timerAxis.parseTradeTime(start);

            long end = tradeTime[i + 1];
            DateTime dEnd = timerAxis.parseTradeTime(end);
            timerAxis.getRestTimeList().add(new RestTime(dStart, dEnd));
        }

        return timerAxis;
    }

    public static void clear(String code) {
        timerAxisCache.remove(code);
    }

    public static TimerAxis getTimerAxis(String code) {
        return timerAxisCache.get(code);
    }

    /**
     * 交易日的开始
     */
    private DateTime startOfTradeDate;

    /**
     * 上一交易日的开始
     */
    private DateTime startOfLastTradeDate;

    private List<RestTime> restTimeList;

    private TimerAxis(DateTime startOfTradeDate, DateTime startOfLastTradeDate) {
        this.startOfTradeDate = startOfTradeDate;
        this.startOfLastTradeDate = startOfLastTradeDate;
        this.restTimeList = new ArrayList<>();
    }

    /**
     * 0:00 -> 0  0600-> 600   -600 -> -600   -0900 -> -900  1300 -> 1300   -1800 -> -1800
     * 0601 -> 601  -601 -> -601   -0901 -> -901  1301 -> 1301   -1801 -> -1801
     * <p>
     * tips 前缀`-`代表前一日
     */
    private DateTime parseTradeTime(long tradeTime) {
        // The sign only picks the anchor day; the digits come from the absolute value.
        int operator = tradeTime < 0 ? -1 : 0;
        int hour = 0, minute = 0;
        if (tradeTime != 0) {
            String strTime = String.valueOf(Math.abs(tradeTime));
            // The last two digits are minutes and the rest are hours: 930 gives 9:30, and -2100
            // gives 21:00 the day before. A nonzero magnitude below 100, such as 30, leaves no
            // hour digits and the parse throws.
            int position = strTime.length() - 2;
            hour = Integer.parseInt(strTime.substring(0, position));
            minute = Integer.parseInt(strTime.substring(position));
        }
        DateTime dateTime = operator < 0 ? this.startOfLastTradeDate : this.startOfTradeDate;
        return dateTime.plusHours(hour).plusMinutes(minute);
    }

    /**
     * Sums whole minutes from Joda Minutes.minutesBetween: the two intervals above give 120 + 120
     * = 240. An empty list gives 0, and an end before its start counts negatively.
     */
    public int calculateTotalMinutes() {
        int total = 0;
        for (RestTime restTime : getRestTimeList()) {
            Minutes minutes = Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime());
            total += minutes.getMinutes();
        }
        return total;
    }

    public List<RestTime> getRestTimeList() {
        return restTimeList;
    }

    public static class RestTime {
        private DateTime startTime;
        private DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }
    }

    /**
     * Defaults of timezone 8 and pre and tail 15 hold unless the builder sets them.
     */
    public static class TradeTime {
        private int timezone = 8;
        private DateTime tradeDate;

        private int pre = 15;
        private int tail = 15;
        private Long[] duration;

        /**
         * Wraps this same instance, so builder calls change this TradeTime in place.
         */
        public Builder builder() {
            return new Builder(this);
        }

        public Long[] getDuration() {
            return duration;
        }

        public int getPre() {
            return pre;
        }

        public int getTail() {
            return tail;
        }

        public int getTimezone() {
            return timezone;
        }

        public DateTime getTradeDate() {
            return tradeDate;
        }

        private TradeTime() {

        }

        public static class Builder {
            TradeTime tradeTime;

            public Builder() {
                this.tradeTime = new TradeTime();
            }

            private Builder(TradeTime tradeTime) {
                this.tradeTime = tradeTime;
            }

            public Builder timezone(int timezone) {
                tradeTime.timezone = timezone;
                return this;
            }

            public Builder tradeDate(DateTime tradeDate) {
                tradeTime.tradeDate = tradeDate;
                return this;
            }

            public Builder duration(Long[] duration) {
                tradeTime.duration = duration;
                return this;
            }

            public Builder pre(int pre) {
                tradeTime.pre = pre;
                return this;
            }

            public Builder tail(int tail) {
                tradeTime.tail = tail;
                return this;
            }

            /**
             * Hands back the edited instance itself, not a copy.
             */
            public TradeTime build() {
                return tradeTime;
            }
        }
    }

    /**
     * Empties the cache for every code.
     */
    public static void clear() {
        timerAxisCache.clear();
    }
}
