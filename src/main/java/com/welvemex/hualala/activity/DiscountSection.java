/*
 * Builds and maintains an order-form header for one shop. It inflates the header layout, hands its
 * sub-views to the base controller, and drives the date, time and people fields plus a promotion
 * row and a shanchi row. A shared OrderTimeSelector holds the chosen date, time rule and promotion
 * list. Clicks on the three fields open its dialog, and its confirm callback and refresh() redraw
 * the header from it. The promotion query result is pushed into it before the promotion row is
 * redrawn.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.bean.ShopPromotion;
import com.welvemex.hualala.order.HeaderViewHolder;
import com.welvemex.hualala.model.IntRange;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.OrderTimeSelector;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.DensityUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.TimeUtils;

import java.util.ArrayList;

public final class DiscountSection extends OrderFormController {

    /**
     * Ranges parsed from the shop's justeat periods; isPromotionApplicable tests the selected
     * start time against them.
     */
    ArrayList<IntRange> promotions;
    HeaderViewHolder headerViews;
    OrderTimeSelector promotionPicker;
    /**
     * Date labels from the shop's justeat open dates, compared with the chosen date's MMdd string
     * in refreshShanchiView.
     */
    ArrayList<String> availableDates;
    View.OnClickListener clickListener;
    ResultListener pageListener;

    public DiscountSection(OrderConfirmationActivity formActivity) {
        super(formActivity);
        this.clickListener = new ShowPickerClickListener(this);
        this.pageListener = new PageLoadListener(this);
        // The inflated header is kept in the inherited progressView and set as the activity's
        // table header before its sub-views are looked up.
        this.progressView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .choose_have_menu_header_general, null);
        this.activity.setTableHeaderView(this.progressView);
        this.headerViews = new HeaderViewHolder(this.progressView);
        // The base controller's view fields are pointed at the holder's groups so inherited code
        // works on this header.
        this.eaterInfoViews = this.headerViews.eaterInfoViews;
        this.infoEditor = this.headerViews.infoEditorViews;
        this.invoiceViews = this.headerViews.invoiceViews;
        this.availableDates = CalendarUtil.splitDateLabels(this.activity.getOrder().getShopInfo().getOrderParams().getJusteatOpenDates());
        this.promotions = TimeUtils.parseTimeRanges(this.activity.getOrder().getShopInfo().getOrderParams().getJusteatPeriods());
        bindEaterClick();
        this.headerViews.timeField.setOnClickListener(this.clickListener);
        this.headerViews.dateField.setOnClickListener(this.clickListener);
        this.headerViews.peopleField.setOnClickListener(this.clickListener);
        new ShopTasks(this.activity);
        // Asks for the first page of up to 20 promotions of this shop; PageLoadListener passes the
        // result into promotionPicker.
        RequestParams orderParams = new RequestParams(1);
        orderParams.put("record.shopID", this.activity.getOrder().getShopId());
        orderParams.put("pageNo", 1);
        orderParams.put("pageSize", 20);
        ShopTasks.queryShopPromotions(orderParams, this.pageListener);
        initInvoice();
        // The picker is created after the request is issued; its confirm callback redraws the
        // date, time, people, shanchi and promotion rows.
        this.promotionPicker = new OrderTimeSelector(this.activity, this.activity.getOrder(), this.activity.getTimeRules(), new RefreshCallback
                (this));
    }

    /**
     * Shows the promotion row only when the picker holds a promotion. The order's promotion info
     * text is used unless it is null or empty, in which case the promotion's own description is
     * shown. Does nothing while promotionPicker is null.
     */
    final void refreshPromotion() {
        if (this.promotionPicker != null) {
            ShopPromotion promotion = this.promotionPicker.getPromotion();
            if (promotion != null) {
                this.headerViews.promotionLayout.setVisibility(View.VISIBLE);
                this.headerViews.promotionDivider.setVisibility(View.VISIBLE);
                this.headerViews.promotionIcon.setImageResource(CommonUtils.getPromotionIcon(promotion.getTag()));
                String remark = this.activity.getOrder().getShopPromotionInfo();
                if (remark == null || remark.equals("")) {
                    this.headerViews.promotionText.setText(promotion.getPromotionDesc());
                } else {
                    this.headerViews.promotionText.setText(remark);
                }
            } else {
                this.headerViews.promotionLayout.setVisibility(View.GONE);
                this.headerViews.promotionDivider.setVisibility(View.GONE);
            }
        }
    }

    private boolean isPromotionApplicable() {
        // Adds 9 to the selected rule's start time in minutes and checks whether the result lies
        // in any of the promotions ranges.
        return IntRange.containsValue(9 + TimeUtils.parseMinutes(this.promotionPicker.getSelectedRule().getStartTime()), this.promotions);
    }


    final void refreshShanchiView() {
        // Justeat support is accepted as either "1" or "true"; any other value, including null,
        // hides the row and its divider.
        boolean flag = "1".equals(this.activity.getOrder().getShopInfo().getSupportJustEat()) || "true".equals(this.activity.getOrder().getShopInfo().getSupportJustEat());
        if (flag) {
            int size = this.availableDates.size();
            // month and day (MMdd) of the chosen date
            String s2 = null;
            // The order's own date takes precedence; otherwise the picker's date is formatted
            // compactly and the same characters are cut out.
            if (this.activity.getOrder().getOrderDate() != null) {
                s2 = this.activity.getOrder().getOrderDate().substring(4, 6) + "" + this.activity.getOrder().getOrderDate().substring(6, 8) + "";
            } else {
                String s3 = CalendarUtil.formatCalendarCompact(this.promotionPicker.getSelectedDate());
                s2 = s3.substring(4, 6) + "" + s3.substring(6, 8) + "";
            }
            int i = 0;
            boolean flag2 = false;
            // The loop does not stop early; flag2 ends true if any label equals s2.
            for (; i < size; i++) {
                if (this.availableDates.get(i).equals(s2)) {
                    flag2 = true;
                }
            }
            if (flag2) {
                if (isPromotionApplicable()) {
                    // The check box is offered when the chosen day is not today, or when the gap
                    // from the picker's base time to the start time exceeds the advance time. For
                    // example, start 1080, base 1020 and advance 30 give 60 > 30, so it is shown.
                    int prefMinutes = TimeUtils.parseMinutes(this.promotionPicker.getSelectedRule().getStartTime());
                    int startMinutes = CalendarUtil.getMinutesOfDay(this.promotionPicker.getBaseDate());
                    int menuTime = NumberUtils.toInt(getOrderParams().getJusteatAdvanceTime());
                    boolean timetableEnable = !CalendarUtil.isToday(this.promotionPicker.getSelectedDate()) ||
                            (prefMinutes - startMinutes > menuTime);
                    if (timetableEnable) {
                        this.headerViews.shanchiCheck.setVisibility(View.VISIBLE);
                        this.headerViews.shanchiIcon.setBackgroundResource(R.drawable.shanchi_click);
                    } else {
                        // Each disabled branch sets 12 dp of left, top and bottom padding with no
                        // right padding; the enabled branch leaves padding unchanged.
                        this.headerViews.shanchiCheck.setVisibility(View.GONE);
                        this.headerViews.shanchiIcon.setBackgroundResource(R.drawable.shanchi_unclick);
                        this.headerViews.shanchiLayout.setPadding(DensityUtils.dpToPx(this.activity, 12), DensityUtils.dpToPx(this.activity, 12), 0,
                                DensityUtils.dpToPx(this.activity, 12));
                    }
                } else {
                    this.headerViews.shanchiCheck.setVisibility(View.GONE);
                    this.headerViews.shanchiIcon.setBackgroundResource(R.drawable.shanchi_unclick);
                    this.headerViews.shanchiLayout.setPadding(DensityUtils.dpToPx(this.activity, 12), DensityUtils.dpToPx(this.activity, 12), 0,
                            DensityUtils.dpToPx(this.activity, 12));
                }
            } else {
                this.headerViews.shanchiCheck.setVisibility(View.GONE);
                this.headerViews.shanchiIcon.setBackgroundResource(R.drawable.shanchi_unclick);
                this.headerViews.shanchiLayout.setPadding(DensityUtils.dpToPx(this.activity, 12), DensityUtils.dpToPx(this.activity, 12), 0, DensityUtils.dpToPx
                        (this.activity, 12));
            }
            // Remark text and row visibility are set whatever the date and time checks decide.
            this.headerViews.shanchiText.setText(this.activity.getOrder().getShopInfo().getJustEatRemark());
            this.headerViews.shanchiLayout.setVisibility(View.VISIBLE);
        } else {
            this.headerViews.shanchiLayout.setVisibility(View.GONE);
            this.headerViews.shanchiDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public final void refresh() {
        // Redraws the header from the picker first, then lets the base controller refresh.
        fillEaterInfo();
        refreshShanchiView();
        refreshPromotion();
        super.refresh();
    }

    @Override
    public final String getRemark() {
        // Encodes the shanchi choice as "11" when checked and "10" otherwise.
        return this.headerViews.shanchiCheck.isChecked() ? "11" : "10";
    }

    @Override
    public final boolean validateInvoice() {
        return super.validateInvoice();
    }


    final void fillEaterInfo() {
        // Date and time come from the picker's selected date and rule; the start time is parsed to
        // minutes and formatted back to text.
        this.headerViews.dateField.setText(CalendarUtil.formatDayLabel(promotionPicker.getSelectedDate()));
        int startMinutes = TimeUtils.parseMinutes(promotionPicker.getSelectedRule().getStartTime());
        headerViews.timeField.setText(TimeUtils.formatMinutes(startMinutes));
        // Without a valid person count the order is set to "4" while the field is shown empty.
        if (!activity.getOrder().hasValidPerson()) {
            activity.getOrder().setPerson("4");
            headerViews.peopleField.setText("");
        } else {
            headerViews.peopleField.setText(activity.getOrder().getPerson() + "");
        }
    }

}
