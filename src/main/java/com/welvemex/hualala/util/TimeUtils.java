/*
 * Converts clock text to minutes since midnight and back. It parses ';'-separated "start,end"
 * pairs into IntRange lists and tells whether a rule's end hour falls before its start hour. The
 * other methods build on parseMinutes, which accepts "H:mm", "HHmm" or "Hmm".
 */
package com.welvemex.hualala.util;

import android.text.TextUtils;

import com.welvemex.hualala.bean.TimeRule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class TimeUtils {
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	public static String formatMinutes(int minutes)
	{
		// There is no wrap at 24 hours: 570 gives "09:30" and 1500 gives "25:00".
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	public static String normalizeTime(String time)
	{
		int minutes = parseMinutes(time);
		// Output has no colon: "9:30" gives 570 minutes and then "0930".
		return String.format("%02d%02d", minutes / 60, minutes % 60);
	}
	
	public static boolean isOvernight(TimeRule rule)
	{
		// Only hours are compared; "2200" to "0200" is overnight (22 > 2), but "1030" to "1015" is
		// not, because the hours are equal. A three-character time such as "930" takes only its
		// first digit as the hour.
		int startHour = rule.getStartTime().length() > 3 ? NumberUtils.toInt(rule.getStartTime().substring(0, 2)) : NumberUtils.toInt(
				rule.getStartTime().substring(0, 1));
		int endHour = rule.getEndTime().length() > 3 ? NumberUtils.toInt(rule.getEndTime().substring(0, 2)) : NumberUtils.toInt(
				rule.getEndTime().substring(0, 1));
		boolean overnight = (endHour < startHour);
		return overnight;
	}
	
	public static ArrayList<com.welvemex.hualala.model.IntRange> parseTimeRanges(String str)
	{
		ArrayList<com.welvemex.hualala.model.IntRange> result = new ArrayList<com.welvemex.hualala.model.IntRange>();
		String[] timeRangeTexts = str.split(";");
		for (String timeRangeText : timeRangeTexts) {
			// Empty pieces such as the one between ";;" are skipped. A piece without a comma makes
			// pair[1] throw, and nothing here catches that.
			if(TextUtils.isEmpty(timeRangeText)) continue;
			String[] pair = timeRangeText.split(",");
			// "09:00,14:00;17:00,22:00" yields the ranges 540 to 840 and 1020 to 1320.
			int start = parseMinutes(pair[0]);
			int end = parseMinutes(pair[1]);
			result.add(new com.welvemex.hualala.model.IntRange(start, end));
		}
		return result;
	}
	
	public static int parseMinutes(String str)
	{
		try {
			String hourStr;
			String minStr;
			if (str.contains(":")) {
				String[] pair = str.split(":");
				hourStr = pair[0];
				minStr = pair[1];
			} else {
				// "0930" splits into hour 09 and minute 30, and "930" into 9 and 30; both give
				// 570.
				if (str.length() > 3) {
					hourStr = str.substring(0, 2);
					minStr = str.substring(2, 4);
				} else {
					hourStr = str.substring(0, 1);
					minStr = str.substring(1, 3);
				}
			}
			return NumberUtils.toInt(hourStr) * 60 + NumberUtils.toInt(minStr);
		} catch (Exception e) {
			// Text too short to split, such as "12", throws inside the try and ends as 0, which is
			// the same value as midnight.
			e.printStackTrace();
		}
		return 0;
	}
}
