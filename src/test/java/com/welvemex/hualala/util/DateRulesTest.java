/*
 * Checks the text-to-time helpers that booking relies on: HHmm or H:mm times become minutes of the
 * day, open-date lists become labels, and server time text parses into calendars and minutes.
 */
package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

/**
 * Booking rests on these: open dates sent as yyyyMMdd lists, times as HHmm or H:mm text.
 */
public class DateRulesTest {

	@Test
	public void openingTimesBecomeMinutesOfTheDay() {
		// 1130 splits into hour 11 and minute 30, giving 11*60+30 = 690; three digits work too,
		// with 930 giving 570, and the colon form 21:30 gives 21*60+30 = 1290.
		assertEquals(690, TimeUtils.parseMinutes("1130"));
		assertEquals(570, TimeUtils.parseMinutes("930"));
		assertEquals(1290, TimeUtils.parseMinutes("21:30"));
		assertEquals("09:30", TimeUtils.formatMinutes(570));
		// The empty segment between the two semicolons is dropped, leaving two ranges.
		assertEquals(2, TimeUtils.parseTimeRanges("1100,1400;;1700,2130").size());
	}

	@Test
	public void openDatesAreListedAndLookedUpByMonthAndDay() {
		ArrayList<String> open = CalendarUtil.splitDateLabels("20121221,20121231");
		// A label shows only the month and day of each yyyyMMdd entry.
		assertEquals("12月21日", open.get(0));
		assertTrue(CalendarUtil.containsDate(open, "20121231"));
		assertFalse(CalendarUtil.containsDate(open, "20121222"));
	}

	@Test
	public void serverTimeTextParses() {
		Calendar c = CalendarUtil.parseCalendar("201301141930");
		assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
		assertEquals(19, c.get(Calendar.HOUR_OF_DAY));
		// The last four digits 1930 give 19*60+30 = 1170, while eight digits with no time part
		// give 0.
		assertEquals(1170, CalendarUtil.parseMinutesOfDay("201301141930"));
		assertEquals(0, CalendarUtil.parseMinutesOfDay("20130114"));
		assertEquals("2013.01.14", CalendarUtil.formatDateDots("20130114"));
	}
}
