/*
 * Map popup click handler for the location screen: a click on any popup item hides the popup on
 * the activity's static overlay, whatever the index.
 */
package com.welvemex.hualala.activity;

import com.baidu.mapapi.map.PopupClickListener;

final class LocationPopupClickListener implements PopupClickListener {
    final LocationActivity activity;

    LocationPopupClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int index) {
        LocationActivity.popupOverlay.hidePop();
    }
}
