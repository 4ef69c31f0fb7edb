/*
 * Shows a list of addresses, one row per entry with name, mobile number and address. The caller
 * hands in the list through setAddresses, and getView inflates a row once, caches its three text
 * views in an AddressViewHolder tag, then refills them from the entry at each position.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.resource.R;

import java.util.ArrayList;

public final class UserAddressAdapter extends BaseAdapter {
	private Context context; 
	private ArrayList<UserAddressInfo> addresses;
	private String inflaterServiceName=Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater inflater;
	/**
	 * holder and currentAddress only refer to the row bound by the latest getView call.
	 */
	private AddressViewHolder holder;
	private UserAddressInfo currentAddress;
	public UserAddressAdapter(Context context) {
		this.context=context;
		this.inflater=(LayoutInflater)context.getSystemService(inflaterServiceName);
	}
	/**
	 * Keeps the caller's list itself, so later changes to it show on the next bind; a null list
	 * gives a count of zero.
	 */
	public void setAddresses(ArrayList<UserAddressInfo> addresses) {
		this.addresses = addresses;
	}
	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Needs a list set through setAddresses and a position below getCount.
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.user_address_listitem, null);
			holder = new AddressViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.tv_username);
			holder.phoneView = (TextView) view
					.findViewById(R.id.tv_phonenumber);
			holder.addressView = (TextView) view
					.findViewById(R.id.tv_useraddress);
			view.setTag(holder);
		} else {
			holder = (AddressViewHolder) view.getTag();
		}
		currentAddress = addresses.get(position);
		holder.nameView.setText(currentAddress.getUserName());
		holder.phoneView.setText(currentAddress.getUserMobile());
		holder.addressView.setText(currentAddress.getAddress());

		return view;
	}

}
