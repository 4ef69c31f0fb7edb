/*
 * Collects stateless helpers for screen size, network state and number and date text. It also
 * turns Chinese text into pinyin, uploads a file as a multipart POST, reads a file as Base64 and
 * deletes directory trees. parseNumber is the core of formatNumberString, which
 * CommonUtils.formatPrice applies after formatting with "0.00". The result is that "12.00" shows
 * as "12" and "12.50" as "12.5".
 */
package com.welvemex.hualala.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.welvemex.hualala.app.HualalaApp;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class MiscUtils {
	/**
	 * Gets the screen width.
	 *
	 * @return the screen width
	 */
	public static int getScreenWidth(Context mContext)
	{
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels of the default display for the window manager of the given context.
		return manager.getDefaultDisplay().getWidth();
		
	}
	public static  String formatDecimal(float data){
		// At most two decimals with trailing zeros dropped: 3.50f gives "3.5" and 3.0f gives "3".
		DecimalFormat df2 = new DecimalFormat("0.##");
		String orginalStr = df2.format(data);
		return orginalStr;
	}
	
	public static String formatNumberString(String numberStr){
		Object object = parseNumber(numberStr);
		// String.valueOf turns a null result from parseNumber, which null input produces, into the
		// text "null".
		String str = String.valueOf(object);
		return str;
	}
	
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) HualalaApp.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (connectivity != null) {
			info = connectivity.getActiveNetworkInfo();
		}
		// Both checks are needed; an active network can be available yet still not connected.
		if (null != info && info.isAvailable() && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 格式化日期字符串：将如20120717的日期转换为用点分割的日期，并添加上周一至周日的后缀.
	 *
	 * @param orignalDate 日期字符串：如20120717120001或20120717
	 * @param orignalTime 日期时间字符串，如20120717120001；为null时从orignalDate中取时间
	 * @return String[]:arr[0] 格式化后的日期字符串:如2012.7.17(周二),arr[1]格式化后的时间字符串，如12:30
	 */
	public static String[] parseDateAndTime(String orignalDate,String orignalTime){
		String[] arr = new String[2];
		
		// For "20120717120001" this yields month 7 and day 17, so arr[0] becomes "2012.7.17" plus
		// the weekday label of "2012-7-17". Dates shorter than eight characters leave arr[0] null.
		if(orignalDate != null && orignalDate.length() > 7){
			int month = Integer.parseInt(orignalDate.substring(4, 6));
			int date = Integer.parseInt(orignalDate.substring(6, 8));
			String result1 = orignalDate.substring(0, 4) + "." + month + "." + date;
			String result2 = orignalDate.substring(0, 4) + "-" + month + "-" + date;
			arr[0] = result1 + getWeekdayLabel(result2);
		}
		
		// The time comes from orignalDate only when orignalTime is null, taking characters 8 to
		// 11. For "20120717120001" that gives "12:00"; anything too short gives "".
		if(orignalTime == null && orignalDate != null && orignalDate.length() > 11){
			arr[1] = orignalDate.substring(8, 10) + ":" + orignalDate.substring(10, 12);
		}else if(orignalTime != null && orignalTime.length() > 11){
			arr[1] = orignalTime.substring(8, 10) + ":" + orignalTime.substring(10, 12);
		}else {
			arr[1] = "";
		}
		
		return arr;
	}
	
    /**
     * 日期转周几字符串.
     *
     * @param date 转换的日期
     * @return String 星期标识：如(周一)
     */
    private static String getWeekdayLabel(String date){
    	SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
    	// "E" formats the short weekday name in the default locale. Only the English names mon to
    	// sun are replaced; in other locales the localized text is wrapped unchanged.
    	SimpleDateFormat formatter2 = new SimpleDateFormat("E");
    	Date time = null;
    	try {
    		// A parse failure is only printed, and time is then null when passed to format.
    		time = formatter1.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	String timeStr = formatter2.format(time);
    	if(timeStr.equalsIgnoreCase("mon")){
    		timeStr = "周一";
    	}else if(timeStr.equalsIgnoreCase("tue")){
    		timeStr = "周二";
    	}else if(timeStr.equalsIgnoreCase("wed")){
    		timeStr = "周三";
    	}else if(timeStr.equalsIgnoreCase("thu")){
    		timeStr = "周四";
    	}else if(timeStr.equalsIgnoreCase("fri")){
    		timeStr = "周五";
    	}else if(timeStr.equalsIgnoreCase("sat")){
    		timeStr = "周六";
    	}else if(timeStr.equalsIgnoreCase("sun")){
    		timeStr = "周日";
    	}
		return  "("+timeStr+")";
    }
    
	/**
	 * Gets the screen height.
	 *
	 * @return the screen height
	 */
	public static int getScreenHeight(Context mContext)
	{
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return manager.getDefaultDisplay().getHeight();
		
	}

	public static Object parseNumber(String texts){
		Object value = null;
		
		if(texts != null){
			// The split is on a literal dot. Java drops a trailing empty piece, so "12." has one
			// part and takes the integer branch.
			String[] nums = texts.split("\\.");
			
			if(nums.length > 1){
				char[] chars = nums[1].toCharArray();
				int size = chars.length;
				int count = 0;
				
				for(int i = 0; i < size; i++){
					if(chars[i] == '0') count++;
				}
				
				// The value is an Integer when every fraction digit is '0', else a Float. For
				// "3.00", two zeros out of two gives 3; for "3.50", one zero out of two gives 3.5.
				if(count == size){
					value = (int) Float.parseFloat(texts);
				}else {
					value = Float.parseFloat(texts);
				}
			}else {
				// An empty string counts as zero. Text that is not a number, or that has a second
				// dot, makes parseFloat throw NumberFormatException.
				if(texts.equals("")){
					texts = "0";
				}
				
				// The int cast truncates toward zero, so "-0.00" becomes 0.
				value = (int) Float.parseFloat(texts);
			}
		}
		
		return value;
	}
	
	/**
	 * To pinyin initials.
	 *
	 * @param src the src
	 * @return the string
	 */
	public static String toPinyinInitials(final String src) {
		// Full-width and ASCII parentheses and the enumeration comma are removed before
		// conversion, so they never reach the output.
		String temp = src.replace("（", "");
		temp = temp.replace("）", "");
		temp = temp.replace("(", "");
		temp = temp.replace(")", "");
		temp = temp.replace("、", "");
		char[] t1 = temp.toCharArray();
		String[] t2;
		String t4 = "";
		HanyuPinyinOutputFormat pcb = new HanyuPinyinOutputFormat();
		pcb.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		pcb.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		int t0 = t1.length;
		for (int i = 0; i < t0; i++) {
			// 判断是否为汉字字符
			if (t1[i] > 128) {
				try {
					// The first letter of the first listed reading is used, so a character with
					// several readings always takes the first one. For "宫保鸡丁(大)" the result is
					// "gbjdd".
					t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], pcb);
					// The library returns null for non-Chinese characters above 128. The null
					// access is caught with the rest, so such a character is dropped.
					if (t2[0] != null) t4 += t2[0].charAt(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				t4 += t1[i];
			}
		}
		return t4;
	}

	public static String toPinyin(final String src) {
		// Only ASCII parentheses are removed here, and full syllables are joined with no
		// separator: "鸡丁" gives "jiding".
		char[] t1 = src.replace("(", "").replace(")", "").toCharArray();
		String[] t2;
		String t4 = "";
		HanyuPinyinOutputFormat pcb = new HanyuPinyinOutputFormat();
		pcb.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		pcb.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		int t0 = t1.length;
		for (int i = 0; i < t0; i++) {
			// 判断是否为汉字字符
			if (t1[i] > 128) {
				try {
					t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], pcb);
					// A null result skips the character, and only the format-combination exception
					// is caught here.
					if (t2 != null) t4 += t2[0];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				t4 += t1[i];
			}
		}
		return t4;
	}
	
	
	
	/**
	 * Upload image.
	 *
	 * @param imagePath the image path
	 * @return the string
	 */

	public static String uploadImage(String imagePath) {
		HttpURLConnection conn;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream inputStream = null;
		try {
			conn = (HttpURLConnection) new URL("http://files.example/upload").openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The body must follow this boundary exactly: a "--" boundary line, the part headers,
			// a blank line, the raw file bytes, CRLF, and then the closing "--boundary--".
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + "FoodAppPhotox");
			conn.setRequestProperty("Accept-Language", "en-us");
			// Because Accept-Encoding is set by hand, a gzip response arrives compressed, which is
			// why the input is wrapped below.
			conn.setRequestProperty("Accept-Encoding", "gzip");

			ds = new DataOutputStream(conn.getOutputStream());
			ds.writeBytes("--" + "FoodAppPhotox" + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"upload\";filename=\"ios.jpg\"" + "\r\n");
			ds.writeBytes("Content-Type: application/octet-stream" + "\r\n");
			ds.writeBytes("Content-Transfer-Encoding:binary" + "\r\n");
			ds.writeBytes("\r\n");
			fStream = new FileInputStream(imagePath);
			int buffer_size = 1024;
			byte[] buffer = new byte[buffer_size];

			int length = -1;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes("\r\n");
			ds.writeBytes("--" + "FoodAppPhotox" + "--" + "\r\n");
			fStream.close();
			ds.flush();

			// HttpURLConnection throws here for error status codes. That exception, like every
			// other one, leads to the toast and a null return.
			inputStream = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				inputStream = new GZIPInputStream(inputStream);
			}
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			StringBuffer b1 = new StringBuffer();
			int ss;
			// The response is read one decoded char at a time until end of stream.
			while ((ss = reader.read()) != -1) {
				b1.append((char) ss);
			}
			ds.close();
			String s = b1.toString();
			return s;

		} catch (Exception e) {
			ToastUtils.show("上传图片失败");
		} finally {
			// Closing again streams already closed in the try is harmless, and a failing close is
			// printed rather than thrown.
			closeQuietly(fStream);
			closeQuietly(ds);
			closeQuietly(inputStream);
		}
		return null;
	}
	
	/**
	 * 文件内容的 Base64 文本；读不到时为 null。
	 */
	public static String encodeFile(String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			// The buffer is sized from the file length up front, and the loop keeps reading
			// because one read may return fewer bytes than asked. A missing file, or any other
			// exception, makes the method return null.
			byte[] data = new byte[(int) new File(path).length()];
			int off = 0;
			int read;
			while (off < data.length && (read = in.read(data, off, data.length - off)) != -1) {
				off += read;
			}
			in.close();
			return new String(Base64Util.encode(data), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return null;
	}

	/** Closes c when it is not null; a failing close is printed, not thrown. */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete directory.
	 *
	 * @param sPath the s path
	 * @return true, if successful
	 */
	public static boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			// The separator is appended so the path names the directory itself.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Files and subdirectories are deleted depth first, and the loop stops at the first
		// failure, leaving the remaining entries in place.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Delete file.
	 *
	 * @param sPath the s path
	 * @return true, if successful
	 */
	private static Boolean deleteFile(String sPath){
		Boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}
	
	
}
