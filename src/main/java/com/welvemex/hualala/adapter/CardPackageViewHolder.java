/*
 * Holds the background, logo and name views of one card row so CardPackageAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.welvemex.hualala.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.ui.widget.CardPackageImageView;

public final class CardPackageViewHolder {
	final CardPackageAdapter adapter;
	CardPackageImageView backgroundView;
	ImageView logoView;
	TextView groupNameView;

	public CardPackageViewHolder(CardPackageAdapter adapter) {
		this.adapter = adapter;
	}
}
