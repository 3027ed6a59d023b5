/*
 * Parses fixed-pattern date and date-time text in the Asia/Shanghai zone whatever the device zone,
 * and compares two DateTimes.
 */
package com.belromex.stock.chart.adjust;

import androidx.annotation.NonNull;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateParser {

	/**
	 * True when dateTime equals or follows x.
	 */
	public static boolean isNotBefore(@NonNull DateTime dateTime, @NonNull DateTime x) {
		return !dateTime.isBefore(x);
	}

	/**
	 * Text that does not match yyyy-MM-dd makes DateTime.parse throw IllegalArgumentException; a
	 * match gives midnight in that zone.
	 */
	public static DateTime parseDate(String dateAsStr) {
		DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
		// withZone returns a new formatter, so the result is kept and parsing uses the given
		// zone.
		dtf = dtf.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
		return DateTime.parse(dateAsStr, dtf);
	}

	/**
	 * Seconds are required in the text.
	 */
	public static DateTime parseDateTime(String dateTimeAsStr) {
		DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		dtf = dtf.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
		return DateTime.parse(dateTimeAsStr, dtf);
	}

}
