/*
 * List adapter that shows each CityInfo's name in a change_city_item row and reuses rows through a
 * CityViewHolder kept in the view tag. A null city list counts as empty.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvemex.hualala.bean.CityInfo;
import com.welvemex.hualala.resource.R;

import java.util.List;

public final class CityAdapter extends BaseAdapter {
	private CityViewHolder holder;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private List<CityInfo> cities;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<CityInfo> cities) {
		inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities != null ? cities.size() :0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the CityInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows look up the name view once and store it in the tag; recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.change_city_item, null);
			holder = new CityViewHolder(this, (byte) 0);
			holder.cityNameView = (TextView)convertView.findViewById(R.id.CityText);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		holder.cityNameView.setText(cities.get(position).getName());
		return convertView;
	}
}
