/*
 * Resolves a bitmap for an image URL by checking the in-memory LRU cache, then a file in cacheDir,
 * and only then queueing a background ImageTask while returning a placeholder decoded from a
 * resource. Tasks wait in pendingTasks, newest first, and move to runningTasks as
 * startPendingTasks starts up to five threads. When a task ends it calls removeRunningTask and
 * startPendingTasks, and after a failure it calls markLoadFailed. A URL that failed less than two
 * seconds ago is not queued again. Both LRU caches get one eighth of the maximum heap as capacity.
 */
package com.welvemex.hualala.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.widget.ImageView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.log.ErrorReporter;
import com.welvemex.hualala.util.FileUtils;
import com.welvemex.hualala.util.LruCache;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.LinkedList;

public final class ImageLoader {

	/**
	 * Both task lists are touched only inside synchronized (ImageLoader.class) blocks or static
	 * synchronized methods, which share one lock.
	 */
	static private LinkedList<ImageTask> pendingTasks = new LinkedList<ImageTask>();
	static private LinkedList<ImageTask> runningTasks = new LinkedList<ImageTask>();
	
	/**
	 * Maps a rewritten URL to the time in milliseconds of its last failed load; loadImage drops an
	 * entry once it is older than 2000 ms.
	 */
	static private ConcurrentHashMap<String, Long> lastFailedTimes = new ConcurrentHashMap<String, Long>();
	
	/** 最大可用内存 */
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	/** 最大可用内存的一部分，作为Lrucache的内存管理大小 */
	private static final int cacheSize = maxMemory / 8;

	/** 根据url缓存下来的Bitmap */
	public static LruCache<String, Bitmap> urlBitmapCache = new UrlBitmapCache(cacheSize);

	/** 根据resid缓存下来的Bitmap */
	public static LruCache<Integer, Bitmap> resourceBitmapCache = new ResourceBitmapCache(cacheSize);;

	/**
	 * Scales uniformly so the width becomes targetWidth and the aspect ratio is kept; e.g. a
	 * 400x300 bitmap with targetWidth 200 gives scale 0.5 and a 200x150 result.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scale = (float) targetWidth / width;
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * ImageView overload that always allows a download task to be queued.
	 */
	public static Bitmap loadImage(String url, int targetSize, int zoom,
			boolean crop, int defaultResourceId, Handler handler,

			ImageView listener, String cacheDir) {
	
		return loadImage(url, targetSize, zoom, crop, defaultResourceId,

		handler, (Object) listener, cacheDir,true);

	}

	/**
	 * @param addTask
	 *            是否需要添加到后台下载队列
	 */

