/*
 * Binds shop search results to list rows. Each getView call takes one ShopSearchItemInfo and fills
 * in the name, a half-star rating, the cost, area and cuisine tags, an optional distance,
 * promotion text, service icons, the photo, the open status badge and the recent order count. The
 * three show flags set through the setters decide whether the distance, the shanchi icon and the
 * delivery icons and notes appear. The holder and shop fields carry values only within one getView
 * call. The open status step must stay after the icon step because it hides icons set earlier.
 */
package com.welvemex.hualala.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class ShopSearchAdapter extends BaseAdapter {

	private String layoutInflaterName = "layout_inflater";
	private Context context;
	private ArrayList<ShopSearchItemInfo> shops;
	private LayoutInflater inflater;
	private ShopSearchViewHolder holder;
	private ShopSearchItemInfo shop;
    private boolean showDistance;
    private boolean showShanchi;
    private boolean showDelivery;
    
	public void setShops(ArrayList<ShopSearchItemInfo> shops) {
		this.shops = shops;
	}

	public void setShowDistance(boolean showDistance){
		this.showDistance = showDistance;
	}
	
	public void setShowShanchi(boolean showShanchi){
		this.showShanchi = showShanchi;
	}
	
	public void setShowDelivery(boolean showDelivery){
		this.showDelivery = showDelivery;
	}

	public ShopSearchAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(layoutInflaterName);
	}

	@Override
	public int getCount() {
		return shops == null ? 0 : shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_search_item, null);
			holder = new ShopSearchViewHolder();
			holder.photo = (ImageView) convertView
					.findViewById(R.id.food_list_image_iv);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.textShopStatus);
			holder.orderCount = (TextView) convertView
					.findViewById(R.id.TextOrderCount);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.textShopName);
			holder.rating = (RatingBar) convertView
					.findViewById(R.id.RatingAssess);
			holder.consume = (TextView) convertView
					.findViewById(R.id.TextConsume);
			holder.tagLabel = (TextView) convertView
					.findViewById(R.id.TextLable);
			holder.distance = (TextView) convertView
					.findViewById(R.id.Distance);
			holder.locationButton= (ImageView) convertView.findViewById(R.id.locationButton);
			holder.jifenLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayoutJiFen);
			holder.youhuiLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayoutYouHui);
			holder.youhuiIcon = (ImageView) convertView
					.findViewById(R.id.ImageViewYouHui);
			holder.vipIcon = (ImageView)convertView.findViewById(R.id.ivVIP);
			holder.serviceLayout = (RelativeLayout)convertView
					.findViewById(R.id.RelativeLayoutServiceFeatures);
			holder.shanchiIcon = (ImageView)convertView.findViewById(R.id.iv_shanchi);
			holder.takeoutIcon = (ImageView)convertView.findViewById(R.id.iv_takeout);
			holder.zitiIcon = (ImageView)convertView.findViewById(R.id.iv_ziti);
			holder.huiText=(TextView)convertView.findViewById(R.id.tv_hui);
			holder.fenText=(TextView)convertView.findViewById(R.id.tv_fen);
			holder.waisongTips=(TextView)convertView.findViewById(R.id.tv_waisong_tips);
			convertView.setTag(holder);
		} else {
			holder = (ShopSearchViewHolder) convertView.getTag();
		}
		shop = shops.get(position);
		holder.shopName.setText(shop.getShopName());
		Float ratingValue = (float) shop.getTotalValue();
		// Rounds the score down to a multiple of 0.5: 3.7 gives 370 minus 20, so 3.5 stars.
		float starValue = (float) ((ratingValue * 100 - ratingValue * 100 % 50) / 100);
		holder.rating.setRating(starValue);
		String cost = "" + shop.getPccl();
		// The cost passes through MiscUtils.parseNumber and is shown as the text of its result.
		cost = String.valueOf(MiscUtils.parseNumber(cost));
		holder.consume.setText(cost);
		holder.tagLabel.setText(shop.getAreaName() + " "
				+ shop.getCuisineName1() + " " + shop.getCuisineName2());

		if (showDistance) {
			String distance = shop.getDistance();

			// A distance not ending in ".0" is read as kilometres. Below 1 it is shown in metres,
			// so 0.35 gives 350m. Otherwise it is rounded to one decimal, so 2.36 gives 2.4, and
			// anything above 100 shows the over-100km text.
			if (!distance.endsWith(".0")) {
				float d = NumberUtils.parseFloat(distance);

				if (d < 1) {
					holder.distance.setText(Math.round(d * 1000) + "m");

				} else {
					DecimalFormat df = new DecimalFormat("#.0");
					String station = df.format(d);
					if (NumberUtils.parseFloat(station) > 100) {
						holder.distance.setText("大于100km");
					} else {
						holder.distance.setText(MiscUtils
								.formatNumberString(station)
								+ "km");
					}
				}

			} else {
				// A distance ending in ".0" is cut by the length of the parsed number's text. Four
				// characters, e.g. 1234, give 1.2km, and five, e.g. 12345, give 12.3km. Longer
				// values show the over-100km text, and shorter ones stay in metres, e.g. 850m.
				String dis = String.valueOf(MiscUtils
						.parseNumber(distance));
				if (dis.length() > 3 && dis.length() <= 4) {
					holder.distance.setText(dis.substring(0, 1) + "."
							+ dis.substring(1, 2) + "km");
				} else if (dis.length() == 5) {
					holder.distance.setText(dis.substring(0, 2) + "."
							+ dis.substring(2, 3) + "km");
				} else if (dis.length() > 4) {
					holder.distance.setText("大于100km");
				} else {
					holder.distance.setText(dis + "m");
				}
			}
		}

		String promotion = shop.getPromotionInfo();
		// A non-empty promotion shows its text and icon. youhuiLayout is hidden either way.
		if(!TextUtils.isEmpty(promotion)){
			holder.huiText.setText(promotion);
			holder.huiText.setVisibility(View.VISIBLE);
			holder.youhuiLayout.setVisibility(View.GONE);
			holder.youhuiIcon.setBackgroundResource(R.drawable.preferential_s);
			holder.youhuiIcon.setVisibility(View.VISIBLE);
		}else{
			holder.huiText.setVisibility(View.GONE);
			holder.youhuiLayout.setVisibility(View.GONE);
			holder.youhuiIcon.setVisibility(View.GONE);
		}

		String supportTakeaway=shop.getSupportTakeaway();
		String supportTakeout=shop.getSupportTakeout();
		String supportCRM=shop.getSupportCrm();
		
		// Support flags match only the exact string "true". The shanchi icon also needs
		// showShanchi, and the takeaway and takeout icons need showDelivery. The vip icon depends
		// only on CRM support.
		holder.shanchiIcon.setVisibility("true".equals(shop.getSupportJusteat()) && showShanchi ? View.VISIBLE : View.GONE);
		holder.vipIcon.setVisibility("true".equals(supportCRM) ? View.VISIBLE : View.GONE);
		holder.takeoutIcon.setVisibility("true".equals(shop.getSupportTakeaway()) && showDelivery ? View.VISIBLE : View.GONE);
		holder.zitiIcon.setVisibility("true".equals(shop.getSupportTakeout()) && showDelivery ? View.VISIBLE : View.GONE);
		
		String tip = shop.getTakeawayNotes();
		// The delivery note appears only when delivery display is on and the shop supports
		// takeaway or takeout.
		if(!TextUtils.isEmpty(tip) && showDelivery && ("true".equals(supportTakeaway) || "true".equals(supportTakeout))){
			holder.waisongTips.setText(tip);
			holder.waisongTips.setVisibility(View.VISIBLE);
		}else{
			holder.waisongTips.setVisibility(View.GONE);
		}
		
		if(showDistance){
			holder.distance.setVisibility(View.VISIBLE);
			holder.locationButton.setVisibility(View.VISIBLE);
		}else{
			holder.locationButton.setVisibility(View.GONE);
			holder.distance.setVisibility(View.GONE);
		}
		// 图片尺寸（80dp）
		int offset = (int) (80 * context.getResources()
				.getDisplayMetrics().density + 0.5f);

		// The image URL is the image_url string resource followed by the shop's path. With no
		// path, or no bitmap returned, the shop_icon placeholder is shown.
		if (shop.getImagePath() != null && !shop.getImagePath().equals("")) {
			String url = HualalaApp.getInstance().getResources()
					.getString(R.string.image_url);
			String imgPath = url + shop.getImagePath();

			Bitmap bitmap = null;
			bitmap = ImageLoader.loadImage(imgPath, offset, offset, true,
					0, new Handler(), context, CommonUtils.getImageCacheDir(),true);

			if (bitmap == null)
				holder.photo.setImageResource(R.drawable.shop_icon);
			if (bitmap != null) {
				holder.photo.setImageBitmap(bitmap);
			} else {
				holder.photo.setImageResource(R.drawable.shop_icon);
			}
		} else {
			holder.photo.setImageResource(R.drawable.shop_icon);

		}

		String mShopStatus = shop.getShopStatus();
		// Status "0" shows the opening badge, hides the order count and overrides the youhui and
		// vip icons set above. Status "1" shows no badge. Null or any other value shows the closed
		// badge and also hides those two icons.
		if (mShopStatus != null && mShopStatus.equals("0")) {
			holder.statusIcon.setBackgroundResource(R.drawable.opening);
			holder.orderCount.setVisibility(View.GONE);

			holder.youhuiIcon.setVisibility(View.GONE);
			holder.vipIcon.setVisibility(View.GONE);

		} else if (mShopStatus != null && mShopStatus.equals("1")) {
			holder.statusIcon.setBackgroundResource(0);
			holder.orderCount.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setBackgroundResource(R.drawable.closed);
			holder.orderCount.setVisibility(View.VISIBLE);
			holder.youhuiIcon.setVisibility(View.GONE);
			holder.vipIcon.setVisibility(View.GONE);
		}

		String orderCount = shop.getOrderCountRecent();

		// The count text is cleared for null or "0". Other values are written as the count.
		if (orderCount == null || orderCount.equals("0")) {
			holder.orderCount.setText("");
		} else {
			holder.orderCount.setText(orderCount);
		}

		return convertView;
	}
}
