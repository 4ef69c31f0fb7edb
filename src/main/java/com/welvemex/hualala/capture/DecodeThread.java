/*
 * Runs its own Looper and hosts the DecodeHandler that decodes preview frames with the hints built
 * in the constructor: allowed formats, an optional character set and a result-point callback.
 * Other threads get that handler through getHandler, which waits on a one-count latch until run
 * has created it, so nothing is sent to a handler that does not exist yet.
 */
package com.welvemex.hualala.capture;

import android.os.Handler;
import android.os.Looper;

import com.welvemex.hualala.activity.CaptureLowActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

	private final CaptureLowActivity activity;
	private final Hashtable<DecodeHintType, Object> decodeHints;
	private Handler handler;
	private final CountDownLatch handlerLatch;

	DecodeThread(CaptureLowActivity activity, Vector<BarcodeFormat> decodeFormats,String characterSet, ResultPointCallback resultPointCallback) {

		this.activity = activity;
		handlerLatch = new CountDownLatch(1);

		// Sized for the at most three hints put below.
		decodeHints = new Hashtable<DecodeHintType, Object>(3);

		// A null or empty list is replaced by all 1D, QR and Data Matrix formats.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();

			decodeFormats.addAll(BarcodeFormats.oneDFormats);
			 decodeFormats.addAll(BarcodeFormats.qrFormats);
			 decodeFormats.addAll(BarcodeFormats.dataMatrixFormats);

		}
		decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		// The character set hint is added only when one is given; otherwise it is left out of the
		// map.
		if (characterSet != null) {
			decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/**
	 * Waits until run has counted the latch down; if interrupted while waiting, it returns the
	 * field as it stands, which may still be null.
	 */
	final Handler getHandler() {
		try {
			handlerLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public final void run() {
		// The looper is prepared before the handler is built, then waiting callers are released
		// and the thread stays in loop() handling messages until the looper quits.
		Looper.prepare();
		handler = new DecodeHandler(activity, decodeHints);
		handlerLatch.countDown();
		Looper.loop();
	}

}
