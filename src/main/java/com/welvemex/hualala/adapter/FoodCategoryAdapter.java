/*
 * Binds food categories to list rows, highlighting one selected row and showing each category's
 * food count as a badge. A row is inflated once and its child views are kept in a
 * FoodCategoryViewHolder stored as the row's tag. Each bind attaches a FoodCategoryClickListener
 * for that position, which sets the new selection and calls notifyDataSetChanged. While the
 * selected row is being bound, it writes its name into the menu activity's title.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.activity.ChooseMenuActivityV2new;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.resource.R;

import java.util.List;

public final class FoodCategoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * -1 matches no row, since positions start at 0, so nothing is highlighted until a position is
	 * set.
	 */
	private int selectedPosition = -1;
	/**
	 * Package-private so the click listener can read the tapped category's name; it is null until
	 * setCategories, and then getCount reports 0.
	 */
	List<FoodCategory> categories;
	private LayoutInflater inflater;
	private FoodCategoryViewHolder holder;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;

	public FoodCategoryAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public final void setCategories(List<FoodCategory> categories) {
		this.categories = categories;
	}

	@Override
	public final int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public final Object getItem(int pos) {
		return categories.get(pos);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.food_type_item, null);
			holder = new FoodCategoryViewHolder(FoodCategoryAdapter.this);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout);
			holder.nameView = (TextView) view.findViewById(R.id.TextFoodTypeName);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.f333333));
			holder.numberView = (TextView) view.findViewById(R.id.TextFoodTypeNameNumber);
			holder.numberView.setVisibility(View.GONE);
			
			holder.itemLayout = (RelativeLayout) view
					.findViewById(R.id.RelativeLayout);
			holder.secondLineView = (View)view.findViewById(R.id.Line2);
			holder.firstLineView = (View)view.findViewById(R.id.Line1);
			
			
			holder.iconView = (ImageView) view.findViewById(R.id.ivFoodTypeNameNumber);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder as tag, so its child views are not looked
			// up again.
			holder = (FoodCategoryViewHolder) view.getTag();
		}
		
		//选中背景色
		if (selectedPosition == position) {
			// This runs each time the selected row is bound, so the activity title is rewritten on
			// every redraw of that row, not only on a click.
			holder.itemLayout
					.setBackgroundResource(R.color.food_type_item_color2);
			holder.firstLineView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.orange_base));
			//设置标题
			ChooseMenuActivityV2new.instance.setFoodTypeText(categories.get(position)
					.getName());
			
		} else {
			// A recycled view may have been the selected row, so every change made in the selected
			// branch is undone here.
			holder.itemLayout
					.setBackgroundResource(R.drawable.type_selector);
			holder.firstLineView.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.f333333));
		}
		
		if (categories != null) {
			String num = "";
			holder.numberView.setVisibility(View.GONE);
			holder.nameView.setText(categories.get(position).getName());
			//显示标的个数
			if (categories.get(position).getFoodCount() != 0) {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.iconView.setVisibility(View.VISIBLE);
				//当数量超过99,显示：n
				if (categories.get(position).getFoodCount() > 99) {
					// Any count above 99, for example 150, shows the letter n instead of digits.
					num = "n";
					holder.numberView.setText(num);
				} else {//否则显示具体的数值，半份显示为"+"
					num = String.valueOf(categories.get(position).getFoodCount());
					String tempNum = num;
					// This works on the count's text: "2.5" becomes "2+", while "3.0" loses its
					// trailing ".0" and shows "3".
					int index = num.indexOf(".5");
					if(index != -1){
						tempNum = tempNum.replace(".5", "+");
						holder.numberView.setText(tempNum);
					}else {
						tempNum = tempNum.replaceAll("\\.0$", "");
						holder.numberView.setText(tempNum);
					}
				}
			} else {//当数量为0,隐藏数量
				num = "" + categories.get(position).getFoodCount();
				holder.numberView.setText(num);
				holder.numberView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
			}
			//监听分类标题按钮
			view.setOnClickListener(new FoodCategoryClickListener(this,
					position));
			
		}
		return view;
	}
}
