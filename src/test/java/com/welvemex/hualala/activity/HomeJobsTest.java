/*
 * Starts the app at the splash with a fixed location fix injected into the location client, then
 * works with the tab host the splash opens. The first test reads home's ad list, city button and
 * dots, and checks the intents its gallery and take-out entry start. The second picks another city
 * from the city list, then checks that home's ads and the search tab's shops follow the new city.
 * The injected fix and the changed-city flag are static, and both are cleared after every test.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.AdInfo;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home: the ads of the located city, the city, the entries; switching city changes home and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@After
	public void noFix() {
		// Both values are static, so leaving them set would carry this test's fix or city choice
		// into the next test.
		LocationClient.setTestLocation(null);
		ServerConfig.cityChanged = false;
	}

	/** The app started from the splash with the location stand-in reporting the given fix; the tab host. */
	static ActivityController<ToolBarActivity> startApp(double lat, double lon) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setLocType(BDLocation.TypeGpsLocation);
		LocationClient.setTestLocation(fix);
		AppSettings.setBooleanSetting("ISPASSFRESHMAN", true);
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent the moment it appears, because
		// getNextStartedActivity consumes it and a later call returns null.
		StandIn.await("the splash to move on", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(ToolBarActivity.class, next[0]).setup();
	}

	/** The screen the activity (or its tab host) started last. */
	static Intent started(Activity screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		// A screen inside a tab host starts activities through its parent, so the intent lands on
		// the parent's shadow when the screen's own is empty.
		if (next == null && screen.getParent() != null) {
			next = shadowOf(screen.getParent()).getNextStartedActivity();
		}
		return next;
	}

	static List<String> names(List<ShopSearchItemInfo> shops) {
		List<String> out = new ArrayList<String>();
		for (ShopSearchItemInfo shop : shops) {
			out.add(shop.getShopName());
		}
		return out;
	}

	private static List<String> targets(MainActivity home) {
		List<String> out = new ArrayList<String>();
		for (AdInfo ad : home.adList) {
			// Ads of type 40 are identified by their label and all others by their target, as in
			// "10:101" or "40:" plus the label.
			out.add(ad.getAdType() + ":" + (ad.getAdType() == 40 ? ad.getLabel() : ad.getTarget()));
		}
		return out;
	}

	@Test
	public void homeShowsTheLocatedCitysAdsAndOpensItsEntries() {
		MainActivity home = (MainActivity) startApp(39.91, 116.46).get().getLocalActivityManager().getCurrentActivity();
		StandIn.await("the ads", () -> home.adList.size() > 1);
		assertEquals("北京", home.citySearchButton.getText().toString());
		assertEquals("[10:101, 20:9001, 40:平台公告]", targets(home).toString());
		// One dot per ad: three ads give three dots.
		assertEquals(3, home.dotContainer.getChildCount());

		home.gallery.performItemClick(null, 0, 0);
		Intent shop = started(home);
		assertEquals(ShopMainActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("101", shop.getStringExtra("shopId"));

		// Positions 4 and 5, beyond the three ads, still open the second and third ads, as the
		// intents asserted below show.
		home.gallery.performItemClick(null, 4, 4);
		Intent group = started(home);
		assertEquals(OtherShopActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("9001", group.getStringExtra("groupID"));
		home.gallery.performItemClick(null, 5, 5);
		Intent notice = started(home);
		assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("春节期间部分门店营业时间调整，请以门店公告为准。", notice.getStringExtra("context"));

		home.findViewById(R.id.rel_take_out).performClick();
		Intent search = started(home);
		assertEquals(ShopSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("takeout_order,takeaway_order", search.getStringExtra("orderSreverFeature"));
	}

	@Test
	public void switchingCityChangesHomeAndSearch() {
		ActivityController<ToolBarActivity> tabs = startApp(39.91, 116.46);
		MainActivity home = (MainActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
		StandIn.await("the ads", () -> home.adList.size() > 1);

		home.findViewById(R.id.FrameLayoutCityBtn).performClick();
		// Pausing and then resuming the tab host around the city screen makes home go through its
		// resume path after the choice is made.
		tabs.pause();
		ChangeCityActivity cities = Robolectric.buildActivity(ChangeCityActivity.class, started(home)).setup().get();
		ListView list = cities.findViewById(R.id.CityList);
		StandIn.await("the cities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Position 1 is the second of the three cities, the one whose ads and shops the rest of
		// the test expects.
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		tabs.resume();

		StandIn.await("Shanghai's ads", () -> targets(home).toString().equals("[10:104, 50:http://" + hostOf(standIn) + "/promo/spring.html]"));
		assertEquals("上海", home.citySearchButton.getText().toString());

		tabs.get().getTabHost().setCurrentTab(1);
		ShopSearchActivity search = (ShopSearchActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
		StandIn.await("Shanghai's shops", () -> search.shopItems.size() > 0);
		assertEquals("[弄堂面馆, 外滩西餐厅]", names(search.shopItems).toString());
	}

	private static String hostOf(StandIn standIn) {
		return standIn.server.getServerSetting().replaceAll("^http://|/.*$", "");
	}
}
