/*
 * Drives the app end to end under Robolectric against the local server the StandIn rule starts.
 * From the home tab it clicks the second ad and checks that the web page screen loads that ad's
 * page from the server. It then signs in, opens the shop vouchers from the account tab and checks
 * the voucher page address the screen builds. The loaded helper starts WebViewActivity from the
 * captured intent and reads back the last URL its WebView loaded. The @After step clears the
 * static test location fix and city-changed flag so they do not carry into later tests.
 */
package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Web pages: a web-page ad opens its address; a shop voucher opens the voucher page the code builds for it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
	@Rule
	public StandIn standIn = new StandIn();

	@After
	public void noFix() {
		LocationClient.setTestLocation(null);
		ServerConfig.cityChanged = false;
	}

	/** The web page screen the intent opens, and the address it loaded; going back with no page before says so. */
	private static String loaded(Intent open) {
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		// On a freshly opened page with nothing before it, back shows a toast instead of leaving,
		// so the toast check proves the screen opened on exactly one page.
		page.findViewById(R.id.btn_back).performClick();
		assertEquals("客官~不能再后退啦", ShadowToast.getTextOfLatestToast());
		return shadowOf((WebView) page.findViewById(R.id.wv_details)).getLastLoadedUrl();
	}

	@Test
	public void webAdAndShopVoucherOpenTheirPages() throws Exception {
		// Starts the app at a Shanghai fix, and the tab host's current activity is then the home
		// screen.
		ActivityController<ToolBarActivity> tabs = HomeJobsTest.startApp(31.23, 121.47);
		MainActivity home = (MainActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
		StandIn.await("Shanghai's ads", () -> home.adList.size() == 2);
		// Position 1 picks the second of the two ads waited for above.
		home.gallery.performItemClick(null, 1, 1);
		String ad = loaded(started(home));
		// The loaded address is the server setting followed by the ad's path, so fetching it from
		// the local server returns the page text checked next.
		assertEquals(standIn.server.getServerSetting() + "promo/spring.html", ad);
		assertTrue(ShopPageJobsTest.fetch(ad).contains("春季美食节"));

		assertTrue(ProfileJobsTest.signIn("123456"));
		tabs.get().getTabHost().setCurrentTab(3);
		Activity centre = tabs.get().getLocalActivityManager().getCurrentActivity();
		// The menu view only appears after background work, so the main looper runs until the view
		// exists before it is clicked.
		StandIn.await("the account menu", () -> centre.findViewById(30583 + 6) != null);
		centre.findViewById(30583 + 6).performClick();
		UserCenterShopVoucherActivity vouchers = Robolectric.buildActivity(UserCenterShopVoucherActivity.class, started(centre)).setup().get();
		StandIn.await("the shop vouchers", () -> !vouchers.items.isEmpty());
		ListView list = vouchers.findViewById(R.id.userVoucherListView);
		// getView builds the first row's view, and clicking it starts the voucher page intent that
		// started captures.
		list.getAdapter().getView(0, null, list).performClick();
		String voucher = loaded(started(vouchers));
		// Only the server prefix and this part of the query are fixed; whatever follows the
		// trailing & is not checked.
		assertTrue(voucher, voucher.startsWith(standIn.server.getServerSetting())
				&& voucher.contains("/shop_voucher_detail?i=901&c=20&d=20240301&s=V901&"));
		assertTrue(ShopPageJobsTest.fetch(voucher).contains("20.00 元，满100可用"));
	}
}
