/*
 * Takes an order placed without signing in through the pay screen. It drops the voucher through
 * the voucher chooser, pays by Alipay through AlixActivity, and checks that the server recorded an
 * unpaid attempt. After the test marks the order paid on the server, a second pay attempt is
 * answered with a paid dialog that leads to the detail. The last lines check
 * UserOrder.loadOrderFields with an empty minimum.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcelable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/** Paying a submitted order: the billing stand-in answers unpaid until the test marks it paid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void payingReachesTheBillingStandIn() {
		UserOrder placed = OrderSubmitJobTest.submitAnOrder(standIn, false);
		Intent open = new Intent().putExtra("UserOrder", (Parcelable) placed).putExtra("beforeView", 9);
		OrderPayInfoActivity pay = Robolectric.buildActivity(OrderPayInfoActivity.class, open).setup().get();
		// The pay screen is ready once its loading dialog is gone or was never created.
		StandIn.await("the pay info", () -> pay.loadingView == null || !pay.loadingView.isShowing());
		TextView voucherLabel = pay.findViewById(R.id.tv_shop_voucher);
		assertEquals("78", ((TextView) pay.findViewById(R.id.tv_orderZongji_price)).getText().toString());
		pay.findViewById(R.id.rel_shop_voucher).performClick();
		Intent toVoucher = shadowOf(pay).getNextStartedActivity();
		ChooseShopVoucherActivity vouchers = Robolectric.buildActivity(ChooseShopVoucherActivity.class, toVoucher).setup().get();
		ListView list = vouchers.findViewById(R.id.all_shop_voucher);
		// The list carries header or footer views, so rows are indexed through the wrapped
		// adapter, whose positions match the data.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// the last offer is 不使用优惠
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.lin_choose_shop_voucher).performClick();
		vouchers.findViewById(R.id.RelativeLayoutBack).performClick();
		// The two activities were built separately, so the chooser's result is handed to the pay
		// screen's onActivityResult by hand.
		shadowOf(pay).receiveResult(toVoucher, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
		assertEquals("不使用优惠", voucherLabel.getText().toString());
		// Without a voucher, the amount left to pay is the whole 78.
		assertEquals("78", ((TextView) pay.findViewById(R.id.tv_extra_pay_num)).getText().toString());

		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// With the Alipay package present, the pay button takes the AlixActivity path asserted
		// next.
		shadowOf(pay.getPackageManager()).installPackage(alipay);
		pay.findViewById(R.id.btn_pay_ok).performClick();
		Intent[] next = new Intent[1];
		StandIn.await("the pay client", () -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(AlixActivity.class.getName(), next[0].getComponent().getClassName());
		AlixActivity alix = Robolectric.buildActivity(AlixActivity.class, next[0]).setup().get();
		// AlixActivity finishes once the pay client has answered.
		StandIn.await("the pay client's answer", alix::isFinishing);
		// the pay client answered unpaid: the pay screen stays, the billing stand-in holds the order unpaid
		Map<String, String> billed = standIn.server.order(placed.getOrderKey());
		assertEquals("0", billed.get("isAlreadyPaid"));
		// payInterface holds the amount sent for payment, 78.00, and payChannel holds the channel
		// used.
		assertEquals("78.00", billed.get("payInterface"));
		assertEquals("alipay", billed.get("payChannel"));
		// No new screen and no finish: an unpaid answer keeps the user on the pay screen.
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());

		// paid elsewhere (the test's own call): paying again is answered that it is paid, and the detail shows it
		assertTrue(standIn.server.markOrderPaid(placed.getOrderKey()));
		pay.findViewById(R.id.btn_pay_ok).performClick();
		// The latest dialog is fetched again on each poll, since the paid answer arrives
		// asynchronously after the click.
		StandIn.await("the paid answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.DialogText) != null
				&& "订单已支付".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogText)).getText().toString()));
		Dialog paid = ShadowDialog.getLatestDialog();
		paid.findViewById(R.id.DialogOk).performClick();
		Intent toDetail = shadowOf(pay).getNextStartedActivity();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
		StandIn.await("the order detail", () -> detail.findViewById(R.id.tv_orderstate) != null
				&& "订单状态：已支付".equals(((TextView) detail.findViewById(R.id.tv_orderstate)).getText().toString()));
		// The detail lists the payment split as channel and amount.
		assertEquals("支付构成：支付宝78.00元", ((TextView) detail.findViewById(R.id.OrderInfoTextFapiaoTotal)).getText().toString());

		// an order reply with an empty minimum still loads what follows it, such as WeChat's prepay id
		placed.loadOrderFields(Map.of("minAmount", "", "prepayid", "wx201"));
		assertEquals("wx201", placed.getPrepayId());
	}
}
