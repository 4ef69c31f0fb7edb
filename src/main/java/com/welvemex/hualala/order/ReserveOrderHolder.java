/*
 * Gathers the reserve order screen's views: a title bar, a scroll view, a content layout, an order
 * info title and container, a bought title with a second container, and a load-fail area with a
 * nested LoadFailHolder. After the lookups, four alias fields are pointed at the same view objects
 * under other names.
 */
package com.welvemex.hualala.order;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

public final class ReserveOrderHolder extends ViewFinder {
    public ScrollView scrollView;
    public TitleBarView titleBar;
    public RelativeLayout reserveOrderLayout;
    public TextView orderInfoTitleText;
    public LinearLayout orderInfoLinearLayout;
    public TextView haveBoughtTitleText;
    public LinearLayout orderInfoRelativeLayout;
    public RelativeLayout loadFailLayout;
    public LoadFailHolder loadFailHolder;
    /** The names OrderDetailActivity uses for the views above. */
    public RelativeLayout orderContentLayout;
    public LinearLayout orderInfoContainer;
    public LinearLayout foodListLayout;
    public TextView footerHintLayout;

    public ReserveOrderHolder(Object holded) {
        super(holded);

        titleBar = (TitleBarView) findView(R.id.TitleBar);
        scrollView = (ScrollView) findView(R.id.ScrollView);
        reserveOrderLayout = (RelativeLayout) findView(R.id.rel_reserve_order);
        orderInfoTitleText = (TextView) findView(R.id.OrderInfoTextTitle);
        orderInfoLinearLayout = (LinearLayout) findView(R.id.order_info_linearlayout);
        haveBoughtTitleText = (TextView) findView(R.id.HaveBoughtTitle);
        orderInfoRelativeLayout = (LinearLayout) findView(R.id.OrderInfoRelativeLayout);
        loadFailLayout = (RelativeLayout) findView(R.id.LinearLayoutLoadFail);
        loadFailHolder = new LoadFailHolder(holded);
        // The aliases must be set after the finds above, because if they were set earlier they
        // would copy the fields' default null. Both names then refer to one view object, so
        // changes made to that view through either name show through both.
        orderContentLayout = reserveOrderLayout;
        orderInfoContainer = orderInfoLinearLayout;
        foodListLayout = orderInfoRelativeLayout;
        footerHintLayout = haveBoughtTitleText;
    }
}
