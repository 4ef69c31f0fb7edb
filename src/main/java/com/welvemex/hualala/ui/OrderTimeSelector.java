/*
 * Builds a booking picker for day, time slot and party size. The constructor splits the shop's
 * opening rules into 10- or 30-minute slots and picks an initial date and slot, from the order if
 * still valid or else the nearest bookable one, then writes it into the order. createDialog later
 * builds three wheels on the shared adapters and restores the order's time and person count. It
 * also attaches listeners that copy wheel indices into the adapters and re-run applySelection,
 * updateTimeWheel and updatePromotionView when scrolling ends. Days are offsets from baseDate, and
 * strike-through marks days or slots that cannot be booked.
 */
package com.welvemex.hualala.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvemex.hualala.activity.BaseActivity;
import com.welvemex.hualala.adapter.TagAdapter;
import com.welvemex.hualala.adapter.TimeRuleWheelAdapter;
import com.welvemex.hualala.bean.ShopPromotion;
import com.welvemex.hualala.bean.TimeRule;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.model.IntRange;
import com.welvemex.hualala.order.OrderTimeViews;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.WheelViewV2;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择订餐日期、时间段和人数
 */
public final class OrderTimeSelector {
    /**
     * Created in createDialog and null before it, so updatePromotionView must not run earlier.
     */
    OrderTimeViews views;

    /**
     * The same list passed to the constructor; initData may insert into it and change its last
     * rule's end.
     */
    ArrayList<TimeRule> rules;
    /**
     * Slots cut from rules in rules' order; each is a copy of its rule with new start and end
     * times.
     */
    ArrayList<TimeRule> timeSlots;
    /**
     * Minute ranges of the day in which slots are cut every 10 minutes instead of 30.
     */
    ArrayList<IntRange> slotRules;

    /**
     * Date labels the shop accepts, also used as the day wheel's tags.
     */
    ArrayList<String> availableDates;
    /**
     * Null until setPromotions is called. While null, no promotion is looked up and the promotion
     * views are left as they are.
     */
    ArrayList<ShopPromotion> promotions;

    BaseActivity activity;
    UserOrder order;
    private int dayCount;
    ActionSheetDialog dialog;
    OnConfirmListener listener;

    // current selection
    Calendar selectedDate;
    TimeRule selectedRule;

    /**
     * Null until createDialog runs, hence the null checks in selectDay, selectSlot and
     * applySelection.
     */
    WheelViewV2 dayWheel;
    WheelViewV2 timeWheel;
    WheelViewV2 tableWheel;

    TagAdapter tableAdapter;
    TagAdapter dayAdapter;
    TimeRuleWheelAdapter timeAdapter;

    /**
     * First day of the wheel, null until isPastLastSlot fills it. When it is today it is replaced
     * by the server time, so its minute of day then serves as the current time.
     */
    String baseDate;

    public OrderTimeSelector(BaseActivity activity, UserOrder order, ArrayList<TimeRule> rules,
            OnConfirmListener listener) {
        this.activity = activity;
        this.tableAdapter = new TagAdapter(activity);
        this.timeAdapter = new TimeRuleWheelAdapter(activity);
        this.dayAdapter = new TagAdapter(activity);
        this.order = order;
        // The shop's reserve lead time in minutes; findClosestSlot only offers slots starting
        // after now plus this lead.
        timeAdapter.setExtraMinutes(NumberUtils.parseInt(order.getShopInfo().getOrderParams().getCommonreserveAdvanceTime()));

        this.rules = rules;
        this.listener = listener;
        this.slotRules = TimeUtils.parseTimeRanges(order.getShopInfo().getOrderParams().getJusteatPeriods());

        // initData must run first so selectedDate and selectedRule exist before they are written
        // to the order.
        this.initData();
        this.commitOrderTime();
    }

    /**
     * Returns the first promotion in list order that has a description, applies to this slot's
     * time id or to all slots (time id 0), and has a date range containing calendar. Returns null
     * when none match or promotions is unset.
     */
    private ShopPromotion findPromotion(Calendar calendar, TimeRule timeSlot) {
        if (promotions == null) {
            return null;
        }

        for (int i = 0; i < promotions.size(); ++i) {
            ShopPromotion promotion = promotions.get(i);

            if (TextUtils.isEmpty(promotion.getPromotionDesc())) {
                continue;
            }

            if ((promotion.getTimeId() != timeSlot.getTimeId()) && (promotion.getTimeId() != 0)) {
                continue;
            }

            if (CalendarUtil.isBetween(calendar, CalendarUtil.parseCalendar(promotion
                    .getStartDate()), CalendarUtil.parseCalendar(promotion.getEndDate()))) {
                return promotion;
            }

        }

        return null;
    }

