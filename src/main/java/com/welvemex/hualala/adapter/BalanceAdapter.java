/*
 * Binds balance or points history records to list rows. The owner hands in the records and a type
 * string, then the list calls getView per position: a row is inflated once, its text views are
 * cached in a BalanceViewHolder tag, and each record's remark, amount and creation time are
 * written into them. A type of "balanceView" selects the signed money format; any other type shows
 * the points amount.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserCenterBalanceItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;

public final class BalanceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserCenterBalanceItemInfo> items;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater inflater;
	/**
	 * holder and currentItem are reassigned on every getView call and only refer to the row being
	 * bound at that moment.
	 */
	private BalanceViewHolder holder;
	private UserCenterBalanceItemInfo currentItem;
	private String type;

	public BalanceAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
	}

	/**
	 * Must be set before the first getView, which calls equals on it.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setItems(ArrayList<UserCenterBalanceItemInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.user_balance_item, null);
			holder = new BalanceViewHolder(this);
			holder.shopView = (TextView) view.findViewById(R.id.shop);
			holder.balanceView = (TextView) view.findViewById(R.id.balance);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			view.setTag(holder);
		} else {
			holder = (BalanceViewHolder) view.getTag();
		}
		String adapterType = type;
		currentItem = items.get(position);
		String transRemark = currentItem.getTransRemark();
		String text;
		// A direction of exactly "+" gives color f669900 and a plus sign; anything else, empty or
		// null included, gives a minus sign and color f4d4b47. The color is set on every bind
		// because a recycled row keeps the color of its previous record.
		if (adapterType.equals("balanceView")) {
			holder.shopView.setText(transRemark);
			text = String.valueOf(MiscUtils.parseNumber(currentItem.getTransAmount()));
			currentItem.getTransType();
			Log.i("BalanceAdapter", "------"+currentItem.getBalanceDirection());
			if (!TextUtils.isEmpty(currentItem.getBalanceDirection())&&currentItem.getBalanceDirection().equals("+")) {
				Resources r = context.getResources();
				int color = r.getColor(R.color.f669900);
				holder.balanceView.setTextColor(color);
				text = "+" + text + context.getString(R.string.pay_activity_tip5);
			} else {
				text = "-" + text + context.getString(R.string.pay_activity_tip5);
				Resources r = context.getResources();
				int color = r.getColor(R.color.f4d4b47);
				holder.balanceView.setTextColor(color);
			}
		
		} else {
			// Only the part of the remark before the first hyphen is shown, so "ShopA-branch"
			// shows "ShopA"; a remark without a hyphen is shown whole.
			String[] shops = transRemark.split("-");
			holder.shopView.setText(shops[0]);
			text = String.valueOf(MiscUtils.parseNumber(currentItem.getPointsAmount()));
			text = text + context.getString(R.string.user_balance_activity_tip3);
		}

		holder.balanceView.setText(text);

		// The creation time needs at least 12 characters; "201405061230" becomes "2014.05.06
		// 12:30".
		String time = currentItem.getCreateTime();
		text = time.substring(0, 4) + "." + time.substring(4, 6) + "."
				+ time.substring(6, 8) + "   " + time.substring(8, 10) + ":"
				+ time.substring(10, 12);

		holder.timeView.setText(text);

		return view;
	}

}
