package com.lormevio.qq.websocket.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of the chat list. Message times are epoch milliseconds; the text form is
 * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class TimeFormatter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(Long createTime) {
        return formatDisplayTime(createTime, toTimeString(createTime));
    }

    public static String toTimeString(Long createTime) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(createTime));
    }

    /**
     * Whole minutes between two times in the text form, whichever comes first.
     */
    public static int minutesBetween(String time1, String time2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        long diff = format.parse(time1).getTime() - format.parse(time2).getTime();
        return (int) (Math.abs(diff) / 60000);
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year, otherwise
     * "yyyy-MM-dd HH:mm"; timeStr is createTime in the text form.
     */
    public static String formatDisplayTime(long createTime, String timeStr) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(createTime);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + timeStr.substring(11, 16);
        }
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return timeStr.substring(0, 16);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return timeStr.substring(11, 16);
        }
        if (days == 1) {
            return "昨天 " + timeStr.substring(11, 16);
        }
        return timeStr.substring(5, 16);
    }
}
