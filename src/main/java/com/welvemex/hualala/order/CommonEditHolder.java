/*
 * Finds an edit field, its delete frame and an edit icon by resource id once, at construction, and
 * keeps them in public fields for callers to use.
 */
package com.welvemex.hualala.order;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvemex.hualala.resource.R;

public final class CommonEditHolder extends ViewFinder{
	public EditText commonEditText;
	public FrameLayout commonDeleteLayout;
	public ImageView commonEditIcon;
	public CommonEditHolder(Object holded) {
		super(holded);
		commonEditText = (EditText) findView(R.id.et_orderinfo_common);
		commonDeleteLayout = (FrameLayout) findView(R.id.fl_del_common);
		commonEditIcon = (ImageView) findView(R.id.img_common_edit);
	}
}
