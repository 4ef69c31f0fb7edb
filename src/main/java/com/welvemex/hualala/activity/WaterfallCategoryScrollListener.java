package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.waterfall.PLA_AbsListView;
import com.welvemex.hualala.waterfall.ScrollListener;

final class WaterfallCategoryScrollListener implements ScrollListener {
    final ChooseMenuActivityV2new activity;

    WaterfallCategoryScrollListener(ChooseMenuActivityV2new param) {//ChooseMenuActivityV2new 
        activity = param;
    }

    @Override
    public final void onScrollStateChanged(PLA_AbsListView lstView, int scrollState) {
        // State 0 is idle: the adapter is marked idle and redrawn. When viewMode is not "1", the
        // type header is shown; at top position 0 it takes the first food's type name, so foodList
        // must not be empty there.
        if (scrollState == 0) {
            activity.waterfallAdapter.setUseCache(true);
            activity.foodAdapter.notifyDataSetChanged();
            if (!activity.viewMode.equals("1")) {
                activity.bigImageFoodTypeText.setVisibility(View.VISIBLE);
                if (activity.waterfallListView.getTopPosition() == 0) {
                    activity.bigImageFoodTypeText.setText(activity.foodList.get(0).getFoodTypeName());
                }
            }
        } else {
            activity.scrollEnabled = true;
            activity.waterfallAdapter.setUseCache(false);
            if (!activity.viewMode.equals("1"))
                activity.bigImageFoodTypeText.setVisibility(View.VISIBLE);
        }

    }

    //用来获取滚动事件的信息，i为屏幕中首个列表项的序号
    @Override
    public final void onScroll(PLA_AbsListView lstView, int i, int j, int k) {
        // Every scroll callback marks the adapter busy, even before scrollEnabled is set.
        activity.waterfallAdapter.setUseCache(false);
        if (!activity.scrollEnabled) {
            return;
        }
        //根据首个列表项相对上次的移动方向更新选择
        if (i > activity.lastFirstVisibleItem) {
            boolean flag;
            flag = true;
            activity.updateCategoryTitle(i, flag);
        } else
        if (i < activity.lastFirstVisibleItem) {
            boolean flag = false;
            activity.updateCategoryTitle(i, flag);
        }
        activity.lastFirstVisibleItem = i;
    }
}
