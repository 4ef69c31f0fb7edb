/*
 * Voucher picker adapter. The caller sets the vouchers, the selected type and optionally a voucher
 * ID. getView lazily resolves these into selectedIndex, then binds either a merchant-voucher
 * summary (shop ID "1") or a coded voucher with its note, and checks the radio button of the
 * selected row. Row, radio and whole-view click listeners each receive the adapter and the
 * position. The row and radio listeners rewrite selectedIndex and selectedDiscount and call
 * notifyDataSetChanged, so the list rebinds with the new check.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.model.ShopVoucherItem;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.List;

/**
 *  代金券 
 */
public final class ShopVoucherAdapter2 extends BaseAdapter {
	private ShopVoucherViewHolder2 holder;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	List<ShopVoucherItem> vouchers;
	private String selectedVoucherId;
	int selectedDiscount;
	/**
	 * -1 means no selection has been resolved yet. While it stays -1, getView rescans the list on
	 * every bind.
	 */
	int selectedIndex = -1;
	private Context context;
	private LayoutInflater inflater;
	private ColorStateList defaultCountColors;
	private String selectedType;
	VoucherSelectListener listener;

	public ShopVoucherAdapter2(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
	}
	
	public String getSelectedVoucherId() {
		return selectedVoucherId;
	}
	
	public void setSelectedDiscount(int selectedDiscount) {
		this.selectedDiscount = selectedDiscount;
	}
	public void setVoucherSelectListener(VoucherSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Alias of setVoucherSelectListener.
	 */
	public void setOnChooseListener(VoucherSelectListener listener) {
		setVoucherSelectListener(listener);
	}

	public void setSelectedType(String shopType) {
		this.selectedType =shopType;
	}
	
	public void setVouchers(List<ShopVoucherItem> vouchers) {
		this.vouchers = vouchers;
	}

	/**
	 * Reads vouchers at selectedIndex, so it throws IndexOutOfBoundsException while the index is
	 * still -1.
	 */
	public ShopVoucherItem getSelectedVoucher()
	{
		return this.vouchers.get(selectedIndex);
	}
	
	public void setSelectedVoucherId(String selectedVoucherId) {
		this.selectedVoucherId = selectedVoucherId;
	}

	public int getSelectedDiscount() {
		return selectedDiscount;
	}

	@Override
	public int getCount() {
		return vouchers == null ? 0:vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_shop_voucher_item, null);
			holder = new ShopVoucherViewHolder2(this, (byte) 0);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.lin_choose_shop_voucher);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_choose_shop_voucher);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_shop_voucher_money);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_shop_voucher_count);
			// Keeps the first inflated row's count colors so shop ID "1" rows can restore them
			// after a recycled row was set to f669900.
			if (defaultCountColors == null) {
				defaultCountColors = holder.countView.getTextColors();
			}
			holder.detailIcon = (ImageView) convertView.findViewById(R.id.iv_shop_voucher_detail);
			holder.songIcon = (ImageView) convertView.findViewById(R.id.pay_song_iv);
			holder.songText = (TextView) convertView.findViewById(R.id.pay_song_tv);
			convertView.setTag(holder);
		} else {
			holder = (ShopVoucherViewHolder2) convertView.getTag();
		}
		// Scans every voucher without breaking, so the last match wins. Shop ID "1" vouchers match
		// only when their voucher ID equals selectedVoucherId; others match when their shop ID
		// equals selectedType. indexOf returns the first equal element, so equal duplicates
		// resolve to the earlier one.
		if(selectedIndex == -1)
		{
			for (ShopVoucherItem voucher:vouchers)
			{
				if(voucher.getShopId().equals(selectedType) && voucher.getShopId().equals("1"))
				{
					if (voucher.getVoucherInfo().getVoucherId().equals(selectedVoucherId))
					{
						selectedIndex = vouchers.indexOf(voucher);
					}
				}
				else if(voucher.getShopId().equals(selectedType))
				{
					selectedIndex = vouchers.indexOf(voucher);
				}
			}
		}
		final ShopVoucherItem voucher = vouchers.get(position);
		// Shop ID "1" rows show the total and the count with face value, and hide the note views.
		// Other rows show the code and type, and show the note views only when the note is not
		// empty.
		if (voucher.getShopId().equals("1")) {
			ChooseShopVoucherInfo info = voucher.getVoucherInfo();
			holder.moneyView.setText(MiscUtils.formatNumberString(info.getTotalValue()) + "元商家代金券");
			holder.countView.setTextColor(defaultCountColors);
			holder.countView.setText(info.getVoucherCount() + "张面值" + MiscUtils.formatNumberString(info.getFaceValue()) + "元代金券");
			holder.detailIcon.setVisibility(View.GONE);
			holder.songIcon.setVisibility(View.GONE);
			holder.songText.setVisibility(View.GONE);
		} else {
			holder.moneyView.setText(voucher.getVoucherCode());
			holder.countView.setTextColor(HualalaApp.getInstance().getResources().getColor(R.color.f669900));
			holder.countView.setText(voucher.getVoucherType());
			holder.detailIcon.setVisibility(View.GONE);
			if (voucher.getNote().equals("")) {
				holder.songIcon.setVisibility(View.GONE);
				holder.songText.setVisibility(View.GONE);
			} else {
				holder.songIcon.setVisibility(View.VISIBLE);
				holder.songText.setVisibility(View.VISIBLE);
				holder.songText.setText(voucher.getNote());
			}
		}
		// Listeners are replaced on each bind so a recycled row carries its current position.
		holder.rowLayout.setOnClickListener(new VoucherRowClickListener(this, position));
		holder.radioButton.setOnClickListener(new VoucherRadioClickListener(this, position));
		if (selectedIndex == position) {
			holder.radioButton.setChecked(true);
			// Binding the selected row updates selectedVoucherId for shop ID "1" vouchers, so
			// getSelectedVoucherId reflects a click only after the list rebinds.
			if (voucher.getShopId().equals("1")) {
				selectedVoucherId = voucher.getVoucherInfo().getVoucherId();
			}
		} else {
			holder.radioButton.setChecked(false);
		}
		convertView.setOnClickListener(new ShopVoucherItemClickListener(this, position));
		return convertView;
	}
}
