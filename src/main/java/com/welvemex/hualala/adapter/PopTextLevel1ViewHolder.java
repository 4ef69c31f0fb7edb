/*
 * Keeps the views of one popup row, found once when the row is inflated and stored as the row's
 * tag for reuse.
 */
package com.welvemex.hualala.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PopTextLevel1ViewHolder {

	public LinearLayout container;
	public View divider;
	public TextView text;

}
