/*
 * Covers a password reset reached from the login screen, a password change, and personal info,
 * each opened from the screen a user would use. Each result is checked by signing in again.
 * signedOut clears the stored account, password and login state before each test. The reset's web
 * page is not driven: its two forms are posted directly with post, and the page's final navigation
 * is handed to the WebViewClient.
 */
package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.AccountJobsTest.awaitToast;
import static com.welvemex.hualala.activity.AccountJobsTest.next;
import static com.welvemex.hualala.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forgotten and changed passwords, personal info: from the screens users reach them by, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	private static final String PHONE = "13800000001";

	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signedOut() {
		// The login state is stored as the string "false", not as a boolean.
		AppSettings.setUserAccount(null);
		AppSettings.setUserPassword(null);
		AppSettings.saveLoginState("false");
	}

	/** Password sign-in on the login screen; true when the stand-in accepted it. */
	static boolean signIn(String password) {
		// The stored account is cleared and the current user replaced with an empty one, so a
		// mobile left from an earlier sign-in cannot make this return true.
		AppSettings.setUserAccount(null);
		AppSettings.setUserPassword(null);
		UserInfo.setCurrent(UserInfo.createEmpty());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.LoginEditName, PHONE);
		type(login, R.id.LoginEditPassword, password);
		login.findViewById(R.id.LoginBtnLogin).performClick();
		StandIn.await("the sign-in reply", () -> !UserInfo.getCurrent().getAccessToken().isEmpty()
				|| AppSettings.getUserAccount() == null);
		return PHONE.equals(UserInfo.getCurrent().getMobile());
	}

	static PersoninfoActivity openPersonalInfo() {
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		// Tab 3 holds the user centre. Its activity comes from the LocalActivityManager, and its
		// edit entry leads to personal info.
		home.getTabHost().setCurrentTab(3);
		UserCenterActivity centre = (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
		centre.findViewById(R.id.FrameLayoutEditUser).performClick();
		return next(centre, PersoninfoActivity.class);
	}

	/**
	 * setDoOutput makes the request a POST. The form is sent as given, without URL-encoding, which
	 * the digit-only values here do not need. getInputStream throws IOException when the server
	 * answers with an error status, which fails the test.
	 */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URI(url).toURL().openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void forgottenPasswordIsResetOnItsWebPagesAndTheNewOneSignsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ForgetPsdBtn).performClick();
		UserPassWordForgetActivity forget = next(login, UserPassWordForgetActivity.class);
		WebView web = (WebView) forget.findViewById(R.id.UserTreatyText);
		String start = shadowOf(web).getLastLoadedUrl();
		// The page is served from the test server's address, so its forms can be posted to it
		// directly.
		assertTrue(start.startsWith(standIn.server.getServerSetting()));
		// what the page's two forms post: a check code to the phone, then code and new password
		assertTrue(post(start, "mobile=" + PHONE).contains("验证码已发送"));
		// resolve replaces the last segment of start's path with end, keeping the same host and
		// directory.
		String end = URI.create(start).resolve("end").toString();
		// The check code the server issued for PHONE is read back from it.
		post(end, "mobile=" + PHONE + "&checkCode=" + standIn.server.checkCodeFor(PHONE) + "&newPassword=abc789");
		// Telling the WebViewClient that the page has reached the end URL is what closes the
		// screen.
		shadowOf(web).getWebViewClient().onPageStarted(web, end, null);
		assertTrue(forget.isFinishing());

		assertTrue(!signIn("123456"));
		assertTrue(signIn("abc789"));
	}

	@Test
	public void changedPasswordIsTheOneThatSignsIn() {
		assertTrue(signIn("123456"));
		PersoninfoActivity info = openPersonalInfo();
		info.findViewById(R.id.RelativeLayoutChangePassword).performClick();
		ChangePasswordActivity change = next(info, ChangePasswordActivity.class);
		type(change, R.id.et_old_password, "123456");
		type(change, R.id.et_new_password, "new654");
		// The confirmation differs from the new password by two swapped characters, so the change
		// is refused with tip4 and the screen stays open.
		type(change, R.id.et_confirmation_new_password, "new645");
		change.findViewById(R.id.RelativeLayoutNext).performClick();
		awaitToast(change.getString(R.string.change_password_activity_tip4));
		type(change, R.id.et_confirmation_new_password, "new654");
		change.findViewById(R.id.RelativeLayoutNext).performClick();
		StandIn.await("the change to be saved and the screen to close", change::isFinishing);

		assertTrue(!signIn("123456"));
		assertTrue(signIn("new654"));
	}

	@Test
	public void personalInfoIsSavedAndShownAgain() {
		assertTrue(signIn("123456"));
		PersoninfoActivity info = openPersonalInfo();
		// An empty name is refused with tip1 and the screen stays open.
		type(info, R.id.et_name, "");
		info.findViewById(R.id.RelativeLayoutNext).performClick();
		awaitToast(info.getString(R.string.order_confirmation_user_activity_tip1));

		type(info, R.id.et_name, "李四");
		// the screen paused (as when a photo is taken) keeps what was typed
		new Instrumentation().callActivityOnPause(info);
		assertEquals("李四", ((TextView) info.findViewById(R.id.et_name)).getText().toString());
		((RadioButton) info.findViewById(R.id.rb2)).setChecked(true);
		info.findViewById(R.id.et_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is shown as 05 below.
		picker.updateDate(1992, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any tasks still pending from the dialog's click before the
		// form is saved.
		shadowOf(Looper.getMainLooper()).idle();
		type(info, R.id.et_email, "lisi@example.com");
		info.findViewById(R.id.RelativeLayoutNext).performClick();
		StandIn.await("the info to be saved and the screen to close", info::isFinishing);

		// a fresh sign-in reads the account from the stand-in
		assertTrue(signIn("123456"));
		PersoninfoActivity again = openPersonalInfo();
		// The reopened screen must show the name, the second radio choice and the birthday in
		// yyyy.MM.dd form.
		assertEquals("李四", ((TextView) again.findViewById(R.id.et_name)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.rb2)).isChecked());
		assertEquals("1992.05.20", ((TextView) again.findViewById(R.id.et_birthday)).getText().toString());
	}
}
