/*
 * Checks that ApkDownloader.download queues exactly one request with the system DownloadManager,
 * for the given address and with the Android package MIME type. Robolectric's shadow of the
 * manager records the requests, so the test reads them back and nothing is actually downloaded.
 */
package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The update dialog's "立即升级" hands the new package's address to the system download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

	@Test
	public void theUpdateIsQueuedWithTheSystemDownloadManager() {
		Context context = RuntimeEnvironment.getApplication();
		new ApkDownloader(context).download(Uri.parse("http://update.example/app/new.apk"));

		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(manager);
		assertEquals(1, shadow.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
		assertEquals(Uri.parse("http://update.example/app/new.apk"), request.getUri());
		// The shadow request gives the MIME type as a CharSequence, so it is turned into a String
		// before comparing.
		assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
	}
}
