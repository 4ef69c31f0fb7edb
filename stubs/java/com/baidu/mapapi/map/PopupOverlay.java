/*
 * Stand-in for the Baidu map SDK's PopupOverlay (com.baidu.mapapi.map), which no registry
 * serves. It keeps the shown popup view and its point; it draws nothing.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

    private final MapView mapView;
    private final PopupClickListener listener;
    private View popupView;
    private GeoPoint point;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        this.popupView = view;
        this.point = point;
    }

    public void hidePop() {
        popupView = null;
        point = null;
    }
}
