/*
 * Lists shop search keywords with their hit counts, each row holding a keyword text and a hits
 * text. The list is set with setKeywords and may be null, in which case getCount reports 0. A row
 * is inflated once and its two views are cached in a ShopSearchKeywordViewHolder kept as the row's
 * tag.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvemex.hualala.bean.SearchShopKeywordItem;
import com.welvemex.hualala.resource.R;

import java.util.ArrayList;

public final class ShopSearchKeywordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ShopSearchKeywordViewHolder holder;
	/**
	 * Reassigned to the bound item on every getView call; it holds no state between calls.
	 */
	private SearchShopKeywordItem currentKeyword;
	private ArrayList<SearchShopKeywordItem> keywords;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;

	public ShopSearchKeywordAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
	}

	public final void setKeywords(ArrayList<SearchShopKeywordItem> items) {
		this.keywords = items;
	}

	@Override
	public final int getCount() {
		return keywords == null ? 0 : keywords.size();
	}

	@Override
	public final Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.shopsearhkeyword_poptext, null);
			holder = new ShopSearchKeywordViewHolder(ShopSearchKeywordAdapter.this);
			holder.keywordView = ((TextView) view.findViewById(R.id.tv_keyword_text));
			holder.hitsView = ((TextView) view.findViewById(R.id.tv_keyword_hits));
			view.setTag(holder);
		} else {
			holder = (ShopSearchKeywordViewHolder) view.getTag();
		}
		currentKeyword = keywords.get(position);
		holder.keywordView.setText(currentKeyword.getKeyword());
		// A hit count of 0 leaves the hits text empty instead of showing 0.
		if (currentKeyword.getHits() != 0) {
			holder.hitsView.setText(String.valueOf(currentKeyword.getHits()));
		} else {
			holder.hitsView.setText("");
		}
		return view;
	}
}
