/*
 * Lists dish search results, each given as one underscore-separated string, and shows a name, unit
 * and price in each row. A row is inflated once and its views are cached in a
 * FoodTypeSearchViewHolder kept as the row's tag.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

import java.util.List;

public final class FoodTypeSearchAdapter extends BaseAdapter{


	private Context context;
	private LayoutInflater inflater;
	private List<String> items;
	private FoodTypeSearchViewHolder holder;
    private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	
	public FoodTypeSearchAdapter(Context context,List<String> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
		// The list must be non-null, since getCount calls size on it directly.
		this.items = items;
	}


	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.food_type_search_item, null);
			holder = new FoodTypeSearchViewHolder(FoodTypeSearchAdapter.this);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout);
			holder.nameView = (TextView) view.findViewById(R.id.TextFoodTypeName);
			holder.unitView = (TextView) view.findViewById(R.id.TextCaiUnit);
			holder.priceView = (TextView) view.findViewById(R.id.TextCaiPrice);
			view.setTag(holder);
		} else {
			holder = (FoodTypeSearchViewHolder) view.getTag();
		}
		if (this.items != null) {
			// 条目格式：名称_?_单位_价格
			String[] item = items.get(position).split("_");
			holder.nameView.setText(item[0]);
			holder.unitView.setText(item[2]);
			holder.priceView.setText("¥" + item[3]);
		}
		return view;
	}


}
