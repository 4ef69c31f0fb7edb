package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A dish in a QR order together with its list of units. The units are parcelled as a nested array
 * after the scalar fields.
 */
public class QrUserFood implements Parcelable {

	private String code;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private int foodId;
	private int menuType;
	private int sortIndex;
	private int totalCount;

	
	private ArrayList<QrUserFoodUnit> units = new ArrayList<QrUserFoodUnit>();

	public ArrayList<QrUserFoodUnit> getUnits() {
		return this.units;
	}

	public static final Parcelable.Creator<QrUserFood> CREATOR = new QrUserFoodCreator();

	public QrUserFood() {
	}

	/**
	 * If the array is null or empty, the empty list from the field initializer is kept. So units
	 * is never null after unparcelling.
	 */
	QrUserFood(Parcel parcel) {
		foodId = parcel.readInt();
		menuType = parcel.readInt();
		sortIndex = parcel.readInt();
		totalCount = parcel.readInt();
		code = parcel.readString();
		name = parcel.readString();
		Parcelable[] foodUnits = parcel.readParcelableArray(QrUserFoodUnit.class.getClassLoader());
		if (foodUnits != null && foodUnits.length > 0) {
			units = new ArrayList<QrUserFoodUnit>();
			for (int i = 0; i < foodUnits.length; i++) {
				units.add((QrUserFoodUnit) foodUnits[i]);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(foodId);
		dest.writeInt(menuType);
		dest.writeInt(sortIndex);
		dest.writeInt(totalCount);
		dest.writeString(code);
		dest.writeString(name);
		// A null list is written as an empty array, so a null list and an empty one unparcel the
		// same way.
		QrUserFoodUnit[] unitsArray = null;
		if (units == null) {
			unitsArray = new QrUserFoodUnit[0];
		} else {
			unitsArray = new QrUserFoodUnit[units.size()];
		}
		for (int i = 0; i < unitsArray.length; i++) {
			unitsArray[i] = units.get(i);
		}
		dest.writeParcelableArray(unitsArray, flags);
	}

}
