/*
 * Turns second counts, epoch timestamps and ISO date-time strings into short clock and date texts.
 * Calls share no state, and each SimpleDateFormat is created per call. Epoch values are shown in
 * the device's default time zone; only toShanghaiHourMinute fixes the zone.
 */
package com.brisazo.vision.vsnapp.ktx

import java.text.SimpleDateFormat
import java.util.Date

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object TimeFormatter
{
    // 3725 s gives "01:02:05"; hours are not capped, so 360000 s gives "100:00:00".
    fun formatDuration(variable: Int): String
    {
        var minute = variable / 60

        var hour = minute / 60

        var hour_str = hour.toString()

        var minute_str = (minute % 60).toString()

        var second_str = (variable % 60).toString()

        if (hour_str.length < 2)
        {
            hour_str = "0$hour_str"
        }
        if (minute_str.length < 2)
        {
            minute_str = "0$minute_str"
        }
        if (second_str.length < 2)
        {
            second_str = "0$second_str"
        }

        return hour_str + ":" + minute_str + ":" + second_str

    }

    // The string must hold an ISO date-time; any offset it carries is honored, and the time is
    // then shown in UTC+8.
    fun toShanghaiHourMinute(time: String): String {
        val dateTime = DateTime.parse(time)
        val dateTime1 = dateTime.withZone(DateTimeZone.forID("Asia/Shanghai"))
        return dateTime1.toString("HH:mm")
    }

    // Hours are left out when zero: 65 s gives "01:05", and 3725 s gives "01:02:05".
    fun formatElapsedTime(variable: Int): String
    {
        val second = variable % 60
        val minute = variable / 60 % 60
        val hour = variable / 60 / 60
        val sb = StringBuilder("")
        if (hour > 9)
        {
            sb.append(hour)
            sb.append(":")
        } else if (hour > 0)
        {
            sb.append("0")
            sb.append(hour)
            sb.append(":")
        }
        if (minute > 9)
        {
            sb.append(minute)
            sb.append(":")
        } else if (minute > 0)
        {
            sb.append("0")
            sb.append(minute)
            sb.append(":")
        } else
        {
            sb.append("00")
            sb.append(":")
        }
        if (second > 9)
        {
            sb.append(second)
        } else if (second > 0)
        {
            sb.append("0")
            sb.append(second)
        } else
        {
            sb.append("00")
        }
        return sb.toString()
    }

    // Compares calendar year and day-of-year in the default zone; the same day shows only "HH:mm",
    // and any other day shows "MM-dd HH:mm" without the year.
    fun formatChatTime(then: Long): String
    {
        val otherDate: Date = Date(then)
        val otherCal = java.util.Calendar.getInstance()
        otherCal.setTime(otherDate)
        val oterYear = otherCal.get(java.util.Calendar.YEAR)
        val otherDay = otherCal.get(java.util.Calendar.DAY_OF_YEAR)

        val nowDate: Date = Date()
        val nowCal = java.util.Calendar.getInstance()
        nowCal.setTime(nowDate)
        val nowYear = nowCal.get(java.util.Calendar.YEAR)
        val nowDay = nowCal.get(java.util.Calendar.DAY_OF_YEAR)

        val dateFormatDateTime = SimpleDateFormat("MM-dd HH:mm")
        val dateFormatTime = SimpleDateFormat("HH:mm")

        return if (nowYear == oterYear && nowDay == otherDay)
        {
            dateFormatTime.format(otherDate)
        } else
        {
            dateFormatDateTime.format(otherDate)
        }
    }

    // Minutes are not wrapped into hours: 3725 s gives "62:05".
    fun formatMinutesSeconds(variable: Int): String
    {
        var remainMinite = (variable / 60).toString()
        var remainSecond = (variable % 60).toString()

        if (remainMinite.length < 2)
        {
            remainMinite = "0$remainMinite"
        }
        if (remainSecond.length < 2)
        {
            remainSecond = "0$remainSecond"
        }
        return remainMinite + ":" + remainSecond

    }

    // Shows a millisecond epoch value as a date in the default zone.
    fun formatDate(then: Long): String
    {
        val otherDate: Date = Date(then)
        val dateformatDate = SimpleDateFormat("yyyy-MM-dd")
        return dateformatDate.format(otherDate)
    }

    //时间戳 转 毫秒 再计算
    fun formatShortDateTime(then :Long): String
    {
        // The year is omitted, so timestamps exactly a year apart print the same text.
        return SimpleDateFormat("MM-dd HH:mm").format(then*1000)
    }

}
