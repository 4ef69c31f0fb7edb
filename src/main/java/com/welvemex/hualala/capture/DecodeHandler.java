package com.welvemex.hualala.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welvemex.hualala.activity.CaptureLowActivity;
import com.welvemex.hualala.camera.CameraManager;
import com.welvemex.hualala.resource.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Runs on the decode thread: decodes each preview frame it is sent and reports the outcome to the
 * capture handler.
 */
final class DecodeHandler extends Handler {

	private static final String tag = DecodeHandler.class.getSimpleName();

	private final CaptureLowActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureLowActivity activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the framing rectangle of one preview frame. A success goes to the capture handler
	 * as decode_succeeded with the result, anything else as decode_failed.
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		LuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// continue
			} finally {
				multiFormatReader.reset();
			}
		}

		Handler handler = activity.getHandler();
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Log.d(tag, "Found barcode: " + rawResult.getText());
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(handler, R.id.decode_failed);
			message.sendToTarget();
		}
	}

}
