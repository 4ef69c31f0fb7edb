package com.welvemex.hualala.order;

import android.widget.ListView;

import com.welvemex.hualala.resource.R;

/**
 * The category list of the food search panel.
 */
public final class FoodListHolder extends ViewFinder {

    public ListView categoryList = findView(R.id.ListType);

    public FoodListHolder(Object host) {
        super(host);
    }
}
