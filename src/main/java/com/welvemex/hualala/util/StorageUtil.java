package com.welvemex.hualala.util;

import android.os.Environment;

/**
 * 外部存储（SD卡）状态与根目录。
 * The callers ask the same two things under several names: whether external storage is mounted,
 * and the path of its root directory.
 */
public final class StorageUtil {

	/**
	 * True only while external storage is mounted read-write.
	 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isStorageReady() {
		return isSdCardAvailable();
	}

	public static boolean isSdCardMounted() {
		return isSdCardAvailable();
	}

	public static boolean hasSdCard() {
		return isSdCardAvailable();
	}

	public static boolean hasExternalStorage() {
		return isSdCardAvailable();
	}

	/**
	 * The root of external storage, without a trailing "/", e.g. "/sdcard".
	 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getRootPath() {
		return getStoragePath();
	}

	public static String getBaseDir() {
		return getStoragePath();
	}
}
