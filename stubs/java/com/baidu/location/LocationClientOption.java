/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no public registry serves.
 * Holds only the members the app calls; the stand-in client reads none of them.
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType = "gcj02";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
