/*
 * Joda-Time helpers that turn epoch millis, ISO strings or DateTime values into display text,
 * mostly relative to the current moment, with Chinese labels such as 刚刚, 分钟前, 今日, 昨日 and 前日. Some
 * of them move the instant to Asia/Shanghai before formatting. The others format in the DateTime's
 * own zone, and "now" always comes from DateTime.now() in the default zone. Most of them catch any
 * exception and return "", so bad input yields empty text rather than a crash.
 */
package com.brisazo.vision.vsnapp.ktx

import com.brisazo.vision.ktx.isSameDay
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.DateTimeZone
import org.joda.time.Hours
import org.joda.time.Seconds

/**
 * 时间戳转成时间串
 */
fun formatMillisTime(timeMillis:Long):String{
    // isEqual compares instants, so the time-only branch applies only when Shanghai midnight of
    // that date equals today's midnight in the default zone.
    return try {
        val dateTime = DateTime(timeMillis).withZone(DateTimeZone.forID("Asia/Shanghai"))
        val now = DateTime.now().withTimeAtStartOfDay()
        val currentYear = DateTime.now().year()
        if(dateTime.withTimeAtStartOfDay().isEqual(now)){
            dateTime.toString("HH:mm")
        } else{
            if (dateTime.year() == currentYear){
                dateTime.toString("MM-dd HH:mm")
            }else{
                dateTime.toString("yyyy-MM-dd HH:mm")
            }
        }
    }catch (e: java.lang.Exception){
        ""
    }
}

fun String.formatTime(pattern: String): String {
    return try {
        // The string must be parseable by DateTime.parse (ISO form); a parse failure or a bad
        // pattern gives "".
        val dateTime = DateTime.parse(this).withZone(DateTimeZone.forID("Asia/Shanghai"))
        dateTime.toString(pattern)
    } catch (e: Exception) {
        ""
    }
}

fun DateTime.formatForChat(): String {
    val time = this
    // Times earlier than today's midnight show only the date; today and any future time show
    // HH:mm.
    return if (time.isBefore(DateTime.now().withTimeAtStartOfDay())) {
        time.toString("yyyy-MM-dd")
    } else {
        time.toString("HH:mm")
    }
}

fun DateTime.formatTimeForApp() : String{
    return try {

        val now = DateTime.now()
        val todayStart = now.withTimeAtStartOfDay()
        val yesterdayStart = now.withTimeAtStartOfDay().minusDays(1)

        //间隔的秒数
        val intervalSecond = Seconds.secondsBetween(this, now).seconds
        when {
            intervalSecond in 0..60 -> { // 一分钟之内显示 刚刚
                "刚刚"
            }
            // Minutes are floored, so 150 seconds gives "2 分钟前"; note that exactly 60 seconds
            // still counts as 刚刚 above.
            intervalSecond in 61..3599 -> { // 一小时之内显示 xx分钟前
                "${intervalSecond / 60} 分钟前"
            }
            else -> {
                // Reached for intervals of one hour or more, or for future times. Those are split
                // into today, yesterday (昨日) and earlier, and earlier dates show the year only
                // when it differs from the current one.
                if(this.isAfter(todayStart)){
                    // 今天显示具体时间 HH:mm
                    this.toString("HH:mm")
                } else if(this.isAfter(yesterdayStart)){
                    // 昨天显示 昨日 HH:mm
                    "昨日 " + this.toString("HH:mm")
                } else{
                    // 更早，今年显示 MM-dd HH:mm 非今年显示 yy-MM-dd HH:mm
                    if(now.year == this.year) this.toString("MM-dd HH:mm")
                    else this.toString("yy-MM-dd HH:mm")
                }
            }
        }

    }catch (e: java.lang.Exception){
        ""
    }
}

fun DateTime.formatTimeForAppOld(before24HourPattern:String = "MM-dd HH:mm") : String{
    try {
        val now = DateTime.now()
        val todayStart = now.withTimeAtStartOfDay()

        //间隔的秒数
        val intervalSecond = Seconds.secondsBetween(this, now).seconds
        val intervalHour = Hours.hoursBetween(this, now).hours

        return when {
            // This check runs first, so anything before midnight uses the given pattern even if
            // only seconds have passed.
            !isAfter(todayStart) -> { // 不是当天显示 自定义format
                toString(before24HourPattern)
            }
            intervalSecond in 0..59 -> { // 一分钟之内显示 刚刚
                "刚刚"
            }
            intervalSecond in 60..3599 -> { // 一小时之内显示 xx分钟前
                "${intervalSecond / 60} 分钟前"
            }
            // Hours are whole hours from Hours.hoursBetween, so 7200 seconds gives "2小时前". A
            // future time today yields negative values, and none of the ranges match, which leaves
            // "".
            intervalHour in 1..23 -> { // 一天之内显示 xx小时前
                "${intervalHour}小时前"
            }
            else -> {
                    ""
            }
        }

    }catch (e: java.lang.Exception){
        return ""
    }
}

