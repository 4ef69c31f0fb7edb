/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no public registry serves.
 * Holds only the members the app calls, plus setters a test uses to describe a fix.
 */
package com.baidu.location;

/**
 * One location result. A new instance is a failed fix: locType 62 and both coordinates
 * 4.9E-324, as the SDK reports when it cannot locate.
 */
public class BDLocation {

	/** GPS fix. */
	public static final int TypeGpsLocation = 61;
	/** No fix could be had. */
	public static final int TypeCriteriaException = 62;
	/** Network (cell / Wi-Fi) fix. */
	public static final int TypeNetWorkLocation = 161;

	private int locType = TypeCriteriaException;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String city;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
