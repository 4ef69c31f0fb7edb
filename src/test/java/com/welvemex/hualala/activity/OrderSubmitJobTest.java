/*
 * Builds orders through the app's screens and checks what the server stored for them.
 * submitAnOrder follows the reserve path from the shop page and is shared with OrderDetailJobTest
 * and PayJobTest. takeoutConfirmation follows home's takeout entry up to the confirmation screen,
 * and submitted() presses submit and returns the stored fields. The takeout tests shift the
 * default time zone so that local time is noon. restore() puts back the zone captured when the
 * instance was made, along with the static location and city flag. Each screen is built by
 * Robolectric from the intent its predecessor queued, after awaiting any asynchronous load.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.WheelViewV2;

import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming and submitting a reserve order from the shop page, and a takeout or pick-up order from home's 外卖自取 entry. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitJobTest {
	@Rule
	public StandIn standIn = new StandIn();
	/**
	 * JUnit creates a new instance per test method, so this captures the zone before the test body
	 * moves it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		LocationClient.setTestLocation(null);
		com.welvemex.hualala.util.ServerConfig.cityChanged = false;
	}

	@Test
	public void confirmingAndSubmittingStoresTheOrder() {
		UserOrder placed = submitAnOrder(standIn, true);
		Intent open = new Intent().putExtra("UserOrder", (Parcelable) placed).putExtra("beforeView", 9);
		OrderPayInfoActivity pay = Robolectric.buildActivity(OrderPayInfoActivity.class, open).setup().get();
		// The pay screen is ready once its loading dialog is gone or was never created.
		StandIn.await("the pay info", () -> pay.loadingView == null || !pay.loadingView.isShowing());
		((CompoundButton) pay.findViewById(R.id.btn_hualala_balance)).setChecked(true);
		// Pays with the balance option checked. The server does not complete the payment, so the
		// order stays unpaid.
		pay.findViewById(R.id.btn_pay_ok).performClick();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent. getNextStartedActivity removes
		// the intent from the queue, so a second call would return null.
		StandIn.await("the finish screen", () -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(OrderFinishActivity.class.getName(), next[0].getComponent().getClassName());
		OrderFinishActivity finish = Robolectric.buildActivity(OrderFinishActivity.class, next[0]).setup().get();
		StandIn.await("the summary", () -> finish.loadingView == null || !finish.loadingView.isShowing());
		// the finish screen shows the order and the split the pay screen chose; the billing stand-in has not paid it
		assertEquals("订单提交成功", text(finish, R.id.OrderFinishTextTitle1));
		assertEquals("订单尚未支付", text(finish, R.id.OrderFinishTextTitle2));
		assertEquals("78.00", text(finish, R.id.shop_pay_order_tv));
		Map<String, String> stored = standIn.server.order(placed.getOrderKey());
		// The three parts of the split must add up to the total; for example, balance 60 plus
		// money 18 plus points 0 gives 78, which setScale(2) prints as 78.00. setScale(2) throws
		// ArithmeticException if a part has more than two decimals to drop.
		assertEquals("78.00", new java.math.BigDecimal(stored.get("payBalance")).add(new java.math.BigDecimal(stored.get("payMoney")))
				.add(new java.math.BigDecimal(stored.get("payPoint"))).setScale(2).toString());
		// The regex drops trailing zeros and then a bare decimal point, so 78.00 becomes 78 and
		// 12.50 becomes 12.5, matching how the finish screen prints the balance before 元.
		assertEquals(stored.get("payBalance").replaceAll("\\.?0+$", "") + "元", text(finish, R.id.tv_HualalaBalanceValue));
	}

	@Test
	public void takeoutDeliveryAtAPickedTimeIsStoredAndRefusedWithoutOne() {
		OrderConfirmationActivity confirm = takeoutConfirmation();
		// delivery, checked at open, to the saved address
		assertTrue(((CompoundButton) confirm.findViewById(R.id.rb_send_delivery)).isChecked());
		assertEquals("朝阳区示例小区1栋101", text(confirm, R.id.tv_delivery_address));
		// Choosing 预约时间 opens the time picker. Backing out leaves that option chosen with no time,
		// which submit refuses with a toast and no new screen.
		click(confirm, R.id.rb_time_scheduled);
		ShadowDialog.getLatestDialog().onBackPressed();
		click(confirm, R.id.footViewLinearLayout);
		assertEquals("请指定送达时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
		// tomorrow 18:30 on the picker's wheels (the hours are 11 12 13 17 18 ...)
		click(confirm, R.id.rb_time_scheduled);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Index 1 on the day wheel is tomorrow, index 4 on the hour wheel is 18, and index 3 on
		// the minute wheel gives :30, as the shown text then confirms.
		int[] items = { 1, 4, 3 };
		int[] wheels = { R.id.GridViewDay, R.id.GridViewHour, R.id.GridViewMinute };
		for (int i = 0; i < 3; i++) ((com.welvemex.hualala.ui.widget.WheelViewV2) picker.findViewById(wheels[i])).setCurrentItem(items[i]);
		picker.findViewById(R.id.tvButtonExample).performClick();
		assertTrue(text(confirm, R.id.tv_time_scheduled).endsWith("18:30"));
		// Delivery is stored as subtype 20, and pick-up as 21 in the next test. The saved address
		// becomes takeoutAddress.
		Map<String, String> stored = submitted(confirm);
		assertEquals("20", stored.get("orderSubtype"));
		assertEquals("朝阳区示例小区1栋101", stored.get("takeoutAddress"));
		// 86400000 ms is 24 hours. SimpleDateFormat uses the shifted default zone, where it is
		// noon, so one day later falls on tomorrow's date as the app counts it.
		assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L)), stored.get("dateValue"));
		// timeID is the chosen time as HHmm, so 18:30 becomes 1830.
		assertEquals("1830", stored.get("timeID"));
	}

	@Test
	public void takeoutPickUpAsSoonAsPossibleIsStored() {
		OrderConfirmationActivity confirm = takeoutConfirmation();
		// Switching to pick-up replaces the delivery address with the shop's pick-up address.
		click(confirm, R.id.rb_self_take_away);
		assertEquals("朝阳区示例路1号", text(confirm, R.id.tv_pickup_address));
		// 预约时间, the picker closed, then back to 尽快: one choice, so no time is asked for
		click(confirm, R.id.rb_time_scheduled);
		ShadowDialog.getLatestDialog().onBackPressed();
		// Going back to 尽快 unchecks 预约时间, so submit goes through with no time, and both dateValue
		// and timeID are stored as "0".
		click(confirm, R.id.rb_time_asap);
		assertFalse(((CompoundButton) confirm.findViewById(R.id.rb_time_scheduled)).isChecked());
		Map<String, String> stored = submitted(confirm);
		assertEquals("21", stored.get("orderSubtype"));
		assertEquals("朝阳区示例路1号", stored.get("takeoutAddress"));
		assertEquals("0", stored.get("dateValue"));
		assertEquals("0", stored.get("timeID"));
		// 全部订单 lists it as 自提 at the time it was placed, and its detail shows no "null"
		UserCenterAllOrderActivity all = Robolectric.buildActivity(UserCenterAllOrderActivity.class).setup().get();
		StandIn.await("the orders", () -> !all.displayedItems.isEmpty());
		View row = all.orderAdapter.getView(0, null, all.findViewById(R.id.allorderlistview));
		assertEquals("自提", ((TextView) row.findViewById(R.id.tv_ordertype)).getText().toString());
		// Only the first ten characters, the yyyy.MM.dd date in the current zone, are compared.
		// substring throws if the shown time is shorter.
		assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()),
				((TextView) row.findViewById(R.id.tv_time)).getText().toString().substring(0, 10));
		OrderDetailActivity detail = OrderDetailJobTest.openFromOrderList();
		// texts() gathers every TextView on the detail screen, so any field printed from a missing
		// value would show up as "null".
		assertFalse(texts(detail.getWindow().getDecorView()).contains("null"));
	}

	/**
	 * Walks the view tree depth first, adding each TextView's text followed by a "|". Buttons and
	 * EditTexts count as TextViews, and any other leaf adds nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder all = new StringBuilder();
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		return all.toString();
	}

	/**
	 * Signed in, at noon (the clock's zone moved so that the shop's lunch hours offer 尽快): home's
	 * 外卖自取 entry, 川香小馆, two chickens and a big fish, the chosen list, the confirmation.
	 */
	private static OrderConfirmationActivity takeoutConfirmation() {
		// The offset is chosen so local time reads noon. With m minutes since the epoch,
		// floorMod(1440 - m, 1440) is the minutes left until UTC midnight, and subtracting 720
		// gives the offset. At 09:00 UTC that is 900 - 720 = 180 minutes, so local time is 12:00;
		// at 00:00 UTC it is -720, giving 12:00 on the previous day. The offset stays between
		// -12:00 and +11:59, within ZoneOffset's range. The seconds of the current minute carry
		// over.
		TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(60 * (int) (Math.floorMod(1440 - System.currentTimeMillis() / 60000, 1440) - 720))));
		signIn();
		// startApp places the user at these coordinates, and the await waits until the city button
		// shows the city for them.
		MainActivity home = (MainActivity) HomeJobsTest.startApp(39.91, 116.46).get().getLocalActivityManager().getCurrentActivity();
		StandIn.await("the city", () -> "北京".equals(home.citySearchButton.getText().toString()));
		// click() asserts the entry is shown before clicking it.
		click(home, R.id.rel_take_out);
		ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class, HomeJobsTest.started(home)).setup().get();
		// Search results load asynchronously, and the first one must be the shop whose menu is
		// used below.
		StandIn.await("the shops", () -> search.shopItems.size() > 0);
		assertEquals("川香小馆", search.shopItems.get(0).getShopName());
		((com.welvemex.hualala.ui.widget.PullRefreshListView) search.findViewById(R.id.Shoplistview)).performItemClick(null, 0, 0);
		Intent[] next = new Intent[1];
		StandIn.await("the menu", () -> (next[0] = shadowOf(search).getNextStartedActivity()) != null);
		ChooseMenuActivityV2new menu = Robolectric.buildActivity(ChooseMenuActivityV2new.class, next[0]).setup().get();
		StandIn.await("the dishes", () -> menu.foodList != null && menu.foodAdapter != null);
		ListView dishes = menu.findViewById(R.id.lv_Food);
		// Three taps on the dish rows. submitted() later finds them as three items totalling 154.
		BookingAndMenuJobsTest.tap(dishes, 0, 0, R.id.BtnAdd);
		BookingAndMenuJobsTest.tap(dishes, 0, 0, R.id.BtnAddOn);
		BookingAndMenuJobsTest.tap(dishes, 1, 1, R.id.BtnAdd);
		click(menu, R.id.btn_sure);
		ChooseMenuHaveActivity chosen = Robolectric.buildActivity(ChooseMenuHaveActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		click(chosen, R.id.btn_sure);
		StandIn.await("the confirmation", () -> (next[0] = shadowOf(chosen).getNextStartedActivity()) != null);
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, next[0]).setup().get();
		// The await treats orderMode becoming non-null as the sign that the confirmation has
		// loaded.
		StandIn.await("the addresses", () -> confirm.orderMode != null);
		assertEquals("¥ 154", text(confirm, R.id.HaveBoughtPrice));
		return confirm;
	}

	/** 提交订单: the order the stand-in stored, with the dishes and the total computed from them. */
	private Map<String, String> submitted(OrderConfirmationActivity confirm) {
		click(confirm, R.id.footViewLinearLayout);
		Intent[] next = new Intent[1];
		StandIn.await("the pay screen", () -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		Map<String, String> stored = standIn.server.order(((UserOrder) next[0].getParcelableExtra("UserOrder")).getOrderKey());
		assertEquals("154.00", stored.get("orderTotal"));
		assertEquals("3", stored.get("foodCount"));
		return stored;
	}

	/**
	 * isShown requires the view and all its ancestors to be visible and attached, so a hidden
	 * control fails the test instead of being clicked out of sight. A missing id fails with
	 * NullPointerException.
	 */
	private static void click(android.app.Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue(v.isShown());
		v.performClick();
	}

	/**
	 * Signs in through the login screen and waits until the current user holds a non-empty access
	 * token.
	 */
	static void signIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AccountJobsTest.type(login, R.id.LoginEditName, "13800000001");
		AccountJobsTest.type(login, R.id.LoginEditPassword, "123456");
		login.findViewById(R.id.LoginBtnLogin).performClick();
		StandIn.await("sign-in", () -> !UserInfo.getCurrent().getAccessToken().isEmpty());
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Two chickens and a rice from the shop's reserve entry, confirmed for 王小二; gives the order the pay screen gets. */
	static UserOrder submitAnOrder(StandIn standIn, boolean signedIn) {
		// When signedIn is false the current session is left as it is; PayJobTest calls it that
		// way.
		if (signedIn) signIn();
		ShopMainActivity shop = BookingAndMenuJobsTest.openShop();
		shop.findViewById(R.id.rel_dingzuodiancai).performClick();
		ChooseMenuActivityV2new menu = Robolectric.buildActivity(ChooseMenuActivityV2new.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		StandIn.await("the dishes", () -> menu.foodList != null && menu.foodAdapter != null);
		ListView dishes = menu.findViewById(R.id.lv_Food);
		BookingAndMenuJobsTest.tap(dishes, 0, 0, R.id.BtnAdd);
		BookingAndMenuJobsTest.tap(dishes, 0, 0, R.id.BtnAddOn);
		BookingAndMenuJobsTest.tap(dishes, 2, 0, R.id.BtnAdd);
		menu.findViewById(R.id.btn_sure).performClick();
		ChooseMenuHaveActivity chosen = Robolectric.buildActivity(ChooseMenuHaveActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		chosen.findViewById(R.id.btn_sure).performClick();
		Intent[] next = new Intent[1];
		StandIn.await("the confirmation", () -> (next[0] = shadowOf(chosen).getNextStartedActivity()) != null);
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, next[0]).setup().get();
		// The total is shown as soon as the confirmation is set up, so no await comes before this
		// check.
		assertEquals("¥ 78", ((TextView) confirm.findViewById(R.id.HaveBoughtPrice)).getText().toString());
		confirm.findViewById(R.id.rel_eater_info).performClick();
		Dialog eater = ShadowDialog.getLatestDialog();
		TextView name = eater.findViewById(R.id.oie_eater_name).findViewById(R.id.et_orderinfo_common);
		TextView phone = eater.findViewById(R.id.oie_eater_mobile).findViewById(R.id.et_orderinfo_common);
		// A single space counts as no name and is refused with 请填写姓名. The dialog stays open for
		// the next attempt.
		name.setText(" ");
		eater.findViewById(R.id.tvButtonExample).performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		name.setText("王小二");
		// Seven digits are refused as a phone number. The full eleven-digit number is then
		// accepted, and the name appears on the confirmation.
		phone.setText("1380000");
		eater.findViewById(R.id.tvButtonExample).performClick();
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		eater.findViewById(R.id.tvButtonExample).performClick();
		assertEquals("王小二", ((TextView) confirm.findViewById(R.id.tv_eater_name)).getText().toString());
		((android.widget.CheckBox) confirm.findViewById(R.id.cb_invoice)).setChecked(true);
		((android.widget.RadioButton) confirm.findViewById(R.id.rb_invoice_company)).setChecked(true);
		((TextView) confirm.findViewById(R.id.oie_invoice_title).findViewById(R.id.et_orderinfo_common)).setText("示例公司");
		((TextView) confirm.findViewById(R.id.oie_order_remark).findViewById(R.id.et_orderinfo_common)).setText("靠窗");
		// a meal tomorrow, whatever the hour (today's slots may all have passed)
		confirm.findViewById(R.id.tv_header_time).performClick();
		Dialog when = ShadowDialog.getLatestDialog();
		((WheelViewV2) when.findViewById(R.id.GridViewDay)).setCurrentItem(1);
		when.findViewById(R.id.tvButtonExample).performClick();
		// Submitting queues the pay screen's intent once the server has answered. Its UserOrder
		// carries the key used to look up the stored fields.
		confirm.findViewById(R.id.footViewLinearLayout).performClick();
		StandIn.await("the pay screen", () -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		assertEquals(OrderPayInfoActivity.class.getName(), next[0].getComponent().getClassName());
		UserOrder placed = next[0].getParcelableExtra("UserOrder");
		Map<String, String> stored = standIn.server.order(placed.getOrderKey());
		assertEquals("78.00", stored.get("orderTotal"));
		assertEquals("3", stored.get("foodCount"));
		assertEquals("王小二", stored.get("userName"));
		assertEquals("13800000001", stored.get("userMobile"));
		assertEquals("示例公司", stored.get("invoiceTitle"));
		assertEquals("靠窗", stored.get("orderRemark"));
		// the meal time shown on the confirmation is the one booked
		String time = ((TextView) confirm.findViewById(R.id.tv_header_time)).getText().toString();
		// The header shows HH:mm and timeID stores HHmm, so the colon is dropped before comparing.
		assertEquals(time.replace(":", ""), stored.get("timeID"));
		return placed;
	}
}
