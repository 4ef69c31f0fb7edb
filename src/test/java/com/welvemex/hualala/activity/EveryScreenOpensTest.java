package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.SurfaceView;
import android.widget.EditText;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every activity in the manifest opens with the extras its openers pass (beans built as the
 * openers build them, from the stand-in's replies), without a crash, and every id its code looks
 * up on the screen (findViewById on the activity) is found. Tab screens also open inside the tab host.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so a
	 * crash in any of those callbacks is thrown here to the caller.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the given one started, as it started it. */
	private static Intent next(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so calling it twice
		// for one start returns null the second time; the assertion names the screen that failed
		// to start anything.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
		return next;
	}

	private static Intent with(String key, Object value) {
		return put(new Intent(), key, value);
	}

	/**
	 * The value's runtime type picks the putExtra overload. Parcelable is tested first, and
	 * anything unmatched is cast to String, so a value of another type throws ClassCastException
	 * while a null is stored as a null String extra.
	 */
	private static Intent put(Intent intent, String key, Object value) {
		if (value instanceof Parcelable) intent.putExtra(key, (Parcelable) value);
		else if (value instanceof ArrayList) intent.putExtra(key, (ArrayList<?>) value);
		else if (value instanceof Integer) intent.putExtra(key, (Integer) value);
		else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
		else intent.putExtra(key, (String) value);
		return intent;
	}

	/** A reply of the app's own request, as the screen's listener receives it. */
	private static ApiResult reply(Consumer<ResultListener> request) {
		// The one-element array lets the anonymous listener hand its result out, since a captured
		// local must be effectively final. Both callbacks store the result, so an error reply also
		// ends the wait and is returned like a success.
		ApiResult[] reply = new ApiResult[1];
		request.accept(new ResultListener() {
			public void onSuccess(int mode, ApiResult result) { reply[0] = result; }
			public void onError(int mode, ApiResult result) { reply[0] = result; }
		});
		StandIn.await("a reply", () -> reply[0] != null);
		return reply[0];
	}

	/** Runs the main looper a while: the screen's first replies arrive and are handled. */
	private static void settle() {
		// The deadline is fixed once before waiting, so the condition turns true only after 400 ms
		// of wall time and does not depend on anything the screen does.
		long settled = System.currentTimeMillis() + 400;
		StandIn.await("the replies", () -> System.currentTimeMillis() > settled);
	}

	private static RequestParams params(int mode, String... pairs) {
		RequestParams params = new RequestParams(mode);
		// Arguments alternate key and value: params(9, "a", "x") puts a=x. An odd count reads past
		// the end and throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
		return params;
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// signed in through the sign-in screen, as a user is before the user centre's screens
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.LoginEditName)).setText("zhangsan");
		((EditText) login.findViewById(R.id.LoginEditPassword)).setText("123456");
		login.findViewById(R.id.LoginBtnLogin).performClick();
		// The access token showing up in AppSettings is the sign that sign-in finished; the
		// current user is read only after it.
		StandIn.await("sign-in", () -> AppSettings.getOauthAccessToken() != null);
		UserInfo user = UserInfo.getCurrent();

		// the shop page (as the shop lists open it) builds the order to book; booking a table stores it and opens the menu
		ShopMainActivity shop = open(ShopMainActivity.class, with("shopId", "101").putExtra("shopName", "川香小馆"));
		// shopData is filled asynchronously, and the booking click and the later LocationActivity
		// and tableOrder steps read it.
		StandIn.await("the shop page", () -> shop.shopData != null);
		shop.findViewById(R.id.rel_dingzuodiancai).performClick();
		Intent toMenu = next(shop);
		ChooseDateTableActivity booking = open(ChooseDateTableActivity.class, toMenu);
		// The wait ends once the booking screen's loadingView field has been set to null.
		StandIn.await("the shop's time rules", () -> booking.loadingView == null);
		// Each add button is clicked once before the Next row, matching what a user does before
		// booking.
		booking.findViewById(R.id.TableBtnAdd).performClick();
		booking.findViewById(R.id.DateBtnAdd).performClick();
		booking.findViewById(R.id.RelativeLayoutNext).performClick();
		// peek leaves the intent queued, so next(booking) below still receives it.
		StandIn.await("the booking", () -> shadowOf(booking).peekNextStartedActivity() != null);
		Intent toBookedMenu = next(booking);
		// This order is kept and reused by the openers of the menu, eater and confirmation
		// screens.
		UserOrder order = toBookedMenu.getParcelableExtra("UserOrder");
		ChooseMenuActivityV2new menu = open(ChooseMenuActivityV2new.class, toBookedMenu);
		StandIn.await("the menu", () -> menu.foodCategories != null);

		// the user centre's lists hand on an order, a card and a shop voucher of their replies
		UserCenterAllOrderActivity orders = open(UserCenterAllOrderActivity.class, with("User", user));
		StandIn.await("the order list", () -> !orders.displayedItems.isEmpty());
		// Calling onItemClick directly with null views picks position 0, the first order
		// displayed.
		orders.onItemClick(null, null, 0, 0);
		Intent toOrderDetail = next(orders);
		UserOrder listed = toOrderDetail.getParcelableExtra("UserOrder");
		OrderPayInfoActivity pay = open(OrderPayInfoActivity.class, with("UserOrder", listed).putExtra("beforeView", 9));
		StandIn.await("the order to pay", () -> !pay.loadingView.isShowing());
		pay.findViewById(R.id.rel_shop_voucher).performClick();
		Intent toShopVouchers = next(pay);
		// The card list needs no extras; its first card becomes the bean passed to every card
		// screen below.
		MyCardPackageListActivity cards = open(MyCardPackageListActivity.class, new Intent());
		StandIn.await("the card list", () -> !cards.cardPackages.isEmpty());
		CardPackageInfo card = cards.cardPackages.get(0);
		UserCenterShopVoucherActivity vouchers = open(UserCenterShopVoucherActivity.class, with("userShopVoucher", "1"));
		StandIn.await("the shop vouchers", () -> !vouchers.items.isEmpty());
		Parcelable voucher = vouchers.items.get(0);
		UserAddressActivity addresses = open(UserAddressActivity.class, with("comefrom", true));
		// addresses may still be null until its reply arrives, hence the null check before
		// isEmpty.
		StandIn.await("the addresses", () -> addresses.addresses != null && !addresses.addresses.isEmpty());
		addresses.onItemClick(null, null, 0, 0);
		Intent toAddressEdit = next(addresses);

		// scanned codes (the home screen's scan): a shop's pay code opens paying; a table's code opens the
		// table's order as the till answers it (the order's detail; the seed's tables have none, so the booked one)
		QRCodeMb payCode = (QRCodeMb) reply(l -> OrderRequest.queryQrCode(params(9, "property.QRContent", "QR-101-PAY"), l)).getObject();
		QRCodeMb tableCode = (QRCodeMb) reply(l -> OrderRequest.queryQrCode(params(9, "property.QRContent", "QR-101-A1"), l)).getObject();
		// The pay order is filled only from the scanned code's data plus a fallback amount, with
		// no request of its own.
		UserOrder payOrder = new UserOrder();
		payOrder.setQrCodeDs(payCode.getQrCodeDs());
		payOrder.setShopId(payCode.getQrCodeDs().getShopId());
		payOrder.setShopName(payCode.getQrCodeDs().getShopName());
		payOrder.setFallbackAmount("3");
		// queryOrderDetail fills the fresh UserOrder it is given; the key is the listed order's,
		// as the comment above explains.
		UserOrder tableOrder = (UserOrder) reply(l -> OrderRequest.queryOrderDetail(params(5, "record.orderKey", listed.getOrderKey()), l,
				new UserOrder())).getObject();
		tableOrder.setQrCodeDs(tableCode.getQrCodeDs());
		tableOrder.setShopInfo(shop.shopData.getShopInfo());
		tableOrder.setFallbackAmount("1");

		// Keyed by class, so the manifest loop reuses these already-driven instances instead of
		// rebuilding them with a new intent.
		Map<Class<? extends Activity>, Activity> opened = new LinkedHashMap<>();
		for (Activity screen : new Activity[] { login, shop, booking, menu, orders, pay, cards, vouchers, addresses }) opened.put(screen.getClass(), screen);
		// Suppliers build each intent only when that screen is opened, after all the beans above
		// exist; a screen with no entry gets an empty intent.
		Map<Class<? extends Activity>, Supplier<Intent>> openers = new LinkedHashMap<>();
		// The explicit cast picks the Parcelable overload of putExtra for the chained call, which
		// put() would otherwise do through its instanceof test.
		openers.put(AlixActivity.class, () -> with("UserOrder", order).putExtra("User", (Parcelable) user));
		// Replays the exact intent the address list started, rather than rebuilding its extras.
		openers.put(ChangeUserAddressActivity.class, () -> toAddressEdit);
		openers.put(CheckCodeActivity.class, () -> with("userPhone", "13800000009").putExtra("userName", "新用户")
				.putExtra("userPassword", "654321").putExtra("typeInput", 0));
		openers.put(ChooseMenuActivity.class, () -> with("UserOrder", order));
		// put() is used for menu.foodList so its overload follows the list's runtime type.
		openers.put(ChooseMenuHaveActivity.class, () -> put(with("UserOrder", order), "foodList", menu.foodList)
				.putExtra("orderSreverFeature", menu.orderFeature));
		openers.put(ChooseMenuOftenOrderActivity.class, () -> put(with("UserOrder", order), "FoodTypeList", menu.foodCategories));
		openers.put(ChooseShopVoucherActivity.class, () -> toShopVouchers);
		openers.put(DirectPay.class, () -> with("UserOrder", payOrder));
		openers.put(EaterInfoActivity.class, () -> with("UserOrder", order));
		openers.put(LocationActivity.class, () -> with("shopInfo", shop.shopData.getShopInfo()).putExtra("shopId", "101"));
		openers.put(MyCardIntroduceActivity.class, () -> with("CardPackageInfo", card));
		openers.put(MyCardPackageDetailActivity.class, () -> with("CardPackageInfo", card));
		openers.put(MyCardPayFinishActivity.class, () -> with("CardPackageInfo", card).putExtra("Remark", ""));
		openers.put(MyCardPayInfoActivity.class, () -> with("CardPackageInfo", card));
		openers.put(MyCardPayRecordListActivity.class, () -> with("CardPackageInfo", card));
		openers.put(NoticeActivity.class, () -> with("aDLable", "通知").putExtra("context", "通知内容"));
		openers.put(OrderConfirmationActivity.class, () -> put(with("UserOrder", order), "foodList", menu.foodList)
				.putExtra("orderSreverFeature", menu.orderFeature));
		openers.put(OrderConfirmationInfoActivity.class, () -> with("UserOrder", order).putExtra("User", (Parcelable) user));
		openers.put(OrderDetailActivity.class, () -> toOrderDetail);
		openers.put(OrderFinishActivity.class, () -> with("UserOrder", listed).putExtra("User", (Parcelable) user));
		openers.put(OtherShopActivity.class, () -> with("groupID", "9001"));
		openers.put(PersoninfoActivity.class, () -> with("User", user));
		openers.put(QRHaveMenuActivity.class, () -> with("UserOrder", tableOrder));
		openers.put(QROrderConfirmActivity.class, () -> put(with("UserOrder", tableOrder), "foodList", menu.foodList));
		openers.put(QrOrderDetailActivity.class, () -> with("UserOrder", tableOrder).putExtra("User", (Parcelable) user));
		openers.put(RegisterVIPCardActivity.class, () -> with("CardPackageInfo", card).putExtra("beforeView", true));
		openers.put(ShopMainActivity.class, () -> with("shopId", "101").putExtra("shopName", "川香小馆"));
		openers.put(ShopOfferDetailsActivity.class, () -> with("shopId", "101"));
		openers.put(ShopSearchActivity.class, () -> with("orderSreverFeature", "commonreserve_order,justeat_order"));
		openers.put(TableDetailActivity.class, () -> with("UserOrder", tableOrder).putExtra("QRCodeMb", (Parcelable) tableCode)
				.putExtra("orderSreverFeature", "spot_order"));
		openers.put(UserCenterActivity.class, () -> with("User", user));
		openers.put(UserCenterBalanceActivity.class, () -> with("view", "integralView").putExtra("User", (Parcelable) user)
				.putExtra("userIntegralBalance", "200"));
		openers.put(UserCenterVoucherActivity.class, () -> with("userVoucher", "1").putExtra("User", (Parcelable) user));
		openers.put(UserCommentActivity.class, () -> with("shopId", "101"));
		openers.put(ShopVoucherDetailsActivity.class, () -> with("itemIfo", voucher));
		openers.put(WebViewActivity.class, () -> with("itemIfo", voucher).putExtra("webViewType", 3));

		List<String> faults = new ArrayList<>();
		// The path is relative to the working directory, so the test must run from the module
		// root.
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
		// Only entries whose first attribute is android:name in double quotes match. The captured
		// name goes straight to Class.forName, so it must be fully qualified; a failing lookup
		// there is outside the try and ends the test.
		Matcher m = Pattern.compile("<activity android:name=\"([\\w.]+)\"").matcher(manifest);
		while (m.find()) {
			Class<? extends Activity> type = Class.forName(m.group(1)).asSubclass(Activity.class);
			Supplier<Intent> opener = openers.getOrDefault(type, Intent::new);
			try {
				// Screens in opened are checked as they are, with no new intent.
				Activity screen = opened.containsKey(type) ? opened.get(type) : open(type, opener.get());
				settle();
				checkViews(screen, faults);
				if (screen instanceof CaptureLowActivity) { // the preview's surface comes: the camera (its shadow) opens, decoding starts
					((CaptureLowActivity) screen).surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
					// A null handler after surfaceCreated is taken as the sign that decoding never
					// started.
					if (((CaptureLowActivity) screen).getHandler() == null) faults.add(type.getSimpleName() + ": the camera did not open");
				}
			} catch (Throwable e) {
				faults.add(type.getSimpleName() + ": " + e + " at " + java.util.Arrays.stream(e.getStackTrace())
						.filter(f -> f.getClassName().startsWith("com.welvemex")).findFirst().orElse(null));
			}
		}
		// Tab screens are checked again as children of a fresh tab host, where their views and
		// parent differ from opening them alone.
		ToolBarActivity home = open(ToolBarActivity.class, new Intent());
		for (int tab = 0; tab < 5; tab++) {
			home.getTabHost().setCurrentTab(tab);
			settle();
			checkViews(home.getLocalActivityManager().getCurrentActivity(), faults);
		}
		assertEquals("", String.join("\n", faults));
	}

	/**
	 * The lookbehind rejects calls made on another object, such as view.findViewById(R.id.x),
	 * while allowing a bare call or a this. or Outer.this. prefix. Only lookups on the activity
	 * itself are expected to resolve on it.
	 */
	private static final Pattern LOOKUP = Pattern.compile("(?<![\\w.])(?:this\\.|\\w+\\.this\\.)?findViewById\\(\\s*R\\.id\\.(\\w+)");
	/**
	 * HOLDER finds holders constructed with the activity; HOLDER_LOOKUP then takes the ids from
	 * that holder's own findView calls.
	 */
	private static final Pattern HOLDER = Pattern.compile("new (\\w+Holder)\\(this\\)"), HOLDER_LOOKUP = Pattern.compile("findView\\(R\\.id\\.(\\w+)");

	/** Every id the screen's class (or a view holder it fills from itself) looks up on the screen is found there. */
	private static void checkViews(Activity screen, List<String> faults) throws Exception {
		// Walks from the concrete class upward, so lookups in shared parents are checked too. It
		// stops at BaseActivity or at the first class outside the app's package.
		for (Class<?> type = screen.getClass(); type != BaseActivity.class && type.getName().startsWith("com.welvemex"); type = type.getSuperclass()) {
			String source = read(type.getName());
			check(screen, LOOKUP.matcher(source), faults);
			for (Matcher h = HOLDER.matcher(source); h.find();) {
				// Holders are always read from the order package, whatever the activity's package
				// is.
				check(screen, HOLDER_LOOKUP.matcher(read("com.welvemex.hualala.order." + h.group(1))), faults);
			}
		}
	}

	private static String read(String className) throws Exception {
		// Maps a class name to its source path, as in com.a.B to src/main/java/com/a/B.java.
		return new String(Files.readAllBytes(Paths.get("src/main/java/" + className.replace('.', '/') + ".java")));
	}

	private static void check(Activity screen, Matcher ids, List<String> faults) throws Exception {
		while (ids.find()) {
			// Reflection turns the id's name into its int. A name missing from R.id throws
			// NoSuchFieldException, which the manifest loop records against that screen.
			if (screen.findViewById(R.id.class.getField(ids.group(1)).getInt(null)) == null) {
				faults.add(screen.getClass().getSimpleName() + ": no view R.id." + ids.group(1));
			}
		}
	}
}
