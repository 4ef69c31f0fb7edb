/*
 * Wheel adapter over a list of TimeRule entries. The base class builds each row and colors the
 * selected one. getView here sets the start time text, strikes it through when strikeThrough is on
 * and the parsed minute is at most offsetMinutes plus extraMinutes, and hides the Tag icon.
 * getSelectedTimeRule maps the base selectedItem back to a rule.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.bean.TimeRule;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.TimeUtils;

import java.util.ArrayList;

/**
 *
 * 时间段选择的滚轮适配器
 */
public final class TimeRuleWheelAdapter extends AbstractWheelAdapter {
	/** 时间段列表 */
	ArrayList<TimeRule> timeRules;

	/** 偏移量 */
	int offsetMinutes;

	/** 额外的分钟数 */
	int extraMinutes;

	/** 是否给已过的时间段加删除线 */
	boolean strikeThrough;

	/**
	 * 构造器
	 * @param context
	 */
	public TimeRuleWheelAdapter(Context context) {
		super(context);

		useDefaultTextViewId();
	}

	/**
	 * 已过的时间段加删除线，隐藏标记图标
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
        View v = super.getView(index, convertView, parent);
        ImageView image = (ImageView) v.findViewById(R.id.Tag);
        TextView textView = (TextView) v.findViewById(R.id.TagName);
        String time = timeRules.get(index).getStartTime();
        
        textView.setText(timeRules.get(index).getStartTime());
        
        int minute = TimeUtils.parseMinutes(time);
        // Set on every bind, true or false, so a recycled row does not keep an old strike. For
        // example, offset 600 and extra 30 strike a start of 630 minutes but not one of 631.
        textView.getPaint().setStrikeThruText(strikeThrough &&(minute <= offsetMinutes + extraMinutes));
        image.setVisibility(View.GONE);
        return v;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return timeRules.get(index).getStartTime();
	}

	@Override
	public int getCount() {
		// timeRules has to be set before the wheel asks for a count, because a null list is not
		// treated as empty here.
		return timeRules.size();
	}

	/**
	 * @param timeRules 设置定时的规则列表
	 */
	public void setTimeRules(ArrayList<TimeRule> timeRules) {
		this.timeRules = timeRules;
	}

	/**
	 * @param offsetMinutes 偏移的分钟
	 */
	public void setOffsetMinutes(int offsetMinutes) {
		this.offsetMinutes = offsetMinutes;
	}

	/**
	 * @return 选中的时间段
	 */
	public TimeRule getSelectedTimeRule() {
		// selectedItem starts at 0, so this returns the first rule until setSelectedItem is
		// called.
		return timeRules.get(this.getSelectedItem());
	}
	
	/**
	 * 设置额外的分钟数
	 * @param extraMinutes
	 */
	public void setExtraMinutes(int extraMinutes) {
		this.extraMinutes = extraMinutes;
	}

	public void setStrikeThrough(boolean strikeThrough) {
		this.strikeThrough = strikeThrough;
	}

	public boolean isStrikeThrough() {
		return strikeThrough;
	}

	public int getExtraMinutes() {
		return extraMinutes;
	}

}
