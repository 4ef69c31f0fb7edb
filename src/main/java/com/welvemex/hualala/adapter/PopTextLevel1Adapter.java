/*
 * Feeds the first-level list of a shop search filter popup with one text row per string. The row
 * at selectedIndex is drawn on the second-level background colour with its divider shown. Rows are
 * recycled through a PopTextLevel1ViewHolder stored as the view's tag. setItems and
 * setSelectedIndex take effect the next time the list binds its rows.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

import java.util.ArrayList;

public final class PopTextLevel1Adapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the value of Context.LAYOUT_INFLATER_SERVICE, used to fetch the inflater.
	 */
	private String layoutInflaterName = "layout_inflater";
	private LayoutInflater inflater;
	private PopTextLevel1ViewHolder holder;
	private ArrayList<String> items;
	/**
	 * Defaults to 0, so the first row looks selected until this is set.
	 */
	private int selectedIndex;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public PopTextLevel1Adapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(layoutInflaterName);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopsearh_poptext_level1,
					null);
			holder = new PopTextLevel1ViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.shop_search_level1);
			holder.divider = convertView.findViewById(R.id.line_level1_left);
			holder.text = (TextView) convertView.findViewById(R.id.tv_level1);
			convertView.setTag(holder);
		} else {
			holder = (PopTextLevel1ViewHolder) convertView.getTag();
		}

		holder.text.setText(items.get(position));
		// Every row sets both its background and its divider, so a recycled row never keeps the
		// look of a previously selected one.
		if (position == selectedIndex) {
			holder.container
					.setBackgroundResource(R.color.shop_search_poptext_level2_bg);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.container
					.setBackgroundResource(R.drawable.choose_shopsearch_filter1);
			holder.divider.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
