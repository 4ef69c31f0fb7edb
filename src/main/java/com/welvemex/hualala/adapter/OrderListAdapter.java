/*
 * Order list adapter. setOrders replaces the list, and getView binds each order's shop name,
 * status, total, party size, type icon and label, refund text, and time into an all_order_item row
 * reused through OrderViewHolder. The status code picks the status color, and the type code picks
 * which extras appear.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.bean.UserCenterOrderItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.List;

public final class OrderListAdapter extends BaseAdapter{
	private OrderViewHolder holder;
	private String inflaterServiceName = Context.LAYOUT_INFLATER_SERVICE;
	private List<UserCenterOrderItemInfo> orders;
	private Context context;
	private LayoutInflater inflater;
	private UserCenterOrderItemInfo currentOrder;

	public OrderListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(inflaterServiceName);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller has to call it for a visible list to show
	 * the new orders. A null list counts as empty.
	 */
	public void setOrders(List<UserCenterOrderItemInfo> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0:orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.all_order_item, null);
			holder = new OrderViewHolder(this, (byte) 0);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.shop);
			holder.stateView = (TextView)  convertView.findViewById(R.id.State);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.peopleCountView = (TextView) convertView.findViewById(R.id.tv_zhuo);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.orderTypeView = (TextView) convertView.findViewById(R.id.tv_ordertype);
			holder.orderTypeIcon = (ImageView)convertView.findViewById(R.id.iv_ordertypeicon);
			holder.refundPriceView = (TextView)convertView.findViewById(R.id.tuiPrice);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
        currentOrder = orders.get(position);
		holder.shopNameView.setText(currentOrder.getShopName());
		String code = currentOrder.getOrderStatus();
		// Statuses "10" and "15" use the b60005 color and every other status uses f4d4b47; the
		// text is the status name in both cases.
		if ("10".equals(code) || "15".equals(code)) {
			holder.stateView.setTextColor(context.getResources().getColor(R.color.b60005));
			holder.stateView.setText(currentOrder.getOrderStatusName());
		} else { 
			holder.stateView.setTextColor(context.getResources().getColor(R.color.f4d4b47));
			holder.stateView.setText(currentOrder.getOrderStatusName());
		}
		//价格
		String price = String.valueOf(MiscUtils.parseNumber(currentOrder.getTotalAmount()) + context.getString(R.string.pay_activity_tip5));
		holder.priceView.setText(price);
		//退款价格
		MiscUtils.parseNumber(currentOrder.getRefundAmount());

		//餐桌人数
		if ("10".equals(currentOrder.getOrderType())|| "11".equals(currentOrder.getOrderType())) {
			String count = currentOrder.getPersonCount(); //餐桌人数
			holder.peopleCountView.setText(count+"人");
			holder.peopleCountView.setVisibility("0".equals(count) ? View.GONE:View.VISIBLE);
		} else {
			holder.peopleCountView.setVisibility(View.GONE);
		}

		// Each listed type sets both the icon and the label. Other types make the icon INVISIBLE,
		// which keeps its space, and clear the label.
		if ("11".equals(currentOrder.getOrderType())) {
			holder.orderTypeIcon.setVisibility(View.VISIBLE);
			holder.orderTypeIcon.setBackgroundResource(R.drawable.list_booking);
			holder.orderTypeView.setText("闪吃");
		} else if("41".equals(currentOrder.getOrderType())) {
			holder.orderTypeIcon.setVisibility(View.VISIBLE);
			holder.orderTypeIcon.setBackgroundResource(R.drawable.list_qrcode);
			holder.orderTypeView.setText("店内自助");
		} else if("20".equals(currentOrder.getOrderType())) {
			holder.orderTypeIcon.setVisibility(View.VISIBLE);
			holder.orderTypeIcon.setBackgroundResource(R.drawable.list_takeout);
			holder.orderTypeView.setText("外送");
		} else if("21".equals(currentOrder.getOrderType())) {
			holder.orderTypeIcon.setVisibility(View.VISIBLE);
			holder.orderTypeIcon.setBackgroundResource(R.drawable.list_takeout);
			holder.orderTypeView.setText("自提");
		} else if("10".equals(currentOrder.getOrderType())) {
			holder.orderTypeIcon.setVisibility(View.VISIBLE);
			holder.orderTypeIcon.setBackgroundResource(R.drawable.list_order);
			holder.orderTypeView.setText("预订");
		} else {
			holder.orderTypeIcon.setVisibility(View.INVISIBLE);
			holder.orderTypeView.setText("");
		}

		holder.refundPriceView.setText(currentOrder.getRefundPriceText());
		//时间
		String time = currentOrder.getOrderTime();
		// Times of up to 8 characters show as AAAA.BB.CC from characters 0–7, and longer ones add
		// DD:EE from characters 8–11. For example, "AAAABBCCDDEE" becomes "AAAA.BB.CC   DD:EE". A
		// string shorter than 8, or of 9 to 11 characters, makes substring throw
		// StringIndexOutOfBoundsException.
		if (time.length()<=8) {
			holder.timeView.setText(time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8));
		} else {
			holder.timeView.setText(time.substring(0, 4)	+ "."+ time.substring(4, 6) + "."+ time.substring(6, 8)+"   "+ time.substring(8, 10) + ":"+ time.substring(10, 12));
		}
		return convertView;
	}
}
