/*
 * Baidu map overlay of marker items that drives the static map view and popup held by
 * LocationActivity. Tapping a marker centres the map on it and shows the shared popup at its
 * point. Tapping anywhere else hides that popup and passes the tap on to the base overlay.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

final class LocationItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    private Context context;
    public List<OverlayItem> items;

    public LocationItemizedOverlay(Drawable defaultMarker, MapView mapView,
                                   Context context, List<OverlayItem> overlays) {
        super(defaultMarker, mapView);
        items = overlays;
        this.context = context;
    }

    @Override
    protected boolean onTap(int index) {
        // The item list given at construction is indexed directly, so index must fall within it.
        GeoPoint geoPoint = items.get(index).getPoint();
        LocationActivity.mapView.getController().setCenter(geoPoint);
        // The popup is shown only when both the popup overlay and its view exist, but the map is
        // refreshed either way. Returning true marks the marker tap as handled.
        if (LocationActivity.popupOverlay != null && LocationActivity.popupView != null) {
            LocationActivity.popupOverlay.showPopup(
                    LocationActivity.popupView, geoPoint, 0);
        }
        LocationActivity.mapView.refresh();
        return true;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (LocationActivity.popupOverlay != null) {
            LocationActivity.popupOverlay.hidePop();
            LocationActivity.mapView.refresh();
        }

        // The tap still reaches the base overlay after the popup is hidden, yet false is returned
        // whatever the base call returns.
        super.onTap(point, mapView);
        return false;

    }
}
