/*
 * Supplies seven week-day header cells, each a newly inflated week_calendar_item whose date view
 * shows one day character. getCount comes from weekDays, so strings added to the ArrayAdapter are
 * not shown.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class WeekCalendarAdapter extends ArrayAdapter<String>
{
	
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater inflater;
	private String[] weekDays;
	private TextView dateView;

	public WeekCalendarAdapter(Context context)
	{
		super(context, R.layout.week_calendar_item);
		this.inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
		// Index 0 is 日 (Sunday), so the first column starts the week on Sunday.
		this.weekDays = new String[] { "日", "一", "二", "三", "四", "五", "六" };
	}

	@Override
	public int getCount()
	{
		return weekDays.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so each call inflates a new cell; dateView only refers to the
		// last cell bound.
		View itemView = inflater.inflate(R.layout.week_calendar_item, null);
		dateView = (TextView) itemView.findViewById(R.id.WeekCalendarDate);
		dateView.setText(weekDays[position]);
		return itemView;
	}

}
