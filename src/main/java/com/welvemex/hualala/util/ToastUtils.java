package com.welvemex.hualala.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvemex.hualala.app.HualalaApp;

/**
 * 在应用上下文中弹出提示。
 * showLong shows the text for Toast.LENGTH_LONG, every other name for Toast.LENGTH_SHORT. A call
 * from a background thread is handed to the main thread.
 */
public final class ToastUtils {

	private static void showText(final CharSequence text, final int duration) {
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(HualalaApp.getInstance(), text, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}

	public static void show(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	public static void showShort(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	public static void showMessage(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	public static void showError(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	public static void showLong(CharSequence text) {
		showText(text, Toast.LENGTH_LONG);
	}
}
