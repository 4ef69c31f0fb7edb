package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR code path the shop page saves is seen by a later screen's helper and is gone after the
 * more page removes it; the home tiles' callbacks run through execute and startScan.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {

	@Test
	public void aSavedQrPathOutlivesTheHelperThatSavedItUntilRemoved() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityHelper.getInstance(app).saveString("QR_CODE_PATH", "qr://table/12");

		assertEquals("qr://table/12", ActivityHelper.attach(app).getString("QR_CODE_PATH"));

		ActivityHelper.getInstance(app).removeValue("QR_CODE_PATH");
		assertNull(ActivityHelper.getInstance(app).getString("QR_CODE_PATH"));
	}

	@Test
	public void executeRunsTheActionAndStartScanTheScan() {
		final StringBuilder calls = new StringBuilder();
		ActivityHelper helper = ActivityHelper.getInstance(RuntimeEnvironment.getApplication());
		helper.execute(new MainActionCallback() {
			@Override
			public void onAction() {
				calls.append("action;");
			}
		});
		helper.startScan(new MainActionCallback() {
			@Override
			public void onScanStart() {
				calls.append("scan;");
			}
		});
		assertEquals("action;scan;", calls.toString());
	}
}
