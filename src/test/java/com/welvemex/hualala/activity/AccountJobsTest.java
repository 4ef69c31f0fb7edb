/*
 * Drives sign-up, password sign-in and check-code sign-in through the real screens under
 * Robolectric, against the server held by the StandIn rule, and also supplies the static helpers
 * next, type and awaitToast that other tests import. Every test starts from the signed-out state
 * set by signedOut. Screens are chained by taking the intent an activity started and building that
 * activity from it, so each next call must come after the click that starts the screen. Checks
 * that depend on a server reply wait through StandIn.await with a label and a condition instead of
 * asserting right after a click.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration and password sign-in as a user drives them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The rule's server field supplies the check codes and SMS texts that the tests type back in.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signedOut() {
		// Clears the account, password, login flag and current user before each test, so no test
		// starts signed in because of an earlier one.
		AppSettings.setUserAccount(null);
		AppSettings.setUserPassword(null);
		// The login state is stored as the string "false"; the tests later compare it with "true"
		// and "false" as strings.
		AppSettings.saveLoginState("false");
		UserInfo.setCurrent(UserInfo.createEmpty());
	}

	/** The screen the activity opened next, started as the app would start it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// A one-element array lets the lambda hand the found intent out of the wait.
		Intent[] started = new Intent[1];
		// In Robolectric, each getNextStartedActivity call takes the next queued intent, so the
		// loop stops at the first screen started after the click.
		StandIn.await(type.getSimpleName() + " to open", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen is live and its views can
		// be clicked.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void awaitToast(String text) {
		StandIn.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void awaitSignedIn(String mobile) {
		// Signed in means both that the current user carries this mobile and that the access token
		// is non-empty. A matching mobile alone is not enough.
		StandIn.await("sign-in of " + mobile, () -> mobile.equals(UserInfo.getCurrent().getMobile())
				&& !UserInfo.getCurrent().getAccessToken().isEmpty());
	}

	@Test
	public void registrationByPhoneCodeAndPasswordGivesAnAccountThatSignsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.LoginBtnRegister).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		String phone = "13911112222";
		type(register, R.id.RegisterEditPhone, phone);
		StandIn.await("the phone to be found free", () -> register.phoneAvailable);
		type(register, R.id.RegisterEditName, "newuser01");
		type(register, R.id.RegisterEditPassword, "secret1");
		// The repeat differs from the password ("secret1" and "secret2"), so the first attempt
		// must stop at the tip5 toast.
		type(register, R.id.RegisterEditPasswordRepeat, "secret2");
		register.findViewById(R.id.RegisterBtnGet).performClick();
		awaitToast(register.getString(R.string.register_activity_tip5));
		// The test waits for requesting to clear so that the check for no started screen does not
		// run while the name check is still in flight.
		StandIn.await("the name check", () -> !register.requesting);
		assertNull(shadowOf(register).getNextStartedActivity());

		// With the repeat now matching, the same button opens CheckCodeActivity.
		type(register, R.id.RegisterEditPasswordRepeat, "secret1");
		register.findViewById(R.id.RegisterBtnGet).performClick();
		CheckCodeActivity check = next(register, CheckCodeActivity.class);
		StandIn.await("the check code to be sent", () -> check.codeReady);
		type(check, R.id.CheckCodeEdit, standIn.server.checkCodeFor(phone));
		check.findViewById(R.id.CheckCodeBtnRegister).performClick();
		// After a successful sign-up the user is sent back to LoginActivity. Before the assertions
		// the test waits for the sign-in, and it expects the stored account to be the chosen name,
		// not the phone.
		next(check, LoginActivity.class);
		awaitSignedIn(phone);
		assertEquals("newuser01", AppSettings.getUserAccount());
	}

	@Test
	public void passwordSignInRefusesAnEmptyPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Only the name is filled, so the empty password must bring up the tip7 toast and store no
		// account.
		type(login, R.id.LoginEditName, "13800000001");
		login.findViewById(R.id.LoginBtnLogin).performClick();
		awaitToast(login.getString(R.string.register_activity_tip7));
		assertNull(AppSettings.getUserAccount());

		type(login, R.id.LoginEditPassword, "654321");
		login.findViewById(R.id.LoginBtnLogin).performClick();
		awaitToast(login.getString(R.string.login_activity_tip4));
		assertNull(AppSettings.getUserPassword());

		type(login, R.id.LoginEditPassword, "123456");
		login.findViewById(R.id.LoginBtnLogin).performClick();
		awaitSignedIn("13800000001");
		assertFalse(UserInfo.getCurrent().getUserName().isEmpty());
	}

	/** A GSM SMS-DELIVER PDU from a short number, the text in UCS-2. */
	static byte[] smsPdu(String text) {
		// UTF_16BE gives two bytes a character, so a body of n characters is 2n bytes. Because of
		// the (byte) cast of the length, texts of up to 127 characters fit in the length byte.
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.writeBytes(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
				0x62, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00, (byte) body.length });
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}

	@Test
	public void checkCodeSignInFromTheUserCentreReadsTheSmsAndMoreSignsOut() {
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		// Tab 3 of the tab host holds the user centre; tab 4, used below, holds MoreActivity.
		home.getTabHost().setCurrentTab(3);
		UserCenterActivity centre = (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
		centre.findViewById(R.id.LoginBtn).performClick();
		NewCheckCodeActivity check = next(centre, NewCheckCodeActivity.class);
		String phone = "13800000001";
		// A seven-digit number is refused locally with the tip4 toast before any code is
		// requested.
		type(check, R.id.NewCheckCodeEditPhone, "1380000");
		check.findViewById(R.id.NewCheckCodeBtnGet).performClick();
		awaitToast(check.getString(R.string.order_confirmation_user_activity_tip4));
		type(check, R.id.NewCheckCodeEditPhone, phone);
		check.findViewById(R.id.NewCheckCodeBtnGet).performClick();
		StandIn.await("the SMS to be sent", () -> standIn.server.smsTextFor(phone) != null);
		// The broadcast carries the PDU array under "pdus", the extra an SMS_RECEIVED broadcast
		// uses, so the screen's receiver can read the code itself.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { smsPdu(standIn.server.smsTextFor(phone)) });
		check.sendBroadcast(sms);
		String code = standIn.server.checkCodeFor(phone);
		// The screen must fill the code field from the SMS text on its own; the test never types
		// the code here.
		StandIn.await("the code read from the SMS", () -> code.equals(
				((EditText) check.findViewById(R.id.NewCheckCodeEditCode)).getText().toString()));
		check.findViewById(R.id.NewCheckCodeBtnLogin).performClick();
		awaitSignedIn(phone);
		assertEquals("true", AppSettings.getLoginState());

		home.getTabHost().setCurrentTab(4);
		MoreActivity more = (MoreActivity) home.getLocalActivityManager().getCurrentActivity();
		// This row asks for sign-out through a two-button dialog. Confirming it sets the login
		// state to "false" and opens MainActivity.
		more.findViewById(R.id.RelativeLayout7).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.TwoDialogOk).performClick();
		assertEquals("false", AppSettings.getLoginState());
		next(more, MainActivity.class);
	}
}
