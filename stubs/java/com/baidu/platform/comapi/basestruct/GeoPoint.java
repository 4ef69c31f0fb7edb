/*
 * Stand-in for the Baidu map SDK's GeoPoint (com.baidu.platform.comapi.basestruct), which no
 * registry serves. A point in micro-degrees (degrees * 1e6), as the SDK takes it.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
}
