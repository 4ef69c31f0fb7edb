/*
 * Gives today's device-clock date as yyyyMMdd in the default time zone; unlike CalendarUtil, it
 * ignores ServerConfig's server time.
 */
package com.welvemex.hualala.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
    public static String getTodayDate(){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");//定义格式
    	return formatter.format(new Date(System.currentTimeMillis()));//格式化

    }
}
