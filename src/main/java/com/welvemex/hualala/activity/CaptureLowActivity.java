/*
 * Scans a QR code with the camera and returns its text. The preview surface may not exist yet in
 * onResume, so the camera is opened either there, when hasSurface is already true, or later in
 * surfaceCreated. initCamera opens the driver and creates the CaptureHandler, whose results arrive
 * in handleDecodeResult. onPause stops the handler and closes the driver, so every resume opens
 * the camera again. Subclasses supply the light and close listeners through createLightListener
 * and createCloseListener, which onCreate calls after the layout is set.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welvemex.hualala.camera.CameraManager;
import com.welvemex.hualala.capture.CaptureHandler;
import com.welvemex.hualala.capture.InactivityTimer;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码. The scanned text goes back to the opener as the "result" extra with RESULT_OK.
 */
public class CaptureLowActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Beep volume as a fraction of the stream volume, given to MediaPlayer.setVolume for both
	 * channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds for each read.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; keeps the camera from being opened twice
	 * for one surface.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	// 1: 灯关着, 点一下打开; 0: 灯开着
	int scanMode = 1;
	Button lightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Initialised here, before any CameraManager.get() call in this class or in
		// CaptureActivity's onCreate.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		lightButton = (Button) findViewById(R.id.btn_light);
		lightButton.setOnClickListener(createLightListener());
		findViewById(R.id.btn_close).setOnClickListener(createCloseListener());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	View.OnClickListener createLightListener() {
		return new CaptureLowToggleListener(this);
	}

	View.OnClickListener createCloseListener() {
		return new CaptureLowCloseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// The surface is not ready yet; surfaceCreated opens the camera once it is.
			surfaceHolder.addCallback(this);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal, silent or vibrate, turns the beep off for this
		// resume; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is dropped so that initCamera builds a new one after the camera is
			// reopened.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			// 相机被占用或没有权限
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only one CaptureHandler is kept per open camera; onPause nulls it so the next open
		// creates a fresh one.
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated instead of opening the camera directly.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * A code was read: an empty text scans again, anything else goes back to the opener.
	 */
	public void handleDecodeResult(Result result) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty text shows a toast and restarts the preview, so the user can scan again without
		// leaving.
		if (resultString == null || resultString.equals("")) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(R.id.restart_preview);
			return;
		}
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", resultString);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * The beep is the system's notification sound; without one the scan is silent.
	 */
	private void initBeepSound() {
		// Built once; later resumes with playBeep true reuse the prepared player.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new PlaybackRestartListener(this));
			try {
				// The device's default notification sound is the beep. If it cannot be set or
				// prepared, the player is released and left null, and playBeepSoundAndVibrate then
				// only vibrates.
				mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
