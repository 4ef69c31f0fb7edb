/*
 * Looks up the general order header's views once, in field initializers, and exposes them as
 * public fields. Java runs these initializers after super(host) returns, so findView already has
 * its host when each lookup runs. The eater-info and invoice parts are separate holders built from
 * the same host in the constructor body.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.OrderInfoEditor;

/**
 * Views of the general order header (choose_have_menu_header_general): date, time and people
 * fields, the promotion row, the 闪吃 row, and the eater, remark and invoice parts.
 */
public final class HeaderViewHolder extends ViewFinder {

    public TextView dateField = findView(R.id.tv_header_date);
    public TextView timeField = findView(R.id.tv_header_time);
    public TextView peopleField = findView(R.id.tv_header_people);
    public View promotionLayout = findView(R.id.rl_header_promotion);
    public ImageView promotionIcon = findView(R.id.iv_header_promotion);
    public TextView promotionText = findView(R.id.tv_header_promotion);
    public View promotionDivider = findView(R.id.line_header_promotion);
    public View shanchiLayout = findView(R.id.rl_header_shanchi);
    public ImageView shanchiIcon = findView(R.id.iv_header_shanchi);
    public TextView shanchiText = findView(R.id.tv_header_shanchi);
    public CheckBox shanchiCheck = findView(R.id.cb_header_shanchi);
    public View shanchiDivider = findView(R.id.line_header_shanchi);
    /**
     * Assigned in the constructor, not inline, and searched in the same host as the fields above.
     */
    public EaterInfoHolder eaterInfoViews;
    /**
     * Remark editor shown in the header.
     */
    public OrderInfoEditor infoEditorViews = findView(R.id.oie_order_remark);
    public InvoiceHolder invoiceViews;

    public HeaderViewHolder(Object host) {
        super(host);
        eaterInfoViews = new EaterInfoHolder(host);
        invoiceViews = new InvoiceHolder(host);
    }
}
