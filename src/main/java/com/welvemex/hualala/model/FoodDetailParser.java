/*
 * Turns a flat DataSet, in which each record carries category, food and unit fields together, into
 * a FoodDetail tree of categories, each holding foods, each holding priced units. Records that
 * share a category id, food id or item id are merged into the object already built for that id, so
 * the record order decides which values win. The two find methods then search one category's food
 * list by name or by the confirm-count flag.
 */
package com.welvemex.hualala.model;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.util.Iterator;

/**
 * 类说明/功能：餐品详细数据解析器
 * 调用说明：调用 parseFoodDetail 进行解析即可
 */
public final class FoodDetailParser {
	/**
	 * 解析菜品信息
	 * 
	 * @param root
	 *            数据集信息
	 * 
	 * @return 菜品解析对象
	 */
	public static FoodDetail parseFoodDetail(DataSet root) {
		// Always returns a FoodDetail; for a null root it is the empty one.
		FoodDetail foodDetail = new FoodDetail();
		if (root == null) {
			return foodDetail;
		}
		// A running index given to each newly created Food (0, 1, 2 and so on across all
		// categories). It is separate from the server's foodID.
		int foodId = 0;
		for (Record categoryRecord : root.getRecords()) {
			int categoryId = NumberUtils.toInt(categoryRecord.getFieldOrEmpty(
					"foodCategoryID").getValue());
			String categoryName = categoryRecord.getFieldOrEmpty(
					"foodCategoryName").getValue();

			FoodCategory category = null;
			// 判断该菜品大类是否存在
			boolean containsCategory = false;
			// Categories are matched by id only. The name from the first record with a given id is
			// kept, and later differing names are ignored.
			Iterator<FoodCategory> iCategory = foodDetail.getCategories().iterator();
			while (iCategory.hasNext()) {
				FoodCategory cat = iCategory.next();
				if (categoryId == cat.getCategoryId()) {
					containsCategory = true;
					break;
				}
			}
			// 如果大类已经存在
			if (containsCategory) {
				Iterator<FoodCategory> iterCat = foodDetail.getCategories().iterator();
				while (iterCat.hasNext()) {
					FoodCategory cat = iterCat.next();
					if (categoryId == cat.getCategoryId()) {
						category = cat;
						break;
					}
				}
			} else {
				category = new FoodCategory(categoryId, categoryName);
				foodDetail.getCategories().add(category);
			}

			// A record with category id 0 still adds its category above but contributes no food or
			// unit.
			if (categoryId != 0) {
				// 获取下属的子科目
				int foodID = NumberUtils.toInt(categoryRecord.getFieldOrEmpty(
						"foodID").getValue());
				String foodName = categoryRecord
						.getFieldOrEmpty("foodName").getValue();
				int isSpecialty = NumberUtils.toInt(categoryRecord
						.getFieldOrEmpty("isSpecialty").getValue());
				int isRecommend = NumberUtils.toInt(categoryRecord
						.getFieldOrEmpty("isRecommend").getValue());
				int isSetFood = NumberUtils.toInt(categoryRecord
						.getFieldOrEmpty("isSetFood").getValue());
				String setFoodDetailLst = categoryRecord.getFieldOrEmpty(
						"setFoodDetailLst").getValue();
				String imgePath = categoryRecord.getFieldOrEmpty("imgePath")
						.getValue();
				int isHasImage = NumberUtils.toInt(categoryRecord.getFieldOrEmpty(
						"isHasImage").getValue());
				int minOrderCount = NumberUtils.toInt(categoryRecord
						.getFieldOrEmpty("minOrderCount").getValue());
				int starLevel = NumberUtils.toInt(categoryRecord
						.getFieldOrEmpty("starLevel").getValue());
				int isNew = NumberUtils.toInt(categoryRecord.getFieldOrEmpty(
						"isNew").getValue());
				int isNeedConfirmFoodNumber = NumberUtils
						.toInt(categoryRecord.getFieldOrEmpty(
								"IsNeedConfirmFoodNumber").getValue());
				int adsID = NumberUtils.toInt(categoryRecord.getFieldOrEmpty("adsID")
						.getValue());
				float incrementUnit = NumberUtils.toFloat(categoryRecord.getFieldOrEmpty(
						"incrementUnit").getValue());
				String clickAlertMess = categoryRecord.getFieldOrEmpty(
						"clickAlertMess").getValue();
				String foodTaste = categoryRecord
						.getFieldOrEmpty("tasteList").getValue();
				String makingMethodList = categoryRecord.getFieldOrEmpty(
						"makingMethodList").getValue();
				String hotTag = categoryRecord.getFieldOrEmpty("hotTag").getValue();

				double imageHWP = NumberUtils.toDouble(categoryRecord.getFieldOrEmpty(
						"imageHWP").getValue());
				Food food = null;
				// 定义标识是否存在餐品的变量
				boolean containsFood = false;
				// 判断品种系列是否存在，如果存在，则增加单位价格，否则，创建品种系列，并且创建单位价格信息
				if (category.getFoods() != null && category.getFoods().size() > 0) {
					Iterator<Food> iFood = category.getFoods().iterator();
					while (iFood.hasNext()) {
						Food f = iFood.next();
						if (foodID == f.getFoodID()) {
							containsFood = true;
							break;
						}
					}
				}

				// 判断该餐品是否已存在
				if (containsFood) {
					Iterator<Food> iterFood = category.getFoods().iterator();
					while (iterFood.hasNext()) {
						Food f = iterFood.next();
						if (foodID == f.getFoodID()) {
							food = f;
							break;
						}
					}
				} else {
					// 如果一个餐品尚未加入，则新创建
					food = new Food();
					food.setId(foodId);
					food.setFoodID(foodID);
					food.setFoodName(foodName);
					food.setIsSpecialty(isSpecialty);
					food.setIsRecommend(isRecommend);
					food.setIsSetFood(isSetFood);
					food.setSetFoodDetailLst(setFoodDetailLst);
					food.setImgePath(imgePath);
					food.setIsHasImage(isHasImage);
					food.setMinOrderCount(minOrderCount);
					food.setStarLevel(starLevel);
					food.setIsNew(isNew);
					food.setIsNeedConfirmFoodNumber(isNeedConfirmFoodNumber);
					food.setAdsID(adsID);
					food.setIncrementUnit(incrementUnit);
					food.setMakingMethodList(makingMethodList);
					food.setClickAlertMess(clickAlertMess);
					category.getFoods().add(food);
					food.setFoodType(categoryName);
					food.setImageHWP(imageHWP);
					food.setFoodTaste(foodTaste);
					food.setHotTag(hotTag);
					// For example, the records (category 5, food 10, item 1), (5, 10, 2) and (6,
					// 11, 3) give categories 5 and 6. Food 10 gets index 0 and two units, and food
					// 11 gets index 1 and one unit.
					foodId += 1;
				}

				// 获单位取信息
				String unit = categoryRecord.getFieldOrEmpty("unit").getValue();
				// Fields the record lacks stay as empty strings.
				String oldPrice = "";
				String remark = "";
				String price = "";
				String vipPrice = "";
				int itemID = NumberUtils.toInt(categoryRecord.getFieldOrEmpty("itemID")
						.getValue());
				if (categoryRecord.hasField("price")) {
					oldPrice = categoryRecord.getFieldOrEmpty("price").getValue();
				}
				// When a record has both "price" and "foodPrice", foodPrice wins because it is
				// read second.
				if (categoryRecord.hasField("foodPrice")) {
					oldPrice = categoryRecord.getFieldOrEmpty("foodPrice").getValue();
				}
				if (categoryRecord.hasField("prePrice")) {
					price = categoryRecord.getFieldOrEmpty("prePrice").getValue();
				}
				if (categoryRecord.hasField("vipPrice")) {
					vipPrice = categoryRecord.getFieldOrEmpty("vipPrice").getValue();
				}
				if (categoryRecord.hasField("recentClickAmount")) {
					remark = categoryRecord.getFieldOrEmpty("recentClickAmount")
							.getValue();
				}

				// 判断服单位品信息是否存在
				boolean containsUnit = false;
				// Units are deduplicated by itemID within this food; the first record for an
				// itemID is kept.
				if (food.getFoodUnits() != null
						&& food.getFoodUnits().size() > 0) {
					Iterator<FoodUnit> iUnit = food.getFoodUnits().iterator();
					while (iUnit.hasNext()) {
						FoodUnit u = iUnit.next();
						if (itemID == u.getItemId()) {
							containsUnit = true;
							break;
						}
					}
				}

				if (containsUnit == false) {
					FoodUnit fUnit = new FoodUnit();
					fUnit.setUnitName(unit);
					fUnit.setItemId(itemID);
					// The price or foodPrice value becomes the unit's price, and prePrice becomes
					// its prePrice.
					fUnit.setPrice(oldPrice);
					fUnit.setPrePrice(price);
					fUnit.setVipPrice(vipPrice);
					food.getFoodUnits().add(fUnit);
					fUnit.setFoodId(foodID);
					fUnit.setRecentClickAmount(remark);
				}
			}
		}

		return foodDetail;
	}

