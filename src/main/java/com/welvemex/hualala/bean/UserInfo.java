/*
 * Keeps the logged-in user as a process-wide current instance. getCurrent lazily reads a
 * Java-serialized copy from a private app file and falls back to an empty user, while save keeps
 * the user in memory and stores it through CacheHelper. updateFrom copies values from a server
 * Record or a string map into the fields through the KEYS table. getCurrent, setCurrent and save
 * synchronize on the class, so each sees the others' writes.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.MiscUtils;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * 登录用户的信息。当前用户保存在内存中，save / saveUserInfo 时另写入私有文件 USER_INFO，
 * 进程重启后 getCurrent 从该文件读回；从没登录过时是一个空用户。
 */
public class UserInfo implements Parcelable, Serializable {

	/**
	 * Fixed so that a stored copy can still be read back after compatible class changes; changing
	 * it makes load fail and fall back to an empty user.
	 */
	private static final long serialVersionUID = 1L;

	/** 保存当前用户的文件名 */
	private static final String CACHE_KEY = "USER_INFO";

	/** 当前用户 */
	private static UserInfo current;

	/**
	 * The fields start as empty text or as the "0" and "-1" flags, so a user from createEmpty has
	 * no null fields.
	 */
	private String userId = ""; // 用户ID
	private String accessToken = ""; // OAuth访问令牌
	private String userName = ""; // 姓名
	private String nickName = ""; // 昵称
	private String mobile = ""; // 手机号
	private String phoneVerified = "0"; // 手机已验证，"1"为是
	private String email = ""; // 邮箱
	private String emailVerified = "0"; // 邮箱已验证，"1"为是
	private String userSex = "-1"; // 性别：1 男，0 女，-1 未选
	private String birthday = ""; // 生日 yyyyMMdd
	private String photoImage = ""; // 头像图片Key

	/** Record / property keys, in the order of the fields they fill. */
	private static final String[] KEYS = { "userID", "accessToken", "userName", "nickName", "userMobile", "phoneVerified", "email", "emailVerified", "userSex", "birthday", "photoImage" };

	public UserInfo() {
	}

	/**
	 * 空用户：各字段为空串，性别未选。
	 */
	public static UserInfo createEmpty() {
		return new UserInfo();
	}

	/**
	 * 没有传入用户时使用当前用户。
	 */
	public static UserInfo defaultUser() {
		return getCurrent();
	}

	/**
	 * 当前用户；内存中没有时从 USER_INFO 文件读回，文件也没有时为空用户。
	 */
	public static synchronized UserInfo getCurrent() {
		// The first call after the process starts reads the file; later calls reuse the cached
		// instance until setCurrent or save replaces it.
		if (current == null) {
			current = load();
		}
		// This is a separate check because load returns null on any failure, including a missing
		// file, so getCurrent never returns null.
		if (current == null) {
			current = createEmpty();
		}
		return current;
	}

	/**
	 * 同 getCurrent。
	 */
	public static UserInfo getCurrentUser() {
		return getCurrent();
	}

	/**
	 * 同 getCurrent。
	 */
	public static UserInfo getInstance() {
		return getCurrent();
	}

	/**
	 * 设为当前用户（只在内存中）。
	 */
	public static synchronized void setCurrent(UserInfo user) {
		// Passing null makes the next getCurrent reload from the file instead of returning null.
		current = user;
	}

	/**
	 * 设为当前用户并写入 USER_INFO 文件。
	 */
	public static synchronized void save(UserInfo user) {
		// Memory is updated before the write, so getCurrent returns the new user even if storing
		// then fails.
		current = user;
		CacheHelper.saveObject(CACHE_KEY, user);
	}

	/**
	 * 同 save，登录成功后调用。
	 */
	public static void saveUserInfo(UserInfo user) {
		save(user);
	}

