/*
 * Binds voucher records to list rows, showing a remark, a date, a status text and the obtained
 * amount. A row is inflated once and its views cached in a VoucherViewHolder tag; the status
 * string set through setStatus chooses whether use or obtain details appear. holder, currentItem
 * and date only refer to the row bound by the latest getView.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserCenterVoucherItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;

public final class VoucherAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserCenterVoucherItemInfo> items;
	private String status;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater inflater;
	private VoucherViewHolder holder;
	private UserCenterVoucherItemInfo currentItem;
	private String date;

	public VoucherAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
	}

	/**
	 * Must be set before the first getView, which calls equals on it; "2" selects use remark and
	 * use time.
	 */
	public void setStatus(String status) {

		this.status = status;
	}

	public void setItems(ArrayList<UserCenterVoucherItemInfo> items) {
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
			view = inflater.inflate(R.layout.user_voucher_item, null);
			holder = new VoucherViewHolder(this);
			holder.shopView = (TextView) view.findViewById(R.id.shop);
			holder.amountView = (TextView) view.findViewById(R.id.voucher);
			holder.dateView = (TextView) view.findViewById(R.id.date);
			holder.stateView = (TextView) view.findViewById(R.id.state);
			view.setTag(holder);
		} else {
			holder = (VoucherViewHolder) view.getTag();
		}
		currentItem = items.get(position);
		String status = this.status;
		if (status.equals("2")) {
			holder.shopView.setText(currentItem.getUseRemark());
			date = currentItem.getUseTime();
		} else {
			holder.shopView.setText(currentItem.getObtainRemark());
			date = currentItem.getValidUntilTime();
		}
		// The chosen date needs at least 8 characters; "20140506" becomes "2014.05.06".
		String text = date.substring(0, 4) + "." + date.substring(4, 6) + "."
				+ date.substring(6, 8);
		holder.dateView.setText(text);
		// States "0" to "3" each map to a string resource; replacing the whole state string leaves
		// just that text. Any other state leaves stateView as it was.
		String state = currentItem.getVoucherStatus();
		if ("0".equals(state)) {
			text = state.replace(state, context.getString(R.string.voucher_status_tip1));
			holder.stateView.setText(text);
		}
		if ("1".equals(state)) {
			text = state.replace(state, context.getString(R.string.voucher_status_tip2));
			holder.stateView.setText(text);
		}
		if ("2".equals(state)) {
			text = state.replace(state, context.getString(R.string.voucher_status_tip3));
			holder.stateView.setText(text);
		}
		if ("3".equals(state)) {
			text = state.replace(state, context.getString(R.string.voucher_status_tip4));
			holder.stateView.setText(text);
		}
		// The parsed obtained amount followed by the pay_activity_tip5 text.
		text = String.valueOf(MiscUtils.parseNumber(currentItem.getObtainAmount()) + context.getString(R.string.pay_activity_tip5));
		holder.amountView.setText(text);
		return view;
	}

}
