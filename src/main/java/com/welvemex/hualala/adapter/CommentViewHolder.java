/*
 * Caches one comment row's views; CommentAdapter fixes which text each textViews index holds.
 */
package com.welvemex.hualala.adapter;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 
 * 评论 item View Holder
 *
 */

final class CommentViewHolder {
	TextView[] textViews;
	RatingBar ratingBar;
	LinearLayout replyLayout;
}
