/*
 * Builds a list of dishes from an order reply's "foodDs" data set and passes the dishes through a
 * Parcel. Per-unit records are grouped into one QrUserFood per foodID, each with its units and a
 * running total quantity. Inside the class, foodId, units and totalCount are set only by parse and
 * the Parcel constructor, while menuType and sortIndex are only carried through the Parcel. Units
 * are written as an array of QrUserFoodUnit after the scalar fields.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.util.ArrayList;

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

	
	/**
	 * Starts as an empty list and is only ever replaced by a non-null list, so getUnits returns a
	 * list even for a dish with no units; callers get this live list, not a copy.
	 */
	private ArrayList<QrUserFoodUnit> units = new ArrayList<QrUserFoodUnit>();

	public ArrayList<QrUserFoodUnit> getUnits() {
		return this.units;
	}

	public static final Parcelable.Creator<QrUserFood> CREATOR = new QrUserFoodCreator();

	public QrUserFood() {
	}

	/**
	 * 订单回复的菜品明细（"foodDs"）：每条记录是一个菜品的一个规格，同一foodID合成一个菜品，按首次出现的顺序。
	 * name is the dish's type and code its name (the item view shows them in those rows). A null
	 * result or a missing data set gives an empty list.
	 */
	public static ArrayList<QrUserFood> parse(DataSet data) {
		ArrayList<QrUserFood> list = new ArrayList<QrUserFood>();
		DataSet ds = data == null ? null : data.getDataSet("foodDs");
		if (ds == null || ds.getRecords() == null) {
			return list;
		}
		for (Record record : ds.getRecords()) {
			// The parsed foodID is the grouping key for all records of one dish.
			int id = NumberUtils.toInt(record.getFieldOrEmpty("foodID").toString());
			QrUserFood food = null;
			// Scans the dishes found so far. Ids in the list are unique, so at most one matches,
			// and the total work grows with records times distinct dishes.
			for (QrUserFood item : list) {
				if (item.foodId == id) {
					food = item;
				}
			}
			// The first record of a foodID sets the dish's name and code; later records with the
			// same id only add units, even if their foodType or foodName differ.
			if (food == null) {
				food = new QrUserFood();
				food.foodId = id;
				food.name = record.getFieldOrEmpty("foodType").toString();
				food.code = record.getFieldOrEmpty("foodName").toString();
				list.add(food);
			}
			QrUserFoodUnit unit = new QrUserFoodUnit();
			unit.setUnitName(record.getFieldOrEmpty("foodUnit").toString());
			// The amount is parsed as a double and truncated toward zero before it is added to
			// totalCount, so "2.5" counts as 2 and "0.5" as 0.
			unit.setQuantity((int) NumberUtils.toDouble(record.getFieldOrEmpty("foodAmount").toString()));
			unit.setPrice(NumberUtils.toFloat(record.getFieldOrEmpty("foodPrice").toString()));
			food.units.add(unit);
			// Example: records (foodID 7, amount 2) and (foodID 7, amount 1) give one dish with
			// two units and totalCount 3.
			food.totalCount += unit.getQuantity();
		}
		return list;
	}

	QrUserFood(Parcel parcel) {
		foodId = parcel.readInt();
		menuType = parcel.readInt();
		sortIndex = parcel.readInt();
		totalCount = parcel.readInt();
		code = parcel.readString();
		name = parcel.readString();
		// If the array is null or empty, units keeps its initial empty list.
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
		QrUserFoodUnit[] unitsArray = null;
		// A null units list is written as an empty array, which keeps the layout intact; the
		// reader then falls back to an empty list.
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
