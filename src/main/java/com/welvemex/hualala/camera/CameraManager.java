package com.welvemex.hualala.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.welvemex.hualala.resource.R;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Holds the one camera of the scanner screens: opens it onto the preview surface, hands single
 * preview frames and auto-focus results to a handler, and knows the framing rectangle the
 * viewfinder draws and the decoder reads.
 */
public final class CameraManager {

	private static final String tag = CameraManager.class.getSimpleName();

	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 720;
	private static final int MAX_FRAME_HEIGHT = 720;

	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;
	private Camera camera;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private Point screenResolution;
	private Point cameraResolution;
	private boolean initialized;
	private boolean previewing;

	/**
	 * Makes the single instance; later calls keep the first one.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
		previewCallback = new PreviewCallback();
		autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * Opens the camera if needed and shows its preview on the holder's surface. The preview size
	 * is the supported one closest to the screen's.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
		}
		camera.setPreviewDisplay(holder);
		if (!initialized) {
			initialized = true;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
			Camera.Parameters parameters = camera.getParameters();
			cameraResolution = findPreviewSize(parameters);
			Log.d(tag, "Screen " + screenResolution + ", camera " + cameraResolution);
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		// The screens are upright and the sensor lies on its side.
		if (screenResolution.x < screenResolution.y) {
			camera.setDisplayOrientation(90);
		}
	}

	private Point findPreviewSize(Camera.Parameters parameters) {
		// The sensor's long side runs along the screen's long side.
		int wantWidth = Math.max(screenResolution.x, screenResolution.y);
		int wantHeight = Math.min(screenResolution.x, screenResolution.y);
		Camera.Size current = parameters.getPreviewSize();
		Point best = new Point(current.width, current.height);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - wantWidth) + Math.abs(size.height - wantHeight);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = new Point(size.width, size.height);
				}
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Asks for one preview frame; it arrives at the handler as a decode message with the frame's
	 * width and height in arg1 and arg2 and the bytes as obj.
	 */
	public void requestPreviewFrame(Handler handler) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, R.id.decode);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Starts one auto-focus; an auto_focus message reaches the handler a while after it ends.
	 */
	public void requestAutoFocus(Handler handler) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, R.id.auto_focus);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException re) {
				// A camera without auto-focus; the frames still come.
				Log.w(tag, "Unexpected exception while focusing", re);
			}
		}
	}

	/**
	 * The square in the middle of the screen where the code is to be held, in screen pixels.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			int side = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
			side = Math.max(Math.min(side, Math.min(MAX_FRAME_WIDTH, MAX_FRAME_HEIGHT)), Math.min(MIN_FRAME_WIDTH, MIN_FRAME_HEIGHT));
			int leftOffset = (screenResolution.x - side) / 2;
			int topOffset = (screenResolution.y - side) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + side, topOffset + side);
			Log.d(tag, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/**
	 * The framing rectangle in preview frame pixels. With an upright screen the frame is turned a
	 * quarter, so screen y runs along the frame's x.
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null) {
				return null;
			}
			Rect rect;
			if (screenResolution.x < screenResolution.y) {
				rect = new Rect(frame.top * cameraResolution.x / screenResolution.y,
						frame.left * cameraResolution.y / screenResolution.x,
						frame.bottom * cameraResolution.x / screenResolution.y,
						frame.right * cameraResolution.y / screenResolution.x);
			} else {
				rect = new Rect(frame.left * cameraResolution.x / screenResolution.x,
						frame.top * cameraResolution.y / screenResolution.y,
						frame.right * cameraResolution.x / screenResolution.x,
						frame.bottom * cameraResolution.y / screenResolution.y);
			}
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * The part of a preview frame inside the framing rectangle, as luminance for the decoder.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		int right = Math.min(rect.right, width);
		int bottom = Math.min(rect.bottom, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				right - rect.left, bottom - rect.top, false);
	}

	/**
	 * 打开闪光灯
	 */
	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	/**
	 * 关闭闪光灯
	 */
	public void closeLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

}
