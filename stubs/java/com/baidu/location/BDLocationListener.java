/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no public registry serves.
 * Holds only the members the app calls.
 */
package com.baidu.location;

/**
 * Receives the results of a LocationClient, on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
