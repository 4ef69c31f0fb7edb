/*
 * Exercises shop search opened from home's booking entry against the StandIn rule's server.
 * `openSearch` starts the app at a fix, waits for the located city and opens the search screen.
 * `shopsAfter` clears the result list, runs an action and waits for new results. `pick`,
 * `openInput`, `touch` and `enter` act as the user on the filter menus and keyword input.
 * `distances` and `pullUp` read and page any shop list, and other tests reuse them. Each test
 * relies on `noFix` to reset the static location and city flag afterwards.
 */
package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.HomeJobsTest.names;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shop search from home's booking entry: keyword with auto-complete, area, cuisine, sort, load more, empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchJobTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Clears the static fix and city flag that starting the app at a location sets, so they do not
	 * leak into the next test.
	 */
	@After
	public void noFix() {
		LocationClient.setTestLocation(null);
		ServerConfig.cityChanged = false;
	}

	/** The search screen as home's booking entry opens it, in the city located at the fix. */
	private static ShopSearchActivity openSearch(double lat, double lon, String city) {
		MainActivity home = (MainActivity) HomeJobsTest.startApp(lat, lon).get().getLocalActivityManager().getCurrentActivity();
		// The booking entry must be opened only after home shows the located city, since the
		// search uses that city.
		StandIn.await("the city", () -> city.equals(home.citySearchButton.getText().toString()));
		home.findViewById(R.id.rel_common_order).performClick();
		return Robolectric.buildActivity(ShopSearchActivity.class, HomeJobsTest.started(home)).setup().get();
	}

	private static String shopsAfter(ShopSearchActivity search, Runnable action) {
		// Clearing first means the wait below passes only on the new search's results, not the old
		// ones. A search that finds nothing never meets the wait, so the empty case is checked by
		// its toast instead.
		search.shopItems.clear();
		action.run();
		StandIn.await("the shops", () -> search.shopItems.size() > 0);
		return names(search.shopItems).toString();
	}

	private static void pick(ShopSearchActivity search, int button, int level1, int level2) {
		search.findViewById(button).performClick();
		((ListView) search.findViewById(R.id.lv_searchMenulistLevel1)).performItemClick(null, level1, level1);
		// A negative second level means the menu has one level, as with the sort menu.
		if (level2 >= 0) {
			((ListView) search.findViewById(R.id.lv_searchMenulistLevel2)).performItemClick(null, level2, level2);
		}
	}

	/** Taps the search button until the keyword input shows. */
	private static void openInput(ShopSearchActivity search) {
		// The button may need more than one tap before the input shows; do-while makes sure there
		// is at least one.
		do {
			search.findViewById(R.id.RelativeLayoutNext).performClick();
		} while (search.findViewById(R.id.RelativeLayoutInput).getVisibility() != View.VISIBLE);
	}

	private static void touch(EditText input) {
		long now = SystemClock.uptimeMillis();
		// A touch-down at (1, 1) gives the input focus the way a finger would, before text is set.
		input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static void enter(EditText input, String keyword) {
		touch(input);
		input.setText(keyword);
		// Enter down and up together submit the keyword.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void keywordAreaCuisineAndSortGiveTheMatchingShops() {
		ShopSearchActivity search = openSearch(39.91, 116.46, "北京");
		StandIn.await("the shops", () -> search.shopItems.size() > 0);
		assertEquals("[川香小馆, 老街火锅, 粤海茶餐厅]", names(search.shopItems).toString());
		// The distance texts switch from metres to kilometres at some size: 556m, then 1.4km and
		// 15km.
		assertEquals("[556m, 1.4km, 15km]", distances(search.findViewById(R.id.Shoplistview)).toString());

		// Area level 1, item 2 leaves only the hotpot shop; item 0 of the same level widens it to
		// two shops.
		assertEquals("[老街火锅]", shopsAfter(search, () -> pick(search, R.id.ButtonArea, 1, 2)));
		assertEquals("[川香小馆, 老街火锅]", shopsAfter(search, () -> pick(search, R.id.ButtonArea, 1, 0)));
		assertEquals("[川香小馆]", shopsAfter(search, () -> pick(search, R.id.ButtonCuisineSytle, 1, 0)));
		// a new sort starts over without filters
		assertEquals("[粤海茶餐厅, 川香小馆, 老街火锅]", shopsAfter(search, () -> pick(search, R.id.ButtonSortType, 2, -1)));
		assertEquals("价格最低", search.views.sortButton.getText().toString());

		openInput(search);
		EditText input = search.findViewById(R.id.InputText);
		touch(input);
		input.setText("老街");
		ListView suggestions = search.searchHelper.popupView.findViewById(R.id.lv_autoComplete);
		// A typed prefix, without Enter, fills the suggestion list from the popup; exactly one
		// shop matches "老街".
		StandIn.await("the suggestions", () -> suggestions.getAdapter().getCount() == 1);
		assertEquals("[老街火锅]", shopsAfter(search, () -> suggestions.performItemClick(null, 0, 0)));

		// a typed keyword; then one nothing matches: the screen says so
		openInput(search);
		assertEquals("[川香小馆]", shopsAfter(search, () -> enter(input, "宫保")));
		// after a search by Enter, one tap opens the input again
		search.findViewById(R.id.RelativeLayoutNext).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.RelativeLayoutInput).getVisibility());
		enter(input, "不存在的菜");
		StandIn.await("the tip", () -> "没有找到相关餐厅".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, search.shopItems.size());
	}

	@Test
	public void emptyKeywordListsAllShopsAndLoadMorePagesOn() {
		ShopSearchActivity search = openSearch(30.255, 120.15, "杭州");
		StandIn.await("the first page", () -> search.shopItems.size() == 20);
		openInput(search);
		EditText input = search.findViewById(R.id.InputText);
		// A single-space keyword counts as empty and lists all shops: 20 names, one full first
		// page.
		assertEquals(20, shopsAfter(search, () -> enter(input, " ")).split(",").length);

		PullRefreshListView list = search.findViewById(R.id.Shoplistview);
		pullUp(list);
		// The pull loads a second page holding the one remaining shop, so the total reaches 21.
		StandIn.await("the second page", () -> search.shopItems.size() == 21);
	}

	/** The distance each row of a shop list shows ("-" where it shows none). */
	static List<String> distances(ListView list) {
		List<String> out = new ArrayList<>();
		// Skips header and footer rows, so only shop rows are read.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			TextView d = list.getAdapter().getView(i, null, list).findViewById(R.id.Distance);
			// A hidden distance is recorded as "-" so the list keeps one entry per row.
			out.add(d.getVisibility() == View.VISIBLE ? d.getText().toString() : "-");
		}
		return out;
	}

	/** A user's pull at the end of the list (past twice the footer's height) asks for the next page. */
	static void pullUp(PullRefreshListView list) {
		// Scrolls by a screen height until the last row is visible, at most 50 times, so a list
		// that cannot scroll further does not hold the loop.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// The finger moves from y 400 to 100, an upward drag of 300 pixels in two steps, then
		// lifts there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 100, 0));
	}
}
