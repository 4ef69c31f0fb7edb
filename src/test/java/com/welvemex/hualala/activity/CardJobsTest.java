package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.AccountJobsTest.awaitToast;
import static com.welvemex.hualala.activity.AccountJobsTest.next;
import static com.welvemex.hualala.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.resource.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Membership cards of the signed-in user: list, detail, introduce, pay records, recharge, registering a new one. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Reads a TextView's text by id under any view, such as a decor view or a list row.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The user centre's card list, its first card opened. */
	private static MyCardPackageDetailActivity firstCard() {
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		home.getTabHost().setCurrentTab(3);
		UserCenterActivity centre = (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
		// The card entry with this id appears only after the centre has loaded, so the test waits
		// for it.
		StandIn.await("the account menu", () -> centre.findViewById(30583 + 7) != null);
		centre.findViewById(30583 + 7).performClick();
		MyCardPackageListActivity list = next(centre, MyCardPackageListActivity.class);
		ListView cards = (ListView) list.findViewById(R.id.lv_cardpackage);
		// The test waits for both the loaded data and laid-out rows, since the position checks
		// below need real view bounds.
		StandIn.await("the cards", () -> !list.cardPackages.isEmpty() && cards.getChildCount() > 0);
		// the card shows with its name on it
		View card = cards.getChildAt(0).findViewById(R.id.iv_backgroundimage), name = cards.getChildAt(0).findViewById(R.id.tv_groupname);
		assertEquals("川香餐饮", ((TextView) name).getText().toString());
		// A height above zero shows the card has been laid out, and the name must lie within the
		// card image's top and bottom.
		assertTrue(card.getHeight() > 0 && name.getTop() >= card.getTop() && name.getBottom() <= card.getBottom());
		cards.performItemClick(cards, 0, 0);
		MyCardPackageDetailActivity detail = next(list, MyCardPackageDetailActivity.class);
		// The detail's scroll view becomes visible only once the card data has arrived.
		StandIn.await("the card detail", () -> detail.scrollView.getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void cardDetailIntroduceAndPayRecords() {
		assertTrue(ProfileJobsTest.signIn("123456"));
		MyCardPackageDetailActivity detail = firstCard();
		assertEquals("川香餐饮", text(detail.getWindow().getDecorView(), R.id.tv_groupname));
		assertEquals("50.00元", text(detail.getWindow().getDecorView(), R.id.tv_card_balance));

		detail.findViewById(R.id.rel_card_introduce).performClick();
		MyCardIntroduceActivity intro = next(detail, MyCardIntroduceActivity.class);
		assertEquals("川香餐饮旗下门店通用", text(intro.getWindow().getDecorView(), R.id.tv_cardintroduce));

		detail.findViewById(R.id.rel_card_deal).performClick();
		MyCardPayRecordListActivity records = next(detail, MyCardPayRecordListActivity.class);
		StandIn.await("the card's records", () -> records.newRecords != null);
		assertEquals(1, records.newRecords.size());
		android.widget.ListView lv = records.findViewById(R.id.lv_cardtrans);
		// The records list wraps its adapter with header or footer views, so the row is taken from
		// the wrapped adapter at position 0.
		View row = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
		assertEquals("2024-02-20 12:00", text(row, R.id.tv_transtime));
	}

	@Test
	public void rechargeStaysUnpaidUntilBillingMarksItPaid() {
		assertTrue(ProfileJobsTest.signIn("123456"));
		MyCardPackageDetailActivity detail = firstCard();
		detail.findViewById(R.id.tv_card_pay).performClick();
		MyCardPayInfoActivity pay = next(detail, MyCardPayInfoActivity.class);
		// The two recharge offers must load before the balance split is shown.
		StandIn.await("the recharge offers", () -> pay.cardOptions.size() == 2);
		View screen = pay.getWindow().getDecorView();
		// 100 from an account balance of 120: the balance covers it, nothing is left for a pay client
		assertEquals("哗啦啦余额 120.00元", text(screen, R.id.tv_hualala_balance));
		assertEquals(100, Float.parseFloat(text(screen, R.id.tv_hualala_balance_pay)), 0.001);
		assertFalse(screen.findViewById(R.id.rel_zhifubao).isShown());

		// the screen asks billing until it says paid (the test's own call), then finishes
		pay.findViewById(R.id.btn_pay_ok).performClick();
		// A non-empty transKey shows the recharge has been opened on the server but not yet paid.
		StandIn.await("the recharge to be opened", () -> !pay.cardPackage.getTransKey().isEmpty());
		String transKey = pay.cardPackage.getTransKey();
		// Before billing marks it paid, a freshly loaded card still shows the old 50.00.
		assertEquals("50.00元", text(firstCard().getWindow().getDecorView(), R.id.tv_card_balance));
		assertTrue(standIn.server.markRechargePaid(transKey));
		// Once the server says paid, the pay screen moves to MyCardPayFinishActivity.
		next(pay, MyCardPayFinishActivity.class);
		MyCardPackageDetailActivity detail2 = firstCard();
		// The balance rises from 50.00 to 160.00, 110 more for the 100 paid.
		assertEquals("160.00元", text(detail2.getWindow().getDecorView(), R.id.tv_card_balance));

		// 300 with 20 left in the account: 20 from it, the pay client asked for 280
		detail2.findViewById(R.id.tv_card_pay).performClick();
		MyCardPayInfoActivity pay2 = next(detail2, MyCardPayInfoActivity.class);
		StandIn.await("the recharge offers", () -> pay2.cardOptions.size() == 2);
		View screen2 = pay2.getWindow().getDecorView();
		// The account balance left is 120 − 100 = 20.
		assertEquals("哗啦啦余额 20.00元", text(screen2, R.id.tv_hualala_balance));
		((RadioButton) screen2.findViewById(1)).setChecked(true);
		assertEquals(20, Float.parseFloat(text(screen2, R.id.tv_hualala_balance_pay)), 0.001);
		assertEquals(280, Float.parseFloat(text(screen2, R.id.tv_zhifubao_pay)), 0.001);
		// A package is installed under the pay client's name so that the screen finds the client
		// and opens AlixActivity instead of stopping.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(pay2.getPackageManager()).installPackage(alipay);
		pay2.findViewById(R.id.btn_pay_ok).performClick();
		AlixActivity alix = next(pay2, AlixActivity.class);
		String asked = alix.buildOrderInfo();
		// The order sent to the pay client carries only the 280 not covered by the account, with
		// the offer's text as the body.
		assertTrue(asked, asked.contains("&subject=\"川香会员卡充值\"&body=\"充300.00元送50.00元\"&total_fee=\"280.00\""));
		StandIn.await("the pay client's answer", alix::isFinishing);
		// The pay client's answer alone does not credit the card; the balance stays at 160.00
		// until billing marks it paid.
		assertEquals("160.00元", text(firstCard().getWindow().getDecorView(), R.id.tv_card_balance));

		// paid: the card holds 300 paid in and 50 given, the account gave its 20
		assertTrue(standIn.server.markRechargePaid(pay2.cardPackage.getTransKey()));
		MyCardPackageDetailActivity detail3 = firstCard();
		// 160 + 300 paid in + 50 given = 510.
		assertEquals("510.00元", text(detail3.getWindow().getDecorView(), R.id.tv_card_balance));
		detail3.findViewById(R.id.tv_card_pay).performClick();
		MyCardPayInfoActivity pay3 = next(detail3, MyCardPayInfoActivity.class);
		StandIn.await("the recharge offers", () -> pay3.cardOptions.size() == 2);
		// The account's 20 was used by the second recharge, leaving 0.00.
		assertEquals("哗啦啦余额 0.00元", text(pay3.getWindow().getDecorView(), R.id.tv_hualala_balance));
	}

	@Test
	public void vipCardRegisteredFromTheShopPage() {
		assertTrue(ProfileJobsTest.signIn("123456"));
		Intent open = new Intent(Intent.ACTION_VIEW).putExtra("shopId", "104").putExtra("shopName", "外滩西餐厅");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, open).setup().get();
		// The register button becomes visible only while the user holds no card for shop 104; it
		// is hidden again after registering.
		StandIn.await("the register button", () -> shop.cardRegisterButton.getVisibility() == View.VISIBLE);
		shop.cardRegisterButton.performClick();
		RegisterVIPCardActivity register = next(shop, RegisterVIPCardActivity.class);
		// An empty name is refused with the 请填写姓名 toast before any request is sent.
		type(register, R.id.et_name, "");
		register.findViewById(R.id.btn_card_ok).performClick();
		awaitToast("请填写姓名");

		type(register, R.id.et_name, "张三");
		((RadioButton) ((android.widget.RadioGroup) register.findViewById(R.id.rg1)).getChildAt(0)).setChecked(true);
		register.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 0 is January.
		picker.updateDate(1990, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date callback run before the form is sent.
		shadowOf(Looper.getMainLooper()).idle();
		register.findViewById(R.id.btn_card_ok).performClick();
		StandIn.await("the card to be registered", register::isFinishing);

		ShopMainActivity again = Robolectric.buildActivity(ShopMainActivity.class, open).setup().get();
		// A newly built shop page must load the registered card, whose group name is 外滩餐饮, and
		// must no longer offer registration.
		StandIn.await("the shop's card", () -> again.cardPackage != null);
		assertEquals("外滩餐饮", again.cardPackage.getGroupName());
		assertTrue(again.cardRegisterButton.getVisibility() != View.VISIBLE);
	}
}
