/*
 * Downloads one image URL on a thread that ImageLoader starts. When external storage is available
 * it saves the image to cacheDir and decodes the file; otherwise it decodes the stream directly.
 * On success the bitmap goes into the URL cache, and an ImageDisplayer is posted to the handler to
 * update the listeners. Exit paths call finishWithBitmap, which frees the running slot and starts
 * the next pending task. Failures call ImageLoader.markLoadFailed so that loadImage skips the URL
 * for two seconds, and a bad saved file is deleted.
 */
package com.welvemex.hualala.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.welvemex.hualala.log.ErrorReporter;
import com.welvemex.hualala.network.ApiClient;
import com.welvemex.hualala.util.FileUtils;
import com.welvemex.hualala.util.StorageUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

public final class ImageTask implements Runnable {

	private String url;

	private Handler handler;

	/**
	 * 图片需要显示的listener,可能值: 1.ImageView 对象 2.BaseAdapter 对象
	 */
	ArrayList<Object> listeners;
	private int targetSize;
	private String cacheDir;

	/**
	 * A null listener leaves the list empty, so ImageDisplayer then updates nothing.
	 */
	public ImageTask(String url, Handler handler, Object listener,
			int targetSize, String cacheDir) {
		this.url = url;
		this.handler = handler;
		listeners = new ArrayList<Object>();
		if (listener != null) {
			listeners.add(listener);
		}
		this.targetSize = targetSize;

		this.cacheDir = cacheDir;
	}

	private static String urlToFileName(String url) {
		String name = url;
		try {
			name = (name.split("com/"))[1];
			name = name.replaceAll("/", "_");
			name = name.split("\\?")[0];
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return name;
	}

	/**
	 * The slot is released before startPendingTasks runs, so the next task can take it. Display
	 * happens on the handler's thread, and only when both a bitmap and a handler exist.
	 */
	private void finishWithBitmap(Bitmap bitmap) {
		ImageLoader.removeRunningTask(ImageTask.this);
		ImageLoader.startPendingTasks();
		if (bitmap != null && handler != null) {
			handler.post(new ImageDisplayer(this, bitmap));
		}
	}

	/**
	 * Deleting the saved file keeps a truncated or undecodable download from being found by
	 * loadImage's disk lookup.
	 */
	private void failWithFile(File file) {
		if (file != null) {
			file.delete();
		}
		ImageLoader.markLoadFailed(url);
		finishWithBitmap(null);
	}

	/**
	 * Equality depends only on the URL, ignoring case, which is what ImageLoader's indexOf checks
	 * use to spot duplicate requests.
	 */
	@Override
	public final boolean equals(Object object) {
		if (object instanceof ImageTask) {
			ImageTask other = (ImageTask) object;
			if (url.equalsIgnoreCase(other.url)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void run() {

		String name = urlToFileName(url);
		
		if (url != null) {
			Log.d("EsImageLoaderTask", "down_url=" + url);
			HttpEntity httpEntity = null;
			File file = null;
			try {
				// If the fetch throws, the cache folder is trimmed, the URL is marked failed and
				// the slot is freed before the error is reported.
				httpEntity = ApiClient.fetchEntity(url);
			} catch (Exception e) {
				try {
					FileUtils.trimFolder(cacheDir);
					ImageLoader.markLoadFailed(url);
					finishWithBitmap(null);
					ErrorReporter.report("EsImageLoaderTask", e);
					Log.i("cuowuwuwuwuwuwu==============", "");
				} finally {
					try {
						if (httpEntity != null) {
							httpEntity.consumeContent();
						}
					} catch (Exception ex) {
					}
				}
				return;
			}
			Bitmap bitmap = null;
			try {
				if (httpEntity == null) {
					finishWithBitmap(null);
					return;
				}
				InputStream inputStream = httpEntity.getContent();
				long contentLength = httpEntity.getContentLength();
				Log.d("EsImageLoaderTask", "contentLength=" + contentLength);
				if (inputStream == null) {
					finishWithBitmap(null);
					return;
				}
				// Without external storage the stream is decoded into memory and never written, so
				// file stays null.
				if (!StorageUtil.isSdCardAvailable()) {
					bitmap = BitmapFactory.decodeStream(inputStream, null,
							FileUtils.createBitmapOptions());
				} else {
					file = FileUtils.saveStream(inputStream, cacheDir, name);
					inputStream.close();
					// A server that reports no length gives a negative value, which never equals a
					// file length, so such downloads count as failed; e.g. a 20480-byte file with
					// a header of 20480 passes.
					if (file != null
							&& (file == null || contentLength == file.length())) {
						// 避免下载图片流被截断，使用URL文件长度来校验
						bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath(), FileUtils
								.createBitmapOptions());
					} else {
						failWithFile(file);
						return;
					}
				}
				// Reached with a null bitmap when decoding fails in either branch; failWithFile
				// accepts a null file.
				if (bitmap == null) {
					failWithFile(file);
					return;
				}
				Log.d("TAG", "contentLength is " + contentLength);
				ImageLoader.putInCache(url, bitmap);
				finishWithBitmap(bitmap);
			} catch (Exception exception) {
				// Any exception while reading, saving or decoding ends the task the same way as a
				// failed fetch.
				FileUtils.trimFolder(cacheDir);
				ImageLoader.markLoadFailed(url);
				finishWithBitmap(null);
				ErrorReporter.report("EsImageLoaderTask", exception);
				Log.i("cuowuwuwuwuwuwu==============", "");
			} finally {
				// The finally block runs on the early returns too, so the entity's content is
				// consumed on each exit after a successful fetch.
				try {
					if (httpEntity != null) {
						httpEntity.consumeContent();
					}
				} catch (Exception ex) {
				}
			}
		}
	}

}
