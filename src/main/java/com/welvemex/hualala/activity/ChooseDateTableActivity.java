/*
 * Lets a user pick a reservation day from a week grid, a time from a wheel of HH:mm entries
 * grouped into named slots, and a party size from a wheel of 99 entries, keeping the choices in a
 * UserOrder and a summary line. onCreate reads the order and time rules from the intent and builds
 * the slot tables with buildTimeSlots. It then either queries shop info or restores a cached order
 * and requests the order; every reply goes to one ResultListener that is given this activity.
 * refreshOrderView seeds the selection and runs syncDaySelection, updateCalendar,
 * resolveDefaultTime and locateTimeIndex in that chain before querying table counts, so
 * buildTimeSlots must already have filled dateStrings and timeSlots. In this class the order's
 * orderTime holds the yyyyMMdd date and its orderDate holds the HHmm time.
 */
package com.welvemex.hualala.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.CalendarAdapter;
import com.welvemex.hualala.adapter.CalendarLineAdapter;
import com.welvemex.hualala.adapter.DiscountTagAdapter;
import com.welvemex.hualala.adapter.WeekCalendarAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.bean.TimeRule;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.model.MonthCalendar;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.TextViewNew;
import com.welvemex.hualala.ui.UserGridView;
import com.welvemex.hualala.ui.widget.WheelView;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ChooseDateTableActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Index into dateStrings of the chosen time; the wheel named dateWheel shows those times. It
	 * is -1 until set, and refreshOrderView resets it to 0.
	 */
	private int dateIndex = -1;
	/**
	 * Earliest index into dateStrings still bookable on the chosen day. locateTimeIndex sets it
	 * from server time plus the lead time, and resolveDefaultTime sets 0 for later days. Slot
	 * selection and the decrement button keep dateIndex at or above it.
	 */
	private int minDateIndex;
	/**
	 * Index into tableNames; refreshOrderView sets it to the order's party size minus one.
	 */
	private int tableIndex = -1;
	/**
	 * Row of timeSlots currently shown on timeWheel.
	 */
	private int timeIndex = -1;
	/**
	 * First timeSlots row that still holds a bookable time, derived from minDateIndex in
	 * locateTimeIndex; the time buttons wrap to it.
	 */
	private int minTimeIndex;
	private UserGridView dayGrid;
	private TextView calendarMonthView;

	private TextView calendarDateView;
	private TextView monthTitle;
	private UserGridView weekGrid;
	private RelativeLayout totalLayout;
	String shopId;
	ShopInfo shopInfo;
	List<TimeRule> timeRules;
	CalendarAdapter dayAdapter;
	private DiscountTagAdapter dateAdapter;
	private DiscountTagAdapter tableAdapter;
	DiscountTagAdapter timeAdapter;
	WheelView timeWheel;
	private WheelView dateWheel;
	private WheelView tableWheel;
	private ImageButton dateAddButton;
	private ImageButton dateDecButton;
	private ImageButton tableAddButton;
	private ImageButton tableDecButton;
	private ImageButton timeAddButton;
	private ImageButton timeDecButton;
	private RelativeLayout lineLayout;

	/**
	 * Reservation lead time from AppSettings split in refreshOrderView by dividing by 60, e.g. 90
	 * gives 1 and 30; isAfterNow and locateTimeIndex add these to the server hour and minute.
	 */
	private int hourOffset;
	private int minuteOffset;
	/**
	 * Party sizes "1人" through "99人", filled in onCreate; position p holds p + 1 people.
	 */
	private String[] tableNames;

	/**
	 * Day-of-month strings without leading zeros for the grid cells, taken from
	 * MonthCalendar.getWeekDays.
	 */
	List<String> dayList;
	private GridView lineGrid;
	private View seatLine;
	private TextViewNew reservedSeatTips;
	UserOrder order;
	/**
	 * Chosen date as yyyyMMdd once updateCalendar has run.
	 */
	private String dateValue;
	/**
	 * Chosen time, held either as HHmm or as HH:mm; onWheelSelected rewrites it with a colon, so
	 * every sender strips ':' first.
	 */
	private String timeValue;
	/**
	 * Chosen party label such as "4人"; updateCalendar defaults it to tableNames[3].
	 */
	private String personValue;
	private int selectedYear;

	/**
	 * Chosen date and time as yyyyMMddHHmm; null means follow the server time.
	 */
	private String selectedDateTime;
	/**
	 * Every bookable time as HH:mm, in the order buildTimeSlots first met them; backs dateWheel.
	 */
	private String[] dateStrings;
	/**
	 * One row per rule start: [0] slot name (later with ";tag" appended), [1] index in dateStrings
	 * of the slot's first time, [2] promotion text, [3] remaining count.
	 */
	String[][] timeSlots;
	/**
	 * Value of the beforeView2 extra; 1 moves loading from onCreate to onResume.
	 */
	private int beforeViewCode;
	
	boolean initialized = false;

	/**
	 * Single listener for shop info, order, submit and table count replies; it is constructed with
	 * this activity.
	 */
	ResultListener responseCallback = new ChooseDateTableResultListener(this);

	/**
	 * Replaces the time rules with those of the result and attaches the
	 * remaining count of each time slot.
	 */
	static void applyTimeRules(ChooseDateTableActivity activity,
			DataSet result, ArrayList list) {
		ArrayList<Record> records = (ArrayList) result.getRecords();
		int size = records.size();
		// The list is cleared in place, so the new rules carry only tag, promotion text, holiday
		// flag and time id; start and end times are not set here.
		activity.timeRules.clear();
		for (int i = 0; i < size; i++) {
			Record record = records.get(i);
			int timeId = NumberUtils.toInt(record.findField("timeID").toString());
			TimeRule rule = new TimeRule();
			rule.setTag(NumberUtils.toInt(record.findField("tag").toString()));
			rule.setPromotionDesc(record.findField("promotionDesc").toString());
			rule.setHolidayFlag(record.findField("holidayFlag").toString());
			rule.setTimeId(timeId);
			activity.timeRules.add(rule);
		}
		int ruleCount = activity.timeRules.size();
		for (int i = 0; i < ruleCount; i++) {
			TimeRule rule = activity.timeRules.get(i);
			int timeId = rule.getTimeId();
			// -1 marks a rule that has no matching entry in list.
			String surplusCount = "-1";
			for (int j = 0; j < list.size(); j++) {
				// The scan never stops early, so when several entries share a timeID the last
				// one's surplusCount2 wins.
				surplusCount = NumberUtils.toInt(((Record) list.get(j))
						.findField("timeID").toString()) == timeId
						? ((Record) list.get(j)).findField("surplusCount2").toString()
						: surplusCount;
			}
			rule.setSurplusCount(surplusCount);
		}
	}

	static void selectDay(ChooseDateTableActivity activity, String day,
			int position) {
		// Lets code outside the instance reach the private updateCalendar.
		activity.updateCalendar(day, position);
	}

	/**
	 * Turns a clicked day cell into a full date and refreshes the selection and summary. Cells
	 * before the adapter's selected position only change the month label. A later cell whose
	 * number is below today's day lies in the next month: with today the 30th, a later cell "2"
	 * advances the month, and December rolls into January of the next year.
	 */
	private void updateCalendar(String day, int position) {
		String time = ServerConfig.getServerTime();
		// The value from ServerConfig.getServerTime() is read as yyyyMMddHHmm digits throughout this
		// class.
		int year = NumberUtils.toInt(time.substring(0, 4));
		int month = NumberUtils.toInt(time.substring(4, 6));
		int currentDay = NumberUtils.toInt(time.substring(6, 8));
		if (position >= dayAdapter.getSelectedPosition()) {
			dayAdapter.setHighlightPosition(position);
			int dayNumber = NumberUtils.toInt(day);
			if (position > dayAdapter.getSelectedPosition() && dayNumber < currentDay) {
				if (month == 12) {
					year++;
					month = 1;
				} else {
					month++;
				}
			} else {
				if (position < dayAdapter.getSelectedPosition() && dayNumber >= currentDay 
						&& month == 1) {
					month = 12;
					year--;
				}
			}
			// Month and day are zero-padded so dateValue is always eight digits, e.g. month 5 and
			// day 7 give "05" and "07".
			String m = "";
			if (month < 10) {
				m = "0" + month;
			} else {
				m = month + "";
			}

			String d = day;
			if (NumberUtils.toInt(day) < 10) {
				d = "0" + day;
			} else {
				d = day;
			}
			this.selectedYear = year;
			// Keeps the earlier HHmm while swapping in the new date, so resolveDefaultTime judges
			// the same time on the new day.
			if (this.selectedDateTime != null && this.selectedDateTime.length() > 7) {
				this.selectedDateTime = selectedYear + m + d + this.selectedDateTime.substring(8, 12);
			}
			
			// Must run before the wheel moves, because it sets dateIndex and minDateIndex for the
			// new day.
			resolveDefaultTime();
			
			// An index of 0 is replaced by the earliest bookable index.
			if (dateIndex != 0) {
				dateWheel.setCurrentItem(dateIndex);
			} else {
				dateWheel.setCurrentItem(this.minDateIndex);
			}
			
			this.dateValue = year + m + d;
			order.setOrderTime(year + m + d);
			// A first selection with no time yet falls back to the first listed time.
			if (this.timeValue == null) {
				dateIndex = 0;
				this.timeValue = this.dateStrings[0];
			}

			// tableNames[3] is "4人".
			if (this.personValue == null) {
				this.personValue = this.tableNames[3];
			}

			// Summary line: grey label, then the date with dots, the weekday, the time and the
			// party size. A colon-less time such as 1830 is shown as 18:30, and a bare number gets
			// "人" appended.
			String message = "<font color='#807e7a'>您已选择:   </font><font color='#000000'>"
					+ year
					+ "."
					+ m
					+ "."
					+ d
					+ CalendarUtil.getChineseWeekday(dateValue.substring(0, 4)
							+ "-" + dateValue.substring(4, 6) + "-"
							+ dateValue.substring(6, 8))
					+ " "
					+ (this.timeValue.indexOf(":") < 0 ? this.timeValue
							.substring(0, 2)
							+ ":"
							+ this.timeValue.substring(2, 4)
							: this.timeValue) + "     "
					+ (this.personValue.contains("人") ? this.personValue
							: this.personValue + "人") + "</font>";

			this.calendarDateView.setText(Html.fromHtml(message));

			order.setPerson(this.personValue);
			order.setOrderDate(this.timeValue.replace(":", ""));
			selectedDateTime = dateValue + timeValue.replace(":", "");
		}		
		// Shows the month number, including a month advanced above.
		calendarMonthView.setText("" + month);
	}

	@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
	final void buildTimeSlots() {
		TimeRule lastRule = timeRules.get(timeRules.size() - 1);
		int startHour = lastRule.getStartTime().length() > 3
				? NumberUtils.toInt(lastRule.getStartTime().substring(0, 2))
				: NumberUtils.toInt(lastRule.getStartTime().substring(0, 1));
		boolean flag = false;
		int endHour = 0;
		if (lastRule.getEndTime().length() > 3) {
			endHour = NumberUtils.toInt(lastRule.getEndTime().substring(0, 2));
		} else {
			endHour = NumberUtils.toInt(lastRule.getEndTime().substring(0, 1));
		}
		// a last rule that runs past midnight gets a copy starting at 00:00
		if (endHour < startHour) {
			flag = true;
			TimeRule astRule2 = new TimeRule();

			astRule2.setStartTime("000");
			astRule2.setEndTime(lastRule.getEndTime());
			astRule2.setRemark(lastRule.getRemark());
			astRule2.setPromotionDesc(lastRule.getPromotionDesc());
			astRule2.setTag(lastRule.getTag());
			astRule2.setTimeId(lastRule.getTimeId());
			astRule2.setTimeName(lastRule.getTimeName());
			astRule2.setTimeUnit(lastRule.getTimeUnit());
			astRule2.setSurplusCount(lastRule.getSurplusCount());
			astRule2.setHolidayFlag(lastRule.getHolidayFlag());
			timeRules.add(0, astRule2);
			// For example, a last rule 2200 to 0200 becomes a copy 000 to 0200 at the front and
			// the original 2200 to 2400. An hour of 24 rolls the Calendar below to the next day,
			// so the loop still runs up to midnight.
			lastRule.setEndTime("2400");
		}

		// timeStack keeps each HH:mm once, in first-seen order. timeNameStack keeps each rule name
		// once, added only when its rule contributed a new time.
		Stack<String> timeStack = new Stack<>();
		Stack<String> timeNameStack = new Stack<>();
		
		int size = timeRules.size();
		String[] timeArray = new String[size];
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		for (int j = 0; j < size; ++j) 
		{ // collect every slot between the rule's start and end time
			TimeRule timeRule = timeRules.get(j);
			int timeUnit = timeRule.getTimeUnit();
			int hour1 = 0;
			int hour2 = 0;
			int minute1 = 0;
			int minute2 = 0;
			String startString = timeRule.getStartTime();
			String endString = timeRule.getEndTime();
			// A three-digit start gets a leading zero, e.g. "930" becomes "09:30", so it matches
			// the formatted entries searched later.
			if (startString.length() > 3) {
				timeArray[j] = startString.substring(0, 2) + ":" + startString.substring(2, 4);
			}
			else {
				timeArray[j] = "0" + startString.substring(0, 1) + ":" + startString.substring(1, 3);
			}
			
			try {
				if (startString.length() > 3) {
                    hour1 = NumberUtils.toInt(startString.substring(0, 2));
                    minute1 = NumberUtils.toInt(startString.substring(2, 4));
                } else {
                    hour1 = NumberUtils.toInt(startString.substring(0, 1));
                    minute1 = NumberUtils.toInt(startString.substring(1, 3));
                }
				 
				if (endString.length() > 3) {
                    hour2 = NumberUtils.toInt(endString.substring(0, 2));
                    minute2 = NumberUtils.toInt(endString.substring(2, 4));
                    endString = endString.substring(0, 2) + ":" + endString.substring(2, 4);
                } else {
                    hour2 = NumberUtils.toInt(endString.substring(0, 1));
                    minute2 = NumberUtils.toInt(endString.substring(1, 3));
                    endString = endString.substring(0, 1) + ":" + endString.substring(1, 3);
                }
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Both calendars share the same base date, so only hour and minute decide the loop.
			calendar1.set(0, 0, 0, hour1, minute1, 0);
            calendar2.set(0, 0, 0, hour2, minute2, 0);
            // Steps through the rule in timeUnit minutes, or 30 when unset, and the end itself is
            // excluded: 1100 to 1300 by 30 gives 11:00, 11:30, 12:00 and 12:30.
            if (timeUnit == 0) {
                timeUnit = 30;
            }
            
            while (calendar1.before(calendar2)) {
                String startStr = sdf.format(calendar1.getTime());
                if (startStr.equals("00:05")) {
                	startStr = "24:00";
                }
                
            	// A time already listed by an earlier rule stays with that earlier rule.
            	if (timeStack.search(startStr) == -1 && !startStr.equals(endString)) {
                	timeStack.add(startStr);
                    String timeName = timeRule.getTimeName();
                    if (timeNameStack.search(timeName) == -1)
                    {
                    	timeNameStack.add(timeName);
                    }
                 }
                 
                 calendar1.add(Calendar.MINUTE, timeUnit);
            }
		}
		
		int length = timeStack.size();
		this.timeSlots = new String[timeArray.length][4];
		int length2 = timeNameStack.size();
		// Rows beyond the number of distinct names stay empty, except the last row. With an
		// overnight copy, the last row reuses the first name, because the copy and the original
		// share a name that was recorded once.
		for (int i = 0; i < timeArray.length; ++i) 
		{
			if (i == timeArray.length - 1) 
			{
				if (flag) {
					this.timeSlots[i][0] = timeNameStack.get(0);
				} else if (i < length2) {
					this.timeSlots[i][0] = timeNameStack.get(i);
				}
				// Stack.search counts 1-based from the top, so length minus it is the start time's
				// index in the stack. For stack [11:00, 11:30, 12:00], "11:30" gives 3 - 2 = 1; a
				// start that is not in the stack gives length + 1.
				int j = length - timeStack.search(timeArray[i]);
				this.timeSlots[i][1] = j + "";
			} 
			else if (i < length2) 
			{
				this.timeSlots[i][0] = timeNameStack.get(i);
				int j = length - timeStack.search(timeArray[i]);
				this.timeSlots[i][1] = j + "";
			}
		}
		// dateStrings copies the stack order, which is the order in which times were first met
		// across rules.
		this.dateStrings = new String[length];
		for (int j = 0; j < length; ++j) {
			this.dateStrings[j] = timeStack.get(j);
		}
		String[] slotNames = new String[this.timeSlots.length];
		for (int i = 0; i < slotNames.length; ++i) {
			slotNames[i] = this.timeSlots[i][0];
		}

		// Wheels are created only once. Later calls only reload dateWheel's adapter, and within
		// this class timeAdapter is refreshed by applyDiscountTags.
		if (this.timeWheel == null) {
			this.timeWheel = ((WheelView) findViewById(R.id.GridViewTime));
			this.timeWheel.setWheelType(1);
			this.timeWheel.setVisibleItems(5);
			this.timeAdapter = new DiscountTagAdapter(this);
			this.timeAdapter.setMode(1);
			this.timeAdapter.setTagGroups(this.timeSlots);
			this.timeWheel.setAdapter(this.timeAdapter);
			this.timeWheel.addChangingListener(new DateSelectionListener(this));
			this.timeWheel.addScrollingListener(new DatePanelListener(this));
		}

		if (this.dateWheel == null) {
			this.dateWheel = ((WheelView) findViewById(R.id.GridViewDate));
			this.dateWheel.setWheelType(2);
			this.dateAdapter = new DiscountTagAdapter(this);
			this.dateAdapter.setMode(2);
			this.dateAdapter.setTagNames(this.dateStrings);
			this.dateWheel.setAdapter(this.dateAdapter);
			this.dateWheel.setVisibleItems(5);
			// Starts on the second time; tableWheel below starts on "4人".
			this.dateWheel.setCurrentItem(1);
		} else {
			this.dateAdapter.setMode(2);
			this.dateAdapter.setTagNames(this.dateStrings);
			this.dateWheel.setAdapter(this.dateAdapter);
		}

		if (this.tableWheel == null) {
			this.tableWheel = ((WheelView) findViewById(R.id.GridViewTable));
			this.tableWheel.setWheelType(3);
			this.tableAdapter = new DiscountTagAdapter(this);
			this.tableAdapter.setMode(3);
			this.tableAdapter.setTagNames(this.tableNames);
			this.tableWheel.setAdapter(this.tableAdapter);
			this.tableWheel.setVisibleItems(5);
			this.tableWheel.setCurrentItem(3);
		}
	}

	/**
	 * Shows a loading dialog and queries shop info for shopId, first page of 20; the reply reaches
	 * responseCallback.
	 */
	private void loadTimeRules() {
		hideLoadFailTip();
		loadingView = new LoadingDialog(this);
		loadingView.show();
		ShopTasks task = new ShopTasks(this);
		RequestParams params = new RequestParams(5);
		params.put("property.shopID", this.shopId);
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		task.queryShopInfo(params, responseCallback, this.shopId);
	}

	/**
	 * Finds dateIndex for the time in dateString (yyyyMMddHHmm), then minDateIndex and
	 * minTimeIndex. Mode 1 is for today and limits the target by server time plus the lead
	 * offsets. Mode 0 leaves minDateIndex to the caller.
	 */
	private void locateTimeIndex(int mode, String dateString) {
		int minute = 0;
		int hour = 0;
		int hour1 = NumberUtils.toInt(dateString.substring(8, 10));
		int minute1 = NumberUtils.toInt(dateString.substring(10, 12));
		if (mode == 1 && ServerConfig.getServerTime() != null) {
			hour = NumberUtils.toInt(ServerConfig.getServerTime().substring(8, 10));
			hour += hourOffset;
			minute = NumberUtils.toInt(ServerConfig.getServerTime()
					.substring(10, 12));
			minute += minuteOffset;
			// A later earliest minute replaces the target minute, and values above 60 carry into
			// the hour: 18:45 plus 0:30 gives 18:75, then 19:15.
			if (minute > minute1 && hour1 <= hour) {
				if (minute <= 60) {
					minute1 = minute;
				} else {
					minute -= 60;
					hour++;
					minute1 = minute;
				}
			}
			if (hour > hour1) {
				hour1 = hour;

			}
		}

		int length = this.dateStrings.length;
		int i = 0;
		// Finds the first listed time at or after hour1:minute1; 19:15 in [18:30, 19:00, 19:30]
		// gives index 2. When none qualifies, i falls back to 0.
		for (; i < length; ++i) {
			String[] s = this.dateStrings[i].split(":");
			if (hour1 <= NumberUtils.toInt(s[0])
					&& (hour1 != NumberUtils.toInt(s[0]) || minute1 <= NumberUtils
							.toInt(s[1]))) {
				dateIndex = i;
				break;
			}
		}
		if (i >= length) {
			i = 0;
		}

		if (mode == 1) {
			// When the target differs from the earliest time, minDateIndex is the first entry at
			// or after the earliest time itself.
			if ((hour != hour1) || (minute != minute1)) {
				for (int j = 0; j < length; ++j) {
					String[] s1 = this.dateStrings[j].split(":");
					if (hour <= NumberUtils.toInt(s1[0])
							&& (hour != NumberUtils.toInt(s1[0]) || minute <= NumberUtils
									.toInt(s1[1]))) {
						this.minDateIndex = j;
						break;
					}
				}

			} else {
				dateIndex = i;
				this.minDateIndex = i;

			}
		} else {
			dateIndex = i;

		}

		// minTimeIndex is the row whose slot holds minDateIndex. That is the row before the first
		// start beyond it, or the row starting exactly at it, or else the last row. With starts 0,
		// 6, 12 and minDateIndex 8, row 1 is chosen.
		for (i = 0; i < this.timeSlots.length; ++i) {
			int j = NumberUtils.toInt(this.timeSlots[i][1]);
			if (j > this.minDateIndex) {
				this.minTimeIndex = (i - 1);
				break;
			}
			if (j == this.minDateIndex) {
				this.minTimeIndex = (i);
				break;
			} else {
				if (i != this.timeSlots.length - 1)
					continue;
				this.minTimeIndex = (i);
			}
		}

	}

	/**
	 * Rebuilds the order from the flat string map saved per shop and replaces the intent's order
	 * object; the shopId and shopInfo fields keep the intent values. Foods are read from foodID0
	 * upward, at most 50, until an id that parses to 0. Each food's units use keys with the food
	 * and unit numbers appended, so food 1 unit 2 reads "foodUnitID12".
	 */
	private void restoreOrder(HashMap<String, String> map) {
		order = new UserOrder();
		order.setOrderKey(map.get("orderKey"));
		order.setOrderTime(map.get("dateValue"));
		order.setOrderDate(map.get("timeID"));
		order.setPerson(map.get("person"));
		order.setOrderTotal(map.get("orderTotal"));
		for (int j = 0; j < 50; j++) {
			int foodId = NumberUtils.toInt(map.get("foodID" + j));
			if (foodId == 0) {
				break;
			}
			int ID = NumberUtils.toInt(map.get("ID" + j));
			String foodName = map.get("foodName" + j);
			String foodType = map.get("foodType" + j);
			int sizeUnit = NumberUtils.toInt(map.get("sizeUnit" + j));
			UserFood userFood = new UserFood();
			userFood.setId(ID);
			userFood.setFoodId(foodId);
			userFood.setFoodName(foodName);
			userFood.setFoodType(foodType);
			for (int k = 0; k < sizeUnit; k++) {
				int foodUnitId = NumberUtils.toInt(map.get("foodUnitID" + j + k));
				int foodAmount = NumberUtils.toInt(map.get("foodAmount" + j + k));
				int foodPrice = NumberUtils.toInt(map.get("foodPrice" + j + k));
				int FoodPrePrice = NumberUtils.toInt(map.get("foodPrePrice" + j + k));
				String foodUnit = map.get("foodUnit" + j + k);
				UserFoodUnit userFoodUnit = new UserFoodUnit();
				userFoodUnit.setAmount(foodAmount);
				userFoodUnit.setUnitId(foodUnitId);
				userFoodUnit.setPrePrice(FoodPrePrice);
				userFoodUnit.setPrice((float) foodPrice);
				userFoodUnit.setUnitName(foodUnit);
				userFood.getUnits().add(userFoodUnit);
			}
			order.getFoods().add(userFood);
		}
	}

	/**
	 * Appends each rule's tag to its slot name and copies the rule's promotion
	 * text and remaining count; slots beyond the rules take those of the rule
	 * with time id 0.
	 */
	static void applyDiscountTags(ChooseDateTableActivity activity) {
		// Index of the last rule with time id 0, used as the fallback for extra rows.
		int defaultIndex = -1;
		int size = activity.timeRules.size();
		boolean hasDefault = false;
		for (int i = 0; i < size; i++) {
			if (activity.timeRules.get(i).getTimeId() == 0) {
				defaultIndex = i;
				hasDefault = true;
			}
			if (activity.timeSlots[i][0] != null) {
				// Any earlier ";tag" suffix is cut off first, so repeated calls do not stack tags.
				String[] parts = activity.timeSlots[i][0].split(";");
				if (parts.length > 1) {
					activity.timeSlots[i][0] = parts[0];
				}
				activity.timeSlots[i][0] = activity.timeSlots[i][0] + ";"
						+ activity.timeRules.get(i).getTag();
				activity.timeSlots[i][2] = activity.timeRules.get(i).getPromotionDesc();
				activity.timeSlots[i][3] = activity.timeRules.get(i).getSurplusCount();
			}
		}
		int length = activity.timeSlots.length;
		// Extra rows appear when timeSlots was built from more rules than the list now holds, such
		// as an overnight copy added by buildTimeSlots. Without a rule of time id 0 they get tag 0
		// and no promotion or count.
		if (length > size) {
			for (; size < length; size++) {
				String[] parts = activity.timeSlots[size][0].split(";");
				if (hasDefault) {
					if (parts.length > 0) {
						activity.timeSlots[size][0] = parts[0] + ";"
								+ activity.timeRules.get(defaultIndex).getTag();
					}
					activity.timeSlots[size][2] = activity.timeRules.get(defaultIndex).getPromotionDesc();
					activity.timeSlots[size][3] = activity.timeRules.get(defaultIndex).getSurplusCount();
				} else {
					if (parts.length > 0) {
						activity.timeSlots[size][0] = parts[0] + ";0";
					}
					activity.timeSlots[size][2] = null;
					activity.timeSlots[size][3] = null;
				}
			}
		}
		// The adapter is reloaded and the wheel redrawn so the new tags show.
		activity.timeAdapter.setMode(1);
		activity.timeAdapter.setTagGroups(activity.timeSlots);
		activity.timeWheel.setAdapter(activity.timeAdapter);
		activity.timeWheel.invalidate();
	}

	/**
	 * Highlights the grid cell for the chosen day, or today, and passes it to updateCalendar. Days
	 * are compared as integers turned back into text, so "05" becomes "5" and matches the grid
	 * strings.
	 */
	private void syncDaySelection() {
		int size = dayList.size();
		int i = 0;
		String day;
        if (selectedDateTime != null) {       	
            day = "" + NumberUtils.toInt(this.selectedDateTime.substring(6, 8));
        }
        else {
        	day = "" + NumberUtils.toInt(ServerConfig.getServerTime().substring(6, 8));
        }
        
        boolean flag = false;
        while (i < size) {
            String s = dayList.get(i);
            if (s.equals(day)) {
                flag = true;
                dayAdapter.setHighlightPosition(i);
                break;
            }

            i++;
        }
        
        // A chosen day outside the shown week resets the selection to server time; if today is
        // also missing, position 0 is used.
        if (!flag) {
            selectedDateTime = ServerConfig.getServerTime();
            String currentDay = "" + NumberUtils.toInt(selectedDateTime.substring(6, 8));
            day = currentDay;

            for (i = 0; i < size; ++i) {
                String s = dayList.get(i);
                if (s.equals(currentDay)) {
                    dayAdapter.setHighlightPosition(i);
                    break;
                }
            }
            if (i >= size) {
                i = 0;
            }
        }
        updateCalendar(day, i);
	}

	/**
	 * Seeds date, time and party size from the order and the server time, then runs
	 * syncDaySelection and updateOrderRecord. The day grid and dayAdapter are set up only when
	 * server time is known. The later steps use dayAdapter, tableWheel, dateStrings and timeSlots,
	 * so buildTimeSlots must have run first.
	 */
	final void refreshOrderView() {
		totalLayout.setVisibility(View.VISIBLE);
		int i = 0;
		dateIndex = i;
		if (ServerConfig.getServerTime() != null) {
			MonthCalendar calendar = new MonthCalendar(
					ServerConfig.getServerTime());
			this.dayList = calendar.getWeekDays();
			double revBeforeTime = NumberUtils
					.toDouble(AppSettings.getRevBeforTime());
			this.hourOffset = ((int) (revBeforeTime / 60.00D));
			this.minuteOffset = ((int) (revBeforeTime % 60.00D));
			this.dayAdapter = new CalendarAdapter(this, this.dayList);
			this.dayGrid.setAdapter(this.dayAdapter);
			this.dayGrid.setOnItemClickListener(new DateItemClickListener(this));
		}
		this.dateValue = order.getOrderTime();
		// A stored value shorter than 9 characters is treated as absent; the server time is used
		// instead, and time, party and selection are cleared.
		if ((this.dateValue != null) && (this.dateValue.length() < 9))
			this.dateValue = null;
		if (this.dateValue == null) {
			this.dateValue = ServerConfig.getServerTime();
			this.timeValue = null;
			this.selectedDateTime = null;
			this.personValue = null;
		} else {
			this.timeValue = order.getOrderDate();
			// Without a separate time, the time is taken from characters 8 to 12 of dateValue. A
			// moment not later than now plus the lead time is replaced by the server time.
			if (this.timeValue == null) {
				this.selectedDateTime = this.dateValue;
				if (!isAfterNow()) {
					this.dateValue = this.selectedDateTime = ServerConfig
							.getServerTime().substring(0, 12);
				}
				CalendarAdapter calendarAdapter = dayAdapter;
				String date = ""
						+ NumberUtils
								.toInt(this.dateValue.substring(6, 8));
				calendarAdapter.clearSelectedPosition();
				this.timeValue = this.dateValue.substring(8, 12);
				this.dateValue = this.dateValue.substring(0, 8);
			} else {
				// With a time, date and time are joined as yyyyMMddHHmm for isAfterNow; a past
				// choice falls back to the server time.
				this.timeValue = this.timeValue.replace(":", "");
				this.selectedDateTime = (this.dateValue + this.timeValue);
				if (!isAfterNow()) {
					this.dateValue = this.selectedDateTime = ServerConfig.getServerTime()
							.substring(0, 12);
					this.timeValue = this.selectedDateTime.substring(8, 12);
				}
				CalendarAdapter calendarAdapter = this.dayAdapter;
				String str1 = ""
						+ NumberUtils
								.toInt(this.dateValue.substring(6, 8));
				calendarAdapter.clearSelectedPosition();
				this.dateValue = this.dateValue.substring(0, 8);
				this.timeValue = this.timeValue.substring(0, 4);
			}
			this.personValue = order.getPerson();
			// Converts the party label to a wheel index, e.g. "6人" gives 5.
			int tableIndex = NumberUtils.parseLeadingInt(this.personValue) - 1;
			this.tableIndex = tableIndex;
			tableWheel.setCurrentItem(tableIndex);
		}

		syncDaySelection();
		updateOrderRecord();

	}

	/**
	 * Whether the selected date and time lie after the server time plus the
	 * reservation lead time.
	 */
	private boolean isAfterNow() {
		String date = this.selectedDateTime.substring(0, 8);
		String time = this.selectedDateTime.substring(8, 12);
		boolean isAfter = true;
		String base = ServerConfig.getServerTime();
		int year = NumberUtils.toInt(base.substring(0, 4));
		int year2 = NumberUtils.toInt(date.substring(0, 4));
		// Fields are compared from year down to minute, and the first difference decides; the lead
		// offsets are added to the server hour and minute without carrying. With server 18:00 and
		// a lead of 0:30 giving 18:30, a choice of 1830 is not after, while 1845 is.
		if (year > year2) {
			isAfter = false;
		} else if (year == year2) {
			int month = NumberUtils.toInt(base.substring(4, 6));
			int month2 = NumberUtils.toInt(date.substring(4, 6));
			if (month > month2) {
				isAfter = false;
			} else if (month == month2) {
				int day = NumberUtils.toInt(base.substring(6, 8));
				int day2 = NumberUtils.toInt(date.substring(6, 8));
				if (day > day2) {
					isAfter = false;
				} else if (day == day2) {
					int hour = NumberUtils.toInt(base.substring(8, 10));
					hour += this.hourOffset;
					int hour2 = NumberUtils.toInt(time.substring(0, 2));
					if (hour > hour2) {
						isAfter = false;
					} else if (hour == hour2) {
						int minute = NumberUtils.toInt(base.substring(10, 12));
						minute += this.minuteOffset;
						int minute2 = NumberUtils.toInt(time.substring(2, 4));
						if (hour != hour2 || minute >= minute2) {
							isAfter = false;
						}
					}
				}
			}
		}
		return isAfter;
	}

	/**
	 * 初始化界面
	 * 
	 * @param savedInstanceState
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_date_table);
		Intent intent = getIntent();
		order = (UserOrder) intent.getParcelableExtra("UserOrder");
		shopId = order.getShopId();
		shopInfo = order.getShopInfo();
		// Rules come from the intent, else from the stored list for this shop. They may still be
		// null, which sends onCreate to loadTimeRules below.
		timeRules = intent.getParcelableArrayListExtra("timeRuleList");
		if (timeRules == null) {
			timeRules = TimeRule.loadRuleList(shopId);
		}
		
		intent.getIntExtra("beforeView", 0);
		this.beforeViewCode = intent.getIntExtra("beforeView2", 0);
		this.tableNames = new String[99];

		for (int i = 0; i < this.tableNames.length; ++i) {
			this.tableNames[i] = (i + 1 + "人");
		}
		dayGrid = (UserGridView) findViewById(R.id.GridView);
		dayGrid.setSelector(new ColorDrawable(0));
		// Width left over after seven equal columns, split to both sides of the day and line
		// grids: 1080 px leaves 2, so 1 px goes on each side.
		int padding = MiscUtils.getScreenWidth(HualalaApp.getInstance()) % 7;
		lineLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutLine);
		ViewGroup.LayoutParams params = this.lineLayout.getLayoutParams();
		// The line area is two day cells tall.
		params.height = 2 * (MiscUtils.getScreenWidth(HualalaApp.getInstance()) / 7);
		dayGrid.setPadding(padding / 2, 0, padding / 2, 0);
		calendarMonthView = ((TextView) findViewById(R.id.CalendarMonth));
		calendarMonthView.getPaint().setFakeBoldText(true);
		monthTitle = (TextView) findViewById(R.id.tv_month);
		monthTitle.getPaint().setFakeBoldText(true);
		calendarDateView = ((TextView) findViewById(R.id.CalendarDate));
		weekGrid = ((UserGridView) findViewById(R.id.GridViewWeek));
		weekGrid.setSelector(new ColorDrawable(0));
		WeekCalendarAdapter weekCalendarAdapter = new WeekCalendarAdapter(this);
		weekGrid.setAdapter(weekCalendarAdapter);
		dateAddButton = ((ImageButton) findViewById(R.id.DateBtnAdd));
		dateAddButton.setOnClickListener(this);
		dateDecButton = ((ImageButton) findViewById(R.id.DateBtnDece));
		dateDecButton.setOnClickListener(this);
		tableAddButton = ((ImageButton) findViewById(R.id.TableBtnAdd));
		tableAddButton.setOnClickListener(this);
		tableDecButton = ((ImageButton) findViewById(R.id.TableBtnDesc));
		tableDecButton.setOnClickListener(this);
		timeAddButton = ((ImageButton) findViewById(R.id.TimeBtnAdd));
		timeAddButton.setOnClickListener(this);
		timeDecButton = ((ImageButton) findViewById(R.id.TimeBtnDece));
		timeDecButton.setOnClickListener(this);
		this.lineGrid = ((GridView) findViewById(R.id.GridViewLine));
		this.lineGrid.setPadding(padding / 2, 0, padding / 2, 0);
		CalendarLineAdapter cAdapter = new CalendarLineAdapter(this);
		this.lineGrid.setAdapter(cAdapter);
		initTitleBarBothButtons();
		totalLayout = ((RelativeLayout) findViewById(R.id.RelativeLayoutTotal));
		String revBeforTimeMsg = AppSettings.getRevBeforTimeMsg();
		String reserveTableInfo = AppSettings.getReserveTableInfo();
		String topText = (revBeforTimeMsg
				+ ","
				+ reserveTableInfo).replaceAll("\n", "");
		// Tips show when either setting has text. With an empty lead-time message only the table
		// info is shown; otherwise both are joined by a comma with line breaks removed.
		if ((!TextUtils.isEmpty(revBeforTimeMsg))
				|| (!TextUtils.isEmpty(reserveTableInfo))) {
			this.seatLine = findViewById(R.id.Line12);
			this.reservedSeatTips = ((TextViewNew) findViewById(R.id.ReservedSeatTips));
			this.reservedSeatTips.setVisibility(View.VISIBLE);
			this.seatLine.setVisibility(View.VISIBLE);
			if (revBeforTimeMsg.equals("")) {
				this.reservedSeatTips.setTextContent(reserveTableInfo.replaceAll("\n", ""));
			} else {
				this.reservedSeatTips.setTextContent(topText);
			}
			this.seatLine.getLayoutParams().height = HualalaApp.getInstance()
					.getResources().getDrawable(R.drawable.line)
					.getMinimumHeight();
			this.seatLine.getLayoutParams().width = HualalaApp.getInstance()
					.getResources().getDrawable(R.drawable.line)
					.getMinimumWidth();

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// 15 dp converted to pixels by the display density.
			layoutParams.leftMargin = (int) (15.0F * HualalaApp.getInstance()
					.getResources().getDisplayMetrics().density);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			calendarMonthView.setLayoutParams(layoutParams);
		}
		initLoadFailTip();
		titleBar.setTitle("选择时间和餐桌");
		titleBar.setRightText("确认");
		titleBar.showRightButton();
		// Missing rules or shop info trigger a shop query; otherwise the slots are built at once.
		if (this.timeRules == null || this.shopInfo == null) {
			loadTimeRules();
		} else {
			buildTimeSlots();
			// With reloadOrderOnResume set or beforeView2 equal to 1, loading is left to onResume, which
			// calls refreshOrderView.
			if (ServerConfig.reloadOrderOnResume || this.beforeViewCode == 1) {
				return;
			}
			hideLoadFailTip();
			
			// Save time and server time become epoch seconds. With no save time, preTime stays 0,
			// the difference exceeds a day, and no cached order is restored.
			int preTime = 0;
			String changeTime = AppSettings.getShopMenuSaveTime(shopId);
			if (changeTime != null) {
				preTime = (int) (CalendarUtil.parseCalendar(changeTime).getTimeInMillis() / 1000L);
			}
			if (ServerConfig.getServerTime() != null) {
				int currentTime = (int) (CalendarUtil.parseCalendar(ServerConfig.getServerTime()).getTimeInMillis() / 1000L);
				int diff = currentTime - preTime;
				// A cached order is restored only when the server time is less than 86400 seconds
				// (one day) past its saved time.
				if (diff < 86400) {
					HashMap<String, String> map = CacheHelper.loadMap("UserOrder" + shopId);
					if (map != null) {
						restoreOrder(map);								
					}
				}
			}
			            
			loadingView = new LoadingDialog(this);
			loadingView.show();
			OrderRequest orderRequest = new OrderRequest(this);
			RequestParams requestParams = new RequestParams(4);
			requestParams.put("record.shopID", shopId);
			String orderTime = "";
			String orderKey = "";
			String person = "";
			String orderTotal = "";
			// Null order fields are sent as empty strings.
			if (this.order != null) {
				if (order.getOrderTime() != null) {
					orderTime = order.getOrderTime();
				}
				if (order.getOrderKey() != null) {
					orderKey = order.getOrderKey();
				}
				if (order.getPerson() != null) {
					person = order.getPerson();
				}
				if (order.getOrderTotal() != null) {
					orderTotal = order.getOrderTotal();
				}			
			}
			
			requestParams.put("record.orderTime", orderTime);
			requestParams.put("record.orderKey", orderKey);
			requestParams.put("record.person", person);
			requestParams.put("record.orderTotal", orderTotal);
			requestParams.put("pageNo", 1);
			requestParams.put("pageSize", 20);
			orderRequest.loadOrder(requestParams, responseCallback, shopId);
			// Cleared so onResume does not call refreshOrderView on top of this request.
			ServerConfig.reloadOrderOnResume = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down finishes the activity. false is returned for every key, so the event is
		// not reported as consumed here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN))
			finish();
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up the loading that onCreate skipped through its early return under the same flag
		// or beforeView2 value.
		if (ServerConfig.reloadOrderOnResume || (timeRules != null && beforeViewCode == 1))
			refreshOrderView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// After layout, stretches the divider beside the tips to the taller of two heights: the
		// tips text height minus 15, or the calendar_top drawable height minus 2. The line
		// drawable's width is kept.
		if ((this.reservedSeatTips != null) && (this.seatLine != null)) {
			int calendarTopH = HualalaApp.getInstance().getResources()
					.getDrawable(R.drawable.calendar_top).getMinimumHeight() - 2;
			int textH = this.reservedSeatTips.getHeight() - 15;
			int W = HualalaApp.getInstance().getResources()
					.getDrawable(R.drawable.line).getMinimumWidth();
			if (textH > calendarTopH)
				this.seatLine.layout(this.seatLine.getLeft(),
						this.seatLine.getTop(), W + this.seatLine.getLeft(),
						textH + this.seatLine.getTop());
			else
				this.seatLine.layout(this.seatLine.getLeft(),
						this.seatLine.getTop(), W + this.seatLine.getLeft(),
						calendarTopH + this.seatLine.getTop());
		}
	}

	/**
	 * Sends the chosen date, time and party size for the order; a new order sends an empty key.
	 * Dashes and colons are stripped. Range labels map to fixed numbers, e.g. "3-4人桌" to 4 and
	 * "10人以上" to 11; other labels lose "人", so "6人" sends 6.
	 */
	final void submitOrder() {
		loadingView = new LoadingDialog(this);
		loadingView.show();
		String orderKey = order.getOrderKey();
		OrderRequest orderRequest = new OrderRequest(this);
		RequestParams params;
		if (orderKey == null) {
			params = new RequestParams(1);
			params.put("record.orderKey", "");
		} else {
			params = new RequestParams(2);
			params.put("record.orderKey", orderKey);
		}
		params.put("record.shopID", order.getShopId());
		if (this.dateValue != null) {
			String date = this.dateValue.replaceAll("-", "");
			params.put("record.dateValue", date);
		}
		if (this.timeValue != null) {
			String time = this.timeValue.replaceAll(":", "");
			params.put("record.timeID", time);
		}
		if (this.personValue != null) {
			String person = this.personValue;
			if (person.equals("1-2人桌")) {
				person = "2";
			} else if (person.equals("3-4人桌")) {
				person = "4";
			} else if (person.equals("5-10人桌")) {
				person = "10";
			} else if (person.equals("10人以上")) {
				person = "11";
			} else {
				person = person.replace("人", "");
			}
			params.put("record.person", person);
		} else {
			params.put("record.person", "");
		}
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		orderRequest.sendOrder(params, responseCallback, orderKey);
	}

	/**
	 * Chooses the locateTimeIndex mode for the selected moment. The checks run year, month, then
	 * day, and the first field where the server value is smaller marks a later day, so
	 * minDateIndex is 0 and every time is open. An equal day number uses mode 1 and fills a
	 * missing timeValue. Anything else clears selectedDateTime and loops once more with the server
	 * time, which then matches the day.
	 */
	private void resolveDefaultTime() {
		while (true) {
			String time;
        	if (this.selectedDateTime != null) {
        		time = this.selectedDateTime;
        	}
        	else {
        		time = ServerConfig.getServerTime();
        	}
            int selectedYear = NumberUtils.toInt(time.substring(0, 4));
            int baseYear = NumberUtils.toInt(ServerConfig.getServerTime().substring(0, 4));
            if (baseYear < selectedYear) {
            	minDateIndex = 0;
            	locateTimeIndex(0, time);
                break;
            }
                
            int selectedMonth = NumberUtils.toInt(time.substring(4, 6));
            int baseMonth = NumberUtils.toInt(ServerConfig.getServerTime().substring(4, 6));
            if (baseMonth < selectedMonth) {
            	minDateIndex = 0;
            	locateTimeIndex(0, time);
            	break;
            }
            
            int selectedDay = NumberUtils.toInt(time.substring(6, 8));
            int baseDay = NumberUtils.toInt(ServerConfig.getServerTime().substring(6, 8));
            if (baseDay < selectedDay) {
            	minDateIndex = 0;
            	locateTimeIndex(0, time);
                break;
            }
                
            if (selectedDay == baseDay) {
            	locateTimeIndex(1, time);
                if (this.timeValue == null) {
                	this.timeValue = this.dateStrings[dateIndex];
                }
                break;
            }
            
            this.selectedDateTime = null;
        }
       
	}

	/**
	 * Handles a settled wheel: viewId 2 is the time list on dateWheel, 3 is the party wheel and 1
	 * is the slot wheel on timeWheel. The promotion toast shows only when WheelView.userAction is
	 * set, and showing it clears the flag.
	 */
	public final void onWheelSelected(int position, int viewId) {
		if (viewId == 2) {
			Log.d("type", "type:2");
			this.timeValue = this.dateStrings[position];
			int length = this.timeSlots.length;
			// Finds the slot row holding the time. Rows are tried in order, and each accepts
			// positions between its neighbours' starts, so the first match is the row with the
			// greatest start not above the position. With starts 0, 6, 12, position 7 gives row 1.
			for (int i = 0; i < length; ++i) {
				int slotStart = NumberUtils.toInt(this.timeSlots[i][1]);
				if (i == 0) {
					int j = Integer.MAX_VALUE;
					if (length > 1) {
						j = NumberUtils.toInt(this.timeSlots[i + 1][1]);
					}
					if (position < slotStart || position >= j) {
						continue;
					}
					String str = this.timeSlots[i][2];
					if (WheelView.userAction && str != null && !str.equals("")) {
						ToastUtils.show(str);
						WheelView.userAction = false;
					}
					timeIndex = i;
					dateAdapter.setSelectedItem(position);
					if (this.timeWheel == null) {
						break;
					}
					this.timeWheel.setCurrentItem(timeIndex);
					break;
				}
				if (i == length - 1) {
					int j = NumberUtils.toInt(this.timeSlots[i - 1][1]);
					if ((position > slotStart || position <= j)
							&& position < slotStart) {
						continue;
					}
					String str = this.timeSlots[i][2];
					if (WheelView.userAction && str != null && !str.equals("")) {
						ToastUtils.show(str);
						WheelView.userAction = false;
					}
					timeIndex = i;
					dateAdapter.setSelectedItem(position);
					if (this.timeWheel == null) {
						break;
					}
					this.timeWheel.setCurrentItem(timeIndex);
					break;
				}

				int j = NumberUtils.toInt(this.timeSlots[i - 1][1]);
				int k = NumberUtils.toInt(this.timeSlots[i + 1][1]);
				if (((position > slotStart) || (position <= j))
						&& ((position < slotStart) || (position >= k))) {
					continue;
				}
				String str = this.timeSlots[i][2];
				if ((WheelView.userAction) && (str != null) && (!str.equals(""))) {
					ToastUtils.show(str);
					WheelView.userAction = false;
				}
				timeIndex = i;
				dateAdapter.setSelectedItem(position);
				if (this.timeWheel == null) {
					break;
				}
				this.timeWheel.setCurrentItem(timeIndex);
				break;
			}

		} else if (viewId == 3) {
			this.personValue = this.tableNames[position];
			tableAdapter.setSelectedItem(position);

		} else if (viewId == 1) {
			// Moves the time to the slot's first entry unless the current time already lies inside
			// the slot, then raises it to minDateIndex if lower. With starts 0, 6, 12 and
			// dateIndex 8, row 1 keeps 8, row 0 moves to 0 and row 2 moves to 12.
			int minTime = NumberUtils.toInt(this.timeSlots[position][1]);
			if (minTime >= this.dateIndex) {
				this.dateIndex = minTime;
			} else {
				int minTimeMax = 0;
				if (position < this.timeSlots.length - 1) {
					minTimeMax = NumberUtils
							.toInt(this.timeSlots[position + 1][1]);
					if (minTimeMax <= dateIndex) {
						this.dateIndex = minTime;
					}
				} else {
					if ((minTime < this.dateIndex) && (position > 0)) {
						minTimeMax = NumberUtils
								.toInt(this.timeSlots[position - 1][1]);
						if (minTimeMax >= this.dateIndex) {
							this.dateIndex = minTime;
						}
					}
				}
			}
			if (this.minDateIndex > this.dateIndex) {
				this.dateIndex = this.minDateIndex;
			}
			this.dateWheel.setCurrentItem(this.dateIndex);
			this.timeValue = this.dateStrings[this.dateIndex];
			Log.d("currentTime", "currentTime:" + this.timeValue);
			String str = this.timeSlots[position][2];
			if (WheelView.userAction && str != null && !str.equals("")) {
				ToastUtils.show(str);
				WheelView.userAction = false;
			}
			this.timeAdapter.setSelectedItem(position);
		}
		// Once time and party are known, the order and summary line are updated. The time is
		// rewritten as HH:mm here, so 1830 becomes 18:30, while the order keeps 1830.
		if (this.timeValue != null && this.personValue != null) {
			order.setOrderDate(this.timeValue.replace(":", ""));
			order.setPerson(this.personValue);
			if (dateValue != null) {
				String date = this.dateValue.replace(".", "-");
				String weekday = CalendarUtil.getChineseWeekday(dateValue.substring(0, 4) + "-" + dateValue.substring(4, 6) + "-" + dateValue.substring(6, 8));
				if (timeValue.indexOf(":") < 0) {
					timeValue = this.timeValue.substring(0, 2) + ":" + this.timeValue.substring(2, 4);
				}
				String time = this.timeValue.indexOf(":") < 0 ? this.timeValue.substring(0, 2) + ":" + this.timeValue.substring(2, 4) : timeValue;
				String person = this.personValue.contains("人") ? this.personValue	: this.personValue + "人";
				String content = "<font color='#807e7a'>您已选择:   </font>" + "<font color='#000000'>" + this.dateValue.substring(0, 4) + "." + this.dateValue.substring(4, 6) + "." + this.dateValue.substring(6, 8) + weekday + " " 
				+ time + "     " + person + "</font>";
				calendarDateView.setText(Html.fromHtml(content));
			}
		}
	}

	public final int getMinTimeIndex() {
		return minTimeIndex;
	}

	public final int getMinDateIndex() {
		return minDateIndex;
	}

	/**
	 * Asks for the table count of the chosen date and time unless the activity is closing.
	 * dateValue and timeValue must be set; dashes and colons are stripped, so 18:30 is sent as
	 * 1830.
	 */
	public final void updateOrderRecord() {
		if (!isFinishing()) {
			OrderRequest orderRequest = new OrderRequest(this);
			RequestParams params = new RequestParams(3);
			params.put("record.shopID", order.getShopId());
			String date = this.dateValue.replaceAll("-", "");
			params.put("record.dateValue", date);
			String time = this.timeValue.replaceAll(":", "");
			params.put("record.TimeID", time);
			params.put("pageNo", 1);
			params.put("pageSize", 20);
			orderRequest.queryTableCount(params, responseCallback);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TimeBtnDece:
			// Time buttons step through slot rows: down stops at minTimeIndex and then wraps to
			// the last row, and up wraps from the last row back to minTimeIndex. userAction is set
			// so the promotion toast shows.
			if (timeIndex > minTimeIndex) {
				timeIndex--;
			} else {
				timeIndex = timeSlots.length - 1;
			}
			this.timeWheel.setCurrentItem(timeIndex);
			WheelView.userAction = true;
			onWheelSelected(timeIndex, 1);
			break;
		case R.id.TimeBtnAdd:
			if (timeIndex < timeSlots.length - 1) {
				timeIndex++;
			} else if (timeIndex >= minTimeIndex) {
				timeIndex = minTimeIndex;
			} else {
				timeIndex = 0;
			}
			this.timeWheel.setCurrentItem(timeIndex);
			WheelView.userAction = true;
			onWheelSelected(timeIndex, 1);
			break;
		case R.id.BntLoad:
			// Retries the shop query from the load-failure tip.
			loadTimeRules();
			break;

		case R.id.DateBtnAdd:
			// Date buttons read the wheel's current item first, since the wheel can be scrolled
			// directly, then step the same way with minDateIndex as the floor.
			dateIndex = this.dateWheel.getCurrentItem();
			if (dateIndex < dateStrings.length - 1) {
				dateIndex++;
			} else if (dateIndex >= minDateIndex) {
				dateIndex = minDateIndex;
			} else {
				dateIndex = 0;
			}
			this.dateWheel.setCurrentItem(dateIndex);
			WheelView.userAction = true;
			onWheelSelected(dateIndex, 2);

			break;
		case R.id.DateBtnDece:
			dateIndex = this.dateWheel.getCurrentItem();
			if (dateIndex > minDateIndex) {
				dateIndex--;
			} else {
				dateIndex = dateStrings.length - 1;
			}
			this.dateWheel.setCurrentItem(dateIndex);
			WheelView.userAction = true;
			this.onWheelSelected(dateIndex, 2);
			break;

		case R.id.TableBtnAdd:
			// Party buttons wrap between 1 and 99 people and only move the wheel.
			tableIndex = tableWheel.getCurrentItem();
			if (tableIndex < tableNames.length - 1) {
				tableIndex++;
			} else {
				tableIndex = 0;
			}
			tableWheel.setCurrentItem(tableIndex);
			break;

		case R.id.TableBtnDesc:
			tableIndex = tableWheel.getCurrentItem();
			if (tableIndex > 0) {
				tableIndex--;
			} else {
				tableIndex = tableNames.length - 1;
			}
			tableWheel.setCurrentItem(tableIndex);
			break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		case R.id.RelativeLayoutNext:
			submitOrder();
			break;
		}	
	}
}
