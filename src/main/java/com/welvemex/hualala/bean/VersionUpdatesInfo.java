/*
 * Holds the version-check answer that fromRecord reads from one Record, and each getter or alias
 * getter returns a field as it was last loaded. Until a record supplies a key, the ints stay 0 and
 * the strings stay empty, so a caller sees updateType 0 and promptFlag 0 when the server leaves
 * them out.
 */
package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

/**
 * 版本更新信息（sys_CheckVersionUpdate）。
 * updateType：0 可选升级（promptFlag 为1时才提示），1 强制升级。
 */
public class VersionUpdatesInfo {

	private int updateType; // 升级类型
	private int promptFlag; // 是否提示
	private String versionNo = ""; // 新版本号
	private String updateContent = ""; // 更新内容
	private String downloadUrl = ""; // 下载地址

	public VersionUpdatesInfo() {
	}

	/**
	 * Keys "updateType", "promptFlag", "versionNo", "updateContent", "downloadUrl"; absent keys
	 * keep their values, a null record changes nothing.
	 */
	public final void fromRecord(Record record) {
		if (record != null) {
			if (record.hasField("updateType")) {
				// The field is converted from its toString text rather than its typed value, so a
				// number sent as a string and one sent as a number give the same text to
				// NumberUtils.toInt.
				updateType = NumberUtils.toInt(record.getFieldOrEmpty("updateType").toString());
			}
			if (record.hasField("promptFlag")) {
				promptFlag = NumberUtils.toInt(record.getFieldOrEmpty("promptFlag").toString());
			}
			if (record.hasField("versionNo")) {
				// A present key replaces the default empty string with the field's text exactly as
				// it is.
				versionNo = record.getFieldOrEmpty("versionNo").toString();
			}
			if (record.hasField("updateContent")) {
				updateContent = record.getFieldOrEmpty("updateContent").toString();
			}
			if (record.hasField("downloadUrl")) {
				downloadUrl = record.getFieldOrEmpty("downloadUrl").toString();
			}
		}
	}

	public final int getUpdateType() {
		return updateType;
	}

	/** 同 getUpdateType。 */
	public final int getType() {
		return updateType;
	}

	public final int getPromptFlag() {
		return promptFlag;
	}

	/** 同 getPromptFlag。 */
	public final int getForceFlag() {
		return promptFlag;
	}

	public final String getVersionNo() {
		return versionNo;
	}

	/** 同 getVersionNo。 */
	public final String getVersionName() {
		return versionNo;
	}

	public final String getUpdateContent() {
		return updateContent;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	/** 同 getDownloadUrl。 */
	public final String getUrl() {
		return downloadUrl;
	}
}
