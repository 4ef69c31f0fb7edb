/*
 * Models one menu dish and its units for ordering. parseRecord copies dish-level values from a
 * menu Record. The sequence number, units, increment, image ratio, confirm flag, ad ID and the
 * diner's chosen taste, method, remark and count are set only through setters. foodMinPrice and
 * foodMaxPrice scan the units' price strings to give a price range. The whole object, units
 * included, crosses Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must keep one field order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.util.ArrayList;

/**
 * 菜品：菜单中的一个菜及其规格（FoodUnit）。字段名与服务器的键一致，售罄查询用 Gson 按字段名
 * （foodName）填入。
 */
public class Food implements Parcelable {

	/**
	 * parseRecord does not read this. setId assigns it, and it stays 0 until then.
	 */
	private int id; // 在整个菜单中的序号
	private int foodID; // 菜品ID
	private String foodName; // 菜名
	private String foodType; // 所属大类名称
	private int isSpecialty; // 招牌，0:否，1:是
	private int isRecommend; // 推荐，0:否，1:是
	private int isSetFood; // 套餐，0:否，1:是
	private String setFoodDetailLst; // 套餐明细
	private String imgePath; // 图片路径
	private int isHasImage; // 是否有图片
	private int minOrderCount; // 起点份数
	private int starLevel; // 星级（热度）
	private int isNew; // 新菜，0:否，1:是
	private int isNeedConfirmFoodNumber; // 1:点菜时需输入份数
	private int adsID; // 广告ID
	/**
	 * A float, so steps can be fractional. parseRecord does not load it, and it stays 0 unless
	 * set.
	 */
	private float incrementUnit; // 每次增减的份数
	private String makingMethodList; // 做法，逗号分隔
	private String clickAlertMess; // 点菜提示
	private double imageHWP; // 图片高宽比
	private String foodTaste; // 口味，逗号分隔
	private String hotTag; // 辣度标签 1/2/3
	/**
	 * Starts empty and is never replaced. The Parcel constructor appends to this same list, and
	 * getFoodUnits and getUnits hand it out for callers to fill.
	 */
	private ArrayList<FoodUnit> foodUnits = new ArrayList<FoodUnit>();
	private int showType; // 列表显示：1 大类第一个（显示大类名），2 最后一个，0 其他
	private boolean haveNoFood; // 售罄
	/**
	 * The selection fields start as empty strings rather than null in a new object.
	 */
	private String chooseFoodTaste = ""; // 已选口味
	private String chooseMakingMethod = ""; // 已选做法
	private String foodRemark = ""; // 品注
	private float foodTypeCount; // 已点份数

	public Food() {
	}

	/**
	 * Reads a food record with the menu's keys ("foodID", "foodName", "imgePath", "tasteList",
	 * ...), the food-level fields only. Absent keys keep their values, a null record changes nothing.
	 */
	public final void parseRecord(Record record) {
		if (record == null) {
			return;
		}
		if (record.hasField("foodID")) {
			// Values are read with getValue, and the numeric flags go through NumberUtils.toInt.
			foodID = NumberUtils.toInt(record.getFieldOrEmpty("foodID").getValue());
		}
		if (record.hasField("foodName")) {
			foodName = record.getFieldOrEmpty("foodName").getValue();
		}
		// The server key and field name differ here: foodCategoryName fills foodType, and further
		// down tasteList fills foodTaste.
		if (record.hasField("foodCategoryName")) {
			foodType = record.getFieldOrEmpty("foodCategoryName").getValue();
		}
		if (record.hasField("isSpecialty")) {
			isSpecialty = NumberUtils.toInt(record.getFieldOrEmpty("isSpecialty").getValue());
		}
		if (record.hasField("isRecommend")) {
			isRecommend = NumberUtils.toInt(record.getFieldOrEmpty("isRecommend").getValue());
		}
		if (record.hasField("isSetFood")) {
			isSetFood = NumberUtils.toInt(record.getFieldOrEmpty("isSetFood").getValue());
		}
		if (record.hasField("setFoodDetailLst")) {
			setFoodDetailLst = record.getFieldOrEmpty("setFoodDetailLst").getValue();
		}
		if (record.hasField("imgePath")) {
			imgePath = record.getFieldOrEmpty("imgePath").getValue();
		}
		if (record.hasField("isHasImage")) {
			isHasImage = NumberUtils.toInt(record.getFieldOrEmpty("isHasImage").getValue());
		}
		if (record.hasField("minOrderCount")) {
			minOrderCount = NumberUtils.toInt(record.getFieldOrEmpty("minOrderCount").getValue());
		}
		if (record.hasField("starLevel")) {
			starLevel = NumberUtils.toInt(record.getFieldOrEmpty("starLevel").getValue());
		}
		if (record.hasField("isNew")) {
			isNew = NumberUtils.toInt(record.getFieldOrEmpty("isNew").getValue());
		}
		if (record.hasField("hotTag")) {
			hotTag = record.getFieldOrEmpty("hotTag").getValue();
		}
		if (record.hasField("tasteList")) {
			foodTaste = record.getFieldOrEmpty("tasteList").getValue();
		}
		if (record.hasField("makingMethodList")) {
			// tasteList and makingMethodList are kept as the raw joined strings, with no splitting
			// here.
			makingMethodList = record.getFieldOrEmpty("makingMethodList").getValue();
		}
		if (record.hasField("clickAlertMess")) {
			clickAlertMess = record.getFieldOrEmpty("clickAlertMess").getValue();
		}
	}

