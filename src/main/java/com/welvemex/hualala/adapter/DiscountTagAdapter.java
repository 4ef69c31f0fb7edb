/*
 * Supplies the entries of a wheel picker for discount tags, each a text with an optional leading
 * icon. The mode chooses the source: mode 1 reads tagGroups, whose rows hold "text;code" in column
 * 0 and a flag in column 3, and any other mode reads the plain tagNames array. getCount and
 * getItemText both switch on the same mode, so setMode and the matching setter belong together
 * before the wheel draws.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.NumberUtils;

public final class DiscountTagAdapter extends AbstractWheelAdapter {
	private String[] tagNames;
	private String[][] tagGroups;
	/**
	 * Defaults to 0, so the plain tagNames source is used until setMode(1).
	 */
	private int mode;
	public DiscountTagAdapter(Context context) {
		super(context);
		this.useDefaultTextViewId();
	}

	@Override
	public View getView(int index, View cachedView, ViewGroup parent) {
		View view = super.getView(index, cachedView, parent);
		ImageView img = (ImageView) view.findViewById(R.id.Tag);
		TextView text = (TextView) view.findViewById(R.id.TagName);
		int value = 0;	
		// In mode 1 a flag of "0" in column 3 shows the man icon whatever the code. Otherwise a
		// code of 1 to 4 picks one of four icons, e.g. "Lunch;2" shows mian. Any other code, a
		// "null" code or a row without ';' hides the icon and indents the text 15px instead.
		if(mode == 1) {
			if (tagGroups != null && tagGroups[index][0] != null
					&& tagGroups[index][0].split(";").length > 1) {
				String temp = tagGroups[index][0].split(";")[1];
				String s = tagGroups[index][3];
				if (s != null && s.equals("0")) {
					img.setVisibility(View.VISIBLE);
					img.setBackgroundResource(R.drawable.man);
					text.setPadding(0, 0, 0, 0);
				} else if (temp != null && !temp.equals("null")) {
					value = NumberUtils.parseInt(temp);
					if(value > 0 && value < 5) {
						int resourceId = 0;
						switch (value) {
						case 1:
							resourceId = R.drawable.quan;
							break;
						case 2:
							resourceId = R.drawable.mian;
							break;
						case 3:
							resourceId = R.drawable.song;
							break;
						case 4:
							resourceId = R.drawable.zhe;
							break;
						}
						img.setVisibility(View.VISIBLE);
						img.setBackgroundResource(resourceId);
						text.setPadding(0, 0, 0, 0);
					} else {
						img.setVisibility(View.GONE);
						// 设置文字位置
						text.setPadding(15, 0, 0, 0);
					}
				} else {
					img.setVisibility(View.GONE);
					// 设置文字位置
					text.setPadding(15, 0, 0, 0);
				}

			} else {
				img.setVisibility(View.GONE);
				// 设置文字位置
				text.setPadding(15, 0, 0, 0);
			}

		} else {
			img.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if(mode == 1) {
			String content = null;
			if (tagGroups != null && index < tagGroups.length
					&& tagGroups[index][0] != null) {
				// Takes the text before the first ';', so "Lunch;2" gives "Lunch", and a value
				// with no ';' gives the whole string.
				content = tagGroups[index][0].split(";")[0];
			}
			return content;
		} else {
			return (tagNames == null?null:tagNames[index]);
		}
	}
	
	public void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}
	
	public void setTagGroups(String[][] tagGroups){
		this.tagGroups = tagGroups;
	}

	@Override
	public int getCount() {
		if(mode == 1) {
			return (null == tagGroups?0:tagGroups.length);
		} else {
			return  (null == tagNames?0:tagNames.length);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