	private static UserInfo load() {
		UserInfo user = null;
		FileInputStream is = null;
		try {
			is = HualalaApp.getInstance().openFileInput(CACHE_KEY);
			// Reads a Java-serialized object. If the file holds another type, the cast throws, and
			// the catch turns that into null.
			ObjectInputStream ois = new ObjectInputStream(is);
			user = (UserInfo) ois.readObject();
			ois.close();
			is.close();
		} catch (Exception e) {
			// Any failure, such as there being no file on first launch, yields null, and
			// getCurrent then substitutes an empty user.
			user = null;
		} finally {
			// Closes the raw stream on every path, including when reading failed before the
			// explicit close calls ran.
			MiscUtils.closeQuietly(is);
		}
		return user;
	}

	/**
	 * Copies the values of the keys the record holds; a null record changes nothing.
	 */
	public final void updateFrom(Record record) {
		if (record != null) {
			// Iterating KEYS rather than the record's fields limits copying to known keys. For
			// example, a record holding userID and nickName changes only userId and nickName.
			for (String key : KEYS) {
				if (record.hasField(key)) {
					apply(key, record.getFieldOrEmpty(key).toString());
				}
			}
		}
	}

	/**
	 * Copies the values of the keys the map holds; a null map changes nothing.
	 */
	public final void updateFrom(Map<String, String> map) {
		if (map != null) {
			for (String key : KEYS) {
				if (map.containsKey(key)) {
					// A key that is present with a null value stores null in its field.
					apply(key, map.get(key));
				}
			}
		}
	}

	/**
	 * Maps each wire key to its field, so "userMobile" fills mobile. Any other key falls to the
	 * default case and changes nothing.
	 */
	private void apply(String key, String value) {
		switch (key) {
		case "userID":
			userId = value;
			break;
		case "accessToken":
			accessToken = value;
			break;
		case "userName":
			userName = value;
			break;
		case "nickName":
			nickName = value;
			break;
		case "userMobile":
			mobile = value;
			break;
		case "phoneVerified":
			phoneVerified = value;
			break;
		case "email":
			email = value;
			break;
		case "emailVerified":
			emailVerified = value;
			break;
		case "userSex":
			userSex = value;
			break;
		case "birthday":
			birthday = value;
			break;
		case "photoImage":
			photoImage = value;
			break;
		default:
			break;
		}
	}

	public final String getUserId() {
		return userId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final String getUserName() {
		return userName;
	}

	/**
	 * 同 getUserName。
	 */
	public final String getName() {
		return userName;
	}

	public final void setName(String userName) {
		this.userName = userName;
	}

	public final String getNickName() {
		return nickName;
	}

	/**
	 * 同 getNickName。
	 */
	public final String getNickname() {
		return nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final String getMobile() {
		return mobile;
	}

	/**
	 * 同 getMobile。
	 */
	public final String getPhone() {
		return mobile;
	}

	public final String getPhoneVerified() {
		return phoneVerified;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmailVerified() {
		return emailVerified;
	}

	public final String getUserSex() {
		return userSex;
	}

	/**
	 * 同 getUserSex。
	 */
	public final String getSex() {
		return userSex;
	}

	public final void setGender(String userSex) {
		this.userSex = userSex;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getPhotoImage() {
		return photoImage;
	}

	/**
	 * 同 getPhotoImage。
	 */
	public final String getAvatarKey() {
		return photoImage;
	}

	public final void setAvatar(String photoImage) {
		this.photoImage = photoImage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * All fields as strings in KEYS order; the Parcel constructor reads the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(accessToken);
		dest.writeString(userName);
		dest.writeString(nickName);
		dest.writeString(mobile);
		dest.writeString(phoneVerified);
		dest.writeString(email);
		dest.writeString(emailVerified);
		dest.writeString(userSex);
		dest.writeString(birthday);
		dest.writeString(photoImage);
	}

	UserInfo(Parcel in) {
		userId = in.readString();
		accessToken = in.readString();
		userName = in.readString();
		nickName = in.readString();
		mobile = in.readString();
		phoneVerified = in.readString();
		email = in.readString();
		emailVerified = in.readString();
		userSex = in.readString();
		birthday = in.readString();
		photoImage = in.readString();
	}

	/**
	 * Android looks up this public static CREATOR field by name when unparcelling a UserInfo.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
}
