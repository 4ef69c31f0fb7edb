/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.BMapManager), which no registry serves.
 * Only the members the app calls; it draws and fetches nothing, it only keeps its state.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private final Context context;
    private String key;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** The stand-in takes the key and the listener and always reports success. */
    public boolean init(String key, Object listener) {
        this.key = key;
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
        key = null;
    }
}
