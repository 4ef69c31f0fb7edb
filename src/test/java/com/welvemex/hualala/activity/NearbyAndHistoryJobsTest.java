/*
 * Walks the nearby-shops tab from a location-off prompt to a located, paged list. It opens shops
 * from that list, then checks that home's history entry lists those openings and can be cleared.
 * The test turns off both location providers, starts the app through HomeJobsTest.startApp,
 * switches to tab 2 and takes the embedded activity from the LocalActivityManager. After the
 * retry, the simulated network fix drives two pages of ten shops, and the clicks on them feed the
 * history screen built from the intent that home starts. noFix resets the static location and the
 * city flag after the run.
 */
package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.HomeJobsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.ServerConfig;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Nearby shops (the tab, through the system location) with load more; the history of shops opened, and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAndHistoryJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Runs after each test. LocationClient's test location and ServerConfig.cityChanged are
	 * static, so without this reset they would carry into the next test in the same JVM.
	 */
	@After
	public void noFix() {
		LocationClient.setTestLocation(null);
		ServerConfig.cityChanged = false;
	}

	@Test
	public void nearbyListsTheNearestShopsPageByPageAndOpenedShopsMakeTheHistory() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, opening the tab finds no location and raises the 定位服务未开启 dialog
		// checked below.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<ToolBarActivity> tabs = HomeJobsTest.startApp(30.255, 120.15);
		tabs.get().getTabHost().setCurrentTab(2);
		NearShopActivity near = (NearShopActivity) tabs.get().getLocalActivityManager().getCurrentActivity();

		// location off: the screen asks to turn it on and offers a retry
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("定位服务未开启", ((TextView) ask.findViewById(R.id.DialogTitle)).getText().toString());
		// Cancelling the prompt leaves the load-failed panel showing. That panel is the retry
		// control, clicked once the network provider is on again.
		ask.findViewById(R.id.TwoDialogCancel).performClick();
		assertEquals(View.VISIBLE, near.findViewById(R.id.LinearLayoutLoadFail).getVisibility());
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		near.findViewById(R.id.LinearLayoutLoadFail).performClick();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.255);
		here.setLongitude(120.15);
		// The fix matches the coordinates the app was started with, so the first shop listed is
		// the one 288m away.
		locations.simulateLocation(here);

		// The first page holds ten shops. Pulling up adds a second page of ten to the list rather
		// than replacing it, so the count reaches 20.
		StandIn.await("the nearest shops", () -> near.shopInfos != null && near.shopInfos.size() == 10);
		PullRefreshListView list = near.findViewById(R.id.NearShoplistview);
		assertEquals("288m", ShopSearchJobTest.distances(list).get(0));
		ShopSearchJobTest.pullUp(list);
		StandIn.await("the next page", () -> near.shopInfos.size() == 20);
		assertNearestFirst(near.shopInfos);

		// Position 3 maps straight to shopInfos index 3, with no header offset, as the shopId
		// check shows. Shop 3 is opened, then shop 0, then shop 3 again.
		list.performItemClick(null, 3, 3);
		assertEquals(near.shopInfos.get(3).getShopId(), HomeJobsTest.started(near).getStringExtra("shopId"));
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 3, 3);

		tabs.get().getTabHost().setCurrentTab(0);
		MainActivity home = (MainActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.rel_zuijin).performClick();
		Intent open = HomeJobsTest.started(home);
		HistoryBrowseActivity history = Robolectric.buildActivity(HistoryBrowseActivity.class, open).setup().get();
		PullRefreshListView seen = history.findViewById(R.id.history_shoplistview);
		// Two distinct shops plus one extra row give 3, and that extra row is the single one left
		// after clearing. Shop 3, opened last, comes first, and its repeated opening is listed
		// once.
		assertEquals(3, seen.getCount());
		assertEquals(near.shopInfos.get(3).getShopName(), ((ShopSearchItemInfo) seen.getItemAtPosition(0)).getShopName());
		assertEquals(near.shopInfos.get(0).getShopName(), ((ShopSearchItemInfo) seen.getItemAtPosition(1)).getShopName());

		seen.performItemClick(null, 1, 1);
		assertEquals(near.shopInfos.get(0).getShopId(), HomeJobsTest.started(history).getStringExtra("shopId"));

		TextView clear = history.findViewById(R.id.BtnNext);
		assertTrue(clear.isShown() && "清空".equals(clear.getText().toString()));
		// The 清空 label sits in RelativeLayoutNext. Clicking it only asks for confirmation; the
		// dialog's OK does the clearing.
		history.findViewById(R.id.RelativeLayoutNext).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.TwoDialogOk).performClick();
		assertEquals(1, seen.getCount());
		assertEquals(View.VISIBLE, history.findViewById(R.id.rel_prompt).getVisibility());
	}

	/**
	 * Checks each adjacent pair, so an empty or one-shop list passes. getDistance holds a plain
	 * number, while the row shows it with an m suffix. A value that does not parse fails with
	 * NumberFormatException rather than an assertion. The message lists the shop names in order.
	 */
	private static void assertNearestFirst(List<ShopSearchItemInfo> shops) {
		for (int i = 1; i < shops.size(); i++) {
			assertTrue(names(shops).toString(), Double.parseDouble(shops.get(i - 1).getDistance()) <= Double.parseDouble(shops.get(i).getDistance()));
		}
	}
}
