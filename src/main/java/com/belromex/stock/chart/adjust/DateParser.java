package com.belromex.stock.chart.adjust;

import androidx.annotation.NonNull;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateParser {

	public static boolean isNotBefore(@NonNull DateTime dateTime, @NonNull DateTime x) {
		return !dateTime.isBefore(x);
	}

	public static DateTime parseDate(String dateAsStr) {
		DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
		// withZone returns a new formatter and the result is not kept, so parsing still uses the
		// default zone.
		dtf.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("asia/shanghai")));
		return DateTime.parse(dateAsStr, dtf);
	}

	public static DateTime parseDateTime(String dateTimeAsStr) {
		DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		dtf.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("asia/shanghai")));
		return DateTime.parse(dateTimeAsStr, dtf);
	}

}
