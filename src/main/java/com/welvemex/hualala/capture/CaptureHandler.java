/*
 * Drives the barcode capture loop on the thread whose looper this handler uses. The constructor
 * starts a decode thread and the camera preview, then asks for one preview frame and one autofocus
 * pass. Frames go to the decode thread's handler, and results come back here as decode_succeeded
 * or decode_failed messages; a failure at once requests the next frame. The state field gates the
 * loop: a restart acts only from SUCCESS, autofocus repeats only in PREVIEW, and quitSynchronously
 * sets DONE, stops the camera and joins the decode thread.
 */
package com.welvemex.hualala.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvemex.hualala.activity.CaptureLowActivity;
import com.welvemex.hualala.camera.CameraManager;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.zxing.view.ViewfinderPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureHandler extends Handler {

	private static final String tag = CaptureHandler.class.getSimpleName();

	private final CaptureLowActivity activity;
	private final DecodeThread decodeThread;
	private DecodeState state;

	public CaptureHandler(CaptureLowActivity activity,Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,new ViewfinderPointCallback(activity.getViewfinderView()));
		decodeThread.start();
		// Starts as SUCCESS so that restartPreview below passes its guard and moves the loop into
		// PREVIEW.
		state = DecodeState.SUCCESS;
		CameraManager.get().startPreview();
		restartPreview();
	}

	/**
	 * Acts only from SUCCESS, so a restart message that arrives while a frame is being decoded
	 * (PREVIEW) or after shutdown (DONE) is ignored and issues no extra frame request.
	 */
	private void restartPreview() {
		if (state == DecodeState.SUCCESS) {
			state = DecodeState.PREVIEW;
			// getHandler blocks until the decode thread has created its handler, so the frame
			// request never targets a missing handler.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler());
			CameraManager.get().requestAutoFocus(this);
		}
	}

	/**
	 * Blocks the caller until the decode thread has handled the quit message and ended; an
	 * interrupt during the join is swallowed, and the method still clears the queued results.
	 */
	public final void quitSynchronously() {
		// DONE is set first so that a late autofocus message no longer re-arms focusing and a
		// restart message does nothing.
		state = DecodeState.DONE;
		CameraManager.get().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Autofocus completion comes back here and is requested again only while in PREVIEW, so
		// focusing stops once a code is found or the loop is done.
		case R.id.auto_focus:
			if (state == DecodeState.PREVIEW) {
				CameraManager.get().requestAutoFocus(this);
			}
			break;
		case R.id.restart_preview:
			Log.d(tag, "Got restart preview message");
			restartPreview();
			break;
		case R.id.decode_succeeded:
			Log.d(tag, "Got decode succeeded message");
			state = DecodeState.SUCCESS;
			Bundle bundle = message.getData();
			if (bundle != null) {
				bundle.getParcelable("barcode_bitmap");
			}

			// obj carries the zxing Result produced on the decode thread; state is already
			// SUCCESS, so a later restart_preview can resume scanning.
			activity.handleDecodeResult((Result) message.obj);
			break;
		case R.id.decode_failed:
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			state = DecodeState.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler());
			break;

		case R.id.return_scan_result:
			Log.d(tag, "Got return scan result message");
			// Hands the Intent carried in obj back to the activity's caller as its result, then
			// closes the activity.
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
			break;
		case R.id.launch_product_query:
			Log.d(tag, "Got product query message");
			String url = (String) message.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
