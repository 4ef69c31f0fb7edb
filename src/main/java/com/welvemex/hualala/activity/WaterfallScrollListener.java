package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.waterfall.PLA_AbsListView;
import com.welvemex.hualala.waterfall.ScrollListener;

final class WaterfallScrollListener implements ScrollListener {
    final ChooseMenuActivityV2new activity;

    WaterfallScrollListener(ChooseMenuActivityV2new param) {//ChooseMenuActivityV2new 
        activity = param;
    }

    @Override
    public final void onScrollStateChanged(PLA_AbsListView lstView, int scrollState) {
        // State 0 is idle: the adapter is marked idle and redrawn. When layoutType is not "1", the
        // type header is shown; at top position 0 it takes the first food's type name, so foodList
        // must not be empty there.
        if (scrollState == 0) {
            ChooseMenuActivityV2new.access$1100(activity);
            activity.foodAdapter.setScrollIdle(true);
            activity.foodAdapter.notifyDataSetChanged();
            if (!activity.layoutType.equals("1")) {
                activity.foodTypeNameText.setVisibility(View.VISIBLE);
                if (activity.foodGridView.getTopPosition() == 0) {
                    activity.foodTypeNameText.setText(activity.foodList.get(0).getFoodTypeName());
                }
            }
        } else {
            ChooseMenuActivityV2new.access$1300(activity);
            activity.foodAdapter.setScrollIdle(false);
            if (!activity.layoutType.equals("1"))
                activity.foodTypeNameText.setVisibility(View.VISIBLE);
        }

    }

    //用来获取滚动事件的信息，i为屏幕中首个列表项的序号
    @Override
    public final void onScroll(PLA_AbsListView lstView, int i, int j, int k) {
        // Every scroll callback marks the adapter busy, even when syncing is off.
        activity.foodAdapter.setScrollIdle(false);
        if (!activity.syncEnabled || !activity.userScrolling) {
            return;
        }
        //根据首个列表项相对上次的移动方向更新选择
        if (i > activity.lastFirstVisible) {
            boolean flag;
            flag = true;
            ChooseMenuActivityV2new.access$700(activity, i, flag);
        } else
        if (i < activity.lastFirstVisible) {
            boolean flag = false;
            ChooseMenuActivityV2new.access$700(activity, i, flag);
        }
        activity.lastFirstVisible = i;
    }
}
