/*
 * A LinearLayout that wraps one inflated order-confirmation line showing a dish's name, code or
 * type, unit and price. It is filled by one of two bind methods: bindQrUserFood takes a QrUserFood
 * and renders the price string as HTML, while bindUserFood takes a UserFood, shows plain text and
 * may show a spacer. Both hide the type text view, and both show the line view only when the price
 * is exactly 0.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.resource.R;

public final class OrderConfirmationItemView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout itemLayout;
	private TextView foodTypeView;//一级名称
	private TextView foodNameView;//二级名称
	private TextView foodPriceView;//金额
	private TextView foodUnitView;//单位
	private View spaceView; 
	private View lineView; //线条
	private String inflaterServiceName=Context.LAYOUT_INFLATER_SERVICE;

	public OrderConfirmationItemView(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(inflaterServiceName);
		// The RelativeLayout is looked up in the inflated tree and added as this view's child; the
		// text, spacer and line views are then found inside it.
		itemLayout = (RelativeLayout) inflater.inflate(
				R.layout.order_confirmation_info_item, null).findViewById(R.id.RelativeLayout);
		foodTypeView = (TextView) itemLayout.findViewById(R.id.OrderTextFoodType);
		foodNameView = (TextView) itemLayout.findViewById(R.id.OrderTextFoodName);
		foodPriceView = (TextView) itemLayout.findViewById(R.id.OrderTextFoodPrice);
		foodUnitView = (TextView) itemLayout.findViewById(R.id.OrderTextFoodUnit);
		spaceView = itemLayout.findViewById(R.id.space);
		lineView = itemLayout.findViewById(R.id.Line);
		addView(itemLayout);
		
	}
	/**
	 * 显示QrUserFood菜品信息，价格按HTML显示
	 */
	public final void bindQrUserFood(QrUserFood userFood,int size, float price, String showPrice, String showUnit){
		
		foodTypeView.setVisibility(View.GONE);
		spaceView.setVisibility(View.GONE);
		// A price below 0 and a price above 0 lead to the same state; only exactly 0 shows the
		// line view, and the price color is the same in every branch.
		if(price<0){
			lineView.setVisibility(View.GONE);
			foodPriceView.setTextColor(context.getResources().getColor(
					R.color.f4d4b47));
		}else{
			if (price == 0) {// 赠送菜的处理
				lineView.setVisibility(View.VISIBLE);
				foodPriceView.setTextColor(context.getResources().getColor(
						R.color.f4d4b47));
			} else {
				lineView.setVisibility(View.GONE);
				foodPriceView.setTextColor(context.getResources().getColor(
						R.color.f4d4b47));
			}
		
		}
		
		// Set even though the view was hidden above; for size 3 it reads name(3).
		foodTypeView.setText(userFood.getName() + "(" + size + ")");
		foodNameView.setText(userFood.getCode());
		foodUnitView.setText(" / " + showUnit);
		// Strips a ".0" not followed by a digit: "10.0" becomes "10", while "10.00" and "10.05"
		// stay as they are.
		foodPriceView.setText(Html.fromHtml(showPrice.replaceAll("\\.0(?!\\d)", "")));
	}
	
	/**
	 * 判断是正常菜还是赠送菜
	 */
	public final void bindUserFood(UserFood food, int size,
			float price, String showPrice,String showUnit, boolean hasFreeFood) {
		// The spacer shows only when free dishes exist and size is not 0; the type view is hidden
		// in both cases.
		if (!hasFreeFood || size == 0) {// 说明没有赠送菜
			foodTypeView.setVisibility(View.GONE);
			spaceView.setVisibility(View.GONE);
		} else {
			foodTypeView.setVisibility(View.GONE);
			spaceView.setVisibility(View.VISIBLE);
		}
		if (price < 0) {
			lineView.setVisibility(View.GONE);
			foodPriceView.setTextColor(context.getResources().getColor(
					R.color.f4d4b47));
		}else{
			if (price == 0) {// 赠送菜的处理
				lineView.setVisibility(View.VISIBLE);
				foodPriceView.setTextColor(context.getResources().getColor(
						R.color.f4d4b47));
			} else {
				lineView.setVisibility(View.GONE);
				foodPriceView.setTextColor(context.getResources().getColor(
						R.color.f4d4b47));
			}
		
		}
		foodTypeView.setText(food.getTypeName() + "(" + size + ")");
		foodNameView.setText(food.getFoodName());
		foodUnitView.setText(" / " + showUnit);
		foodPriceView.setText(showPrice.replaceAll("\\.0(?!\\d)", ""));
	}
}
