/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no public registry serves.
 * Holds only the members the app calls. It has no positioning of its own: it reports the fix set
 * with setTestLocation (by a test or a debug setting), or a failed fix when none is set.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation testLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	/**
	 * Sets the fix that every client reports from now on; null goes back to a failed fix.
	 */
	public static void setTestLocation(BDLocation location) {
		testLocation = location;
	}

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Starts the client; the first result is posted to the main thread.
	 */
	public void start() {
		started = true;
		deliver();
	}

	/**
	 * Asks for one more result; ignored unless started.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	/**
	 * Results still pending are dropped.
	 */
	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = testLocation != null ? testLocation : new BDLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
