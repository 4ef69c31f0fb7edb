/*
 * Builds a Sunday-first 7×7 grid of day labels for the month given in an eight-digit
 * year-month-day string, then returns the two week rows that start at the row holding that day.
 * Cells from the previous and next months are prefixed with "*" in the grid so the search can skip
 * them; the prefix is stripped from the returned labels. The public year, month and todayPosition
 * fields are set only when getWeekDays runs fillDays.
 */
package com.welvemex.hualala.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MonthCalendar {

	private String dateString;
	public int year;
	public int month;
	private String[] days = new String[7 * 7];
	public int today = -1;
	public int selectedDay = -1;
	public int todayPosition = -1;
	private int weekRow;

	public MonthCalendar(String date) {
		dateString = date;
	}

	/**
	 * month is zero-based (0 is January), matching Calendar. A year divisible by 100 but not by
	 * 400 gets a 28-day February.
	 */
	private static int getDaysInMonth(int year, int month) {
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12: {
			return 31;
		}
		case 4:
		case 6:
		case 9:
		case 11: {
			return 30;
		}
		case 2: {
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				return 29;
			} else {
				return 28;
			}
		}
		}
		return 0;
	}

	private void fillDays() {

		year = Integer.parseInt(dateString.substring(0, 4));
		month = Integer.parseInt(dateString.substring(4, 6)) - 1;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, 1);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int daysForThisMonth = getDaysInMonth(year, month);
		int daysForLastMonth;
		if (month == 0) {
			daysForLastMonth = getDaysInMonth(year - 1, 11);
		} else {
			daysForLastMonth = getDaysInMonth(year, month - 1);
		}
		// Fill the space before this month
		int lastMonthDay = daysForLastMonth;
		// Calendar.DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) fills cells 0
		// to 2 with the previous month's last three days, e.g. "*29", "*30", "*31", and its day 1
		// goes in cell 3.
		for (int i = dayOfWeek; i > 1; i--) {
			days[i - 2] = "*" + String.valueOf(lastMonthDay--);
		}
		// Fill this month
		int day = 1;
		for (int i = dayOfWeek - 1; day <= daysForThisMonth; i++, day++) {
			days[i] = String.valueOf(day);
			if (day == today) {
				todayPosition = i;
			}
		}
		// Fill the space after this month
		int index = dayOfWeek + daysForThisMonth - 1;
		day = 1;
		for (int i = index; i < days.length; i++) {
			days[i] = "*" + String.valueOf(day++);
		}
	}

	public final List<String> getWeekDays() {
		List<String> ret = new ArrayList<String>();
		fillDays();
		// Characters 6 and 7 of the date string give the day whose week row is searched for.
		int day = Integer.parseInt(dateString.substring(6, 8));
		for (int i = 0; i < days.length; i++) {
			if (days[i].startsWith("*")) {
				i = i + 1;
			} else {
				if (day == Integer.parseInt(days[i])) {
					weekRow = i / 7;
					break;
				}
			}
		}
		// Return the two week rows starting at the row of the given day
		for (int i = 0; i < days.length; i++) {
			int row = i / 7;
			// Returns 14 labels, the row holding the day and the row after it. Adjacent-month
			// cells lose their "*" and look like normal days.
			if (row >= weekRow && row < weekRow + 2) {
				days[i] = days[i].replace("*", "");
				ret.add(days[i]);
			}
		}
		return ret;
	}
}
