/*
 * Holds one comment record from a shop's review data. Numeric IDs and type codes are parsed to
 * ints and the rest is kept as strings. loadFromRecord fills it, with itemID falling back to
 * ADItemID, and updateFrom makes the same call. The replies list starts empty and this class never
 * adds to it. getReplies and its two aliases return that one mutable list, so whatever groups the
 * records adds replies through them.
 */
package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺评论。同一 itemID 的连续几条记录归为一组：第一条为评论本身，其后的为回复（getReplies）。
 * commentType 0 为用户评论；userType 决定回复者名字的颜色（0 用户、1 商家、2 平台）。
 */
public class Comment {

	private int itemId; // 评论项ID（itemID，为空时用 ADItemID）
	private int commentType; // 评论类型
	private int userType; // 评论人类型
	private String userNickName = ""; // 昵称
	private String commentTime = ""; // 评论时间 yyyyMMddHHmm
	private String taste = ""; // 口味评分
	private String environment = ""; // 环境评分
	private String service = ""; // 服务评分
	private String assessScore = "0"; // 总评分
	private String recommendFood = ""; // 推荐菜
	private String content = ""; // 评论内容
	/**
	 * Created with the object and never replaced, so a reference taken from any of the three
	 * getters stays valid.
	 */
	private List<Comment> replies = new ArrayList<Comment>(); // 同组的回复

	public Comment() {
	}

	/**
	 * Keys "itemID" (or "ADItemID" when itemID is empty), "commentType", "userType",
	 * "userNickName", "commentTime", "taste", "environment", "service", "assessScore",
	 * "recommendFood", "content". Absent keys keep their values, a null record changes nothing.
	 */
	public final void loadFromRecord(Record rec) {
		if (rec == null) {
			return;
		}
		// ADItemID is used when itemID reads as an empty string. If both are empty, itemId keeps
		// its previous value, which is 0 for a new object.
		String id = rec.getFieldOrEmpty("itemID").toString();
		if (id.length() == 0) {
			id = rec.getFieldOrEmpty("ADItemID").toString();
		}
		if (id.length() > 0) {
			// The string is only checked to be non-empty before it goes through NumberUtils.toInt.
			itemId = NumberUtils.toInt(id);
		}
		if (rec.hasField("commentType")) {
			// commentType and userType are stored as ints, so callers compare them against numeric
			// codes such as 0 or 1 rather than strings.
			commentType = NumberUtils.toInt(rec.getFieldOrEmpty("commentType").toString());
		}
		if (rec.hasField("userType")) {
			userType = NumberUtils.toInt(rec.getFieldOrEmpty("userType").toString());
		}
		if (rec.hasField("userNickName")) {
			userNickName = rec.getFieldOrEmpty("userNickName").toString();
		}
		if (rec.hasField("commentTime")) {
			commentTime = rec.getFieldOrEmpty("commentTime").toString();
		}
		if (rec.hasField("taste")) {
			taste = rec.getFieldOrEmpty("taste").toString();
		}
		if (rec.hasField("environment")) {
			environment = rec.getFieldOrEmpty("environment").toString();
		}
		if (rec.hasField("service")) {
			service = rec.getFieldOrEmpty("service").toString();
		}
		if (rec.hasField("assessScore")) {
			assessScore = rec.getFieldOrEmpty("assessScore").toString();
		}
		if (rec.hasField("recommendFood")) {
			recommendFood = rec.getFieldOrEmpty("recommendFood").toString();
		}
		if (rec.hasField("content")) {
			// The content text is stored unchanged, with no trimming or escaping.
			content = rec.getFieldOrEmpty("content").toString();
		}
	}

	/**
	 * 同 loadFromRecord。
	 */
	public final void updateFrom(Record rec) {
		loadFromRecord(rec);
	}

	public final int getItemId() {
		return itemId;
	}

	public final int getCommentType() {
		return commentType;
	}

	public final int getUserType() {
		return userType;
	}

	public final String getUserNickName() {
		return userNickName;
	}

	/**
	 * 同 getUserNickName。
	 */
	public final String getNickName() {
		return userNickName;
	}

	public final String getCommentTime() {
		return commentTime;
	}

	public final String getTaste() {
		return taste;
	}

	public final String getEnvironment() {
		return environment;
	}

	public final String getService() {
		return service;
	}

	public final String getAssessScore() {
		return assessScore;
	}

	/**
	 * 同 getAssessScore。
	 */
	public final String getScore() {
		return assessScore;
	}

	public final String getRecommendFood() {
		return recommendFood;
	}

	public final String getContent() {
		return content;
	}

	public final List<Comment> getReplies() {
		return replies;
	}

	/**
	 * 同 getReplies。
	 */
	public final List<Comment> getGroupedComments() {
		return replies;
	}

	/**
	 * 同 getReplies。
	 */
	public final List<Comment> getSubComments() {
		return replies;
	}
}