	/**
	 * 找到和指定名称匹配的餐品
	 * 
	 * @param category
	 *            餐品大类
	 * @param foodName
	 *            指定的餐品名称
	 * @return 匹配到则返回相应的餐品；否则返回null
	 */
	public static Food findFoodByName(FoodCategory category, String foodName) {
		// Scans the list in order and returns the first exact match. foodName must not be null,
		// because equals is called on it.
		Iterator<Food> iFood = category.getFoods().iterator();
		while (iFood.hasNext()) {
			Food food = iFood.next();
			if (foodName.equals(food.getFoodName())) {
				return food;
			}
		}
		return null;
	}

	/**
	 * 找到特殊输入类型的餐品。 特殊输入：用户点击该餐品时，不是立即添加该餐品，而是要求用户输入该餐品的份数，然后将该餐品添加到购物车中。
	 * 
	 * @param category
	 *            菜品大类。
	 * @return 找到则返回该特殊输入类型菜品；否则返回null。
	 */
	public static Food findNeedConfirmFood(FoodCategory category) {
		Iterator<Food> iterator = category.getFoods().iterator();
		while (iterator.hasNext()) {
			Food food = iterator.next();
			// Returns the first food in list order whose flag equals 1; any other value is
			// skipped.
			if (1 == food.getIsNeedConfirmFoodNumber()) {
				return food;
			}
		}
		return null;
	}
}
