/*
 * Downloads one image over HTTP inside an AsyncTask and decodes the bytes into a Bitmap. Progress
 * and the final bitmap are reported to an ImageLoadListener. downloadBitmap reads the body in
 * 1024-byte chunks and publishes a percentage after each chunk. AsyncTask delivers each percentage
 * to onProgressUpdate and the returned bitmap to onPostExecute on the main thread. setListener
 * must be called before the task runs, because onProgressUpdate calls the listener without
 * checking it.
 */
package com.welvemex.hualala.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.welvemex.hualala.listener.ImageLoadListener;
import com.welvemex.hualala.http.HttpClient2;
import com.welvemex.hualala.http.HttpRequest2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class ImageDownloadTask extends AsyncTask {
    /**
     * The CityApi that created this task.
     */
    final CityApi owner;
	private ImageLoadListener listener;

    public ImageDownloadTask(CityApi cityApi) {
        this.owner = cityApi;
    }

	private Bitmap downloadBitmap(String... urls) {
		// Running total of bytes read, the numerator of the percentage.
		int cur_pos = 0;
		Bitmap bitmap = null;
		HttpClient2 client = HttpClient2.getInstance();
		// Only the first URL is downloaded; any further arguments are ignored.
		HttpRequest2 request = new HttpRequest2(urls[0]);
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200 is only logged, and the method returns null, so
			// onPostExecute does not call the listener.
			if (status != HttpStatus.SC_OK) {
				Log.i("", "" + urls[0] + "中下载图片时出错!,错误码:"
						+ status);
			} else {
				HttpEntity entity = response.getEntity();
				InputStream is = null;
				ByteArrayOutputStream baos = null;
				if (entity != null) {
					is = entity.getContent();

					// Held as a float so the division below is not integer division. For example,
					// 512 of 2048 bytes gives 0.25 times 100, which is 25, where int division
					// would give 0.
					float total_len = entity.getContentLength();
					byte[] buf = new byte[1024];

					baos = new ByteArrayOutputStream();
					int read;
					while ((read = is.read(buf)) != -1) {
						baos.write(buf, 0, read);
						baos.flush();
						cur_pos += read;

						// 计算完成百分比
						int progress = (int) ((cur_pos / total_len) * 100);
						publishProgress(new Integer[] { progress });
					}

					// The whole body is kept in memory before decoding. decodeByteArray returns
					// null for bytes it cannot decode, and then no image callback fires.
					byte[] data = baos.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					if (is != null) {
						is.close();
					}

					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			// An exception is only printed. The method returns whatever bitmap was set before the
			// failure, which is null if it came before decoding.
			e.printStackTrace();
		}
		return bitmap;
	}

	public final void setListener(ImageLoadListener listener){
		this.listener=listener;
	}

	@Override
	public final Object doInBackground(Object... arg0) {
		// The arguments are cast to a String array whose first entry must be the image URL.
		return downloadBitmap((String[]) arg0);
	}

	@Override
	protected final void onCancelled(Object result) {
		Log.i("","取消操作了吗取消操作了吗取消操作了吗取消操作了吗取消操作了吗取消操作了吗");
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null bitmap marks a failed download, and the listener is not told.
		Bitmap b = (Bitmap) result;
		if (b != null) {
			listener.onImageLoaded(b);
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// Each publishProgress call sends one value, so only the first entry is forwarded.
		Integer[] progress = (Integer[]) values;
		listener.onProgress(progress[0].intValue());
	}

}
