package com.welvemex.hualala.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 * Views of the order time sheet (actionsheet_choose_ordertime) besides its wheels: the
 * promotion row for the chosen time and the shop's order tip.
 */
public final class OrderTimeViews extends ViewFinder {

    public View promotionLayout = findView(R.id.rl_ordertime_promotion);
    public ImageView promotionIcon = findView(R.id.iv_ordertime_promotion);
    public TextView promotionView = findView(R.id.tv_ordertime_promotion);
    public View tipLayout = findView(R.id.rl_ordertime_tip);
    public TextView tipView = findView(R.id.tv_ordertime_tip);

    public OrderTimeViews(Object host) {
        super(host);
    }
}
