package com.ralvero.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of report ranges as "yyyy-MM-dd" (weeks start on Monday) and parts of the current time.
 */
public class DateRangeUtils {

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Today moved by the given number of days.
     */
    private static Calendar daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar;
    }

    /**
     * Monday of the current week moved by the given number of weeks.
     */
    private static Calendar monday(int weeks) {
        Calendar calendar = Calendar.getInstance();
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, weeks * 7 - daysSinceMonday);
        return calendar;
    }

    /**
     * The first day of the current month moved by the given number of months.
     */
    private static Calendar monthStart(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return calendar;
    }

    public static String getToday() {
        return format(daysFromToday(0));
    }

    public static String getYesterday() {
        return format(daysFromToday(-1));
    }

    public static String getWeekStart() {
        return format(monday(0));
    }

    public static String getLastWeekStart() {
        return format(monday(-1));
    }

    public static String getLastWeekEnd() {
        Calendar calendar = monday(0);
        calendar.add(Calendar.DATE, -1);
        return format(calendar);
    }

    public static String getMonthStart() {
        return format(monthStart(0));
    }

    public static String getLastMonthStart() {
        return format(monthStart(-1));
    }

    public static String getLastMonthEnd() {
        Calendar calendar = monthStart(0);
        calendar.add(Calendar.DATE, -1);
        return format(calendar);
    }

    public static int getDaysInMonth() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The current month, 1 to 12.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /**
     * A duration in seconds as hours, minutes and seconds, leaving out zero parts: 90 gives
     * "1分钟30秒", 7200 gives "2小时".
     */
    public static String formatDuration(int seconds) {
        StringBuilder text = new StringBuilder();
        if (seconds >= 3600) {
            text.append(seconds / 3600).append("小时");
        }
        if (seconds % 3600 >= 60) {
            text.append(seconds % 3600 / 60).append("分钟");
        }
        if (seconds % 60 > 0 || text.length() == 0) {
            text.append(seconds % 60).append("秒");
        }
        return text.toString();
    }
}
