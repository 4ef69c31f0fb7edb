/*
 * Runs table ordering by QR code from the first scan to the bill against the server that the
 * StandIn rule holds. `scan` takes the scanner intent the calling screen just started, runs the
 * scanner on it with a decoded QR result, and returns the scanner's answer to that screen. The
 * single test walks each screen in turn by building the activity from the intent the previous
 * screen started. The order placed early on stays on the server, so the later scans of the same
 * table must come after it. Its key, `placed`, ties the order screen, detail, pay and bill checks
 * to that one order.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordering at a table by its QR code: the scan, the table's menu or order, submitting, the table's order. */
@RunWith(RobolectricTestRunner.class)
public class QrOrderJobTest {
	/**
	 * A fresh rule per test, so the order placed here is held only by this test's server.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/** The scanner as the QR screen opens it; the camera's decoded text goes to its handler. */
	static Intent scan(Activity from, String text) {
		// Pops the scanner intent that the caller's button click just started; it must be taken
		// before any other start, or a different intent would be read.
		Intent toScanner = shadowOf(from).getNextStartedActivity();
		CaptureLowActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
		// Calls the surface callback by hand, so the scanner sets up the handler that the decode
		// message below is sent to.
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
		// Posts a successful decode of `text` as a QR code, the same message a camera frame decode
		// would deliver.
		Message.obtain(scanner.getHandler(), R.id.decode_succeeded, new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
		// Waits for the scanner to finish, because its result intent is only complete once it has
		// answered.
		StandIn.await("the scanner to answer", scanner::isFinishing);
		// Hands the scanner's result back to the calling screen under the original intent, which
		// triggers that screen's result handling.
		shadowOf(from).receiveResult(toScanner, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		return toScanner;
	}

	@Test
	public void scanningATableLeadsToItsMenuAndTheOrderSubmitted() {
		// The test is one long sequence: each later part depends on the order placed in this first
		// part.
		ChooseQRActivity qr = Robolectric.buildActivity(ChooseQRActivity.class).setup().get();
		qr.findViewById(R.id.btn_qr).performClick();
		// A code from another host is rejected. The screen shows its wrong-address toast and
		// starts nothing, as the next two asserts check.
		scan(qr, "http://elsewhere.example/QR-102-B1");
		assertEquals("不正确的二维码地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qr).getNextStartedActivity());
		qr.findViewById(R.id.btn_qr).performClick();
		scan(qr, "http://m.ordering.example/QR-102-B1");
		// A one-element array, because the wait lambdas can only capture effectively final locals;
		// each wait stores the started intent here and the next lines read it.
		Intent[] next = new Intent[1];
		StandIn.await("the table's screen", () -> (next[0] = shadowOf(qr).getNextStartedActivity()) != null);
		assertEquals(ChooseMenuActivityV2new.class.getName(), next[0].getComponent().getClassName());
		ChooseMenuActivityV2new menu = Robolectric.buildActivity(ChooseMenuActivityV2new.class, next[0]).setup().get();
		// Both the list and its adapter must exist before rows can be tapped; either can arrive
		// after setup.
		StandIn.await("the dishes", () -> menu.foodList != null && menu.foodAdapter != null);
		ListView dishes = menu.findViewById(R.id.lv_Food);
		// Dish 0 is added, then raised by one; dish 1 is added once. That gives 2 × 22 + 1 × 15 =
		// 59 and three units, which the price and server checks below expect.
		BookingAndMenuJobsTest.tap(dishes, 0, 0, R.id.BtnAdd);
		BookingAndMenuJobsTest.tap(dishes, 0, 0, R.id.BtnAddOn);
		BookingAndMenuJobsTest.tap(dishes, 1, 0, R.id.BtnAdd);
		menu.findViewById(R.id.btn_sure).performClick();
		ChooseMenuHaveActivity chosen = Robolectric.buildActivity(ChooseMenuHaveActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The chosen-dishes screen shows the total computed from the three taps above: 44 + 15 =
		// 59.
		assertEquals("¥ 59", text(chosen, R.id.tv_totalprice));
		chosen.findViewById(R.id.btn_sure).performClick();
		StandIn.await("the next screen", () -> (next[0] = shadowOf(chosen).getNextStartedActivity()) != null);
		assertEquals(QROrderConfirmActivity.class.getName(), next[0].getComponent().getClassName());
		QROrderConfirmActivity confirm = Robolectric.buildActivity(QROrderConfirmActivity.class, next[0]).setup().get();
		assertEquals("确认订单", text(confirm, R.id.Titel));
		confirm.findViewById(R.id.btn_main).performClick();
		// The order counts as placed only when the state text changes, so the table, total and key
		// are read after this wait.
		StandIn.await("the order placed", () -> "已下单".equals(confirm.orderStateText.getText().toString()));
		assertEquals("B1号台", confirm.tableNameText.getText().toString());
		assertEquals("59.00", confirm.totalPriceText.getText().toString());
		String placed = confirm.order.getOrderKey();
		// The server's stored order must agree with the screen: table B1, total 59.00, and three
		// units (2 + 1).
		Map<String, String> stored = standIn.server.order(placed);
		assertEquals("B1", stored.get("tableName"));
		assertEquals("59.00", stored.get("orderTotal"));
		assertEquals("3", stored.get("foodCount"));

		// the table's code scanned again: the screen of the order already at that table

		ChooseQRActivity again = Robolectric.buildActivity(ChooseQRActivity.class).setup().get();
		again.findViewById(R.id.btn_qr).performClick();
		// The same table code again now leads to the screen of the existing order, not the menu,
		// because the server holds an order for B1.
		scan(again, "http://m.ordering.example/QR-102-B1");
		StandIn.await("the table's order", () -> (next[0] = shadowOf(again).getNextStartedActivity()) != null);
		QRHaveMenuActivity table = Robolectric.buildActivity(QRHaveMenuActivity.class, next[0]).setup().get();
		StandIn.await("the table's order", () -> "59.00".equals(text(table, R.id.tv_ordertotal)));
		assertEquals("B1号台", text(table, R.id.tv_tablenumber));
		String placedAt = standIn.server.order(placed).get("orderTime");
		// Builds the expected time from the stored order time: characters 0–4, 4–6 and 6–8 joined
		// by dots, two spaces, then 8–10 and 10–12 joined by a colon.
		assertEquals("下单时间：" + placedAt.substring(0, 4) + "." + placedAt.substring(4, 6) + "." + placedAt.substring(6, 8) + "  "
				+ placedAt.substring(8, 10) + ":" + placedAt.substring(10, 12), text(table, R.id.tv_ordertime));
		assertEquals("虾饺 2 × 22 / 笼", dish(table, 0));
		assertEquals("叉烧包 1 × 15 / 笼", dish(table, 1));

		// the same code scanned from the home screen: the table's detail with the order's dishes
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		// The home tab's current activity is the main screen, whose result handler takes scanned
		// text.
		MainActivity main = (MainActivity) home.getLocalActivityManager().getCurrentActivity();
		// Skips the camera and hands the decoded text straight to the main screen's result handler
		// under request code 10.
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("result", "http://m.orderapp.example/QR-102-B1"));
		StandIn.await("the table's detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		TableDetailActivity detail = Robolectric.buildActivity(TableDetailActivity.class, next[0]).setup().get();
		// Two rows, one per dish line of the order (shrimp dumplings ×2, char siu buns ×1), not
		// one per unit.
		StandIn.await("the table's dishes", () -> dishes(detail).getChildCount() == 2);
		assertEquals("虾饺 2 × 22 / 笼", dish(detail, 0));
		assertEquals("叉烧包 1 × 15 / 笼", dish(detail, 1));
		// Both screens format the same stored order time, so their texts must match.
		assertEquals(text(table, R.id.tv_ordertime), text(detail, R.id.tv_ordertime));

		// 买单 at the table: the till is asked for the table's bill, the pay screen shows the order's total
		assertTrue(detail.findViewById(R.id.btn_pay).isShown());
		// Paying first raises the offer to join the shop's group, because the signed-in user is
		// not a member.
		detail.findViewById(R.id.btn_pay).performClick();
		// not a member of the shop's group yet: the offer to join is declined, the checkout goes on
		android.view.View later = ShadowDialog.getLatestDialog().findViewById(R.id.TwoDialogCancel);
		assertEquals("不，以后再说", ((TextView) later).getText().toString());
		later.performClick();
		StandIn.await("the pay screen", () -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null);
		// The pay screen receives the order placed above, found through the table and not passed
		// in by the test.
		assertEquals(placed, ((UserOrder) next[0].getParcelableExtra("UserOrder")).getOrderKey());
		OrderPayInfoActivity pay = Robolectric.buildActivity(OrderPayInfoActivity.class, next[0]).setup().get();
		StandIn.await("the pay info", () -> pay.loadingView == null || !pay.loadingView.isShowing());
		assertEquals("59", text(pay, R.id.tv_orderZongji_price));

		// paying the table's bill (DirectPay, as the table's pay action opens it): the bill is the order placed
		UserOrder bill = new UserOrder();
		// The bill carries only shop and table, no order key; the screen must find the table's
		// order itself.
		bill.setShopId("102");
		bill.setShopName("粤海茶餐厅");
		bill.setTableName("B1");
		DirectPay direct = Robolectric.buildActivity(DirectPay.class, new Intent().putExtra("UserOrder", (Parcelable) bill)).setup().get();
		// Waits until the dialog's text is the bill question, since another dialog, such as a
		// loading one, may be the latest before that.
		StandIn.await("the bill", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.DialogText) != null
				&& text(ShadowDialog.getLatestDialog(), R.id.DialogText).contains("消费总额"));
		assertEquals("粤海茶餐厅 消费总额¥59，确认买单？", text(ShadowDialog.getLatestDialog(), R.id.DialogText));
		assertEquals("¥59", text(direct, R.id.tv_order_total));
		ShadowDialog.getLatestDialog().findViewById(R.id.TwoDialogOk).performClick();
		// Confirming the bill goes to the pay screen with the order placed earlier at B1.
		Intent toPay = shadowOf(direct).getNextStartedActivity();
		assertEquals(OrderPayInfoActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals(placed, ((UserOrder) toPay.getParcelableExtra("UserOrder")).getOrderKey());

		// a shop's pay code scanned from the home screen, the shop holding no bill: it says so, with no total
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("result", "http://m.orderapp.example/QR-101-PAY"));
		StandIn.await("the pay code's screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		DirectPay noBill = Robolectric.buildActivity(DirectPay.class, next[0]).setup().get();
		StandIn.await("the answer", () -> !noBill.loadingView.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.DialogText) != null
				&& text(ShadowDialog.getLatestDialog(), R.id.DialogText).equals("暂无需要买单的账单"));
		assertEquals("川香小馆", text(noBill, R.id.tv_shop_name));
		assertEquals("", text(noBill, R.id.tv_order_total));

		// a table at a shop whose group has no card (老街火锅): the table's screen hides the card block, with no failure text
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("result", "http://m.orderapp.example/QR-103-3"));
		StandIn.await("the table's detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		TableDetailActivity noCard = Robolectric.buildActivity(TableDetailActivity.class, next[0]).setup().get();
		// Passes when the card block is hidden or a failure text shows; the asserts then require
		// the first case with an empty failure text.
		StandIn.await("the card answer", () -> noCard.line1.getVisibility() != android.view.View.VISIBLE || noCard.failCardText.isShown());
		assertEquals("", noCard.failCardText.getText().toString());
		for (int control : new int[] {R.id.tv_failcard, R.id.btn_card_ok, R.id.btn_pay_ok, R.id.rel_card})
			assertTrue(!noCard.findViewById(control).isShown());
		// 加菜 there: no offer to join, the table's menu opens with its dishes
		noCard.findViewById(R.id.btn_addFood).performClick();
		// Adding dishes goes straight to the menu, with no join-offer dialog first, since the
		// shop's group has no card.
		ChooseMenuActivityV2new noCardMenu = Robolectric.buildActivity(ChooseMenuActivityV2new.class, shadowOf(noCard).getNextStartedActivity()).setup().get();
		StandIn.await("the dishes", () -> noCardMenu.foodList != null && noCardMenu.foodAdapter != null);
		assertTrue(((ListView) noCardMenu.findViewById(R.id.lv_Food)).getAdapter().getCount() > 0);
	}

	/** The dish rows the order screens add for the order's dishes (one per dish unit). */
	private static ViewGroup dishes(Activity a) {
		// The order screens add a container as the last child of this layout; its children are the
		// dish rows. With no container yet, the empty layout itself is returned, so a child count
		// of 0 still reads correctly.
		ViewGroup list = (ViewGroup) a.findViewById(R.id.OrderInfoLinearLayout);
		return list.getChildCount() == 0 ? list : (ViewGroup) list.getChildAt(list.getChildCount() - 1);
	}

	/** A dish row: name, count × price, unit. */
	private static String dish(Activity a, int row) {
		android.view.View v = dishes(a).getChildAt(row);
		// The three texts are joined with a space only after the name, so the price and unit texts
		// supply the rest of the spacing seen in "虾饺 2 × 22 / 笼".
		return ((TextView) v.findViewById(R.id.OrderTextFoodName)).getText() + " " + ((TextView) v.findViewById(R.id.OrderTextFoodPrice)).getText()
				+ ((TextView) v.findViewById(R.id.OrderTextFoodUnit)).getText();
	}

	private static String text(android.app.Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
