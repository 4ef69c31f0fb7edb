/*
 * Builds one list row per food category: a title above a horizontal strip of food cells, each
 * itemWidth wide and showing the name and the first unit's price. Tapping a cell adds that food
 * through a new FoodOrderHelper working on the list given to setUserFoods, then tells the hosting
 * context, if it is an OrderDataListener. Rows are remembered by position so getItemTop can report
 * offsets, and selectedType, selectedFood and addAnimation together make one cell blink once.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.Food;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodUnit;
import com.welvemex.hualala.listener.OrderDataListener;
import com.welvemex.hualala.resource.R;

import java.util.ArrayList;

/**
 * 瀑布流菜单(旧版点菜页 ChooseMenuActivity)：每行一个分类，分类下的菜品横向排开，每项宽 itemWidth。
 * 点一下菜品即点一份。
 */
public final class ChooseMenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int itemWidth;
	private ArrayList foodTypes;
	private ArrayList foods;
	private ArrayList userFoods;
	/** 刚加入订单的菜品所在的分类和位置，-1为无 */
	private int selectedType = -1;
	private int selectedFood = -1;
	/**
	 * Set by enableAddAnimation and cleared by the first cell that blinks, so one enable gives at
	 * most one blink.
	 */
	private boolean addAnimation;
	/** 已显示的行，按位置 */
	private SparseArray<View> rows = new SparseArray<View>();

	public ChooseMenuAdapter(Context context, int itemWidth, ArrayList foodTypes, ArrayList foods) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemWidth = itemWidth;
		this.foodTypes = foodTypes;
		this.foods = foods;
	}

	/**
	 * Needs a list before any cell whose food has units is tapped, because the helper loops over
	 * this list.
	 */
	public final void setUserFoods(ArrayList userFoods) {
		this.userFoods = userFoods;
	}

	public final void setFoodTypes(ArrayList foodTypes) {
		this.foodTypes = foodTypes;
	}

	public final void setFoods(ArrayList foods) {
		this.foods = foods;
	}

	public final void setSelectedFood(int position) {
		selectedFood = position;
	}

	public final void setSelectedType(int position) {
		selectedType = position;
	}

	/** 下次显示时，刚加入的菜品闪一下 */
	public final void enableAddAnimation() {
		addAnimation = true;
	}

	/** 某行上边在列表中的位置(px)；该行未显示时为0 */
	public final int getItemTop(int position) {
		// Only positions whose view is still bound are in rows; getView moves a recycled row to
		// its new position, so the old position then gives 0.
		View row = rows.get(position);
		return row == null ? 0 : row.getTop();
	}

	@Override
	public final int getCount() {
		return foodTypes == null ? 0 : foodTypes.size();
	}

	@Override
	public final Object getItem(int position) {
		return foodTypes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row must have the layout built below: the title at child 0, and at child 1 a
		// scroll view holding one strip.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(context);
			title.setPadding(12, 6, 12, 6);
			row.addView(title);
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			scroll.addView(new LinearLayout(context));
			row.addView(scroll);
		}
		// The old position entry is dropped first so each view maps to one position and getItemTop
		// never reports a row that now shows another category.
		if (rows.indexOfValue(row) >= 0) {
			rows.removeAt(rows.indexOfValue(row));
		}
		rows.put(position, row);
		FoodCategory category = (FoodCategory) foodTypes.get(position);
		((TextView) row.getChildAt(0)).setText(category.getName());
		LinearLayout strip = (LinearLayout) ((HorizontalScrollView) row.getChildAt(1)).getChildAt(0);
		// Cells are rebuilt on every bind, so the strip never keeps cells from the category it
		// showed before.
		strip.removeAllViews();
		for (int i = 0; i < category.getFoods().size(); i++) {
			final Food food = category.getFoods().get(i);
			View cell = inflater.inflate(R.layout.food_type_search_item, strip, false);
			cell.getLayoutParams().width = itemWidth;
			((TextView) cell.findViewById(R.id.TextFoodTypeName)).setText(food.getFoodName());
			// A food with no units keeps the layout's default price and unit text.
			if (!food.getFoodUnits().isEmpty()) {
				FoodUnit unit = food.getFoodUnits().get(0);
				((TextView) cell.findViewById(R.id.TextCaiPrice)).setText("¥" + unit.getPrice());
				((TextView) cell.findViewById(R.id.TextCaiUnit)).setText("/" + unit.getUnitName());
			}
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap uses a fresh helper; only the userFoods list carries state from one
					// tap to the next.
					FoodOrderHelper helper = new FoodOrderHelper(context, itemWidth);
					helper.setUserFoods(userFoods);
					helper.setFood(food);
					helper.addFood(food);
					if (context instanceof OrderDataListener) {
						((OrderDataListener) context).onOrderDataChanged();
					}
				}
			});
			// Example: after setSelectedType(2), setSelectedFood(3) and enableAddAnimation, the
			// fourth cell of row 2 fades from 0.2 to full alpha over 500 ms, and clearing the flag
			// stops later binds from blinking it again.
			if (addAnimation && position == selectedType && i == selectedFood) {
				AlphaAnimation blink = new AlphaAnimation(0.2f, 1f);
				blink.setDuration(500);
				cell.startAnimation(blink);
				addAnimation = false;
			}
			strip.addView(cell);
		}
		return row;
	}
}
