/*
 * Inflates user_center_item_view into itself and keeps its two text views. setData overwrites both
 * together, so passing null for one of them clears that line.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 * 用户中心的一行菜单: 名称和右侧的提示
 */
public class UserCenterItemView extends RelativeLayout {
	private final TextView menuText;
	private final TextView tipText;

	public UserCenterItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.user_center_item_view, this, true);
		menuText = (TextView) findViewById(R.id.tv_user_center_item_menu);
		tipText = (TextView) findViewById(R.id.tv_user_center_item_tip);
	}

	/** 设置菜单名称与提示 */
	public void setData(String menu, String tip) {
		menuText.setText(menu);
		tipText.setText(tip);
	}
}
