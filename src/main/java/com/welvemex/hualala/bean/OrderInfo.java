/*
 * Collects the parts of one shop-detail result into one object that callers read through getters,
 * some of them aliases. The list fields start as empty lists rather than null. Each setter
 * replaces the whole list, so a caller still holding the earlier list no longer sees what the
 * object holds.
 */
package com.welvemex.hualala.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情查询的结果：店铺信息、订单参数、时段规则、优惠规则、推荐菜和评论。
 */
public class OrderInfo {

	/**
	 * Stays null until setShopInfo is called, unlike the list fields.
	 */
	private ShopInfo shopInfo; // 店铺信息
	/**
	 * getOrderParams and getOrderParamsList both return this same list.
	 */
	private ArrayList<OrderParamsDs> orderParams = new ArrayList<OrderParamsDs>(); // 订单参数
	private ArrayList<TimeRule> timeRules = new ArrayList<TimeRule>(); // 时段规则
	private ArrayList<PromotionRuleDs> promotionRules = new ArrayList<PromotionRuleDs>(); // 优惠规则
	private List<Food> recommendedFoods = new ArrayList<Food>(); // 推荐菜
	private List<Comment> comments = new ArrayList<Comment>(); // 评论
	/**
	 * Set separately from comments, so it need not equal comments.size(). For example, it can be
	 * 120 while only 10 comments are loaded.
	 */
	private int assessmentCount; // 评论总数
	/**
	 * There is no setter for this list; callers add to the list that getFoods returns.
	 */
	private ArrayList<UserFood> foods = new ArrayList<UserFood>(); // 已点菜品

	public OrderInfo() {
	}

	public final ShopInfo getShopInfo() {
		return shopInfo;
	}

	public final void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public final ArrayList<OrderParamsDs> getOrderParams() {
		return orderParams;
	}

	/**
	 * 同 getOrderParams。
	 */
	public final ArrayList<OrderParamsDs> getOrderParamsList() {
		return orderParams;
	}

	public final void setOrderParams(ArrayList<OrderParamsDs> orderParams) {
		this.orderParams = orderParams;
	}

	public final ArrayList<TimeRule> getTimeRules() {
		return timeRules;
	}

	/**
	 * 同 getTimeRules。
	 */
	public final ArrayList<TimeRule> getTimeRuleList() {
		return timeRules;
	}

	public final void setTimeRules(ArrayList<TimeRule> timeRules) {
		this.timeRules = timeRules;
	}

	public final ArrayList<PromotionRuleDs> getPromotionRules() {
		return promotionRules;
	}

	public final void setPromotionRules(ArrayList<PromotionRuleDs> promotionRules) {
		this.promotionRules = promotionRules;
	}

	public final List<Food> getRecommendFoods() {
		return recommendedFoods;
	}

	public final void setRecommendedFoods(List<Food> recommendedFoods) {
		this.recommendedFoods = recommendedFoods;
	}

	public final List<Comment> getComments() {
		return comments;
	}

	public final void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public final int getCommentCount() {
		return assessmentCount;
	}

	public final void setAssessmentCount(int assessmentCount) {
		this.assessmentCount = assessmentCount;
	}

	public final ArrayList<UserFood> getFoods() {
		return foods;
	}
}
