/*
 * Date helpers working on yyyyMMdd and yyyyMMddHHmm strings and on Calendar objects. isToday,
 * formatDayLabel and isPast get the current time from toCalendarOrNow, which parses
 * ServerConfig.getServerTime() through parseCalendar when it is set and uses the device clock
 * otherwise. getMinutesOfDay falls back the same way. splitDateLabels builds MM月dd日 labels, the
 * same form that containsDate compares against.
 */
package com.welvemex.hualala.util;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class CalendarUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parses yyyy-MM-dd and formats the weekday with pattern E in the default locale. English
     * abbreviations are mapped to Chinese and any other text passes through, so a Monday gives
     * (周一).
     */
    public static String getChineseWeekday(String eatDate) {
		 SimpleDateFormat outputTimeFormat=new SimpleDateFormat("yyyy-MM-dd");
	     SimpleDateFormat dateFormat=new SimpleDateFormat("E"); 
	     Date date=null;
		try{
			date = outputTimeFormat.parse(eatDate);
		} catch (Exception e){
			e.printStackTrace();
		}
		
	     String chineseWeekday=dateFormat.format(date);
	     if(chineseWeekday.equalsIgnoreCase("mon")){
	    	 chineseWeekday = "周一";
	     }else if(chineseWeekday.equalsIgnoreCase("tue")){
	    	 chineseWeekday = "周二";
	     }else if(chineseWeekday.equalsIgnoreCase("wed")){
	    	 chineseWeekday = "周三";
	     }else if(chineseWeekday.equalsIgnoreCase("thu")){
	    	 chineseWeekday = "周四";
	     }else if(chineseWeekday.equalsIgnoreCase("fri")){
	    	 chineseWeekday = "周五";
	     }else if(chineseWeekday.equalsIgnoreCase("sat")){
	    	 chineseWeekday = "周六";
	     }else if(chineseWeekday.equalsIgnoreCase("sun")){
	    	 chineseWeekday = "周日";
	     }
	     chineseWeekday = "("+chineseWeekday+")";
	     return chineseWeekday;
    }

    /**
     * 格式化成yyyyMMdd的形式。
     */
    public static String formatCalendarCompact(Calendar calendar) {
        // A new formatter is created on each call, so no SimpleDateFormat state is shared between
        // threads.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(calendar.getTime());
    }

    /**
     * 格式化成 20130114 这样的格式。
     */
    public static String formatDateCompact(Date date) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(date);
    }

    /**
     * 判断日期是否在可用日期列表中
     */
    public static boolean containsDate(ArrayList<String> dateList, String date) {
        // Builds the label the way splitDateLabels does, keeping leading zeros, so "20121111"
        // becomes "11月11日"; date needs at least eight characters.
        String desiredDate = date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
        for (String s : dateList) {
            if (s.equals(desiredDate)) {
                return true; // 在可用日期中
            }
        }

        return false; // 不在可用日期中
    }

    /**
     * 判断两个日期（精确到天）是否相同。
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // Compares the fields in each Calendar's own time zone.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断calendar是否在start和end之间（稍稍有延长）。
     */
    public static boolean isBetween(Calendar calendar, Calendar start, Calendar end) {
        // Both bounds are exclusive and widened by 20 seconds: with start at 12:00:00, a time of
        // 11:59:41 counts and 11:59:40 does not.
        return calendar.getTimeInMillis() > (start.getTimeInMillis() - 20 * 1000) // 开始时间
                && calendar.getTimeInMillis() < (end.getTimeInMillis() + 20 * 1000); // 结束时间
    }

    /**
     * 格式化得到yyyy.MM.dd的形式。
     */
    public static String formatDateDots(String date) {
        // date的形式为20121010，也就是yyyyMMdd。
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }

    /**
     * 日期是否为今天
     * @param specifiedDate 指定的日期
     */
    public static boolean isToday(Calendar specifiedDate) {
        // Uses ServerConfig.getServerTime as the reference time when it is set, otherwise the device
        // clock.
        Calendar today = toCalendarOrNow(ServerConfig.getServerTime());
        return isSameDay(today, specifiedDate);
    }

    /**
     * 格式化为 07/11(周日) 的形式
     */
    public static String formatDayLabel(Calendar calendar) {
        String dayLabel = "";

        // Today's date gets 今日 instead of a weekday; Calendar months are zero-based, hence the +
        // 1.
        if (isSameDay(calendar, toCalendarOrNow(ServerConfig.getServerTime()))) { // 当天
            Calendar today = toCalendarOrNow(ServerConfig.getServerTime());
            dayLabel = String.format("%02d/%02d(今日)",
                    today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DAY_OF_MONTH));
        } else { // 非当天
            String[] weeks = HualalaApp.getInstance().getResources().getStringArray(R.array.week_name);
            // DAY_OF_WEEK counts from Sunday = 1, so week_name must list Sunday first.
            dayLabel = String.format("%02d/%02d(%s)", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }

        return dayLabel;
    }

    /**
     * 指定日期是否已过期，即在当前日期之前
    */
    public static boolean isPast(String specifiedDate) {
        // A date-only string parses to 00:00, so its day counts as past from midnight of that same
        // day.
        Calendar baseTime = toCalendarOrNow(ServerConfig.getServerTime());
        return baseTime.getTimeInMillis() > parseCalendar(specifiedDate).getTimeInMillis();
    }

    /**
     * 若源字串为null返回当前时间的Calendar，否则返回字串所表示日期时间的Calendar
    */
    public static Calendar toCalendarOrNow(String srcDateTimeStr) {
        // A non-null string must hold at least yyyyMMdd, because parseCalendar reads it by
        // position.
        Calendar cal = null;
        if (srcDateTimeStr != null) { // 若无法得到基础时间则以手机时间为基础
            cal = parseCalendar(srcDateTimeStr);
        } else {
            cal = Calendar.getInstance();
        }

        return cal;
    }

    /**
     * 若源字串为null返回当前时间于一天内的分钟数，否则返回字串所表示日期时间于一天内的分钟数
    */
    public static int getMinutesOfDay(String specifiedDateTime) {
        int minutes = 0;
        if (specifiedDateTime != null) { // 若无法得到基础时间则以手机时间为基础
            minutes = parseMinutesOfDay(specifiedDateTime);
        } else {
            Date now = new Date();
            // The fallback uses the device's default time zone, so 13:45 gives 13 × 60 + 45 = 825.
            minutes = now.getHours() * 60 + now.getMinutes();
        }

        return minutes;
    }

    /**
     * 把源时间字符串yyyyMMddHHmm中的HH和mm换算为一天内的分钟数，若源字串不包含时间部分则返回0
    */
    public static int parseMinutesOfDay(String srcDateTime) {
        // A 12-character string ending in 1345 gives 825, and a bare yyyyMMdd string gives 0.
        if (srcDateTime.length() < "yyyyMMddHHmm".length()) {
            return 0;
        } else {
            int hour = Integer.parseInt(srcDateTime.substring(8, 10));
            int minute = Integer.parseInt(srcDateTime.substring(10, 12));
            return hour * 60 + minute;
        }
    }
    /**
     * 把源时间字符串yyyyMMddHHmm转换为Calendar对象，时间部分取HH和mm，若源字串不包含时间部分则取0:00
    */

    public static Calendar parseCalendar(final String srcDateTime) {
        // Starts from now in the default time zone, then overwrites the date, hour, minute and
        // second fields.
        Calendar cal = Calendar.getInstance();
        int year = Integer.parseInt(srcDateTime.substring(0, 4));
        // Calendar months are zero-based, so "01" becomes 0.
        int month = Integer.parseInt(srcDateTime.substring(4, 6)) - 1;
        int day = Integer.parseInt(srcDateTime.substring(6, 8));;
        int hour = 0;
        int minute = 0;
        // Strings of twelve or more characters take HH and mm from positions 8 to 12; shorter ones
        // keep 0:00.
        if (srcDateTime.length() >= "yyyyMMddHHmm".length()) {
            hour = Integer.parseInt(srcDateTime.substring(8, 10));
            minute = Integer.parseInt(srcDateTime.substring(10, 12));
            cal.set(year, month, day, hour, minute, 0);
        } else {
            cal.set(year, month, day, hour, minute, 0);
        }

        return cal;
    }


    // 把逗号分隔的日期拆成月日，比如：12月21日，12月31日
    public static ArrayList<String> splitDateLabels(final String str) {
        // Each comma-separated part of eight or more characters becomes its month, then 月, then
        // the rest of the part, then 日. So "20121221,20121231" gives 12月21日 and 12月31日, while
        // shorter parts and an empty string add nothing.
        ArrayList<String> desiredDateList = new ArrayList<String>();
        if (str.indexOf(",") >= 0) { // 有多个日期
            for (String s : str.split(",")) {
                if (s.length() >= "20121111".length()) {
                    desiredDateList.add(s.substring(4, 6) + "月"
                            + s.substring(6) + "日");
                }
            }
        } else { // 只有一个日期
            if (str.length() >= "20121111".length()) {
                desiredDateList.add(str.substring(4, 6) + "月" + str.substring(6) + "日");
            }
        }

        return desiredDateList;
    }
}