	/**
	 * 各规格原价中的最低价（去掉千位逗号），没有规格时为0。
	 */
	public final float foodMinPrice() {
		// The first unit seeds the minimum through i == 0, so the starting 0f survives only when
		// there are no units. Example: prices "12", "1,280" and "9.5" read as 12, 1280 and 9.5.
		// That gives 9.5 here and 1280 from foodMaxPrice.
		float min = 0f;
		for (int i = 0; i < foodUnits.size(); i++) {
			float price = unitPrice(foodUnits.get(i));
			if (i == 0 || price < min) {
				min = price;
			}
		}
		return min;
	}

	/**
	 * 各规格原价中的最高价（去掉千位逗号），没有规格时为0。
	 */
	public final float foodMaxPrice() {
		float max = 0f;
		for (int i = 0; i < foodUnits.size(); i++) {
			float price = unitPrice(foodUnits.get(i));
			// Seeds the same way as foodMinPrice, so a single unit makes the minimum and maximum
			// equal.
			if (i == 0 || price > max) {
				max = price;
			}
		}
		return max;
	}

	private static float unitPrice(FoodUnit unit) {
		String price = unit.getPrice();
		// A null price counts as 0, which can pull the minimum down to 0. Commas are removed
		// before parsing so thousand separators do not break the number.
		return price == null ? 0f : NumberUtils.toFloat(price.replaceAll(",", ""));
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getFoodID() {
		return foodID;
	}

	public final void setFoodID(int foodID) {
		this.foodID = foodID;
	}

	public final String getFoodName() {
		return foodName;
	}

	public final void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	/**
	 * 同 getFoodName。
	 */
	public final String getName() {
		return foodName;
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
	public final String getFoodTypeName() {
		return foodType;
	}

	/**
	 * 同 getFoodType。
	 */
	public final String getCategoryName() {
		return foodType;
	}

	public final int getIsSpecialty() {
		return isSpecialty;
	}

	public final void setIsSpecialty(int isSpecialty) {
		this.isSpecialty = isSpecialty;
	}

	public final int getIsRecommend() {
		return isRecommend;
	}

	public final void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public final void setIsSetFood(int isSetFood) {
		this.isSetFood = isSetFood;
	}

	public final String getSetFoodDetailLst() {
		return setFoodDetailLst;
	}

	public final void setSetFoodDetailLst(String setFoodDetailLst) {
		this.setFoodDetailLst = setFoodDetailLst;
	}

	public final String getImgePath() {
		return imgePath;
	}

	public final void setImgePath(String imgePath) {
		this.imgePath = imgePath;
	}

	public final void setIsHasImage(int isHasImage) {
		this.isHasImage = isHasImage;
	}

	public final int getMinOrderCount() {
		return minOrderCount;
	}

	public final void setMinOrderCount(int minOrderCount) {
		this.minOrderCount = minOrderCount;
	}

	public final int getStarLevel() {
		return starLevel;
	}

	public final void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public final int getIsNew() {
		return isNew;
	}

	public final void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public final int getIsNeedConfirmFoodNumber() {
		return isNeedConfirmFoodNumber;
	}

	public final void setIsNeedConfirmFoodNumber(int isNeedConfirmFoodNumber) {
		this.isNeedConfirmFoodNumber = isNeedConfirmFoodNumber;
	}

	public final int getAdsID() {
		return adsID;
	}

	public final void setAdsID(int adsID) {
		this.adsID = adsID;
	}

	public final float getIncrementUnit() {
		return incrementUnit;
	}

	public final void setIncrementUnit(float incrementUnit) {
		this.incrementUnit = incrementUnit;
	}

	public final String getMakingMethodList() {
		return makingMethodList;
	}

	public final void setMakingMethodList(String makingMethodList) {
		this.makingMethodList = makingMethodList;
	}

	public final String getClickAlertMess() {
		return clickAlertMess;
	}

	public final void setClickAlertMess(String clickAlertMess) {
		this.clickAlertMess = clickAlertMess;
	}

	public final double getImageHWP() {
		return imageHWP;
	}

	public final void setImageHWP(double imageHWP) {
		this.imageHWP = imageHWP;
	}

	public final String getFoodTaste() {
		return foodTaste;
	}

	public final void setFoodTaste(String foodTaste) {
		this.foodTaste = foodTaste;
	}

	public final String getHotTag() {
		return hotTag;
	}

	public final void setHotTag(String hotTag) {
		this.hotTag = hotTag;
	}

	public final ArrayList<FoodUnit> getFoodUnits() {
		return foodUnits;
	}

	/**
	 * 同 getFoodUnits。
	 */
	public final ArrayList<FoodUnit> getUnits() {
		return foodUnits;
	}

	/**
	 * 列表显示类型：1 大类第一个（显示大类名），2 最后一个，0 其他。
	 */
	public final int isShowType() {
		return showType;
	}

	public final void setShowType(int showType) {
		this.showType = showType;
	}

	public final boolean haveNoFood() {
		return haveNoFood;
	}

	public final void setHaveNoFood(boolean haveNoFood) {
		this.haveNoFood = haveNoFood;
	}

	public final String getChooseFoodTaste() {
		return chooseFoodTaste;
	}

	public final void setChooseFoodTaste(String chooseFoodTaste) {
		this.chooseFoodTaste = chooseFoodTaste;
	}

	public final String getChooseMakingMethod() {
		return chooseMakingMethod;
	}

	public final void setChooseMakingMethod(String chooseMakingMethod) {
		this.chooseMakingMethod = chooseMakingMethod;
	}

	public final String getFoodRemark() {
		return foodRemark;
	}

	public final void setFoodRemark(String foodRemark) {
		this.foodRemark = foodRemark;
	}

	public final void setFoodTypeCount(float foodTypeCount) {
		this.foodTypeCount = foodTypeCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads these values in exactly this order; the units come last as a
	 * parcelable array (a null list is written empty).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(foodID);
		dest.writeString(foodName);
		dest.writeString(foodType);
		dest.writeInt(isSpecialty);
		dest.writeInt(isRecommend);
		dest.writeInt(isSetFood);
		dest.writeString(setFoodDetailLst);
		dest.writeString(imgePath);
		dest.writeInt(isHasImage);
		dest.writeInt(minOrderCount);
		dest.writeInt(starLevel);
		dest.writeInt(isNew);
		dest.writeInt(isNeedConfirmFoodNumber);
		dest.writeInt(adsID);
		dest.writeFloat(incrementUnit);
		dest.writeString(makingMethodList);
		dest.writeString(clickAlertMess);
		dest.writeDouble(imageHWP);
		dest.writeString(foodTaste);
		dest.writeString(hotTag);
		dest.writeInt(showType);
		// haveNoFood is written as 1 or 0, and the constructor treats only 1 as true.
		dest.writeInt(haveNoFood ? 1 : 0);
		dest.writeString(chooseFoodTaste);
		dest.writeString(chooseMakingMethod);
		dest.writeString(foodRemark);
		dest.writeFloat(foodTypeCount);
		// toArray with a presized array copies the units in list order.
		FoodUnit[] unitArray = foodUnits == null ? new FoodUnit[0] : foodUnits.toArray(new FoodUnit[foodUnits.size()]);
		dest.writeParcelableArray(unitArray, flags);
	}

	/**
	 * Field initializers run before this body, so foodUnits is already an empty list when the
	 * units are appended below. The reads must follow writeToParcel's order exactly.
	 */
	Food(Parcel in) {
		id = in.readInt();
		foodID = in.readInt();
		foodName = in.readString();
		foodType = in.readString();
		isSpecialty = in.readInt();
		isRecommend = in.readInt();
		isSetFood = in.readInt();
		setFoodDetailLst = in.readString();
		imgePath = in.readString();
		isHasImage = in.readInt();
		minOrderCount = in.readInt();
		starLevel = in.readInt();
		isNew = in.readInt();
		isNeedConfirmFoodNumber = in.readInt();
		adsID = in.readInt();
		incrementUnit = in.readFloat();
		makingMethodList = in.readString();
		clickAlertMess = in.readString();
		imageHWP = in.readDouble();
		foodTaste = in.readString();
		hotTag = in.readString();
		showType = in.readInt();
		haveNoFood = in.readInt() == 1;
		chooseFoodTaste = in.readString();
		chooseMakingMethod = in.readString();
		foodRemark = in.readString();
		foodTypeCount = in.readFloat();
		// The FoodUnit class loader is passed so the unit objects can be rebuilt, and each element
		// is then cast to FoodUnit.
		Parcelable[] unitArray = in.readParcelableArray(FoodUnit.class.getClassLoader());
		// A null array leaves the unit list empty.
		if (unitArray != null) {
			for (Parcelable item : unitArray) {
				foodUnits.add((FoodUnit) item);
			}
		}
	}

	/**
	 * Android finds this static field by name to recreate Food objects. newArray only allocates.
	 */
	public static final Parcelable.Creator<Food> CREATOR = new Parcelable.Creator<Food>() {
		public Food createFromParcel(Parcel source) {
			return new Food(source);
		}

		public Food[] newArray(int size) {
			return new Food[size];
		}
	};
}
