/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves.
 * A map is a renderer: this plain view draws no map, it only holds the controller, the overlays
 * and the zoom-control flag the app sets.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean builtInZoomControls;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /** Redraws the view; the overlays are drawn by nothing here. */
    public void refresh() {
        invalidate();
    }
}
