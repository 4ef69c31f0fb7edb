/*
 * Holds the home menu's five entries, each a layout with a text and an icon found by id: common
 * order, user center, take out, zuijin and gengduo. HomeHolder builds one from its own holded
 * object and exposes it as mainMenuHolder. All lookups run once in the constructor, and the
 * results stay in public fields.
 */
package com.welvemex.hualala.order;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class MainMenuHolder extends ViewFinder {
    public RelativeLayout commonOrderLayout;
    public TextView commonOrderText;
    public ImageView commonOrderIcon;
    public RelativeLayout userCenterLayout;
    public TextView userCenterText;
    public ImageView userCenterIcon;
    public RelativeLayout takeOutLayout;
    public TextView takeOrderText;
    public ImageView takeOrderIcon;
    public RelativeLayout recentLayout;
    public TextView recentText;
    public ImageView recentIcon;
    public RelativeLayout moreLayout;
    public TextView moreText;
    public ImageView moreIcon;

    public MainMenuHolder(Object holded) {
        super(holded);

        // Each entry is looked up in the same order of layout, text and icon, so a new entry needs
        // three matching ids and three fields.
        commonOrderLayout = (RelativeLayout) findView(R.id.rel_common_order);
        commonOrderText = (TextView) findView(R.id.tv_common_order);
        commonOrderIcon = (ImageView) findView(R.id.iv_common_order);
        userCenterLayout = (RelativeLayout) findView(R.id.rel_user_center);
        userCenterText = (TextView) findView(R.id.tv_user_center);
        userCenterIcon = (ImageView) findView(R.id.iv_user_center);
        takeOutLayout = (RelativeLayout) findView(R.id.rel_take_out);
        // takeOutLayout pairs with takeOrderText and takeOrderIcon, whose ids read take_order
        // rather than take_out.
        takeOrderText = (TextView) findView(R.id.tv_take_order);
        takeOrderIcon = (ImageView) findView(R.id.iv_take_order);
        recentLayout = (RelativeLayout) findView(R.id.rel_zuijin);
        recentText = (TextView) findView(R.id.tv_zuijin);
        recentIcon = (ImageView) findView(R.id.iv_zuijin);
        moreLayout = (RelativeLayout) findView(R.id.rel_gengduo);
        moreText = (TextView) findView(R.id.tv_gengduo);
        moreIcon = (ImageView) findView(R.id.iv_gengduo);

    }
}