    /**
     * 根据 minute 查找匹配的时间段
     */
    private TimeRule findSlotAtMinute(int minute) {
        // Returns the first slot starting at or after minute, not the slot containing it. With
        // slots at 660 and 690, minute 670 yields the 690 slot, and a minute after the last start
        // yields null.
        for (int i = 0; i < timeSlots.size(); ++i) {
            if (TimeUtils.parseMinutes(timeSlots.get(i).getStartTime()) >= minute) {
                return timeSlots.get(i);
            }
        }

        return null;
    }

    /**
     * 在晚于 baseDate 加提前量的时间段中, 查找离 dstMinute 最近的索引
     *
     * @return 时间段索引
     */
    private int findClosestSlot(int dstMinute, String baseDate) {
        // dstMinute is compared with slot indices i, not with minutes; callers pass 0 or the
        // selected wheel index. Only slots starting after now plus the lead are candidates, and
        // the strict comparison keeps the earlier index on a tie. For example, with candidates 3,
        // 4 and 5 and dstMinute 4, -1000 gives way to 3, then 4, and 5 does not beat 4. With no
        // candidate the result stays -1000.
        int now = CalendarUtil.getMinutesOfDay(baseDate);
        int incremental = timeAdapter.getExtraMinutes();
        int minIncremental = -1000;

        for (int i = 0; i < timeSlots.size(); ++i) {
            int start = TimeUtils.parseMinutes(timeSlots.get(i).getStartTime());

            if (start > (now + incremental)) {
                if (Math.abs(dstMinute - minIncremental) > Math.abs(dstMinute - i)) {
                    minIncremental = i;
                }
            }

        }

        return minIncremental;
    }

    /**
     * Walks day by day from baseDate for dayCount days and selects the matching index on the wheel
     * and adapter. Past-slot strike-through is turned on only when the match is the first day. A
     * null or empty date changes nothing.
     */
    private void selectDay(String date) {
        final String baseDay = baseDate;
        final boolean today = false;

        if (!TextUtils.isEmpty(date)) {
            Calendar cursor = CalendarUtil.toCalendarOrNow(baseDay);
            Calendar target = CalendarUtil.parseCalendar(date);

            for (int i = 0; i < dayCount; ++i) {
                if (CalendarUtil.isSameDay(target, cursor)) {
                    if (dayWheel != null) {
                        dayWheel.setCurrentItem(i);
                    }
                    dayAdapter.setSelectedItem(i);
                    timeAdapter.setStrikeThrough(i == 0 ? true : today);
                    break;
                }

                cursor.add(Calendar.DATE, 1);
            }

        }

    }

    /**
     * Selects the slot whose half-open range from start to end contains the time's minute of day,
     * e.g. 700 falls in 690 to 720. If no slot contains it, the current selection stays.
     */
    private void selectSlot(String time) {
        int slotIndex = 0;

        if (!TextUtils.isEmpty(time)) {
            int value = CalendarUtil.parseMinutesOfDay(time);

            for (int i = 0; i < timeSlots.size(); ++i) {
                int curSlot = TimeUtils.parseMinutes(timeSlots.get(i).getStartTime());
                int curSlotEnd = TimeUtils.parseMinutes(timeSlots.get(i).getEndTime());

                if ((value >= curSlot) && (value < curSlotEnd)) {
                    slotIndex = i;

                    if (timeWheel != null) {
                        timeWheel.setCurrentItem(slotIndex);
                    }

                    timeAdapter.setSelectedItem(slotIndex);
                    break;
                }

            }
        }

    }

