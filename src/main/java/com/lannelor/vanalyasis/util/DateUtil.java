/*
 * Formats and parses dates as text and counts calendar days between dates. Each call builds its
 * own SimpleDateFormat with Locale.CHINA and the default time zone, so threads never share a
 * formatter.
 */
package com.lannelor.vanalyasis.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /** 当前日期，仅数字，如 20261218 */
    public static String getCurrentCompactDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** 当前日期，如 2026-12-18 */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 解析 yyyy-MM-dd 日期，无法解析时返回 null */
    public static Date parseDate(String date) {
        try {
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // over into the next year. Only text that cannot be parsed gives null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 今天零点 */
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        // Zeroing the time fields in the default time zone gives the instant at the start of
        // today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** 两个日期相差的天数（按日计，后者早于前者时为负） */
    public static int daysBetween(Date from, Date to) throws ParseException {
        if (from == null || to == null) {
            // A null date throws ParseException at offset 0 rather than a NullPointerException.
            throw new ParseException("日期为空", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Formatting and then reparsing drops the time of day, so both values are local midnights.
        long start = format.parse(format.format(from)).getTime();
        long end = format.parse(format.format(to)).getTime();
        // Dividing by 86400000 ms and rounding absorbs a daylight-saving shift. For example, a
        // 23-hour gap gives 0.958, which rounds to 1 day.
        return (int) Math.round((end - start) / 86400000.0);
    }
}
