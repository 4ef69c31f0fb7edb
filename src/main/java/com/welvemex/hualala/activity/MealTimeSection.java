/*
 * Drives the service, contact and time part of the order confirmation screen. The constructor and
 * initInvoice read the shop's order parameters, disable any service that lacks open dates or
 * periods, and lay out the contact or address panels; applyServiceType redoes that layout whenever
 * the service radio changes. The chosen time is an order string in which "0" or empty means as
 * soon as possible, and it is mirrored per service in deliveryTime and selfTakeAwayTime.
 * showPicker builds day, hour and minute wheels over the current service's dates and periods,
 * restores the saved time and snaps to the nearest slot still reachable after server time plus
 * preparation minutes.
 */
package com.welvemex.hualala.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvemex.hualala.adapter.TagAdapter;
import com.welvemex.hualala.adapter.TimeTagAdapter;
import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.order.TimeSectionViews;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ActionSheetDialog;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.widget.WheelViewV2;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.PhoneUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.TimeUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class MealTimeSection extends OrderFormController {
    /**
     * The three picker wheels exist only once showPicker has run, and applySavedTime,
     * selectNearestTime, selectNearestMinute and updateDaySelection use them, so those must not
     * run before it.
     */
    WheelViewV2 dayWheel;
    WheelViewV2 hourWheel;
    WheelViewV2 minuteWheel;
    /**
     * Pickup contact shared with EditContactClickListener's dialog; whenever its address is
     * non-empty, the panels show its name and phone, and its address is overwritten with the
     * shop's address.
     */
    UserAddressInfo address;
    /**
     * Field initializers run after the superclass constructor returns, so they read super.activity
     * as that constructor left it; the adapters are reused on every picker opening, which is why
     * showPicker resets them.
     */
    TagAdapter dayAdapter = new TagAdapter(super.activity);
    TagAdapter hourAdapter = new TagAdapter(super.activity);
    /**
     * Minute slots 0 to 5 stand for minutes 00 to 50 in steps of ten; findClosestHour and
     * applySavedTime rely on that count and that spacing.
     */
    TimeTagAdapter minuteAdapter = new TimeTagAdapter(super.activity);
    /**
     * Number of day labels for the current service; it bounds the day loops and sets how many rows
     * the day wheel shows.
     */
    private int slotCount;
    /**
     * Comma-split raw open-dates string of the current service, reassigned each time the service
     * is switched.
     */
    String[] timeParts;
    /**
     * Day labels split from the shop's open-dates strings: delivery uses the takeaway dates and
     * self take-away uses the takeout dates.
     */
    ArrayList<String> deliveryTimes;
    ArrayList<String> selfTakeAwayTimes;
    TimeSectionViews views;
    /**
     * Minute-of-day ranges parsed from each service's periods; a time counts as open when some
     * range contains it.
     */
    ArrayList<com.welvemex.hualala.model.IntRange> selfTakeAwayDays;
    ArrayList<com.welvemex.hualala.model.IntRange> deliveryDays;
    /**
     * Stays true only while both services are selectable, since initInvoice clears it when it
     * disables either one; while it is set, applyServiceType toggles the two service indicators.
     */
    boolean initialState = true;
    /**
     * Per-service time strings read by getSelectedTime; "0" or empty means no fixed time.
     */
    String deliveryTime;
    String selfTakeAwayTime;
    /**
     * Two-digit hour labels, one for each hour touched by the current service's ranges; showPicker
     * builds them, and the field is null before it runs.
     */
    ArrayList<String> hourOptions;

    /**
     * Installs the inflated header as the activity's table header before building
     * TimeSectionViews, then takes the day labels of whichever service radio is checked at that
     * moment, and finally clears the extra note and runs initInvoice, which may switch the service
     * again.
     */
    public MealTimeSection(final OrderConfirmationActivity orderConfirmationActivity, final UserAddressInfo address) {
        super(orderConfirmationActivity);
        this.address = address;
        super.progressView = super.inflater.inflate(R.layout.choose_have_menu_header_takeout, null);
        orderConfirmationActivity.clearTableHeader();
        orderConfirmationActivity.setTableHeaderView(super.progressView);
        this.views = new TimeSectionViews(super.activity);
        // Handed to the superclass fields that validateInvoice later reads back as
        // super.invoiceViews and super.infoEditor.
        super.eaterInfoViews = this.views.eaterInfoViews;
        super.infoEditor = this.views.infoEditor;
        super.invoiceViews = this.views.invoiceViews;
        this.selfTakeAwayTimes = CalendarUtil.splitDateLabels(super.activity.getOrder().getShopInfo().getOrderParams().getTakeoutOpenDates());
        this.deliveryTimes = CalendarUtil.splitDateLabels(super.activity.getOrder().getShopInfo().getOrderParams().getTakeawayOpenDates());
        // fillEaterInfo is true when the self take-away radio is checked; here it reflects the
        // state of the freshly inflated layout.
        if (this.fillEaterInfo()) {
            this.dayAdapter.setTags(this.selfTakeAwayTimes);
            this.slotCount = this.selfTakeAwayTimes.size();
            this.timeParts = super.activity.getOrder().getShopInfo().getOrderParams().getTakeoutOpenDates().split(",");
        } else {
            this.dayAdapter.setTags(this.deliveryTimes);
            this.slotCount = this.deliveryTimes.size();
            this.timeParts = super.activity.getOrder().getShopInfo().getOrderParams().getTakeawayOpenDates().split(",");
        }
        super.activity.getOrder().setExtraNote(null);
        this.initInvoice();
    }

    /**
     * Returns a minute slot index from 0 to 5: the slot available for the given hour that lies
     * nearest selectedIndex, or -100 when none is available. Ties go to the lower index, because
     * only a strictly shorter distance replaces the pick. Example: selectedIndex 2 with slots 1
     * and 3 open gives 1; with only 4 and 5 open it gives 4.
     */
    private int findClosestHour(final int hour, final int selectedIndex, final boolean today) {
        // Any negative value means none was found; callers only test for >= 0.
        int closest = -100;
        for (int i = 0; i < 6; ++i) {
            if (this.minuteAdapter.isAvailable(i, hour, today)
                    && (closest < 0 || Math.abs(selectedIndex - closest) > Math.abs(selectedIndex - i))) {
                closest = i;
            }
        }
        return closest;
    }

    /**
     * Unchecks, disables and strikes through a radio, so an unavailable choice stays visible but
     * cannot be picked.
     */
    private static void disableRadio(final RadioButton radioButton) {
        radioButton.setChecked(false);
        radioButton.setEnabled(false);
        radioButton.getPaint().setStrikeThruText(true);
    }

    /**
     * Marks each hour option as struck or not, and returns the unstruck index nearest the hour
     * wheel's selection, or -100. For today, an hour is struck when even its :50 slot falls before
     * now, which is the current minute of day plus preparation minutes; otherwise the hour stays
     * only if some minute slot is available. Example: at 11:20 with 30 preparation minutes, now is
     * 710, so hour 10 (650) is struck and hour 11 (710) is kept if a slot is free.
     */
    private int refreshHourOptions(final boolean today) {
        int nearest = -100;
        for (int i = 0; i < this.hourOptions.size(); ++i) {
            final int hour = NumberUtils.toInt(this.hourOptions.get(i));
            final int now = this.currentTimeMinutes();
            // Other days skip the clock test and depend only on minute availability.
            if (!today || hour * 60 + 50 >= now) {
                final int selectedIndex = this.hourAdapter.getSelectedItem();
                // Only whether some minute is open matters here; the returned index itself is
                // discarded.
                if (this.findClosestHour(hour, this.minuteAdapter.getSelectedItem(), today) >= 0) {
                    if (nearest < 0 || Math.abs(selectedIndex - nearest) > Math.abs(selectedIndex - i)) {
                        nearest = i;
                    }
                    this.hourAdapter.removeStrikeThrough(i);
                    continue;
                }
            }
            // Reached both when the hour is already past and when none of its minute slots is
            // open.
            this.hourAdapter.addStrikeThrough(i);
        }
        return nearest;
    }

    /**
     * Also repaints the hour strike-through as a side effect, since it delegates to
     * refreshHourOptions.
     */
    private boolean hasAvailableHour(final boolean today) {
        return this.refreshHourOptions(today) >= 0;
    }

    /**
     * These selectors pick per-service data from whichever service radio is checked at call time,
     * so their answers change as soon as the radio does.
     */
    private ArrayList<com.welvemex.hualala.model.IntRange> currentDays() {
        return this.fillEaterInfo() ? this.selfTakeAwayDays : this.deliveryDays;
    }

    private ArrayList<String> currentTimes() {
        return this.fillEaterInfo() ? this.selfTakeAwayTimes : this.deliveryTimes;
    }

    /**
     * Advance time from the order params, used as the offset added to the clock and passed to the
     * minute adapter.
     */
    private int getPrepareMinutes() {
        return this.fillEaterInfo()
                ? NumberUtils.toInt(super.getOrderParams().getTakeoutAdvanceTime())
                : NumberUtils.toInt(super.getOrderParams().getTakeawayAdvanceTime());
    }

    /**
     * Replaces the two-way service radio group with a fixed label once only one service remains.
     */
    private void showTimeSection() {
        this.views.serviceTypeGroup.setVisibility(View.GONE);
        this.views.serviceLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Earliest minute of day at which an order could be ready: the minute of day of server time
     * plus the preparation minutes. The sum is not wrapped at midnight here.
     */
    private int currentTimeMinutes() {
        return CalendarUtil.getMinutesOfDay(ServerConfig.getServerTime()) + this.getPrepareMinutes();
    }

    /**
     * Decides whether the as-soon-as-possible choice is offered, which happens only when now plus
     * 9 lies inside one of the current service's ranges. Otherwise the scheduled radio is hidden
     * but left checked and the ASAP radio is disabled, so validateInvoice requires a picked time.
     */
    private void updateTimeHint() {
        boolean available = false;
        for (int i = 0; i < this.currentDays().size(); ++i) {
            if (this.currentDays().get(i).contains(this.currentTimeMinutes() + 9)) {
                available = true;
                break;
            }
        }
        if (!available) {
            this.views.timeSeparator.setVisibility(View.GONE);
            this.views.scheduledRadio.setVisibility(View.GONE);
            disableRadio(this.views.asapRadio);
            this.views.scheduledRadio.setChecked(true);
        } else {
            // Undoes an earlier disableRadio when ASAP becomes possible again; the checked state
            // is left to the caller.
            this.views.timeSeparator.setVisibility(View.VISIBLE);
            this.views.scheduledRadio.setVisibility(View.VISIBLE);
            final RadioButton asapRadio = this.views.asapRadio;
            asapRadio.setEnabled(true);
            asapRadio.getPaint().setStrikeThruText(false);
        }
    }

    /**
     * Pulls the order time into the current service's field. It keeps that time only if its date
     * is still among the service's day labels and its minute of day plus 9 lies in an open range;
     * in that case it shows the time and checks the scheduled radio. Anything else, including an
     * empty or "0" time, resets both the field and the order to "0", which means as soon as
     * possible.
     */
    private void restoreSelectedTime() {
        final String orderTime = super.activity.getOrder().getOrderTime();
        if (this.fillEaterInfo()) {
            this.selfTakeAwayTime = orderTime;
        } else {
            this.deliveryTime = orderTime;
        }
        // Runs before the checks below, so that a kept time can override the radio state this call
        // sets.
        this.updateTimeHint();
        if (this.hasSelectedTime()) {
            CalendarUtil.parseCalendar(super.activity.getOrder().getOrderTime());
            boolean available = false;
            if (CalendarUtil.containsDate(this.currentTimes(), super.activity.getOrder().getOrderTime())) {
                final int minutesOfDay = CalendarUtil.getMinutesOfDay(super.activity.getOrder().getOrderTime());
                for (int i = 0; i < this.currentDays().size(); ++i) {
                    if (this.currentDays().get(i).contains(minutesOfDay + 9)) {
                        available = true;
                        break;
                    }
                }
            }
            if (available) {
                this.setDeliveryTimeText(this.getSelectedTime());
                this.views.scheduledRadio.setChecked(true);
                this.views.asapRadio.setChecked(false);
                return;
            }
        }
        if (this.fillEaterInfo()) {
            this.selfTakeAwayTime = "0";
        } else {
            this.deliveryTime = "0";
        }
        super.activity.getOrder().setOrderTime("0");
    }

    /**
     * Moves the three wheels to the current service's saved time, and does nothing when that time
     * is null or "0". The day is found by stepping from server today, one day at a time, for
     * slotCount days, so wheel index i is taken as today plus i days. The hour is the first option
     * at or after the saved hour, and the minute is the first ten-minute slot at or after the
     * saved minute. Example: a saved 12:35 selects hour 12 and slot 4 (40); a saved minute above
     * 50 leaves the minute wheel where it was.
     */
    private void applySavedTime() {
        String savedTime;
        if (this.fillEaterInfo()) {
            savedTime = this.selfTakeAwayTime;
        } else {
            savedTime = this.deliveryTime;
        }
        if (savedTime == null || savedTime.equals("0")) {
            return;
        }
        if (this.hasSelectedTime()) {
            final Calendar calendarOrNow = CalendarUtil.toCalendarOrNow(ServerConfig.getServerTime());
            final Calendar calendar = CalendarUtil.parseCalendar(savedTime);
            for (int i = 0; i < this.slotCount; ++i) {
                if (CalendarUtil.isSameDay(calendar, calendarOrNow)) {
                    this.dayWheel.setCurrentItem(i);
                    this.dayAdapter.setSelectedItem(i);
                    // Called after setSelectedItem, so isTodaySelected sees the matched day.
                    this.minuteAdapter.setEnabled(this.isTodaySelected());
                    break;
                }
                calendarOrNow.add(Calendar.DATE, 1);
            }
        }
        if (savedTime != null) {
            for (int hour = CalendarUtil.getMinutesOfDay(savedTime) / 60, j = 0; j < this.hourOptions.size(); ++j) {
                if (NumberUtils.toInt(this.hourOptions.get(j)) >= hour) {
                    this.hourWheel.setCurrentItem(j);
                    this.hourAdapter.setSelectedItem(j);
                    break;
                }
            }
        }
        if (savedTime != null) {
            for (int minute = CalendarUtil.getMinutesOfDay(savedTime) % 60, k = 0; k < 6; ++k) {
                if (10 * k >= minute) {
                    this.minuteWheel.setCurrentItem(k);
                    this.minuteAdapter.setSelectedItem(k);
                    break;
                }
            }
        }
    }

    private String getSelectedTime() {
        return this.fillEaterInfo() ? this.selfTakeAwayTime : this.deliveryTime;
    }

    /**
     * True only for a real time string; empty and "0" both mean as soon as possible.
     */
    private boolean hasSelectedTime() {
        final String selectedTime = this.getSelectedTime();
        return !TextUtils.isEmpty(selectedTime) && !"0".equals(selectedTime);
    }

    /**
     * Shows the time as CalendarUtil's day label followed by the minute of day formatted by
     * TimeUtils; the argument must parse as a calendar string.
     */
    public final void setDeliveryTimeText(final String time) {
        final Calendar calendar = CalendarUtil.parseCalendar(time);
        final int minutesOfDay = CalendarUtil.getMinutesOfDay(time);
        this.views.scheduledTimeText.setText(CalendarUtil.formatDayLabel(calendar) + TimeUtils.formatMinutes(minutesOfDay));
    }

    /**
     * Refreshes the hour strike-through for the given kind of day, moves the hour wheel to the
     * nearest open hour and gives the minute adapter that hour, then refreshes the minute wheel
     * and moves it to the nearest open minute. When no hour is open, the hour wheel stays put and
     * the minute step uses whatever hour the adapter last held.
     */
    public final void selectNearestTime(final boolean today, final boolean animated) {
        final int refreshHourOptions = this.refreshHourOptions(today);
        if (refreshHourOptions >= 0) {
            this.hourWheel.moveToItem(refreshHourOptions, animated);
            // setSlot stores the hour as a number, and selectNearestMinute reads it back through
            // getSlot.
            this.minuteAdapter.setSlot(NumberUtils.toInt(this.hourOptions.get(refreshHourOptions)));
            this.hourWheel.refreshItems(true);
        }
        this.minuteAdapter.setEnabled(today);
        this.minuteWheel.refreshItems(true);
        this.selectNearestMinute(today, animated);
    }

    /**
     * Requires a name of 1 to 20 characters, then a phone that is present and passes
     * PhoneUtils.isValidPhone. Only the first failure is shown as a toast, and the phone is not
     * checked while the name fails.
     */
    @Override
    public final boolean validateEater(final String name, final String phone) {
        boolean valid = true;
        boolean nameValid;
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(super.activity.getString(R.string.order_confirmation_user_activity_tip1));
            nameValid = false;
        }
        else {
            final int length = name.length();
            if (length == 0) {
                ToastUtils.show(super.activity.getString(R.string.order_confirmation_user_activity_tip1));
                nameValid = false;
            }
            else if (length > 20 || length <= 0) {
                ToastUtils.show(super.activity.getString(R.string.order_confirmation_user_activity_tip2));
                nameValid = false;
            }
            else {
                nameValid = true;
            }
        }
        if (nameValid) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("请填写就餐者电话");
                valid = false;
            }
            else if (!TextUtils.isEmpty(phone) && !PhoneUtils.isValidPhone(phone)) {
                ToastUtils.show(super.activity.getString(R.string.order_confirmation_user_activity_tip4));
                valid = false;
            }
        }
        else {
            valid = nameValid;
        }
        return valid;
    }

    /**
     * Sets up the service choice. It parses both services' periods, wires the time radios, and
     * disables any service whose support flag is not "true" or whose periods or open dates are
     * empty, falling back to the other service. A service with no open dates gets a single-button
     * dialog, and one more dialog follows when neither service has any. A stored order type then
     * overrides the radio, "20" for delivery and "21" for self take-away, the codes getRemark
     * returns.
     */
    @Override
    public final void initInvoice() {
        super.initInvoice();
        this.deliveryDays = TimeUtils.parseTimeRanges(super.activity.getOrder().getShopInfo().getOrderParams().getTakeawayPeriods());
        this.selfTakeAwayDays = TimeUtils.parseTimeRanges(super.activity.getOrder().getShopInfo().getOrderParams().getTakeoutPeriods());
        final SelectAsapClickListener selectAsapClickListener = new SelectAsapClickListener(this);
        this.views.asapRadio.setOnClickListener(new ClearTimeClickListener(this));
        this.views.scheduledRadio.setOnClickListener(selectAsapClickListener);
        this.views.scheduledTimeText.setOnClickListener(selectAsapClickListener);
        if (!"true".equals(super.activity.getOrder().getShopInfo().getOrderParams().getSupportTakeaway()) || CommonUtils.isListEmpty(this.deliveryDays) || CommonUtils.isListEmpty(this.deliveryTimes)) {
            disableRadio(this.views.deliveryRadio);
            this.views.serviceTypeGroup.check(R.id.rb_self_take_away);
            this.timeParts = super.activity.getOrder().getShopInfo().getOrderParams().getTakeoutOpenDates().split(",");
            this.showTimeSection();
            String advanceHint = "";
            // An advance time of exactly "1440" minutes, a full day, adds a day-ahead hint to the
            // fixed label.
            if (super.activity.getOrder().getShopInfo().getOrderParams().getTakeoutAdvanceTime().equals("1440")) {
                advanceHint = "（需至少提前一天）";
            }
            this.views.serviceLabel.setText(this.views.selfTakeRadio.getText() + advanceHint);
            this.initialState = false;
            if (CommonUtils.isListEmpty(this.selfTakeAwayTimes)) {
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(super.activity);
                confirmDialog.setTitleText("提示");
                confirmDialog.setMessageText("本店近期不开放自提业务");
                confirmDialog.setOkText("确定");
                confirmDialog.useSingleButton();
                confirmDialog.setOkListener(new CancelAndFinishClickListener(this, confirmDialog));
                confirmDialog.show();
            }
        }
        // Runs after the delivery block, so when both services are disabled the delivery radio is
        // the one left checked.
        if (!"true".equals(super.activity.getOrder().getShopInfo().getOrderParams().getSupportTakeout()) || CommonUtils.isListEmpty(this.selfTakeAwayDays) || CommonUtils.isListEmpty(this.selfTakeAwayTimes)) {
            disableRadio(this.views.selfTakeRadio);
            this.views.serviceTypeGroup.check(R.id.rb_send_delivery);
            this.timeParts = super.activity.getOrder().getShopInfo().getOrderParams().getTakeawayOpenDates().split(",");
            this.showTimeSection();
            String advanceHint = "";
            if (super.activity.getOrder().getShopInfo().getOrderParams().getTakeawayAdvanceTime().equals("1440")) {
                advanceHint = "（需至少提前一天）";
            }
            this.views.serviceLabel.setText(this.views.deliveryRadio.getText() + advanceHint);
            this.initialState = false;
            if (CommonUtils.isListEmpty(this.deliveryTimes)) {
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(super.activity);
                confirmDialog.setTitleText("提示");
                confirmDialog.setMessageText("本店近期不开放外卖业务");
                confirmDialog.setOkText("确定");
                confirmDialog.useSingleButton();
                confirmDialog.setOkListener(new CancelAndExitClickListener(this, confirmDialog));
                confirmDialog.show();
            }
        }
        if (CommonUtils.isListEmpty(this.selfTakeAwayTimes) && CommonUtils.isListEmpty(this.deliveryTimes)) {
            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(super.activity);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("本店近期不开放外卖业务");
            confirmDialog.setOkText("确定");
            confirmDialog.useSingleButton();
            confirmDialog.setOkListener(new CancelAndCloseClickListener(this, confirmDialog));
            confirmDialog.show();
        }
        if (!TextUtils.isEmpty(super.activity.getOrder().getOrderType())) {
            if ("20".equals(super.activity.getOrder().getOrderType())) {
                this.views.serviceTypeGroup.check(R.id.rb_send_delivery);
            }
            if ("21".equals(super.activity.getOrder().getOrderType())) {
                this.views.serviceTypeGroup.check(R.id.rb_self_take_away);
            }
        }
        // Called explicitly because the change listener is only attached on the next line, so the
        // check calls above do not trigger it.
        this.applyServiceType();
        this.views.serviceTypeGroup.setOnCheckedChangeListener(new ServiceTypeChangeListener(this));
        // Needs applyServiceType first, because it reads the service radio to pick which time
        // field and ranges to use.
        this.restoreSelectedTime();
        // Fills the delivery or pickup contact panels for the service now checked, and copies the
        // shown contact into the order.
        if (this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_send_delivery) {
            this.views.pickupContactPanel.setVisibility(View.GONE);
            this.views.addPickupContactView.setVisibility(View.GONE);
            // With a chosen address, its name, phone and id go into the order, so validateForm
            // sees them without further input.
            if (super.activity.getSelectedAddress() != null) {
                this.views.deliveryAddressPanel.setVisibility(View.VISIBLE);
                this.views.addDeliveryAddressView.setVisibility(View.GONE);
                this.views.deliveryNameText.setText(super.activity.getSelectedAddress().getUserName());
                this.views.deliveryPhoneText.setText(super.activity.getSelectedAddress().getUserMobile());
                this.views.deliveryAddressText.setText(super.activity.getSelectedAddress().getAddress());
                super.activity.getOrder().setUserName(super.activity.getSelectedAddress().getUserName());
                super.activity.getOrder().setUserMobile(super.activity.getSelectedAddress().getUserMobile());
                super.activity.getOrder().setAddressId(String.valueOf(super.activity.getSelectedAddress().getItemId()));
                this.views.deliveryAddressPanel.setOnClickListener(new SelectAddressClickListener(this));
            }
            else {
                this.views.deliveryAddressPanel.setVisibility(View.GONE);
                this.views.addDeliveryAddressView.setVisibility(View.VISIBLE);
                this.views.addDeliveryAddressView.setOnClickListener(new ChangeAddressClickListener(this));
            }
        }
        else {
            this.views.deliveryAddressPanel.setVisibility(View.GONE);
            this.views.addDeliveryAddressView.setVisibility(View.GONE);
            if (super.activity.getSelectedAddress() != null) {
                this.views.pickupContactPanel.setVisibility(View.VISIBLE);
                this.views.addPickupContactView.setVisibility(View.GONE);
                this.views.pickupNameText.setText(super.activity.getSelectedAddress().getUserName());
                this.views.pickupPhoneText.setText(super.activity.getSelectedAddress().getUserMobile());
                this.views.pickupAddressText.setText(super.activity.getOrder().getShopInfo().getAddress());
                this.views.addPickupContactView.setOnClickListener(new SaveAndShowInfoClickListener(this));
                // A non-empty shared address overrides the name and phone taken from the chosen
                // address, each only when non-null, and its own address is replaced by the shop
                // address shown in the panel.
                if (!TextUtils.isEmpty(this.address.getAddress())) {
                    this.views.pickupContactPanel.setVisibility(View.VISIBLE);
                    this.views.addPickupContactView.setVisibility(View.GONE);
                    if (this.address.getUserName() != null) {
                        this.views.pickupNameText.setText(this.address.getUserName());
                        super.activity.getOrder().setUserName(this.address.getUserName());
                    }
                    if (this.address.getUserMobile() != null) {
                        this.views.pickupPhoneText.setText(this.address.getUserMobile());
                        super.activity.getOrder().setUserMobile(this.address.getUserMobile());
                    }
                    this.address.setAddress(super.activity.getOrder().getShopInfo().getAddress());
                    this.views.pickupAddressText.setText(super.activity.getOrder().getShopInfo().getAddress());
                    this.views.pickupContactPanel.setOnClickListener(new InfoDialogOpenClickListener(this));
                }
            }
            else if (!TextUtils.isEmpty(this.address.getAddress())) {
                this.views.pickupContactPanel.setVisibility(View.VISIBLE);
                this.views.addPickupContactView.setVisibility(View.GONE);
                if (this.address.getUserName() != null) {
                    this.views.pickupNameText.setText(this.address.getUserName());
                    super.activity.getOrder().setUserName(this.address.getUserName());
                }
                if (this.address.getUserMobile() != null) {
                    this.views.pickupPhoneText.setText(this.address.getUserMobile());
                    super.activity.getOrder().setUserMobile(this.address.getUserMobile());
                }
                this.address.setAddress(super.activity.getOrder().getShopInfo().getAddress());
                this.views.pickupAddressText.setText(super.activity.getOrder().getShopInfo().getAddress());
                this.views.pickupContactPanel.setOnClickListener(new InfoDialogShowClickListener(this));
            }
            else {
                // Neither source has a contact, so only the add-contact prompt is shown.
                this.views.pickupContactPanel.setVisibility(View.GONE);
                this.views.addPickupContactView.setVisibility(View.VISIBLE);
                this.views.addPickupContactView.setOnClickListener(new SaveStatusAndShowInfoClickListener(this));
            }
        }
    }

    /**
     * Strikes the first day when it has no reachable hour, then selects and scrolls to the nearest
     * unstruck day and refreshes the hour and minute wheels for it. Returns early when there are
     * no day labels.
     */
    public final void updateDaySelection(final boolean animated) {
        if (this.dayAdapter.getTags().size() == 0) {
            return;
        }
        final String firstTag = (String) this.dayAdapter.getTags().get(0);
        final Calendar calendarOrNow = CalendarUtil.toCalendarOrNow(ServerConfig.getServerTime());
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The first label counts as today when it equals the month and day digits of the server
        // date, taken from yyyy-MM-dd and written as MM月dd日; isTodaySelected uses the same test.
        if (!this.hasAvailableHour(firstTag.equals(simpleDateFormat.format(calendarOrNow.getTime()).substring(5, 7) + "月" + simpleDateFormat.format(calendarOrNow.getTime()).substring(8) + "日"))) {
            this.dayAdapter.addStrikeThrough(0);
        }
        final int findNearestUnstruck = this.dayAdapter.findNearestUnstruck();
        // A negative result leaves both the selection and the wheel unchanged.
        if (findNearestUnstruck >= 0 && findNearestUnstruck != this.dayAdapter.getSelectedItem()) {
            this.dayAdapter.setSelectedItem(findNearestUnstruck);
        }
        if (findNearestUnstruck >= 0 && findNearestUnstruck != this.dayWheel.getCurrentItem()) {
            this.dayWheel.moveToItem(findNearestUnstruck, animated);
        }
        // Recomputes the hour marks for the day actually selected, replacing those painted while
        // the first day was tested.
        this.selectNearestTime(this.isTodaySelected(), animated);
    }

    /**
     * Uses the hour last passed to setSlot and the current minute selection to find the nearest
     * open minute slot; when none is open, the wheel stays where it is.
     */
    public final void selectNearestMinute(final boolean today, final boolean animated) {
        final int closestHour = this.findClosestHour(this.minuteAdapter.getSlot(), this.minuteAdapter.getSelectedItem(), today);
        if (closestHour >= 0) {
            this.minuteWheel.moveToItem(closestHour, animated);
        }
    }

    @Override
    public final void refresh() {
        this.restoreSelectedTime();
    }

    @Override
    public final String getRemark() {
        return (this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_self_take_away) ? "21" : "20";
    }

    @Override
    public final boolean validateInvoice() {
        boolean valid = false;
        if (this.validateForm()) {
            if (this.views.scheduledRadio.isChecked() && !this.hasSelectedTime()) {
                if (this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_self_take_away) {
                    ToastUtils.show("请指定取餐时间");
                }
                else {
                    ToastUtils.show("请指定送达时间");
                }
            }
            else if (this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_send_delivery && TextUtils.isEmpty(this.views.deliveryAddressText.getText().toString())) {
                ToastUtils.show("请输入外送地址");
            }
            else {
                if (this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_send_delivery) {
                    super.activity.getOrder().setTakeoutAddress(this.views.deliveryAddressText.getText().toString());
                }
                else {
                    super.activity.getOrder().setTakeoutAddress(this.views.pickupAddressText.getText().toString());
                }
                // The submit cuts dateValue and timeID from the formatted time: the picked time, or
                // "0" / "" (as soon as possible), which sends zeros.
                super.activity.getOrder().setFormattedTime(super.activity.getOrder().getOrderTime());
                if (super.invoiceViews.invoiceTitleEditor.isShown() && TextUtils.isEmpty(super.invoiceViews.invoiceTitleEditor.getInputText())) {
                    ToastUtils.show("请输入发票抬头");
                }
                else {
                    // A checked invoice with the personal option selected uses a fixed personal
                    // title instead of the editor text.
                    if (super.invoiceViews.invoiceCheckBox.isChecked() && super.invoiceViews.personalInvoiceButton.isChecked()) {
                        super.activity.getOrder().setInvoiceTitle("个人");
                    }
                    else {
                        super.activity.getOrder().setInvoiceTitle(super.invoiceViews.invoiceTitleEditor.getInputText().toString());
                    }
                    super.activity.getOrder().setOrderRemark(super.infoEditor.getInputText());
                    valid = true;
                }
            }
        }
        return valid;
    }

    @Override
    public final boolean validateForm() {
        return this.validateEater(super.activity.getOrder().getUserName(), super.activity.getOrder().getUserMobile());
    }

    /**
     * True when self take-away is checked; the per-service selectors in this class branch on it.
     */
    public final boolean fillEaterInfo() {
        return this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_self_take_away;
    }

    /**
     * Lays out the screen for the checked service. It hides the other service's panels, resets to
     * as soon as possible, labels the ASAP radio, swaps the day labels and slotCount, shows the
     * saved time or a default hint, and fills the contact or address panel, copying the contact
     * into the order. It ends by re-running updateTimeHint for the new service's ranges.
     */
    public final void applyServiceType() {
        boolean selfTake = true;
        if (this.views.serviceTypeGroup.getCheckedRadioButtonId() == R.id.rb_self_take_away) {
            this.views.addDeliveryAddressView.setVisibility(View.GONE);
            this.views.deliveryAddressPanel.setVisibility(View.GONE);
            // Each switch resets the radios to ASAP but leaves the order time as it was;
            // updateTimeHint may re-check the scheduled radio at the end.
            this.views.scheduledRadio.setChecked(false);
            this.views.asapRadio.setChecked(true);
            // "0".endsWith(value) is true only for "0" or an empty string, so any other advance
            // time goes into the label; for example, "30" gives a 30-minute text.
            if (!"0".endsWith(super.getOrderParams().getTakeoutAdvanceTime())) {
                this.views.asapRadio.setText(String.format("%s分钟内取餐", super.getOrderParams().getTakeoutAdvanceTime()));
            }
            else {
                this.views.asapRadio.setText("立即取餐");
            }
            this.dayAdapter.setTags(this.selfTakeAwayTimes);
            this.slotCount = this.selfTakeAwayTimes.size();
            this.timeParts = super.activity.getOrder().getShopInfo().getOrderParams().getTakeoutOpenDates().split(",");
            if (!this.hasSelectedTime()) {
                this.views.scheduledTimeText.setText(R.string.choose_menu_have_takeout_time_deafult);
            }
            else {
                this.setDeliveryTimeText(this.getSelectedTime());
            }
            if (super.activity.getSelectedAddress() != null) {
                this.views.pickupContactPanel.setVisibility(View.VISIBLE);
                this.views.addPickupContactView.setVisibility(View.GONE);
                this.views.pickupNameText.setText(super.activity.getSelectedAddress().getUserName());
                this.views.pickupPhoneText.setText(super.activity.getSelectedAddress().getUserMobile());
                this.views.pickupAddressText.setText(super.activity.getOrder().getShopInfo().getAddress());
                // Copied from the views just filled, so the order holds the chosen address's name
                // and phone.
                super.activity.getOrder().setUserName(this.views.pickupNameText.getText().toString());
                super.activity.getOrder().setUserMobile(this.views.pickupPhoneText.getText().toString());
                super.activity.getOrder().setAddressId(String.valueOf(super.activity.getSelectedAddress().getItemId()));
                this.views.pickupContactPanel.setOnClickListener(new EditContactClickListener(this));
                // Same override as in initInvoice: a non-empty shared address supplies the name
                // and phone, each only when non-null, and takes the shop address.
                if (!TextUtils.isEmpty(this.address.getAddress())) {
                    this.views.pickupContactPanel.setVisibility(View.VISIBLE);
                    this.views.addPickupContactView.setVisibility(View.GONE);
                    if (this.address.getUserName() != null) {
                        this.views.pickupNameText.setText(this.address.getUserName());
                        super.activity.getOrder().setUserName(this.address.getUserName());
                    }
                    if (this.address.getUserMobile() != null) {
                        this.views.pickupPhoneText.setText(this.address.getUserMobile());
                        super.activity.getOrder().setUserMobile(this.address.getUserMobile());
                    }
                    this.address.setAddress(super.activity.getOrder().getShopInfo().getAddress());
                    this.views.pickupAddressText.setText(super.activity.getOrder().getShopInfo().getAddress());
                    this.views.pickupContactPanel.setOnClickListener(new InfoDialogDisplayClickListener(this));
                }
            }
            else if (!TextUtils.isEmpty(this.address.getAddress())) {
                this.views.pickupContactPanel.setVisibility(View.VISIBLE);
                this.views.addPickupContactView.setVisibility(View.GONE);
                if (this.address.getUserName() != null) {
                    this.views.pickupNameText.setText(this.address.getUserName());
                    super.activity.getOrder().setUserName(this.address.getUserName());
                }
                if (this.address.getUserMobile() != null) {
                    this.views.pickupPhoneText.setText(this.address.getUserMobile());
                    super.activity.getOrder().setUserMobile(this.address.getUserMobile());
                }
                this.address.setAddress(super.activity.getOrder().getShopInfo().getAddress());
                this.views.pickupAddressText.setText(super.activity.getOrder().getShopInfo().getAddress());
                this.views.pickupContactPanel.setOnClickListener(new InfoDialogLaunchClickListener(this));
            }
            else {
                this.views.pickupContactPanel.setVisibility(View.GONE);
                this.views.addPickupContactView.setVisibility(View.VISIBLE);
                this.views.addPickupContactView.setOnClickListener(new SaveStatusAndOpenInfoClickListener(this));
            }
        }
        else {
            this.views.addPickupContactView.setVisibility(View.GONE);
            this.views.pickupContactPanel.setVisibility(View.GONE);
            this.views.scheduledRadio.setChecked(false);
            this.views.asapRadio.setChecked(true);
            if (!"0".endsWith(super.getOrderParams().getTakeawayAdvanceTime())) {
                this.views.asapRadio.setText(String.format("约%s分钟送到", super.getOrderParams().getTakeawayAdvanceTime()));
            }
            else {
                this.views.asapRadio.setText("立即送达");
            }
            this.views.deliveryTimeRow.setVisibility(View.VISIBLE);
            if (super.activity.getSelectedAddress() != null) {
                this.views.deliveryAddressPanel.setVisibility(View.VISIBLE);
                this.views.addDeliveryAddressView.setVisibility(View.GONE);
                this.views.deliveryNameText.setText(super.activity.getSelectedAddress().getUserName());
                this.views.deliveryPhoneText.setText(super.activity.getSelectedAddress().getUserMobile());
                this.views.deliveryAddressText.setText(super.activity.getSelectedAddress().getAddress());
                super.activity.getOrder().setUserName(super.activity.getSelectedAddress().getUserName());
                super.activity.getOrder().setUserMobile(super.activity.getSelectedAddress().getUserMobile());
                super.activity.getOrder().setAddressId(String.valueOf(super.activity.getSelectedAddress().getItemId()));
                this.views.deliveryAddressPanel.setOnClickListener(new OpenUserAddressClickListener(this));
            }
            else {
                this.views.deliveryAddressPanel.setVisibility(View.GONE);
                this.views.addDeliveryAddressView.setVisibility(View.VISIBLE);
                this.views.addDeliveryAddressView.setOnClickListener(new ChangeAddressSecondClickListener(this));
            }
            this.dayAdapter.setTags(this.deliveryTimes);
            this.slotCount = this.deliveryTimes.size();
            this.timeParts = super.activity.getOrder().getShopInfo().getOrderParams().getTakeawayOpenDates().split(",");
            if (!this.hasSelectedTime()) {
                this.views.scheduledTimeText.setText(R.string.choose_menu_have_takeaway_time_deafult);
            }
            else {
                this.setDeliveryTimeText(this.getSelectedTime());
            }
        }
        this.updateTimeHint();
        // The indicators are only updated while both services are selectable.
        if (this.initialState) {
            if (this.views.serviceTypeGroup.getCheckedRadioButtonId() != R.id.rb_self_take_away) {
                selfTake = false;
            }
            this.views.selfTakeIndicator.setVisibility(selfTake ? View.VISIBLE : View.INVISIBLE);
            this.views.deliveryIndicator.setVisibility(selfTake ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Compares the selected day label with the server date rebuilt as MM月dd日 from the month and
     * day digits of a yyyy-MM-dd string; labels in any other form never match.
     */
    public final boolean isTodaySelected() {
        final Calendar calendarOrNow = CalendarUtil.toCalendarOrNow(ServerConfig.getServerTime());
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return this.dayAdapter.getSelectedTag().equals(simpleDateFormat.format(calendarOrNow.getTime()).substring(5, 7) + "月" + simpleDateFormat.format(calendarOrNow.getTime()).substring(8) + "日");
    }

    /**
     * Builds the time picker dialog on each opening. It resets all three adapters and fills the
     * day, hour and minute wheels from the current service, then applies the saved time and moves
     * to the nearest open slot before showing the dialog.
     */
    public final void showPicker() {
        // A second tap while the dialog is up does nothing.
        if (this.isDialogShowing()) {
            return;
        }
        super.dialog = new ActionSheetDialog(super.activity);
        super.dialog.setContentView(R.layout.actionsheet_choose_takeorder_time);
        final TextView textView = (TextView) super.dialog.findViewById(R.id.tvButtonExample);
        this.dayWheel = (WheelViewV2) super.dialog.findViewById(R.id.GridViewDay);
        this.dayWheel.setVisibleItems(this.slotCount);
        final ArrayList<String> currentTimes = this.currentTimes();
        this.dayAdapter.setTags(currentTimes);
        // Selections are zeroed and day marks cleared, because the adapters keep their state from
        // earlier openings.
        this.dayAdapter.setSelectedItem(0);
        this.hourAdapter.setSelectedItem(0);
        this.minuteAdapter.setSelectedItem(0);
        for (int i = 0; i < this.slotCount; ++i) {
            this.dayAdapter.removeStrikeThrough(i);
        }
        this.dayWheel.setAdapter(this.dayAdapter);
        this.dayWheel.addChangingListener(new FirstWheelListener(this));
        this.dayWheel.addScrollingListener(new WheelConfirmListener(this));
        this.hourWheel = (WheelViewV2) super.dialog.findViewById(R.id.GridViewHour);
        this.hourWheel.setVisibleItems(5);
        // Rebuilt on each opening, so it matches the service checked when the picker opens.
        this.hourOptions = new ArrayList<String>();
        // Ranges are appended in list order with no deduplication, so two ranges that share an
        // hour list it twice. Example: a range from 630 to 840 adds hours 10 to 13, while one
        // ending at 845 also adds 14.
        for (int j = 0; j < this.currentDays().size(); ++j) {
            final com.welvemex.hualala.model.IntRange intRange = this.currentDays().get(j);
            // every hour touched by the range, a partial last hour included
            for (int k = intRange.getStart() / 60; k < intRange.getEnd() / 60 + ((intRange.getEnd() % 60 == 0) ? 0 : 1); ++k) {
                this.hourOptions.add(String.format("%02d", k));
            }
        }
        this.hourAdapter.setTags(this.hourOptions);
        this.hourWheel.setAdapter(this.hourAdapter);
        this.hourWheel.addChangingListener(new SecondWheelListener(this));
        this.hourWheel.addScrollingListener(new WheelConfirmRefreshListener(this));
        final Dialog pickerDialog = super.dialog;
        // The offset, ranges and six labels must be in place before applySavedTime and
        // updateDaySelection below query slot availability.
        this.minuteAdapter.setOffset(this.getPrepareMinutes());
        this.minuteWheel = (WheelViewV2) pickerDialog.findViewById(R.id.GridViewMinute);
        this.minuteWheel.setVisibleItems(5);
        this.minuteAdapter.setTimeRanges(this.currentDays());
        final ArrayList<String> labels = new ArrayList<String>();
        labels.add("00");
        labels.add("10");
        labels.add("20");
        labels.add("30");
        labels.add("40");
        labels.add("50");
        this.minuteAdapter.setLabels(labels);
        this.minuteWheel.setAdapter(this.minuteAdapter);
        this.minuteWheel.addChangingListener(new ThirdWheelListener(this));
        this.minuteWheel.addScrollingListener(new WheelConfirmShowListener(this));
        // Runs after all three wheels and hourOptions exist, because it indexes them, and before
        // updateDaySelection, so a saved time that is no longer reachable is moved to the nearest
        // open slot.
        this.applySavedTime();
        this.updateDaySelection(false);
        textView.setOnClickListener(new ConfirmTimeClickListener(this));
        super.dialog.show();
        super.dialog.getWindow().setGravity(80);
    }
}
