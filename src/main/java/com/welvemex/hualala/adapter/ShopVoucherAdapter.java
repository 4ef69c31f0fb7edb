/*
 * Binds shop-voucher records to list rows and reports taps. A row is inflated once with a
 * ShopVoucherViewHolder tag and a VoucherClickListener; every getView stores the record in
 * holder.item, fills shop, dates, condition, amount and count, shows the panel matching the
 * voucher status and picks a background by amount. The string given to setStatus chooses between
 * use and validity details, and the listener set through setListener receives the tapped record.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserCenterShopVoucherItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.ArrayList;

public final class ShopVoucherAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserCenterShopVoucherItemInfo> items;
	private String status;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater inflater;
	/**
	 * holder and expireDate only refer to the row bound by the latest getView call.
	 */
	private ShopVoucherViewHolder holder;
	private String expireDate;
	/**
	 * Package-visible so VoucherClickListener can read it at tap time; while null, taps do
	 * nothing.
	 */
	ShopVoucherListener listener;

	public ShopVoucherAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
	}

	public void setListener(ShopVoucherListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be set before the first getView, which calls equals on it; "2" selects the using shop
	 * and use time.
	 */
	public void setStatus(String status) {

		this.status = status;
	}

	public void setItems(ArrayList<UserCenterShopVoucherItemInfo> items) {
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
			view = inflater.inflate(R.layout.user_shopvoucher_item, null);
			holder = new ShopVoucherViewHolder(this);
			holder.shopView = (TextView) view.findViewById(R.id.shop);
			holder.voucherView = (TextView) view.findViewById(R.id.voucher);
			holder.validUntilView = (TextView) view
					.findViewById(R.id.ValidUntildate);
			holder.useConditionView = (TextView) view
					.findViewById(R.id.voucherUseCondition);
			holder.voucherLayout = (LinearLayout) view
					.findViewById(R.id.VourcherLinerLayout);

			holder.stampLayout = (FrameLayout) view
					.findViewById(R.id.VourcherStampLayout);
			holder.countView = (TextView) view.findViewById(R.id.voucherCount);

			holder.unusedLayout = (RelativeLayout) view
					.findViewById(R.id.VourcherUnused);
			holder.usedLayout = (RelativeLayout) view
					.findViewById(R.id.VourcherUsed);
			holder.expiredLayout = (RelativeLayout) view
					.findViewById(R.id.VourcherExpired);
			holder.expiredDateView = (TextView) view
					.findViewById(R.id.ValidExpiredDate);
			holder.usingShopView = (TextView) view
					.findViewById(R.id.VouhcerUsingShop);
			holder.usingDateView = (TextView) view
					.findViewById(R.id.GotoVoucherUsingDate);
			holder.detailView = (TextView) view
					.findViewById(R.id.GotoVoucherDetail);
			view.setTag(holder);
			
			// Added only when a row is first inflated; recycled rows keep it, and it finds the
			// current voucher through holder.item.
			view.setOnClickListener(new VoucherClickListener(this));
		} else {
			holder = (ShopVoucherViewHolder) view.getTag();
		}

		Log.d("convertView", "convertView.width:" + view.getMeasuredWidth());

		
		// Stored on the holder so a tap reports the voucher this row shows now, not the one it was
		// created for.
		holder.item = items.get(position);
		String status = this.status;
		// Either chosen date string must be non-null, since equals is called on it below.
		if (status.equals("2")) {
			
			holder.usingShopView.setText(holder.item.getUsingShop());
			holder.shopView.setText(holder.item.getShopName());
			expireDate = holder.item.getUseTime();
		} else {
			holder.shopView.setText(holder.item.getShopName());
			expireDate = holder.item.getValidUntilTime();
		}

		// "0" clears all three date views. Other values need at least 8 characters in yyyyMMdd
		// order, so "20140506" shows "2014.05.06".
		if (!expireDate.equals("0")) {
			holder.validUntilView.setText(expireDate.substring(0, 4)
					+ "."
					+ expireDate.substring(4, 6)
					+ "." + expireDate.substring(6, 8));

			holder.usingDateView.setText(expireDate.substring(0, 4)
					+ "."
					+ expireDate.substring(4, 6)
					+ "." + expireDate.substring(6, 8));

			holder.expiredDateView.setText(expireDate.substring(0, 4)
					+ "."
					+ expireDate.substring(4, 6)
					+ "." + expireDate.substring(6, 8));
		} else {
			holder.validUntilView.setText("");
			holder.usingDateView.setText("");
			holder.expiredDateView.setText("");
		}


		holder.useConditionView.setText(holder.item.getUseCondition());

		String status2 = holder.item.getVoucherStatus();

		// Every panel is hidden first because a recycled row still shows the panels of its
		// previous voucher.
		holder.stampLayout.setVisibility(View.INVISIBLE);
		holder.unusedLayout.setVisibility(View.INVISIBLE);
		holder.usedLayout.setVisibility(View.INVISIBLE);
		holder.expiredLayout.setVisibility(View.INVISIBLE);
		holder.detailView.setVisibility(View.INVISIBLE);

		// Status "2" shows the stamp and used panel, "1" the unused panel and detail link, and any
		// other value, null included, the expired panel.
		if ("2".equals(status2)) {
			holder.stampLayout.setVisibility(View.VISIBLE);
			holder.usedLayout.setVisibility(View.VISIBLE);
		} else if ("1".equals(status2)) {
			holder.unusedLayout.setVisibility(View.VISIBLE);
			holder.detailView.setVisibility(View.VISIBLE);

		} else {
			holder.expiredLayout.setVisibility(View.VISIBLE);

		}
		final String amount = String.valueOf(MiscUtils.parseNumber(holder.item.getAmount()));
		// Here the status must be non-null, unlike the checks above. Other amounts must parse as a
		// float, and each bucket includes its upper bound: 10 picks voucher_0_10, 10.5
		// voucher_11_20, 100 voucher_51_100 and 150 voucher_101_200.
		if (holder.item.getVoucherStatus().equals("3")) {
			holder.voucherLayout.setBackgroundResource(R.drawable.voucher_overdue);
		} else {
			Float money = Float.valueOf(holder.item.getAmount());
			if (money <= 10) {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_0_10);
			} else if (money <= 20) {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_11_20);
			} else if (money <= 30) {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_21_30);
			} else if (money <= 40) {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_31_40);
			} else if (money <= 50) {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_41_50);
			} else if (money <= 100) {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_51_100);
			} else {
				holder.voucherLayout
						.setBackgroundResource(R.drawable.voucher_101_200);
			}
		}

		holder.voucherView.setText(amount);
		// The count is formatted and followed by 张.
		holder.countView.setText(MiscUtils.formatNumberString(holder.item
				.getCount())
				+ "张");

		return view;
	}

}
