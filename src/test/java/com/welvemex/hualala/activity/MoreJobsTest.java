package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.AccountJobsTest.awaitToast;
import static com.welvemex.hualala.activity.AccountJobsTest.next;
import static com.welvemex.hualala.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The more tab: version check, about, customer service, user treaty, clearing the cache, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	private static MoreActivity moreTab() {
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		home.getTabHost().setCurrentTab(4);
		return (MoreActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void versionCheckAboutServiceAndTreaty() throws Exception {
		MoreActivity more = moreTab();
		// Counting the dialogs first limits the search to those shown after the click, so an older
		// dialog cannot satisfy the wait.
		int before = ShadowDialog.getShownDialogs().size();
		more.findViewById(R.id.RelativeLayoutAppvVrsion).performClick();
		String[] update = new String[1];
		StandIn.await("the update dialog", () -> {
			java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (Dialog d : shown.subList(before, shown.size())) {
				// The update dialog is recognised by the version string in its text, not by its
				// position in the list.
				if (d.findViewById(R.id.DialogText) != null && text(d, R.id.DialogText).contains("9.9.9")) update[0] = text(d, R.id.DialogText);
			}
			return update[0] != null;
		});
		assertTrue(update[0].contains("示例更新说明"));

		more.findViewById(R.id.RelativeLayout5).performClick();
		AboutUsActivity about = next(more, AboutUsActivity.class);
		assertEquals("当前版本 " + about.getString(R.string.apk_version),
				((TextView) about.findViewById(R.id.TextViewAboutVersion)).getText().toString());

		more.findViewById(R.id.RelativeLayoutCall).performClick();
		CustomerServiceActivity service = next(more, CustomerServiceActivity.class);
		service.findViewById(R.id.ImageViewCall).performClick();
		awaitToast("此设备不支持通话功能");
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE));
		// With no device id the call button shows only a toast; once one is set, the same click
		// starts the dial screen.
		phone.setDeviceId("860000000000000");
		service.findViewById(R.id.ImageViewCall).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000-000-000", dial.getDataString());
		// Android 10 and later refuse the device id: the dial screen opens all the same
		phone.setReadPhoneStatePermission(false);
		// finally restores the permission even if the click throws, so the shadow is left as it
		// was.
		try {
			service.findViewById(R.id.ImageViewCall).performClick();
		} finally {
			phone.setReadPhoneStatePermission(true);
		}
		assertEquals(Intent.ACTION_DIAL, shadowOf(service).getNextStartedActivity().getAction());

		// the treaty, from the registration screen it is linked from
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.LoginBtnRegister).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		register.findViewById(R.id.RegisterBtnUser).performClick();
		UserTreatyActivity treaty = next(register, UserTreatyActivity.class);
		String page = shadowOf((WebView) treaty.findViewById(R.id.UserTreatyText)).getLastLoadedUrl();
		assertEquals("file:///android_asset/userAgreement.html", page);
		// Opening and closing the asset proves the loaded file exists; a missing asset throws
		// IOException and fails the test.
		treaty.getAssets().open("userAgreement.html").close();
	}

	@Test
	public void clearingTheCacheRemovesItsFilesAndTheSavedAccount() throws Exception {
		MoreActivity more = moreTab();
		File ads = new File(more.getFilesDir(), "AD_INFO_1");
		// createNewFile returns false when the file already exists, so exists() covers that case.
		assertTrue(ads.createNewFile() || ads.exists());
		AppSettings.setUserAccount("13800000001");
		AppSettings.setUserPassword("123456");
		more.findViewById(R.id.RelativeLayout6).performClick();
		// The confirm button is taken from the most recently shown dialog, the one the clear-cache
		// click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.TwoDialogOk).performClick();
		// Clearing may finish after the click returns, so the file and both saved fields are
		// polled together.
		StandIn.await("the cache to be cleared", () -> !ads.exists() && AppSettings.getUserAccount() == null
				&& AppSettings.getUserPassword() == null);
	}

	@Test
	public void feedbackIsSentAndStored() {
		MoreActivity more = moreTab();
		more.findViewById(R.id.RelativeLayout3).performClick();
		FeedBackActivity feedback = next(more, FeedBackActivity.class);
		feedback.findViewById(R.id.RelativeLayoutNext).performClick();
		awaitToast("请填写反馈内容");
		assertTrue(standIn.server.feedback().isEmpty());

		type(feedback, R.id.FeedBackContent, "菜单图片加载慢");
		type(feedback, R.id.FeedBackMail, "user@example.com");
		feedback.findViewById(R.id.RelativeLayoutNext).performClick();
		// The screen finishing is the sign the send completed, after which the first stored entry
		// is read.
		StandIn.await("the feedback to be sent and the screen to close", feedback::isFinishing);
		Map<String, String> stored = standIn.server.feedback().get(0);
		assertEquals("菜单图片加载慢", stored.get("content"));
		assertEquals("user@example.com", stored.get("email"));
		assertFalse(stored.get("itemID").isEmpty());
	}
}
