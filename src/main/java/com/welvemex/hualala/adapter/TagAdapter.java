/*
 * Feeds a list of tag strings to a wheel view and strikes through tags whose indices are in
 * struckTags. setTags must be called before getCount, getItemText or getView. findNearestUnstruck
 * finds the unstruck index closest to the wheel's selected item.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class TagAdapter extends AbstractWheelAdapter {
	HashSet<Integer> struckTags;

	ArrayList<String> tags;
	
	public TagAdapter(Context context) {
		super(context);
		useDefaultTextViewId();
		struckTags = new HashSet<Integer>();
	}
	
	public final void addStrikeThrough(int num) {
		struckTags.add(num);
	}
	
	public final void removeStrikeThrough(int num) {
		struckTags.remove(num);
	}
	
	public final String getSelectedTag() {
		return tags.get(getSelectedItem());
	}

	@Override
	protected final CharSequence getItemText(int index) {
		return tags.get(index);
	}

	@Override
	public final int getCount() {
		return tags.size();
	}
	
	public final ArrayList<String> getTags() {
		return tags;
	}
	
	public final void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	
	/**
	 * Returns -1 when no tags are set and -1000 when every index is struck. Ties keep the lower
	 * index: with item 2 selected and struck, index 1 wins, and index 3's equal distance is not
	 * smaller.
	 */
	public final int findNearestUnstruck() {
		if (tags == null) {
			return -1;
		}
		int bestMatch = -1000;
		for (int i = 0; i < tags.size(); i++) {
			if (struckTags.contains(i)) {
				continue;
			}
			if (Math.abs(i - getSelectedItem()) < 
					Math.abs(bestMatch - getSelectedItem())) {
				bestMatch = i;
			}
		}
		return bestMatch;
	}
	
	@Override
	public final View getView(int index, View cachedView, ViewGroup parent) {
		View view = super.getView(index, cachedView, parent);
		ImageView img = (ImageView) view.findViewById(R.id.Tag);
		TextView text = (TextView) view.findViewById(R.id.TagName);
		text.setText(tags.get(index));
		text.getPaint().setStrikeThruText(struckTags.contains(index));
		img.setVisibility(View.GONE);
		return view;
	} 

}
