/*
 * Holds file helpers for images and downloads. One builds bitmap decode options, one copies an
 * input stream into a named file and drops a .nomedia marker beside it, and one empties a folder
 * once it holds too many entries.
 */
package com.welvemex.hualala.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvemex.hualala.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
	/**
	 * 创建用于解析图片的BitmapOptions对象.
	 *
	 * @return Options BitmapOptions对象
	 */
	public static BitmapFactory.Options createBitmapOptions() {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// Two bytes per pixel with no alpha, half the memory of ARGB_8888.
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
		bfo.inPurgeable = true;
		bfo.inInputShareable = true;
		return bfo;
	}
	
	/**
	 * Save stream.
	 *
	 * @param is
	 *          the is
	 * @param path
	 *          the path
	 * @param fileName
	 *          the file name
	 * @return the file
	 * @throws IOException
	 *           Signals that an I/O exception has occurred.
	 */
	public static File saveStream(InputStream is, String path, String fileName) throws IOException
	{
		File dir = new File(path);
		if (!dir.exists()){
			 // mkdir creates only the last path level, so the parent must already exist.
			 dir.mkdir();
		}
		File f = new File(dir, fileName);
		try {
			// A failure here is only logged; the FileOutputStream below then throws if the file
			// still cannot be written.
			f.createNewFile();
		} catch (IOException e) {
			LogUtils.logException("IOUtils", e);
		}
		// Despite the variable name this is an empty file named .nomedia, which tells the Android
		// media scanner to skip the folder.
		File hiddenDir = new File(dir, ".nomedia");
		try {
			hiddenDir.createNewFile();
		} catch (IOException e) {
			LogUtils.logException("IOUtils", e);
		}
		// Opening the stream truncates any existing file of that name.
		FileOutputStream out = new FileOutputStream(f);
		try {
			int byteCount = 0;
			byte[] buffer = new byte[1024];
			while ((byteCount = is.read(buffer)) != -1) {
				out.write(buffer, 0, byteCount);
			}
		} finally {
			// The output is closed even when a read or write fails; the input stream stays open
			// and belongs to the caller.
			out.close();
		}
		Log.d("Downloader", "file size is " + f.length());
		return f;
	}
	
	/**
	 * 文件夹下的文件超过100个时，删除其中全部文件.
	 *
	 * @param dir
	 *          处理的文件夹
	 * @return 始终为false
	 */
	public static boolean trimFolder(String dir)
	{
		File folder = new File(dir);
		File[] subs = folder.listFiles();
		if (subs == null) {
			return false;
		}
		int fileCount = subs.length;
		// Only more than 100 entries trigger deletion, and then every entry goes; a subdirectory
		// is removed only if it is empty.
		if (fileCount > 100) {
			for (int i = 0; i < fileCount; i++) {
				subs[i].delete();
			}
		}

		return false;
	}
	
	
}
