package com.welvemex.hualala.util;

import android.content.Context;
import android.text.TextUtils;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class CommonUtils {
	
	/**
	 * 根据活动种类的不同返回不同的icon
	 *
	 * @param promotionType 活动种类
	 * @return the promotion icon
	 */
	public static int getPromotionIcon(int promotionType){
		int iconResId = 0;
		if(promotionType == 1){
			iconResId = R.drawable.quan;
		}else if(promotionType == 2){
			iconResId = R.drawable.mian;
		}else if(promotionType == 3){
			iconResId = R.drawable.song;
		}else if(promotionType == 4){
			iconResId = R.drawable.zhe;
		}else if(promotionType == 5){
			iconResId = R.drawable.hui;
		}
		return iconResId;
	}
	
	public static String getImageCacheDir(){
		String SD_CARD_TEMP_DIR = StorageUtil.getRootPath() + "/FOODAPP"
				+ HualalaApp.getInstance().getResources().getString(R.string.gruop_id)
				+ "/";
		File dir = new File(SD_CARD_TEMP_DIR);
		if (!dir.exists()) {
			try {
				dir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String foodImage = SD_CARD_TEMP_DIR + "FOOD_IMAGE"	+ "/";
		return foodImage;
	}
	
	public static String formatPrice(String price){
		DecimalFormat df2 = new DecimalFormat("0.00");
		String orginalStr = df2.format(NumberUtils.toDouble(price));
		return MiscUtils.formatNumberString(orginalStr);
	}
	
	/**
	 * 根据用户参加当前活动的状态而获取需要提示的文字.
	 *
	 * @param status 用户在参加活动前所处的状态
	 * @param context the context
	 * @return the confirm tip
	 */
	public static String getConfirmTip(final String status, Context context){
		String message;
		if(status != null && status.equals("1")){
			message = context.getString(R.string.order_confirmation_user_activity_tip6);
		}else{
			message = context.getString(R.string.order_confirmation_user_activity_tip5);
		}
		return message;
	}
	
	/**
	 * Puts the quoted key and value into the hash map.
	 *
	 * @param map
	 *          将要被添加的map对象
	 * @param key
	 *          将会被添加单引号
	 * @param value
	 *          将会被添加单引号，为空时不添加
	 */
	public static void putQuoted(HashMap<String, String> map, String key, String value){
		if(!TextUtils.isEmpty(value)){
			key = "'" + key + "'";
			value = "'" + value + "'";
			map.put(key, value);
		}
	}
	
	/**
	 * Checks if is list empty.
	 *
	 * @param <E> the element type
	 * @param list the list
	 * @return true, if is list empty
	 */
	public static <E> boolean isListEmpty(ArrayList<E> list){
		return list == null || list.size() == 0;
	}

}
