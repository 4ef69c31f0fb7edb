package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Booking a table and choosing dishes, as a user drives the screens. */
@RunWith(RobolectricTestRunner.class)
public class BookingAndMenuJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** The shop page as the shop lists open it; its reply carries the server time. */
	static ShopMainActivity openShop() {
		Intent open = new Intent().putExtra("shopId", "101").putExtra("shopName", "川香小馆");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, open).setup().get();
		StandIn.await("the shop page", () -> shop.shopData != null && ServerConfig.getBaseUrl() != null);
		return shop;
	}

	private static ChooseDateTableActivity openBooking() {
		UserOrder order = new UserOrder();
		order.setShopId("101");
		order.setOrderMode("0");
		Intent open = new Intent().putExtra("UserOrder", (Parcelable) order);
		ChooseDateTableActivity booking = Robolectric.buildActivity(ChooseDateTableActivity.class, open).setup().get();
		StandIn.await("the shop's time rules", () -> booking.loadingView == null);
		return booking;
	}

	@Test
	public void bookingATableLeadsToTheMenuWithThoseValues() {
		openShop();
		ChooseDateTableActivity booking = openBooking();
		TextView chosen = booking.findViewById(R.id.CalendarDate);
		for (int i = 0; i < 3; i++) booking.findViewById(R.id.TableBtnAdd).performClick();
		String before = chosen.getText().toString();
		booking.findViewById(R.id.DateBtnAdd).performClick();
		assertTrue(chosen.getText().toString(), chosen.getText().toString().endsWith(" 3人"));
		assertNotEquals(before, chosen.getText().toString());
		booking.findViewById(R.id.RelativeLayoutNext).performClick();
		Intent[] next = new Intent[1];
		StandIn.await("the menu", () -> (next[0] = shadowOf(booking).getNextStartedActivity()) != null);
		assertEquals(ChooseMenuActivityV2new.class.getName(), next[0].getComponent().getClassName());
		UserOrder booked = next[0].getParcelableExtra("UserOrder");
		assertEquals("3人", booked.getPerson());
		String time = booked.getOrderDate();
		assertTrue(chosen.getText().toString().contains(" " + time.substring(0, 2) + ":" + time.substring(2) + " "));
		assertEquals("101", booked.getShopId());

		// a party no table fits: the stand-in refuses the slot and the screen stays with the reason
		ChooseDateTableActivity again = openBooking();
		again.findViewById(R.id.TableBtnDesc).performClick();
		again.findViewById(R.id.RelativeLayoutNext).performClick();
		StandIn.await("the refusal", () -> "该时段已订满，请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(again.isFinishing());
	}
}
