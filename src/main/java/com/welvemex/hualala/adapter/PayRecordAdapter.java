/*
 * Shows a card's transaction records, with the balance change, point change, time, shop name and
 * transaction type in each row. Balance and point arrive as strings and are colored by sign. A
 * non-negative value other than "0" gets a "+" and the suc_text color, exactly "0" is dark gray,
 * and a negative value keeps the view's layout color. A row is inflated once and its views are
 * cached in a PayRecordViewHolder kept as the row's tag.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvemex.hualala.bean.CardRecord;
import com.welvemex.hualala.resource.R;

import java.util.ArrayList;

public final class PayRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CardRecord> records;
	private PayRecordViewHolder holder;
    private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	
	public PayRecordAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
	}

	/**
	 * The list may stay null; getCount then reports 0, so no row is requested.
	 */
	public final void setRecords(ArrayList<CardRecord> records) {
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view,
			ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.mycard_payrecord_item, null);
			holder = new PayRecordViewHolder(PayRecordAdapter.this);
			holder.balanceView = (TextView) view.findViewById(R.id.tv_banlance);
			holder.pointView = (TextView) view.findViewById(R.id.tv_point);
			// Each text view's original ColorStateList is kept in its own tag, so a recycled row
			// that was recolored can be put back for negative values.
			holder.balanceView.setTag(holder.balanceView.getTextColors());
			holder.pointView.setTag(holder.pointView.getTextColors());
			holder.timeView  = (TextView) view.findViewById(R.id.tv_transtime);
			holder.shopNameView = (TextView) view.findViewById(R.id.tv_shopname);
			holder.typeNameView = (TextView) view.findViewById(R.id.tv_transtypename);
			view.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) view.getTag();
		}
		if (records.get(position).getBalance().startsWith("-") == false) {
			holder.balanceView.setTextColor(context.getResources().getColor(
					R.color.suc_text));
			holder.balanceView.setText("+" + records.get(position).getBalance());
			
			// Only the exact text "0" counts as zero: "0.00" does not start with "-" and is shown
			// as "+0.00".
			if (records.get(position).getBalance().equals("0") == true) {
				holder.balanceView.setTextColor(context.getResources().getColor(
						R.color.dark_gray));
				holder.balanceView.setText(records.get(position).getBalance());
			}
			
		} else {
			holder.balanceView.setTextColor((ColorStateList) holder.balanceView.getTag());
			holder.balanceView.setText(records.get(position).getBalance());
		}

		if (records.get(position).getPoint().startsWith("-") == false) {
			holder.pointView.setTextColor(context.getResources().getColor(
					R.color.suc_text));
			holder.pointView.setText("+" + records.get(position).getPoint());
			if (records.get(position).getPoint().equals("0") == true) {
				holder.pointView.setTextColor(context.getResources().getColor(
						R.color.dark_gray));
				holder.pointView.setText(records.get(position).getPoint());
			}
		} else {
			holder.pointView.setTextColor((ColorStateList) holder.pointView.getTag());
			holder.pointView.setText(records.get(position).getPoint());
		}
		holder.timeView.setText(records.get(position).getTransTime());
		// The shop name, prefixed by " - ", is shown only when the transaction type name is
		// non-empty; a null type name throws here.
		if (records.get(position).getTransTypeName().equals("") != true) {
			holder.shopNameView.setText(" - " + records.get(position).getShopName());
		} else {
			holder.shopNameView.setText("");
		}
		holder.typeNameView.setText(records.get(position).getTransTypeName());
		return view;
	}

}
