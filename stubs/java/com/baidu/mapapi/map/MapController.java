/*
 * Stand-in for the Baidu map SDK's MapController (com.baidu.mapapi.map), which no registry
 * serves. It keeps the centre and zoom level the app sets; it moves no map.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;
    private GeoPoint center;
    private float zoom;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
    }

    /** No animation in the stand-in: the centre moves at once. */
    public void animateTo(GeoPoint point) {
        center = point;
    }

    public float setZoom(float level) {
        zoom = level;
        return zoom;
    }
}
