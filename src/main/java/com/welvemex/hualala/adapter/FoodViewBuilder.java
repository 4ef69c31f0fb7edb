/*
 * Builds an order-confirmation food list by adding one OrderConfirmationItemView per food unit
 * into a caller's LinearLayout. addFoodItems first removes units with a zero count, drops foods
 * left with none, and groups the rest by food name so each name gets its own framed vertical
 * block. addQrFoodItems puts every unit of every food into one block with a clear background and
 * marks units awaiting quantity confirmation. Both show "count × price", falling back to the
 * original price when the price is zero or below.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.QrUserFoodUnit;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public final class FoodViewBuilder {
	Context context;

	public FoodViewBuilder(Context context) {
		this.context = context;
	}

	// 按菜品名称分组，每组菜品显示在一个布局中
	public void addFoodItems(ArrayList<UserFood> items, LinearLayout layout) {
		// The caller's list and each food's unit list are edited in place: zero-count units are
		// removed, then any food with no units left.
		int length = items.size();
		// 得到所有菜品名称
		Stack<String> foodNameLists = new Stack<String>();
		// 菜品名称对应的菜品列表
		HashMap<String, List<UserFood>> foodItem = new HashMap<String, List<UserFood>>();
		// 移除列表中0的菜品
		for (int i = 0; i < length;) {
			UserFood f = items.get(i);
			int itemLength = f.getUnits().size();
			// j advances only when nothing was removed, since remove shifts the next unit into
			// index j; counts [0, 2, 0] end as [2] with itemLength 1.
			for (int j = 0; j < itemLength;) {
				if (f.getUnits().get(j).getCount() == 0) {
					f.getUnits().remove(j);
					itemLength--;
				} else {
					j++;
				}
			}
			// i的项为0了
			if (itemLength == 0) {
				// i is not advanced after a removal, for the same reason as j above.
				items.remove(i);
				length--;
			} else {
				i++;
				// Stack.search returns -1 for a name not yet seen; a new name opens a group and a
				// repeated name joins its group, so foods sharing a name share one block.
				String foodName = f.getFoodName();
				// 不存在
				if (foodNameLists.search(foodName) == -1) {
					List<UserFood> list = new ArrayList<UserFood>();
					list.add(f);
					foodNameLists.add(foodName);
					foodItem.put(foodName, list);
				} else {
					foodItem.get(foodName).add(f);
				}
			}
		}

		// The Stack iterator walks from the bottom, so blocks are laid out in the order names were
		// first seen.
		Iterator<String> iterator = foodNameLists.iterator();
		while (iterator.hasNext()) {
			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setOrientation(LinearLayout.VERTICAL);

			linearlayout
					.setBackgroundResource(R.drawable.tableicon_bg);

			List<UserFood> foodList = foodItem.get(iterator.next());
			int listlength = foodList.size();
			for (int k = 0; k < listlength; k++) {
				int unitLength = foodList.get(k).getUnits()
						.size();
				for (int z = 0; z < unitLength; z++) {
					float count = foodList.get(k).getUnits().get(z)
							.getCount();
					OrderConfirmationItemView fi = new OrderConfirmationItemView(
							context);
					float itemprice = foodList
							.get(k)
							.getUnits()
							.get(z)
							.getPrice();
					String numdisplay;
					// A price of zero or below shows the original price instead; count 2 with
					// original price 18 reads "2.0 × " followed by the parsed 18.
					if (itemprice <= 0) {
						numdisplay = count
								+ " × "
								+ MiscUtils.parseNumber(""
										+ foodList.get(k).getUnits()
												.get(z).getOriginalPrice());
					} else {
						numdisplay = count
								+ " × "
								+ MiscUtils.parseNumber(""
										+ foodList.get(k).getUnits()
												.get(z).getPrice());
					}

					// The group's food count, not the unit count, is passed as the second
					// argument.
					fi.bindUserFood(
							foodList.get(k),
							foodList.size(),
							itemprice,
							numdisplay,
							foodList.get(k).getUnits()
									.get(z).getUnitName(), false);
					linearlayout.addView(fi);
				}

			}
			layout.addView(linearlayout);
			// Empties the group list once its rows are added; the caller's list still holds the
			// foods.
			foodList.clear();
		}
	}
	
	public void addQrFoodItems(ArrayList<QrUserFood> items, LinearLayout layout) {
		// Unlike addFoodItems, nothing is filtered or grouped here: all units, zero counts
		// included, go into this one block.
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setBackgroundResource(R.color.clear_color);
		
		int length = items.size();
		for (int i = 0; i < length; i++) {
			int unitLength = items.get(i).getUnits().size();
			for (int z = 0; z < unitLength; z++) {
				float count = items.get(i).getUnits().get(z).getQuantity();
				
				OrderConfirmationItemView fi = new OrderConfirmationItemView(context);
				float itemprice = items.get(i).getUnits().get(z).getPrice();
				
				String numdisplay;
				if (itemprice <= 0) {
					numdisplay = count + " × " + MiscUtils.parseNumber(""
							+ items.get(i).getUnits().get(z).getOriginalPrice());
				} else {
					numdisplay = count + " × " + MiscUtils.parseNumber(""
							+ items.get(i).getUnits().get(z).getPrice());
				}
				
				// A confirm status of 1 replaces the count with red bold HTML markup, always
				// paired with getPrice even when that price is not above zero.
				if(items.get(i).getUnits().get(z).getConfirmStatus() == 1){			// 1: 待确认数量
					numdisplay = "待确认数量" + " × " + MiscUtils.parseNumber(""
							+ items.get(i).getUnits().get(z).getPrice());
					numdisplay = "<font color='#cc0000'><b>待确认数量</b></font>" + " × " + MiscUtils.parseNumber(""
							+ items.get(i).getUnits().get(z).getPrice());
				}

				// The size of the whole list is passed where addFoodItems passes the group size.
				fi.bindQrUserFood(items.get(i),items.size(),itemprice,numdisplay, items.get(i).getUnits()
								.get(z).getUnitName());
				
				linearlayout.addView(fi);
			}

		}
		
		layout.addView(linearlayout);
		
	}

}