//今天的意思是，今天0点后的时间
fun getStartOfToday(): DateTime {
    // Midnight in the default time zone, not in Asia/Shanghai.
    return DateTime.now().withTimeAtStartOfDay()
}

fun String.formatLiveForecastTime() : String{
   return try {
      // Same day test as formatMillisTime, but other days never include the year.
      val dateTimeSH = DateTime.parse(this).withZone(DateTimeZone.forID("Asia/Shanghai"))
       val now = DateTime.now().withTimeAtStartOfDay()
       if(dateTimeSH.withTimeAtStartOfDay().isEqual(now)){
            dateTimeSH.toString("HH:mm")
       } else{  dateTimeSH.toString("MM-dd HH:mm") }
    }catch (e: java.lang.Exception){
       ""
    }
}

fun String.formatPaidLiveTime() : String{
    return try {
        // Same branching as formatMillisTime, with an ISO string as input instead of epoch millis.
        val dateTimeSH = DateTime.parse(this).withZone(DateTimeZone.forID("Asia/Shanghai"))
        val now = DateTime.now().withTimeAtStartOfDay()
        val currentYear = DateTime.now().year()
        if(dateTimeSH.withTimeAtStartOfDay().isEqual(now)){
            dateTimeSH.toString("HH:mm")
        } else{
            if (dateTimeSH.year() == currentYear){
                dateTimeSH.toString("MM-dd HH:mm")
            }else{
                dateTimeSH.toString("yyyy-MM-dd HH:mm")
            }
        }
    }catch (e: java.lang.Exception){
        ""
    }
}

fun DateTime.formatCompilationsVideoTime():String{
    val now = DateTime.now()
    // Compares plain int years, so only dates outside the current year show the year.
    return if (this.year == now.year){
        this.toString("MM-dd")
    }else{
        this.toString("yyyy-MM-dd")
    }
}

fun DateTime.formatEventTrendTime(): String{
    return try {
        val today = DateTime.now().withTimeAtStartOfDay()

        when {
            // Checks the instant against today, then yesterday, then the day before. These map to
            // 今日, 昨日 and 前日, and anything else gets the full date and time.
            isSameDay(this , today) -> {
                "今日 " + this.toString("HH:mm")

            }

            isSameDay(this , today.plusDays(-1)) -> {
                "昨日 " + this.toString("HH:mm")
            }

            isSameDay(this , today.plusDays(-2)) -> {
                "前日 " + this.toString("HH:mm")
            }

            else -> {
                this.toString("yyyy-MM-dd HH:mm")
            }
        }
    }catch ( e : Exception){
        ""
    }

}

fun DateTime.getTodayDateType(): String {
    val today = DateTime.now()
    return when {
        // The date-only comparator ignores the time of day, so 0 means the same calendar date.
        DateTimeComparator.getDateOnlyInstance().compare(this ,today) == 0 -> {
            "今日"
        }

        DateTimeComparator.getDateOnlyInstance().compare(this, today.minusDays(1)) == 0 -> {
            "昨日"
        }

        DateTimeComparator.getDateOnlyInstance().compare(this ,today.minusDays(2)) == 0-> {
            "前日"
        }
        else -> {
            ""
        }
    }
}

fun DateTime.formatPrizeTime(): String{
    return try {
        val pattern = "yyyy-MM-dd HH:mm"
        this.toString(pattern)
    }catch (e: java.lang.Exception){
        ""
    }
}

/** 格式化秒
 * seconds 秒
 * return 小时 分钟  秒
 */
fun formatDuration(seconds: Long): String {
    // For 3725 seconds: hours 1, minutes 2, and seconds 3725 - 3600 - 120 = 5. When hours is 0,
    // the hour part is left out.
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val second = seconds - hours * 60 * 60 - minutes * 60

    return if (hours > 0) "${hours}小时${minutes.formatTwoDigits()}分${second.formatTwoDigits()}秒"
    else "${minutes.formatTwoDigits()}分${second.formatTwoDigits()}秒"
}

fun DateTime.formatVTime(): String{
    return try {
        val now = DateTime.now()
        val todayStart = now.withTimeAtStartOfDay()

        //间隔的秒数
        val intervalSecond = Seconds.secondsBetween(this, now).seconds
        val intervalHour = Hours.hoursBetween(this, now).hours

        // 今天显示具体时间 HH:mm
        when {
            // Times after today's midnight show HH:mm. Those after yesterday's midnight get 昨日
            // with no space, and older ones show month-day without a year.
            this.isAfter(todayStart) -> this.toString("HH:mm")
            this.isAfter(todayStart.plusDays(-1)) -> "昨日" + this.toString("HH:mm")
            else -> this.toString("MM-dd HH:mm")
        }

    }catch (e: java.lang.Exception){
        return ""
    }
}

fun DateTime.formatPlaySpecialDetailTime() : String{
    return try {
        // 月 and 日 are literal characters in the pattern, so 5 March 14:07 becomes "03月05日 14:07".
        val pattern = "MM月dd日 HH:mm"
        this.toString(pattern)
    }catch (e: java.lang.Exception){
        ""
    }
}