	public static Bitmap loadImage(String url, int targetSize, int zoom,
			boolean crop, int defaultResourceId, Handler handler,
			Object listener, String cacheDir,
			boolean addTask) {
		// 拆分出名字后缀
		int pos = url.lastIndexOf(".");
		// Splits off the extension at the last dot; e.g. ".../b.png" gives ext ".png" and url
		// ".../b". With no dot (-1) or a dot at index 0, ext stays empty and the URL is unchanged.
		int len = url.length();
		String ext = "";
		if (pos >= len || pos <= 0)
			;
		else {
			ext = url.substring(pos, len);
			url = url.substring(0, pos);
		}
		// Builds the request URL that also serves as cache key and file name source; e.g. with
		// crop, targetSize 100 and zoom 2, ".../b.png" becomes ".../b=C100x2+1+1.png?quality=70",
		// and without crop it becomes ".../b.png?quality=70".
		if (crop) {
			url += "=C" + targetSize + "x" + zoom + "+1+" + "1" + ext
					+ "?quality=70";
		} else {
			url += ext + "?quality=70";
		}
		// 统一处理解码时可能碰到的OutOfMemoryError
		Bitmap displayBitmap = null;
		// An OutOfMemoryError from any decode or scale below is caught at the end, which reports
		// it, marks the URL failed and decodes defaultResourceId instead.
		try {

			// 读取内存
			Bitmap memBitmap = urlBitmapCache != null ? urlBitmapCache
					.get(url) : null;
			// A memory hit is rescaled to targetSize whether or not crop is set.
			if (memBitmap != null) {
				displayBitmap = scaleBitmap(memBitmap, targetSize);
				return displayBitmap;
			}
			// 内存没找到则读取存储
			if (StorageUtil.isSdCardAvailable()
					&& !(cacheDir == null || "".equals(cacheDir.trim()))) {
				String fileName = buildCachePath(url, cacheDir);
				File tempFile = new File(fileName);
				if (tempFile.exists()) {
					Bitmap diskBitmap = BitmapFactory.decodeFile(tempFile
							.getAbsolutePath(), FileUtils.createBitmapOptions());
					// The decoded file is also put in memory so the next call hits the cache; a
					// cropped request returns it as decoded, others rescale it.
					if (diskBitmap != null) {
						putInCache(url, diskBitmap);
						if (crop) {
							return diskBitmap;
						} else {
							return scaleBitmap(diskBitmap, targetSize);
						}
					}
				}
			}
			// 都没有找到则放到后台任务队列中执行
			if (!addTask) {
				// With addTask false, the caller gets only a cached bitmap or null; no placeholder
				// is decoded and no task is queued.
				return null;
			}

			// A resource id of 0 skips the placeholder and leaves displayBitmap null. Otherwise
			// the placeholder is decoded once per id and kept in resourceBitmapCache.
			if (defaultResourceId != 0) {
				Bitmap resBitmap = resourceBitmapCache != null ? resourceBitmapCache
						.get(defaultResourceId)
						: null;
				if (resBitmap == null) {
					InputStream resStream = HualalaApp.getInstance()
							.getResources().openRawResource(defaultResourceId);
					try {
						resBitmap = BitmapFactory.decodeStream(resStream, null,
								FileUtils.createBitmapOptions());
					} finally {
						try {
							resStream.close();
						} catch (IOException e) {
							// ignore
						}
					}
					if (resourceBitmapCache != null) {
						resourceBitmapCache.put(defaultResourceId, resBitmap);
					}
				}
				if (crop) {
					displayBitmap = resBitmap;
				} else {
					displayBitmap = scaleBitmap(resBitmap, targetSize);
				}
			}
			// A URL that failed within the last 2000 ms gets only the placeholder; an older record
			// is removed and the download is retried. E.g. a failure at t=10000 and a call at
			// t=11500 give 1500 ms, so the placeholder is returned.
			Long lastFailedTime = lastFailedTimes.get(url);
			if (lastFailedTime != null) {
				long elapsedTime = System.currentTimeMillis() - lastFailedTime;
				if (elapsedTime > 2000) {
					lastFailedTimes.remove(url);
				} else {
					if (crop || displayBitmap == null) {
						return displayBitmap;
					} else {
						return scaleBitmap(displayBitmap, targetSize);
					}
				}
			}

			// ImageTask equality compares URLs ignoring case, so the indexOf checks below find an
			// existing task for the same URL whatever its handler or listener.
			ImageTask imageTask = new ImageTask(url, handler, listener,

			targetSize, cacheDir);

			synchronized (ImageLoader.class) {
			// A URL that is already downloading is left alone. A pending one is moved to the
			// front, and this new task with its listener is discarded.
			if (runningTasks.indexOf(imageTask) < 0) {
				int index = pendingTasks.indexOf(imageTask);
				if (index >= 0) {
					pendingTasks.addFirst(pendingTasks.remove(index));
				} else {
					// With more than 15 tasks queued or running, the oldest pending one is
					// dropped; e.g. 12 pending and 4 running make 16. Since at most five run,
					// pending is then not empty.
					if (pendingTasks.size() + runningTasks.size() > 15) {
						pendingTasks.removeLast();
					}
					pendingTasks.addFirst(imageTask);
				}
			}
			// Called while this thread holds the class lock, which the synchronized
			// startPendingTasks takes again; Java locks are reentrant.
			startPendingTasks();
			}
		} catch (OutOfMemoryError e) {
			ErrorReporter.report("ImageLoaderManager", e);
			markLoadFailed(url);

			displayBitmap = BitmapFactory.decodeResource(HualalaApp
					.getInstance().getResources(), defaultResourceId);
		}
		// Reached after queueing or after an OutOfMemoryError, returning the placeholder (unscaled
		// when crop is set) or null when there is none.
		return displayBitmap;
	}

	private static String buildCachePath(String url, String cacheDir) {
		try {
			String name = (url.split("com/"))[1];
			name = name.replaceAll("/", "_");
			// common/esn/esn/esn_default_id=1_data_70.png?quality=70&size=100
			name = name.split("\\?")[0];
			url = cacheDir + name;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return url;
	}

	/**
	 * Starts one new thread per task until five are running or none are pending; each task is
	 * taken from the front, the newest request.
	 */
	public static synchronized void startPendingTasks() {
		while (runningTasks.size() < 5 && pendingTasks.size() > 0) {
			ImageTask task = pendingTasks.removeFirst();
			runningTasks.addFirst(task);

			new Thread(task).start();
		}
	}

	/**
	 * Each ImageTask calls this when it ends, before calling startPendingTasks to fill the freed
	 * slot.
	 */
	public static synchronized void removeRunningTask(ImageTask task) {
		runningTasks.remove(task);
	}

	/**
	 * Overwrites any earlier time, so the 2000 ms window in loadImage counts from the latest
	 * failure.
	 */
	public static void markLoadFailed(String url) {
		lastFailedTimes.put(url, System.currentTimeMillis());
		// hashMap不累加，
	}

	/**
	 * Keyed by the rewritten URL, the same key that loadImage reads.
	 */
	public static void putInCache(String key, Bitmap bitmap) {
		if (urlBitmapCache != null) {
			urlBitmapCache.put(key, bitmap);
		}
	}

}
