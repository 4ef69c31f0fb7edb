/*
 * Supplies time slot labels to a wheel picker and strikes through those that cannot be chosen. For
 * each row, getView asks isAvailable, which turns the row index and the current slot into minutes.
 * When checking is enabled it rejects times before server time plus offset, and it accepts only
 * minutes inside one of the timeRanges. setLabels and setTimeRanges must be called before the
 * wheel draws, since getCount and isAvailable read them directly.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.model.IntRange;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

public final class TimeTagAdapter extends AbstractWheelAdapter {
	ArrayList<String> labels;
	ArrayList<IntRange> timeRanges;
	int currentMinutes;
	int slot;
	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}
	boolean enabled;
	int offset;
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public TimeTagAdapter(Context context) {
		super(context);
		this.useDefaultTextViewId();
		// Checking against the current time is on by default, and offset starts at 0.
		this.enabled = true;
	}

	@Override
	public View getView(int index, View cachedView, ViewGroup parent) {
		View view = super.getView(index, cachedView, parent);
		ImageView img = (ImageView) view.findViewById(R.id.Tag);
		TextView text = (TextView) view.findViewById(R.id.TagName);
		text.setText(labels.get(index));
		img.setVisibility(View.GONE);
		text.getPaint().setStrikeThruText(!isAvailable(index, slot,enabled));
		return view;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return labels.get(index);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}
	
	public String getSelectedLabel() {
		return labels.get(getSelectedItem());
	}

	public boolean isAvailable(int hour, int day, boolean enabled) {
		String timeMillis = ServerConfig.getServerTime();
		// The first argument counts 10-minute steps and the second counts hours, so index 3 with
		// slot 12 gives 30 + 720 = 750.
		int minutes = hour * 10 + day * 60;
		currentMinutes = CalendarUtil.getMinutesOfDay(timeMillis);

		if(enabled) {
			// With 720 current minutes and an offset of 30, a time of 740 is rejected because it
			// is before 750.
			if (minutes < currentMinutes + offset) {
				return false;
			}
		}
		
		int i = 0;
		// Returns true at the first range that contains the minute. An empty list makes every slot
		// unavailable.
		while (i < timeRanges.size()) {
			if (timeRanges.get(i).contains(minutes))
				return true;
			i++;
		}
		
		return false;
	}

	public void setTimeRanges(ArrayList<IntRange> timeRanges) {
		this.timeRanges = timeRanges;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getSlot() {
		return slot;
	}
}
