/*
 * Represents one ordered dish with its chosen units, readable through several alias getters. It
 * can be stored by Java serialization or sent as a Parcelable. writeToParcel writes the scalars
 * and then the unit array, and the Parcel constructor reads them back in that order into the units
 * list that already exists.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已点菜品：菜品ID、菜名、所属大类和已点的各规格（UserFoodUnit）。
 * id 是菜品在菜单中的序号，已点列表按它排序（getSort / getType）。
 */
public class UserFood implements Parcelable, Serializable {

	private int id; // 菜品在菜单中的序号
	private int foodId; // 菜品ID
	private String foodName; // 菜名
	private String foodType; // 所属大类名称
	/**
	 * There is a getter but no setter in this class, so the value stays 0 unless a parcel read
	 * sets it.
	 */
	private int showType; // 列表显示：1 大类第一个（显示大类名）
	/**
	 * Only written in this class: it is set through setGroupHead and carried through the parcel,
	 * and there is no getter.
	 */
	private int groupHead; // 1:确认页中该大类的第一个
	/**
	 * Created with the object and handed out as is by getUnits, so units are added to the returned
	 * list.
	 */
	private ArrayList<UserFoodUnit> units = new ArrayList<UserFoodUnit>();

	public UserFood() {
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getSort() {
		return id;
	}

	/**
	 * 同 getSort。
	 */
	public final int getType() {
		return id;
	}

	public final int getFoodId() {
		return foodId;
	}

	public final void setFoodId(int foodId) {
		this.foodId = foodId;
	}

	/**
	 * 同 getFoodId。
	 */
	public final int getFoodID() {
		return foodId;
	}

	/**
	 * 同 getFoodId。
	 */
	public final int getItemFoodID() {
		return foodId;
	}

	public final String getFoodName() {
		return foodName;
	}

	public final void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public final String getFoodType() {
		return foodType;
	}

	public final void setFoodType(String foodType) {
		this.foodType = foodType;
	}

	/**
	 * 同 getFoodType。
	 */
	public final String getCategory() {
		return foodType;
	}

	/**
	 * 同 getFoodType。
	 */
	public final String getCategoryName() {
		return foodType;
	}

	/**
	 * 同 getFoodType。
	 */
	public final String getTypeName() {
		return foodType;
	}

	public final int getShowType() {
		return showType;
	}

	public final void setGroupHead(int groupHead) {
		this.groupHead = groupHead;
	}

	public final ArrayList<UserFoodUnit> getUnits() {
		return units;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Scalars first, then the units as a parcelable array (a null list is written empty); the
	 * Parcel constructor reads the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(foodId);
		dest.writeString(foodName);
		dest.writeString(foodType);
		dest.writeInt(showType);
		dest.writeInt(groupHead);
		// Converted to a typed array so writeParcelableArray can store each unit with its class
		// name for the reader.
		UserFoodUnit[] unitArray = units == null ? new UserFoodUnit[0] : units.toArray(new UserFoodUnit[units.size()]);
		dest.writeParcelableArray(unitArray, flags);
	}

	UserFood(Parcel in) {
		id = in.readInt();
		foodId = in.readInt();
		foodName = in.readString();
		foodType = in.readString();
		showType = in.readInt();
		groupHead = in.readInt();
		// UserFoodUnit's class loader lets the reader resolve each stored unit. The casts hold
		// because writeToParcel writes only UserFoodUnit elements.
		Parcelable[] unitArray = in.readParcelableArray(UserFoodUnit.class.getClassLoader());
		if (unitArray != null) {
			for (Parcelable item : unitArray) {
				units.add((UserFoodUnit) item);
			}
		}
	}

	public static final Parcelable.Creator<UserFood> CREATOR = new Parcelable.Creator<UserFood>() {
		public UserFood createFromParcel(Parcel source) {
			return new UserFood(source);
		}

		public UserFood[] newArray(int size) {
			return new UserFood[size];
		}
	};
}