    /**
     * Compares the first eight characters of date with the server's current date as yyyyMMdd, so a
     * value with a time part still matches by day alone. date must not be null.
     */
    private static boolean isToday(String date) {
        Calendar today = CalendarUtil.toCalendarOrNow(ServerConfig.getServerTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateStr = format.format(today.getTime());

        // date may carry a time part
        if (date.length() > 8) {
            date = date.substring(0, 8);
        }

        return date.equals(dateStr);
    }

    /**
     * Mark the available dated on wheel, that's, remove the strike through.
     */
    private void markAvailableDays() {
        // Each day's strike-through follows whether the server's current time falls on one of
        // availableDates.
        String today = ServerConfig.getServerTime();

        for (int i = 0; i < dayCount; ++i) {

            if (CalendarUtil.containsDate(availableDates, today)) {
                dayAdapter.removeStrikeThrough(i);
            } else {
                dayAdapter.addStrikeThrough(i);
            }

        }

    }

    private void initData() {
        // The day wheel shows exactly these labels.
        availableDates = CalendarUtil.splitDateLabels(order.getShopInfo().getOrderParams().getCommonreserveOpenDates());
        dayAdapter.setTags(availableDates);

        ArrayList<TimeRule> rules = this.rules;
        // check if this restaurant is open overnight
        TimeRule lastRule = this.rules.get(this.rules.size() - 1);

        // An overnight last rule is split in two. A copy starting at midnight goes first and the
        // original ends at 24:00, so each rule starts before it ends within one day.
        if (TimeUtils.isOvernight(lastRule)) {
            TimeRule startingMidnight = lastRule.copy();
            startingMidnight.setStartTime("000");
            rules.add(0, startingMidnight);
            lastRule.setEndTime("2400");
        }

        // split into timeRanges
        this.timeSlots = new ArrayList<TimeRule>();

        for (int i = 0; i < rules.size(); i++) {
            int start = TimeUtils.parseMinutes(rules.get(i).getStartTime());
            int end = TimeUtils.parseMinutes(rules.get(i).getEndTime());

            // Steps 10 minutes inside slotRules and 30 elsewhere. The last slot can run past the
            // rule's end, e.g. 660 to 700 gives 660 to 690 and 690 to 720.
            for (; start < end;) {
                TimeRule timeRule = rules.get(i).copy();
                timeRule.setStartTime(TimeUtils.formatMinutes(start));

                if (IntRange.containsValue(start, slotRules)) {
                    start += 10;
                } else {
                    start += 30;
                }

                timeRule.setEndTime(TimeUtils.formatMinutes(start));
                timeSlots.add(timeRule);
            }

        }

        timeAdapter.setTimeRules(timeSlots);
        markAvailableDays();

        // Also sets baseDate, which the default selection below depends on. When the last slot has
        // already ended, the first day is struck out.
        if (isPastLastSlot()) {
            dayAdapter.addStrikeThrough(0);
        }

        if (!TextUtils.isEmpty(order.getFormattedTime())) {

            // A saved order time is kept only if it is not past, is on an available date, and has
            // a slot starting at or after its minute. Any failure falls through to the default,
            // which overwrites selectedDate.
            if (!CalendarUtil.isPast(order.getFormattedTime())) {
                selectedDate = CalendarUtil.parseCalendar(order.getFormattedTime());

                // 判断是否在可选时间列表内
                if (CalendarUtil.containsDate(availableDates, order.getFormattedTime())) {
                    int minute = CalendarUtil.parseMinutesOfDay(order.getFormattedTime());
                    selectedRule = findSlotAtMinute(minute);

                    if (selectedRule != null) {
                        return;
                    }

                }

            }

        }

        // 默认选中今天最近的时间段
        dayAdapter.setSelectedItem(0);
        int firstAvailableIndex = dayAdapter.findNearestUnstruck();
        selectedDate = CalendarUtil.toCalendarOrNow(baseDate);
        // A negative index (no unstruck day) is clamped to 0. First unstruck index 1 selects the
        // day after baseDate.
        selectedDate.add(Calendar.DATE, Math.max(firstAvailableIndex, 0));

        // For today, the nearest slot after now plus the lead is chosen, falling back to the first
        // slot when none is left.
        if (isToday(baseDate)) {
            int nextTimeSlotIndex = findClosestSlot(0, ServerConfig.getServerTime());
            // 滤出过去的时间段
            timeAdapter.setStrikeThrough(true);

            if (nextTimeSlotIndex >= 0) {
                selectedRule = this.timeSlots.get(nextTimeSlotIndex);
            } else {
                selectedRule = this.timeSlots.get(0);
            }

        } else {
            selectedRule = this.timeSlots.get(0);
            timeAdapter.setStrikeThrough(false);
        }

    }

    /**
     * Side effects: a null baseDate becomes the first comma-separated order date, and a baseDate
     * that is today is replaced by ServerConfig.getServerTime(). Returns true once baseDate's minute
     * of day reaches the last slot's end. timeSlots must not be empty.
     */
    private boolean isPastLastSlot() {
        if (baseDate == null) {
            baseDate = order.getShopInfo().getOrderParams().getCommonreserveOpenDates().split(",")[0];
        }

        if (isToday(baseDate)) {
            baseDate = ServerConfig.getServerTime();
        }

        return (CalendarUtil.getMinutesOfDay(baseDate) >= TimeUtils.parseMinutes(timeSlots.get(
                timeSlots.size() - 1).getEndTime()));
    }

    public final TimeRule getSelectedRule() {
        return selectedRule;
    }

    /**
     * Past-slot strike-through is on only for day index 0. The wheel is redrawn only when the
     * state changes and animate is true.
     */
    final void updateTodayState(int pos, boolean animate) {
        boolean skipToday = (pos == 0);

        if (skipToday != timeAdapter.isStrikeThrough()) {
            timeAdapter.setStrikeThrough(skipToday);

            if (animate) {
                this.timeWheel.invalidateWheel(true);
            }

        }

    }

    /**
     * The lookup date is baseDate plus the selected day index. INVISIBLE rather than GONE keeps
     * the promotion row's space in the layout.
     */
    final void updatePromotionView(OrderTimeViews views) {
        if (promotions != null) {
            TimeRule slot = timeAdapter.getSelectedTimeRule();
            Calendar cursor = CalendarUtil.toCalendarOrNow(baseDate);
            cursor.add(Calendar.DATE, dayAdapter.getSelectedItem());
            ShopPromotion promotion = findPromotion(cursor, slot);

            if (promotion != null) {
                views.promotionLayout.setVisibility(View.VISIBLE);
                views.promotionView.setText(promotion.getPromotionDesc());
                this.views.promotionIcon.setImageResource(CommonUtils.getPromotionIcon(promotion
                        .getTag()));
            } else {
                views.promotionLayout.setVisibility(View.INVISIBLE);
            }

        }

    }

    public final void setPromotions(ArrayList<ShopPromotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * @param animate if true then use animation to perform scrolling if possible
     */
    public final void applySelection(boolean animate) {
        // Re-checked on every call because, for today, baseDate is refreshed from the server time
        // and may now be past the last slot.
        if (isPastLastSlot()) {
            // picked today but past business hours
            dayAdapter.addStrikeThrough(0);
        }

        // If day 0 is struck and day 1 is not, the selection moves to day 1 and the wheel scrolls
        // there. With no unstruck day the adapter selection is left alone.
        int firstAvailableIndex = dayAdapter.findNearestUnstruck();

        if ((firstAvailableIndex >= 0) && (firstAvailableIndex != dayAdapter.getSelectedItem())) {
            dayAdapter.setSelectedItem(firstAvailableIndex);
        }

        if (dayWheel != null && dayWheel.getCurrentItem() != firstAvailableIndex) {
            dayWheel.scrollToItem(firstAvailableIndex, animate);
        }

        // Only the first day has past slots to strike out.
        timeAdapter.setStrikeThrough(dayAdapter.getSelectedItem() == 0 ? true : false);
        updateTimeWheel(animate);
    }

    public final Calendar getSelectedDate() {
        return selectedDate;
    }

    /**
     * For the first day, sets the adapter's offset to baseDate's minute of day and finds the
     * bookable slot nearest the current index. The wheel is redrawn in every case but scrolls only
     * when a slot was found, i.e. the index is not the -1000 sentinel.
     */
    public final void updateTimeWheel(boolean animate) {
        int nextTimeSlotIndex = -1000;

        if (timeAdapter.isStrikeThrough()) {
            int now = CalendarUtil.getMinutesOfDay(baseDate);
            int selectedIndex = timeAdapter.getSelectedItem();
            timeAdapter.setOffsetMinutes(now);
            nextTimeSlotIndex = findClosestSlot(selectedIndex, ServerConfig.getServerTime());
        }

        if (this.timeWheel != null) {
            this.timeWheel.invalidateWheel(true);

            if (nextTimeSlotIndex >= 0) {
                this.timeWheel.scrollToItem(nextTimeSlotIndex, animate);
            }

        }

    }

    public final void commitOrderTime() {
        // Nothing is written until both parts exist. The value is the compact date followed by the
        // start time normalized by TimeUtils.
        if ((selectedDate != null) && (selectedRule != null)) {
            String formattedTime = CalendarUtil.formatCalendarCompact(selectedDate)
                    + TimeUtils.normalizeTime(selectedRule.getStartTime());
            order.setFormattedTime(formattedTime);
        }

    }

    /**
     * Each call builds a new dialog and new listeners on the same adapters and wheel fields.
     */
    public final ActionSheetDialog createDialog() {
        dialog = new ActionSheetDialog(this.activity);
        dialog.setContentView(R.layout.actionsheet_choose_ordertime);
        TextView tvButtonExample = (TextView) dialog.findViewById(R.id.tvButtonExample);
        dayWheel = (WheelViewV2) dialog.findViewById(R.id.GridViewDay);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addChangingListener(new DayWheelSelectListener(OrderTimeSelector.this));
        dayWheel.addScrollingListener(new DayWheelScrollListener(OrderTimeSelector.this));

        /* 刷新时间选择 */
        this.timeWheel = (WheelViewV2) dialog.findViewById(R.id.GridViewTime);
        this.timeWheel.setVisibleItems(5);
        // The offset is set before updateTodayState and setViewAdapter so the first drawing
        // already knows the current minute.
        int now = CalendarUtil.getMinutesOfDay(baseDate);
        timeAdapter.setOffsetMinutes(now);
        updateTodayState(dayAdapter.getSelectedItem(), false);
        this.timeWheel.setViewAdapter(timeAdapter);
        this.timeWheel.addChangingListener(new TimeWheelSelectListener(OrderTimeSelector.this));
        this.timeWheel.addScrollingListener(new TimeWheelScrollListener(OrderTimeSelector.this));
        /* ---- */
        tableWheel = (WheelViewV2) dialog.findViewById(R.id.GridViewTable);
        tableWheel.setVisibleItems(5);

        ArrayList<String> partyCounts = new ArrayList<String>();

        // 99 choices; index i stands for i + 1 people.
        for (int i = 1; i <= 99; ++i) {
            partyCounts.add(i + "人");
        }

        tableAdapter.setTags(partyCounts);
        tableWheel.setViewAdapter(tableAdapter);
        tableWheel.addChangingListener(new TableWheelSelectListener(OrderTimeSelector.this));

        {
            String time = this.order.getFormattedTime();

            // The saved time is restored only after the wheels have their adapters, so
            // setCurrentItem has items to select.
            if (time != null) {
                selectDay(time);
                selectSlot(time);
            }

        }

        if (this.order.hasValidPerson()) {
            int person = NumberUtils.parseInt(this.order.getPerson());

            if (tableWheel != null) {
                // Person p maps to index p - 1; the default index 3 is four people.
                tableWheel.setCurrentItem(person - 1);
            }

            tableAdapter.setSelectedItem(person - 1);
        } else {

            // 默认选择 4 个人
            if (tableWheel != null) {
                tableWheel.setCurrentItem(3);
            }

            tableAdapter.setSelectedItem(3);
        }

        // Runs after restoring, so a saved day that is no longer available is moved to the nearest
        // available one.
        applySelection(false);

        // views exist only from here on, so updatePromotionView is called after this.
        views = new OrderTimeViews(dialog);

        // 设置分店头部提示
        {
            String tip = order.getShopInfo().getOrderParams().getReserveNotice();

            if (TextUtils.isEmpty(tip)) {
                views.tipLayout.setVisibility(View.GONE);
            } else {
                views.tipLayout.setVisibility(View.VISIBLE);
                views.tipView.setText(tip);
            }

        }

        updatePromotionView(views);

        /**
         * 选择时间
         */
        tvButtonExample.setOnClickListener(new ConfirmClickListener(OrderTimeSelector.this));
        return dialog;
    }

    public final ShopPromotion getPromotion() {
        // Null when promotions are unset or none match the current date and slot.
        return findPromotion(selectedDate, selectedRule);
    }

    public final String getBaseDate() {
        return baseDate;
    }

}
