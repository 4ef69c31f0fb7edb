/*
 * Checks the shop page against the StandIn rule's server: its header, ratings, the offers web
 * page, other shops in its group, the map pin and the paged comments. One test opens the shop from
 * home's first ad; the other locates a Hangzhou fix, picks a shop from the nearby tab and pages
 * its comments by pulling up. Both reach screens by building each activity from the intent the
 * previous one started, using `started`. `noFix` resets the static location and city flag that
 * `HomeJobsTest.startApp` and location changes can leave set.
 */
package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.HomeJobsTest.names;
import static com.welvemex.hualala.activity.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.ServerConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/** The shop page: its info and promotions, the offers web page, other shops of its group, its place on the map, its comments. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The test location and the city-changed flag are static, so resetting them keeps one test's
	 * fix or city from reaching the next.
	 */
	@After
	public void noFix() {
		LocationClient.setTestLocation(null);
		ServerConfig.cityChanged = false;
	}

	/** The shop page as home's shop ad opens it. */
	private static ShopMainActivity openShopFromHomeAd() {
		// Starting at a Beijing fix makes home load the ads this test expects.
		MainActivity home = (MainActivity) HomeJobsTest.startApp(39.91, 116.46).get().getLocalActivityManager().getCurrentActivity();
		// Waits for more than one ad so the list is fully loaded; clicking item 0 then opens its
		// shop.
		StandIn.await("the ads", () -> home.adList.size() > 1);
		home.gallery.performItemClick(null, 0, 0);
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, started(home)).setup().get();
		// The shop data arrives after setup; the page's texts are read only once it is set.
		StandIn.await("the shop", () -> shop.shopData != null);
		return shop;
	}

	private static String text(android.view.View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String fetch(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even if the read
		// fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void shopPageShowsTheShopAndOpensItsOffersOtherShopsAndMap() throws Exception {
		ShopMainActivity shop = openShopFromHomeAd();
		assertEquals("川香小馆", text(shop, R.id.tv_shopname));
		assertEquals("010-00000101", text(shop, R.id.TextPhone));
		// Shop 101 holds three comments.
		assertEquals("(3条)", text(shop, R.id.TextCommentCount));
		// the shop's own rating and its latest comment's score, each on its own bar
		assertEquals(4.5f, ((RatingBar) shop.findViewById(R.id.RatingAssess)).getRating(), 0f);
		// The second bar is the one inside the comment block; the activity-wide lookup above finds
		// the shop's own bar first.
		assertEquals(5f, ((RatingBar) shop.findViewById(R.id.RelativeLayoutComment).findViewById(R.id.RatingAssess)).getRating(), 0f);

		shop.findViewById(R.id.rel_promotional_info).performClick();
		WebViewActivity offers = Robolectric.buildActivity(WebViewActivity.class, started(shop)).setup().get();
		String url = shadowOf((WebView) offers.findViewById(R.id.wv_details)).getLastLoadedUrl();
		// The offers URL must come from the configured server and carry shop id 101 as its first
		// query parameter; the page it serves must contain the offer text.
		assertTrue(url, url.startsWith(standIn.server.getServerSetting()) && url.contains("/shop_offer_detail?i=101&"));
		assertTrue(fetch(url).contains("工作日午市全单9折"));

		shop.findViewById(R.id.RelativeLayoutOtherShop).performClick();
		Intent group = started(shop);
		// The group id passed on is the shop's group, and the only other shop in it is the tea
		// restaurant.
		assertEquals("9001", group.getStringExtra("groupID"));
		OtherShopActivity others = Robolectric.buildActivity(OtherShopActivity.class, group).setup().get();
		StandIn.await("the group's shops", () -> others.shopList.size() > 0);
		assertEquals("[粤海茶餐厅]", names(others.shopList).toString());

		shop.findViewById(R.id.RelativeLayoutAddress).performClick();
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, started(shop)).setup().get();
		OverlayItem pin = ((ItemizedOverlay<?>) LocationActivity.mapView.getOverlays().get(0)).getAllItem().get(0);
		// The pin stores degrees times a million: 39.915 becomes 39915000, and 116.46 becomes
		// 116460000.
		assertEquals(39915000, (int) ReflectionHelpers.getField(pin.getPoint(), "latitudeE6"));
		assertEquals(116460000, (int) ReflectionHelpers.getField(pin.getPoint(), "longitudeE6"));
		assertEquals("朝阳区示例路1号", text(LocationActivity.popupView, R.id.TextShopAdress));
	}

	@Test
	public void commentsListPageByPage() {
		ActivityController<ToolBarActivity> tabs = HomeJobsTest.startApp(30.255, 120.15);
		// The nearby tab asks the location manager for a fix, so the network provider must be
		// enabled before a location is simulated.
		ShadowLocationManager locations = shadowOf((LocationManager) tabs.get().getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Tab 2 is the nearby-shops screen.
		tabs.get().getTabHost().setCurrentTab(2);
		NearShopActivity near = (NearShopActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.255);
		here.setLongitude(120.15);
		locations.simulateLocation(here);
		// Waits for the full first page of ten nearby shops before finding the target by name.
		StandIn.await("the nearest shops", () -> near.shopInfos != null && near.shopInfos.size() == 10);
		int at = names(near.shopInfos).indexOf("曲院小厨");
		((PullRefreshListView) near.findViewById(R.id.NearShoplistview)).performItemClick(null, at, at);
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, started(near)).setup().get();
		StandIn.await("the shop", () -> shop.shopData != null);
		assertEquals("曲院小厨", text(shop, R.id.tv_shopname));
		assertEquals("(22条)", text(shop, R.id.TextCommentCount));

		shop.findViewById(R.id.RelativeLayoutComment).performClick();
		UserCommentActivity comments = Robolectric.buildActivity(UserCommentActivity.class, started(shop)).setup().get();
		// 20 of the shop's 22 comments come on the first page; the pull-up below loads the
		// remaining 2.
		StandIn.await("the first page", () -> comments.comments.size() == 20);
		// Renders the first data row, after any headers, straight from the adapter, so it does not
		// depend on what is on screen.
		android.view.View row = comments.commentListView.getAdapter().getView(comments.commentListView.getHeaderViewsCount(), null, comments.commentListView);
		assertEquals("小周 2024.03.01  12:00 环境安静 3.0", text(row, R.id.UserNickNameText) + " " + text(row, R.id.CommentTimeText) + " "
				+ text(row, R.id.CommentTotalText) + " " + ((android.widget.RatingBar) row.findViewById(R.id.RatingAssess)).getRating());
		ShopSearchJobTest.pullUp(comments.commentListView);
		StandIn.await("the next page", () -> comments.comments.size() == 22);
	}
}
