/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi.map), which no registry
 * serves: a list of marked points on a map view; taps reach onTap.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final MapView mapView;
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public ArrayList<OverlayItem> getAllItem() {
        return items;
    }

    /** Called with the index of the tapped item. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Called with the tapped point when no item was hit. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
