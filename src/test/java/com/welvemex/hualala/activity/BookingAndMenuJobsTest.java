package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a table and choosing dishes, as a user drives the screens. */
@RunWith(RobolectricTestRunner.class)
public class BookingAndMenuJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** The shop page as the reserve search list opens it; its reply carries the server time. */
	static ShopMainActivity openShop() {
		Intent open = new Intent().putExtra("shopId", "101").putExtra("shopName", "川香小馆")
				.putExtra("orderSreverFeature", "commonreserve_order,justeat_order");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, open).setup().get();
		StandIn.await("the shop page", () -> shop.shopData != null && ServerConfig.getServerTime() != null);
		return shop;
	}

	private static ChooseDateTableActivity openBooking(String shopId) {
		UserOrder order = new UserOrder();
		order.setShopId(shopId);
		order.setOrderMode("0");
		Intent open = new Intent().putExtra("UserOrder", (Parcelable) order);
		ChooseDateTableActivity booking = Robolectric.buildActivity(ChooseDateTableActivity.class, open).setup().get();
		StandIn.await("the shop's time rules", () -> booking.loadingView == null);
		return booking;
	}

	@Test
	public void bookingATableLeadsToTheMenuWithThoseValues() {
		openShop();
		ChooseDateTableActivity booking = openBooking("101");
		TextView chosen = booking.findViewById(R.id.CalendarDate);
		booking.findViewById(R.id.TableBtnDesc).performClick();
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
		ChooseDateTableActivity again = openBooking("101");
		for (int i = 0; i < 3; i++) again.findViewById(R.id.TableBtnAdd).performClick();
		again.findViewById(R.id.RelativeLayoutNext).performClick();
		StandIn.await("the refusal", () -> "该时段已订满，请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(again.isFinishing());

		// shop 103's own time rules: lunch 11:00-14:00, dinner 17:00-23:30
		String at103 = ((TextView) openBooking("103").findViewById(R.id.CalendarDate)).getText().toString();
		assertTrue(at103, at103.matches(".* (1[1-3]|1[7-9]|2[0-3]):[03]0 .*"));

		// a Hangzhou shop of the booking list (楼外小馆): a table tomorrow for the default party, then its menu's dish
		ChooseDateTableActivity at108 = openBooking("108");
		at108.findViewById(R.id.DateBtnAdd).performClick();
		at108.findViewById(R.id.RelativeLayoutNext).performClick();
		StandIn.await("the menu", () -> (next[0] = shadowOf(at108).getNextStartedActivity()) != null);
		ChooseMenuActivityV2new menu = Robolectric.buildActivity(ChooseMenuActivityV2new.class, next[0]).setup().get();
		StandIn.await("the dishes", () -> menu.foodList != null && menu.foodAdapter != null);
		assertEquals("东坡肉", menu.foodList.get(0).getFoodName());
	}

	@Test
	public void choosingDishesWithUnitsRemarksSearchAndTheChosenList() {
		ShopMainActivity shop = openShop();
		shop.findViewById(R.id.rel_dingzuodiancai).performClick();
		Intent toMenu = shadowOf(shop).getNextStartedActivity();
		// a menu download that fails (the server out of reach) stores no menu version: the cache holds no menu of it
		AppSettings.saveSetting("hualala_serversetting", "http://127.0.0.1:1/");
		ChooseMenuActivityV2new failed = Robolectric.buildActivity(ChooseMenuActivityV2new.class, toMenu).setup().get();
		StandIn.await("the failed download", () -> failed.loadingView != null && !failed.loadingView.isShowing());
		assertNull(AppSettings.getShopFoodVer("101"));
		AppSettings.saveSetting("hualala_serversetting", standIn.server.getServerSetting());
		ChooseMenuActivityV2new menu = Robolectric.buildActivity(ChooseMenuActivityV2new.class, toMenu).setup().get();
		StandIn.await("the dishes", () -> menu.foodList != null && menu.foodAdapter != null);
		assertEquals("1", AppSettings.getShopFoodVer("101"));
		menu.findViewById(R.id.btn_sure).performClick();
		assertEquals("您还没有点菜哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// 点菜 on the chicken, a second with ＋, 点菜 on the big fish (the small one stays unchosen); below, one chicken less with −
		ListView dishes = menu.findViewById(R.id.lv_Food);
		assertEquals("1", tap(dishes, 0, 0, R.id.BtnAdd));
		assertFalse(unitRow(dishes, 0, 0).findViewById(R.id.BtnAdd).isShown());
		assertEquals("2", tap(dishes, 0, 0, R.id.BtnAddOn));
		assertEquals("1", tap(dishes, 1, 1, R.id.BtnAdd));
		assertEquals("", tap(dishes, 1, 0, 0));
		TextView total = menu.findViewById(R.id.tv_totalprice);
		assertEquals("¥ 154", total.getText().toString());
		ListView categories = menu.findViewById(R.id.ListType);
		assertEquals(2, categories.getAdapter().getCount());
		assertEquals("1", tap(dishes, 0, 0, R.id.BtnDecress));
		assertEquals("¥ 116", total.getText().toString());
		View hot = categories.getChildAt(0);
		assertEquals("2", ((TextView) hot.findViewById(R.id.TextFoodTypeNameNumber)).getText().toString());

		StandIn.await("the dish index (one entry a unit)", () -> menu.searchIndexList != null && menu.searchIndexList.size() == 5);
		((TextView) menu.findViewById(R.id.InputText)).setText("鱼");
		GridView found = menu.findViewById(R.id.ListTypeSearch);
		StandIn.await("the dishes found", () -> found.getAdapter() != null);
		assertEquals(2, found.getAdapter().getCount());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals(1, ((ListView) menu.findViewById(R.id.lv_Food)).getSelectedItemPosition());

		menu.findViewById(R.id.btn_sure).performClick();
		Intent toChosen = shadowOf(menu).getNextStartedActivity();
		ChooseMenuHaveActivity chosen = Robolectric.buildActivity(ChooseMenuHaveActivity.class, toChosen).setup().get();
		assertEquals("¥ 116", ((TextView) chosen.findViewById(R.id.tv_totalprice)).getText().toString());
		ListView chosenList = chosen.findViewById(R.id.lv_Food);
		assertEquals(2, chosenList.getAdapter().getCount());
		assertEquals("1", tap(chosenList, 0, 0, 0));
		tap(chosenList, 1, 1, R.id.rel_pinzhu);
		Dialog remark = ShadowDialog.getLatestDialog();
		((TextView) remark.findViewById(R.id.et_beizhu)).setText("少辣");
		remark.findViewById(R.id.btn_sure).performClick();
		assertEquals("1", tap(chosenList, 1, 1, 0));
		chosen.findViewById(R.id.btn_sure).performClick();
		Intent[] next = new Intent[1];
		StandIn.await("the confirmation", () -> (next[0] = shadowOf(chosen).getNextStartedActivity()) != null);
		UserFood fish = ((UserOrder) next[0].getParcelableExtra("UserOrder")).getFoods().get(1);
		assertEquals("水煮鱼", fish.getFoodName());
		assertEquals("少辣", fish.getUnits().get(0).getRemark());
	}

	@Test
	public void oftenOrderedDishesReorder() {
		OrderSubmitJobTest.submitAnOrder(standIn, true);
		ShopMainActivity shop = openShop();
		shop.findViewById(R.id.rel_dingzuodiancai).performClick();
		ActivityController<ChooseMenuActivityV2new> c = Robolectric.buildActivity(ChooseMenuActivityV2new.class, shadowOf(shop).getNextStartedActivity()).setup();
		ChooseMenuActivityV2new menu = c.get();
		// the menu from the first visit's cache is laid out 2 s after the screen shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		StandIn.await("the dishes", () -> menu.foodList != null && menu.foodAdapter != null);
		// nothing in this version sets the menu's flag for its often-ordered list; set here as that caller would
		ServerConfig.openOftenOrder = true;
		c.pause().resume();
		Intent toOften = shadowOf(menu).getNextStartedActivity();
		ChooseMenuOftenOrderActivity often = Robolectric.buildActivity(ChooseMenuOftenOrderActivity.class, toOften).setup().get();
		ListView oftenList = often.findViewById(R.id.often_order_listv);
		StandIn.await("the often-ordered dishes", () -> oftenList.getAdapter() != null);
		// the dishes of the order placed before
		assertEquals(2, oftenList.getAdapter().getCount());
		for (int k = 0; k < 2; k++) {
			assertEquals(k == 0 ? "宫保鸡丁" : "米饭", ((TextView) oftenList.getChildAt(k).findViewById(R.id.TextCaiName)).getText().toString());
			assertEquals("1", tap(oftenList, k, 0, R.id.BtnAdd));
		}
		often.findViewById(R.id.RelativeLayoutBack).performClick();
		shadowOf(menu).receiveResult(toOften, Activity.RESULT_OK, shadowOf(often).getResultIntent());
		assertEquals("¥ 40", ((TextView) menu.findViewById(R.id.tv_totalprice)).getText().toString());
	}

	/**
	 * The price row of one unit of the dish at a row of a dish list (the menu's, the chosen list's,
	 * the often-ordered list's) as the screen shows it, the list scrolled as a user scrolls it
	 * until the unit's row shows whole.
	 */
	static ViewGroup unitRow(ListView list, int row, int unit) {
		for (int scrolls = 0; ; scrolls++) {
			shadowOf(Looper.getMainLooper()).idle();
			View dish = list.getChildAt(row - list.getFirstVisiblePosition());
			int by = (row < list.getFirstVisiblePosition() ? -1 : 1) * list.getHeight() / 2;
			if (dish != null) {
				ViewGroup price = (ViewGroup) ((ViewGroup) dish.findViewById(R.id.LinearLayoutPrice)).getChildAt(unit);
				Rect r = new Rect(0, 0, price.getWidth(), price.getHeight());
				list.offsetDescendantRectToMyCoords(price, r);
				if (r.top >= 0 && r.bottom <= list.getHeight()) return price;
				by = r.top < 0 ? r.top : r.bottom - list.getHeight();
			}
			assertTrue("row " + row + " out of reach", scrolls < 20 && list.getHeight() > 0);
			list.scrollListBy(by);
		}
	}

	/**
	 * A user's tap on a unit's row, by view id (0: none, only a look): 点菜 (BtnAdd) shows while
	 * the unit is not chosen; once chosen, the group BtnAddRelativeLayout takes its place with − (BtnDecress),
	 * the count (CaiNum) and ＋ (BtnAddOn). Gives the count the row then shows, "" for 点菜.
	 */
	static String tap(ListView list, int row, int unit, int id) {
		if (id != 0) {
			ViewGroup before = unitRow(list, row, unit);
			View button = before.findViewById(id);
			boolean covered = id == R.id.BtnAdd && before.findViewById(R.id.BtnAddRelativeLayout).isShown();
			assertTrue("not shown", button.isShown() && !covered);
			button.performClick();
		}
		ViewGroup after = unitRow(list, row, unit);
		if (after.findViewById(R.id.BtnAddRelativeLayout).isShown()) return ((TextView) after.findViewById(R.id.CaiNum)).getText().toString();
		assertTrue(after.findViewById(R.id.BtnAdd).isShown());
		return "";
	}
}
