/*
 * Binds the filter popup's container and its two ListViews for the first- and second-level menus,
 * each looked up in the host given to the constructor.
 */
package com.welvemex.hualala.order;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvemex.hualala.resource.R;

public final class SearchFilterView extends ViewFinder {

    public LinearLayout filterContainer = findView(R.id.ll_searhFilterContainer);
    public ListView menuLevel1List = findView(R.id.lv_searchMenulistLevel1);
    public ListView menuLevel2List = findView(R.id.lv_searchMenulistLevel2);

    public SearchFilterView(Object host) {
        super(host);
    }
}
