/*
 * List adapter for card entries. getView reuses rows through a CardPackageViewHolder stored as the
 * view tag, then paints each row with the card's background and text colors, its group name, and a
 * logo requested from ImageLoader at the image_url base plus the card's logo path. The holder and
 * the current card live in fields, so they reflect the most recent bind.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.CardPackageImageView;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;

public final class CardPackageAdapter extends BaseAdapter {
	CardPackageViewHolder holder;
	private LayoutInflater inflater;
	private ArrayList<CardPackageInfo> cards;
	private Context context;
	private CardPackageInfo currentCard;

	public CardPackageAdapter(Context context, ArrayList<CardPackageInfo> cards) {
		this.context = context;
		this.cards = cards;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int index) {
		return cards.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// New rows look up their three views once and store them in the tag; recycled rows read
		// them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cardpackage_listitem, null);
			holder = new CardPackageViewHolder(this);
			holder.backgroundView = (CardPackageImageView) convertView
					.findViewById(R.id.iv_backgroundimage);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_logoimage);
			holder.groupNameView = (TextView) convertView
					.findViewById(R.id.tv_groupname);
			convertView.setTag(holder);
		} else {
			holder = (CardPackageViewHolder) convertView.getTag();
		}

		// 显示数据
		currentCard = cards.get(index);
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse, so card
		// colors must be in a form it accepts, such as #RRGGBB.
		holder.backgroundView.setBackgroundColor(Color.parseColor(currentCard
				.getBackgroundColor()));
		holder.groupNameView
				.setTextColor(Color.parseColor(currentCard.getTextColor()));
		holder.groupNameView.setText(currentCard.getGroupName());
		// With no logo path the logo is cleared; with a null bitmap, a recycled row keeps the logo it showed before.
		if (!TextUtils.isEmpty(currentCard.getLogoPath())) {
			Bitmap logoBitmap;
			String logoUrl = HualalaApp.getInstance()
					.getResources().getString(R.string.image_url)
					+ currentCard.getLogoPath();
			// The logo box is 3/10 of the screen width and half that high. For example, a width of
			// 1080 gives 324 by 162.
			int width = MiscUtils.getScreenWidth(HualalaApp.getInstance()) * 3 / 10;
			int height = width / 2;
			logoBitmap = ImageLoader.loadImage(logoUrl, width, height, false,
					0, new Handler(), context,
					CommonUtils.getImageCacheDir(), true);
			// adjustViewBounds with a max width keeps the logo within the computed width while
			// keeping its aspect ratio.
			holder.logoView.setAdjustViewBounds(true);
			holder.logoView.setMaxWidth(width);
			if (logoBitmap != null) {
				holder.logoView.setImageBitmap(logoBitmap);
			}
		} else {
			holder.logoView.setImageDrawable(null);
		}
		return convertView;
	}
}
