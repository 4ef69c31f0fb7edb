/*
 * Binds the eater row's layout, its name, sex and phone texts and a next icon to public fields,
 * each found by id once when the holder is built.
 */
package com.welvemex.hualala.order;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class EaterInfoHolder extends ViewFinder{
	public RelativeLayout eaterInfoLayout;
	public TextView eaterNameText;
	public TextView eaterSexText;
	public TextView eaterPhoneText;
	public ImageView nextEaterIcon;
	/**
	 * Each cast fixes the view type the layout must declare for that id, and a mismatch throws
	 * ClassCastException here.
	 */
	public EaterInfoHolder(Object holded) {
		super(holded);
		eaterInfoLayout = (RelativeLayout) findView(R.id.rel_eater_info);
		eaterNameText = (TextView) findView(R.id.tv_eater_name);
		eaterSexText = (TextView) findView(R.id.tv_eater_sex);
		eaterPhoneText = (TextView) findView(R.id.tv_eater_phone);
		nextEaterIcon = (ImageView) findView(R.id.iv_next_eater);
	}
}
