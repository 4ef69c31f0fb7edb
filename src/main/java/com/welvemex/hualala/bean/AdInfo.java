package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 首页广告：图片（网络地址或内置图片）、标题文字、广告位置和点击后的去向。
 * adType：10 门店（target 为 shopID），20 集团（target 为 groupID），40 一句话公告，50 网址。
 */
public class AdInfo {

	private int adPosition; // 广告位置，首页轮播为20
	private int adType; // 广告类型
	private String imageUrl = ""; // 图片地址
	private int resId; // 内置图片，0表示没有
	private String text = ""; // 图片下方文字
	private String label = ""; // 公告标题
	private String noticeContent = ""; // 公告内容
	private String target = ""; // 点击去向：shopID、groupID或网址

	public AdInfo() {
	}

	/**
	 * 没有缓存或服务器没有广告时显示的默认广告：内置图片，点击无去向。
	 */
	public final void loadDefault() {
		adPosition = 20;
		adType = 0;
		resId = R.drawable.banner_default;
		imageUrl = "";
		text = "";
		label = "";
		noticeContent = "";
		target = "";
	}

	/**
	 * Fills the ad from one record of the ad service (shop_queryShopClientAppADService). Keys the
	 * record lacks keep their current values; a null record changes nothing.
	 */
	public final void parse(Record record) {
		if (record != null) {
			if (record.hasField("adPosition")) {
				adPosition = NumberUtils.toInt(record.getFieldOrEmpty("adPosition").toString());
			}
			if (record.hasField("adType")) {
				adType = NumberUtils.toInt(record.getFieldOrEmpty("adType").toString());
			}
			if (record.hasField("imageUrl")) {
				imageUrl = record.getFieldOrEmpty("imageUrl").toString();
			}
			if (record.hasField("text")) {
				text = record.getFieldOrEmpty("text").toString();
			}
			if (record.hasField("label")) {
				label = record.getFieldOrEmpty("label").toString();
			}
			if (record.hasField("noticeContent")) {
				noticeContent = record.getFieldOrEmpty("noticeContent").toString();
			}
			if (record.hasField("target")) {
				target = record.getFieldOrEmpty("target").toString();
			}
		}
	}

	public final int getAdPosition() {
		return adPosition;
	}

	public final int getAdType() {
		return adType;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final int getResId() {
		return resId;
	}

	public final String getText() {
		return text;
	}

	public final String getLabel() {
		return label;
	}

	public final String getNoticeContent() {
		return noticeContent;
	}

	public final String getTarget() {
		return target;
	}
}
