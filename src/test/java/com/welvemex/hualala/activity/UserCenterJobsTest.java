/*
 * Checks the user centre's order, balance and voucher pages against the StandIn rule's server.
 * Each test first signs in through `ProfileJobsTest.signIn`, then opens the user centre tab and
 * taps a menu entry found by numeric id. The orders test creates its bookings through the network
 * layer first, so the order list has a known set of keys. `next` builds the page that each tap
 * starts, and the tests wait for each list to load before reading rows.
 */
package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.AccountJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserCenterOrderItemInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user centre's account pages from what the stand-in holds for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	private static UserCenterActivity userCentre() {
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		home.getTabHost().setCurrentTab(3);
		UserCenterActivity centre = (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
		// The menu entries are added after setup; waiting for the first one's id makes the clicks
		// below land.
		StandIn.await("the account menu", () -> centre.findViewById(30583) != null);
		return centre;
	}

	/** Bookings as the date screen makes them (one a day at lunch); their order keys. */
	private static Set<String> book(int count) {
		Set<String> keys = new HashSet<>();
		for (int i = 1; i <= count; i++) {
			// Each booking is for shop 101 at 11:30 for two people; the day field is `i` padded to
			// two digits.
			RequestParams params = new RequestParams(1);
			params.put("record.shopID", "101");
			params.put("record.dateValue", String.format("203001%02d", i));
			params.put("record.timeID", "1130");
			params.put("record.person", "2");
			OrderRequest.sendOrder(params, new ResultListener() {
				public void onSuccess(int token, ApiResult result) {
					// Keeps the order key the server returns for this booking.
					keys.add(result.getData().getFirstRecord().findField("orderKey").toString());
				}

				public void onError(int token, ApiResult result) {
				}
			}, null);
			int booked = i;
			// Waits for each booking before sending the next. A repeated key would keep the set
			// below `i`, and this wait would not be met.
			StandIn.await("booking " + i, () -> keys.size() == booked);
		}
		return keys;
	}

	/** A user's scroll to the end of the list and pull past it. */
	private static void pullUp(PullRefreshListView list) {
		// Scrolls by half a height, at most 100 times, until the last row shows.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		// Runs pending main-thread work so the list settles after scrolling before the drag
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		int[] ys = { 400, 300, 100 };
		for (int i = 0; i < ys.length; i++) {
			// The first event is the touch-down at y 400, then moves to 300 and 100: a 300-pixel
			// upward pull, then release at 100.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	private static Set<String> keys(UserCenterAllOrderActivity all) {
		Set<String> shown = new HashSet<>();
		for (UserCenterOrderItemInfo item : all.displayedItems) shown.add(item.getOrderKey());
		return shown;
	}

	/** A text of the first voucher row the list shows. */
	private static String text(UserCenterVoucherActivity vouchers, int id) {
		ListView list = vouchers.findViewById(R.id.userVoucherListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = list.getChildAt(i).findViewById(id);
			if (view != null) return view.getText().toString();
		}
		return null;
	}

	@Test
	public void allOrdersPageOnAndTheTabsFilter() {
		assertTrue(ProfileJobsTest.signIn("123456"));
		Set<String> booked = book(17);
		UserCenterActivity centre = userCentre();
		centre.findViewById(30583).performClick();
		UserCenterAllOrderActivity all = next(centre, UserCenterAllOrderActivity.class);
		// 17 bookings give one page of 15, then the remaining 2 after the pull.
		StandIn.await("the first page", () -> all.displayedItems.size() == 15);
		pullUp((PullRefreshListView) all.findViewById(R.id.allorderlistview));
		StandIn.await("the next page", () -> all.displayedItems.size() == 17);
		assertEquals(booked, keys(all));

		// A HashSet gives no order, so any one of the booked keys is marked paid.
		String paid = booked.iterator().next();
		assertTrue(standIn.server.markOrderPaid(paid));
		all.findViewById(R.id.btn_ordertype2).performClick();
		// The paid tab must show exactly the one order marked paid.
		StandIn.await("the paid orders", () -> keys(all).equals(Set.of(paid)));
		all.findViewById(R.id.btn_ordertype3).performClick();
		// No order is finished, so the third tab shows its empty prompt.
		StandIn.await("no finished orders", () -> all.noOrderPrompt.isShown());
	}

	@Test
	public void balanceVouchersAndShopVouchersOfTheAccount() {
		assertTrue(ProfileJobsTest.signIn("123456"));
		UserCenterActivity centre = userCentre();
		// Entry offset 5 from the first menu id opens the balance page.
		centre.findViewById(30583 + 5).performClick();
		UserCenterBalanceActivity balance = next(centre, UserCenterBalanceActivity.class);
		StandIn.await("the balance details", () -> balance.items.size() == 2);
		// The balance is the two records combined: +150 − 30 = 120.
		assertTrue(((TextView) balance.findViewById(R.id.userBalanceTextView)).getText().toString().contains("120"));
		PullRefreshListView records = balance.findViewById(R.id.userBalanceListView);
		String shown = "";
		// Renders the first two data rows after any headers from the adapter.
		for (int i = 0; i < 2; i++) {
			shown += ((TextView) records.getAdapter().getView(records.getHeaderViewsCount() + i, null, records).findViewById(R.id.balance)).getText() + " ";
		}
		assertEquals("+150元 -30元 ", shown);

		centre.findViewById(30583 + 3).performClick();
		UserCenterVoucherActivity vouchers = next(centre, UserCenterVoucherActivity.class);
		StandIn.await("the vouchers", () -> !vouchers.items.isEmpty());
		// The first unused voucher is the sign-up gift.
		assertEquals("注册赠送", vouchers.items.get(0).getObtainRemark());
		// each tab's vouchers show their own state
		StandIn.await("the voucher row", () -> text(vouchers, R.id.state) != null);
		assertEquals("未使用", text(vouchers, R.id.state));
		assertTrue(vouchers.findViewById(R.id.ButtonUsed).isShown());
		// Each tab replaces the rows; the wait for the row's shop text confirms the switch before
		// the state text is read.
		vouchers.findViewById(R.id.ButtonUsed).performClick();
		StandIn.await("the used voucher", () -> "川香小馆消费".equals(text(vouchers, R.id.shop)));
		assertEquals("已使用", text(vouchers, R.id.state));
		assertTrue(vouchers.findViewById(R.id.ButtonExpired).isShown());
		vouchers.findViewById(R.id.ButtonExpired).performClick();
		StandIn.await("the expired voucher", () -> "节日赠送".equals(text(vouchers, R.id.shop)));
		assertEquals("已过期", text(vouchers, R.id.state));

		// Entry offset 6 opens the shop vouchers page, whose first voucher belongs to shop 101's
		// name.
		centre.findViewById(30583 + 6).performClick();
		UserCenterShopVoucherActivity shopVouchers = next(centre, UserCenterShopVoucherActivity.class);
		StandIn.await("the shop vouchers", () -> !shopVouchers.items.isEmpty());
		assertEquals("川香小馆", shopVouchers.items.get(0).getShopName());
	}
}
