/*
 * Keeps one menu category with its foods, the cart's ordered portion count and the category's
 * first position in the flattened food list, and carries all of it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 菜品大类：ID、名称、下属菜品，以及购物车中该类已点份数（半份为0.5）和该类第一个菜品在总列表中的位置。
 */
public class FoodCategory implements Parcelable {

	private int categoryId; // 大类ID
	private String name; // 大类名称
	/**
	 * Created with the object and handed out as is by getFoods, so callers fill and edit this list
	 * in place; no method here replaces it.
	 */
	private ArrayList<Food> foods = new ArrayList<Food>();
	/**
	 * A float so halves can be counted: two full portions plus one half gives 2.5.
	 */
	private float foodCount; // 已点份数
	private int startIndex; // 第一个菜品在总列表中的位置

	public FoodCategory(int categoryId, String name) {
		this.categoryId = categoryId;
		this.name = name;
	}

	public final int getCategoryId() {
		return categoryId;
	}

	public final String getName() {
		return name;
	}

	/**
	 * 同 getName。
	 */
	public final String getCategoryName() {
		return name;
	}

	public final ArrayList<Food> getFoods() {
		return foods;
	}

	public final float getFoodCount() {
		return foodCount;
	}

	public final void setFoodCount(float foodCount) {
		this.foodCount = foodCount;
	}

	public final void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public final int getStartPosition() {
		return startIndex;
	}

	/**
	 * 同 getStartPosition。
	 */
	public final int getPosition() {
		return startIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Scalars first, then the foods as a parcelable array; the Parcel constructor reads the same
	 * order. A null food list is written as an empty array.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryId);
		dest.writeString(name);
		dest.writeFloat(foodCount);
		dest.writeInt(startIndex);
		// Converting to a typed array lets writeParcelableArray store each food together with its
		// class, so the reader can rebuild it.
		Food[] foodArray = foods == null ? new Food[0] : foods.toArray(new Food[foods.size()]);
		dest.writeParcelableArray(foodArray, flags);
	}

	FoodCategory(Parcel in) {
		categoryId = in.readInt();
		name = in.readString();
		foodCount = in.readFloat();
		startIndex = in.readInt();
		// Food's class loader lets each stored element be found and created; a null result leaves
		// the list empty.
		Parcelable[] foodArray = in.readParcelableArray(Food.class.getClassLoader());
		if (foodArray != null) {
			for (Parcelable item : foodArray) {
				foods.add((Food) item);
			}
		}
	}

	public static final Parcelable.Creator<FoodCategory> CREATOR = new Parcelable.Creator<FoodCategory>() {
		public FoodCategory createFromParcel(Parcel source) {
			return new FoodCategory(source);
		}

		public FoodCategory[] newArray(int size) {
			return new FoodCategory[size];
		}
	};
}
