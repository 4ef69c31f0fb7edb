/*
 * Supplies exactly six rows, each a newly inflated calendar line layout, whatever strings the
 * underlying ArrayAdapter holds.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welvemex.hualala.resource.R;

public final class CalendarLineAdapter extends ArrayAdapter<String>
{
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater inflater;

	public CalendarLineAdapter(Context context)
	{
		super(context, 0);
		this.inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
	}

	@Override
	public int getCount()
	{
		// Fixed at six; strings added to the ArrayAdapter do not change it.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so every call inflates a fresh view.
		return inflater.inflate(R.layout.calendar_line_item, null);
	}

}
