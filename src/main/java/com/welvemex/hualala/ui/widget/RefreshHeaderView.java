/*
 * Inflates the head layout and keeps it in one of three looks. In pull, the arrow is rotated 180.
 * In release, the arrow is at 0. In refreshing, the arrow is hidden and the loading animation
 * runs. showPull and showRelease both go through showArrow, which stops the animation and brings
 * the arrow back. So leaving the refreshing look always stops the spinner.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 * 下拉刷新的头部: 箭头、加载动画和提示文字. TryRefreshableView 按拉动状态切换它的显示.
 */
public class RefreshHeaderView extends LinearLayout {
	private final ImageView arrowImage;
	private final ImageView progressImage;
	private final TextView tipsText;

	public RefreshHeaderView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.head, this, true);
		arrowImage = (ImageView) findViewById(R.id.head_arrowImageView);
		progressImage = (ImageView) findViewById(R.id.head_progressBar);
		tipsText = (TextView) findViewById(R.id.head_tipsTextView);
		arrowImage.setImageResource(R.drawable.update_bottom_2);
		// Sets the pull rotation at once; the showPull() below sets it again along with the text.
		arrowImage.setRotation(180);
		// The loading animation is the progress image's background; the instanceof checks below
		// start and stop it only when it is an AnimationDrawable.
		progressImage.setBackgroundResource(R.anim.small_loading);
		showPull();
	}

	/** 下拉中, 还不够刷新 */
	public void showPull() {
		showArrow(180);
		tipsText.setText("下拉刷新...");
	}

	/** 已拉够, 松开即刷新 */
	public void showRelease() {
		showArrow(0);
		tipsText.setText("松开刷新...");
	}

	/** 刷新中 */
	public void showRefreshing() {
		arrowImage.setVisibility(View.GONE);
		progressImage.setVisibility(View.VISIBLE);
		Drawable background = progressImage.getBackground();
		// Started only here, and stopped in showArrow, so the animation runs just while the
		// refreshing look is shown.
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).start();
		}
		tipsText.setText("载入中...");
	}

	private void showArrow(float rotation) {
		// Stopping first means a switch from refreshing back to pull or release leaves no hidden
		// animation running.
		Drawable background = progressImage.getBackground();
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).stop();
		}
		progressImage.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.setRotation(rotation);
	}
}
