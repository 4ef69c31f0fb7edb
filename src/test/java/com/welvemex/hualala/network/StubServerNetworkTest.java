package com.welvemex.hualala.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.CityInfo;
import com.welvemex.hualala.bean.FoodCategory;
import com.welvemex.hualala.bean.FoodDetail;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.bean.UserAddressInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.stubserver.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own network calls (ShopTasks, OrderRequest, UserApi, CityApi, PayManager) against the
 * backend stand-in in stubs/server, reached through the app's server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerNetworkTest {
	private static StubServer server;
	private Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		context = RuntimeEnvironment.getApplication();
		// as the debug-setting screen stores it
		AppSettings.saveSetting("hualala_serversetting", server.getServerSetting());
		AppSettings.setOauthAccessToken(null);
	}

	/** Collects the one answer a task gives its listener. */
	static final class Answer implements ResultListener {
		ApiResult result;
		Boolean ok;

		public void onSuccess(int mode, ApiResult r) {
			result = r;
			ok = true;
		}

		public void onError(int mode, ApiResult r) {
			result = r;
			ok = false;
		}

		ApiResult await(boolean expectOk) throws InterruptedException {
			long end = System.currentTimeMillis() + 20000;
			while (ok == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertNotNull("no answer", ok);
			assertEquals(result == null ? "no result" : result.getCode() + " " + result.getDetail(), expectOk, ok);
			return result;
		}
	}

	private static RequestParams params(Object... keyValues) {
		RequestParams p = new RequestParams(1);
		for (int i = 0; i < keyValues.length; i += 2) p.put((String) keyValues[i], keyValues[i + 1]);
		return p;
	}

	private static List<String> shopNames(ApiResult r) {
		List<String> names = new ArrayList<String>();
		List<ShopSearchItemInfo> shops = r.getList();
		if (shops != null) for (ShopSearchItemInfo s : shops) names.add(s.getShopName());
		return names;
	}

	private UserInfo login(String account, String password, boolean expectOk) throws Exception {
		AppSettings.setUserAccount(account);
		AppSettings.setUserPassword(password);
		Answer a = new Answer();
		new UserApi(context).login(params(), a);
		ApiResult r = a.await(expectOk);
		if (!expectOk) return null;
		UserInfo user = r.getObject();
		AppSettings.setOauthAccessToken(user.getAccessToken());
		return user;
	}

	private static List<Record> dishes() {
		List<Record> foods = new ArrayList<Record>();
		foods.add(FieldFactory.newRecord(new Field[] { FieldFactory.newField("'foodUnitID'", "'110101'"),
				FieldFactory.newField("'foodAmount'", "'2'"), FieldFactory.newField("'foodRemark'", "'微辣 '") }));
		foods.add(FieldFactory.newRecord(new Field[] { FieldFactory.newField("'foodUnitID'", "'110202'"),
				FieldFactory.newField("'foodAmount'", "'1'"), FieldFactory.newField("'foodRemark'", "' '") }));
		return foods;
	}

	/** Orders dishes at shop 101, table A1, as the order-at-shop screen sends them: unit id, amount, remark. */
	private ApiResult orderDishes() throws Exception {
		Map<String, String> header = new HashMap<String, String>();
		header.put("'shopID'", "'101'");
		header.put("'person'", "'3'");
		header.put("'tableName'", "'A1'");
		Answer a = new Answer();
		OrderRequest.confirmOrder(params(), a, dishes(), header);
		return a.await(true);
	}

	@Test
	public void shopSearchMenuAndSoldOut() throws Exception {
		Answer a = new Answer();
		ShopTasks.searchShopByKeyword(params("record.cityID", "1010", "record.keywordLst", "宫保"), a);
		assertEquals(List.of("川香小馆"), shopNames(a.await(true)));

		a = new Answer();
		ShopTasks.searchShopByKeyword(params("record.cityID", "1010", "record.keywordLst", " ", "pageNo", 2, "pageSize", 2), a);
		assertEquals(List.of("粤海茶餐厅"), shopNames(a.await(true)));

		a = new Answer();
		ShopTasks.searchNearbyShops(params("property.latitude", "31.2305", "property.longitude", "121.4738"), a);
		assertEquals(List.of("外滩西餐厅", "弄堂面馆"), shopNames(a.await(true)));

		a = new Answer();
		ShopTasks.queryShopFood(params("property.shopID", "101"), a);
		FoodDetail menu = a.await(true).getObject();
		assertEquals(2, menu.getCategories().size());
		FoodCategory hot = menu.getCategories().get(0);
		assertEquals("水煮鱼", hot.getFoods().get(1).getFoodName());
		assertEquals(2, hot.getFoods().get(1).getFoodUnits().size());

		// the shop info hands the shop its settings (order params) that the shop screens read
		a = new Answer();
		new ShopTasks(context).queryShopInfo(params("property.shopID", "101"), a, "101");
		OrderInfo info = a.await(true).getObject();
		assertSame(info.getOrderParams().get(0), info.getShopInfo().getOrderParams());
		assertEquals("true", info.getShopInfo().getOrderParams().getSupportCrm());

		a = new Answer();
		ShopTasks.checkSoldOutFood(params("property.shopID", "101"), a, menu);
		a.await(true);
		FoodCategory staple = menu.getCategories().get(1);
		assertTrue(staple.getFoods().get(1).haveNoFood());
		assertFalse(staple.getFoods().get(0).haveNoFood());
	}

	@Test
	public void cssOrderAtShopIsTotalledAndTableMessageSent() throws Exception {
		ApiResult r = orderDishes();
		Map<String, String> order = r.getData().getProperties();
		assertEquals("154.00", order.get("orderTotal"));
		assertEquals(order.get("orderKey"), server.order(order.get("orderKey")).get("orderKey"));

		Answer a = new Answer();
		OrderRequest.queryTableOrder(params("property.shopID", "101", "property.tableName", "A1"), a);
		Map<String, String> msg = a.await(true).getData().getProperties();
		assertEquals("A1", msg.get("tableName"));
		assertEquals(order.get("orderKey"), msg.get("orderKey"));

		// the QR screens then ask the message reply for the table's order; a free table answers CO20004
		a = new Answer();
		OrderRequest.queryQROrder(params(), a, msg.get("msgID"), new UserOrder());
		assertEquals("154.00", ((UserOrder) a.await(true).getObject()).getOrderTotal());
		a = new Answer();
		OrderRequest.queryTableOrder(params("property.shopID", "101", "property.tableName", "A2"), a);
		String free = a.await(true).getData().getProperty("msgID");
		a = new Answer();
		OrderRequest.queryQROrder(params(), a, free, new UserOrder());
		assertEquals("CO20004", a.await(false).getCode());
	}

	@Test
	public void soldOutDishIsRefusedByName() throws Exception {
		List<Record> foods = new ArrayList<Record>();
		foods.add(FieldFactory.newRecord(new Field[] { FieldFactory.newField("'foodUnitID'", "'120201'"),
				FieldFactory.newField("'foodAmount'", "'1'"), FieldFactory.newField("'foodRemark'", "' '") }));
		Map<String, String> header = new HashMap<String, String>();
		header.put("'shopID'", "'101'");
		header.put("'tableName'", "'A2'");
		Answer a = new Answer();
		OrderRequest.confirmOrder(params(), a, foods, header);
		ApiResult r = a.await(false);
		assertEquals("BO0101", r.getCode());
		assertEquals("担担面", r.getData().getProperty("foodSoldOutName"));
	}

	@Test
	public void orderTimeDishesAndReadBack() throws Exception {
		OrderRequest orders = new OrderRequest(context);
		Answer a = new Answer();
		orders.sendOrder(params("record.orderKey", "", "record.shopID", "101", "record.dateValue", "20300101",
				"record.timeID", "1200", "record.person", "4"), a, null);
		String key = a.await(true).getData().getFirstRecord().findField("orderKey").getValue();
		Map<String, String> header = new HashMap<String, String>();
		header.put("'orderKey'", "'" + key + "'");
		a = new Answer();
		orders.submit(params(), a, dishes(), header);
		a.await(true);

		a = new Answer();
		OrderRequest.queryTableCount(params("record.shopID", "101", "record.dateValue", "20300101", "record.TimeID", "1200"), a);
		assertEquals("1", a.await(true).getData().getFirstRecord().findField("surplusCount2").getValue());

		a = new Answer();
		OrderRequest.queryOrderDetail(params("record.orderKey", key), a, new UserOrder());
		UserOrder order = a.await(true).getObject();
		assertEquals("154.00", order.getOrderTotal());
		assertEquals("4", order.getPerson());
		assertEquals("川香小馆", order.getShopName());

		a = new Answer();
		OrderRequest.queryLastOrder(params("record.orderKey", key), a, key);
		ApiResult lastResult = a.await(true);
		// the shop page parses minAmount from the loaded order
		assertEquals(0.0, Double.parseDouble(lastResult.getData().getProperty("minAmount")), 0.001);
		UserOrder last = lastResult.getObject();
		assertEquals(2, last.getFoods().size());
		assertEquals(2, (int) last.getFoods().get(0).getUnits().get(0).getAmount());
	}

	@Test
	public void registerSignInAndAddresses() throws Exception {
		UserApi api = new UserApi(context);
		String mobile = "13900000077";
		Answer a = new Answer();
		api.sendRegisterMsg(params("record.regMobile", mobile), a);
		a.await(true);
		a = new Answer();
		api.register(params("record.regMobile", mobile, "record.checkCode", server.checkCodeFor(mobile),
				"record.userLoginName", "wangwu", "record.userLoginPWD", "pw1"), a);
		a.await(true);
		assertEquals(mobile, login(mobile, "pw1", true).getMobile());

		a = new Answer();
		api.modifyPassword(params("record.oldPassword", "pw1", "record.newPassword", "pw2", "record.confirmpwd", "pw2"), a);
		assertEquals("102", a.await(true).getData().getProperty("back_info"));
		login(mobile, "pw2", true);

		a = new Answer();
		api.addAddress(params("property.address", "示例路9号", "property.userName", "王五", "property.userMobile", mobile, "property.userSex", "1"), a);
		a.await(true);
		a = new Answer();
		api.queryAddress(params(), a);
		List<UserAddressInfo> list = a.await(true).getList();
		assertEquals("示例路9号", list.get(0).getAddress());

		a = new Answer();
		api.deleteAddress(params("property.itemID", String.valueOf(list.get(0).getItemId())), a);
		a.await(true);
		a = new Answer();
		api.queryAddress(params(), a);
		assertNull(a.await(true).getList());
	}

	@Test
	public void checkCodeSignIn() throws Exception {
		UserApi api = new UserApi(context);
		String mobile = "13900000088";
		Answer a = new Answer();
		api.sendRegisterMsg(params("record.regMobile", mobile), a);
		a.await(true);
		a = new Answer();
		api.loginByCheckCode(params("mobile", mobile, "checkCode", "000000".equals(server.checkCodeFor(mobile)) ? "111111" : "000000"), a);
		a.await(false);
		a = new Answer();
		api.loginByCheckCode(params("mobile", mobile, "checkCode", server.checkCodeFor(mobile)), a);
		UserInfo user = a.await(true).getObject();
		assertEquals(mobile, user.getMobile());
		assertFalse(user.getAccessToken().isEmpty());
	}

	@Test
	public void validateMobileAndLoginName() throws Exception {
		UserApi api = new UserApi(context);
		// the register screens read the outcome from back_info (101 / 100 free) and show the detail after "-"
		Answer a = new Answer();
		api.validateMobile(params("record.regMobile", "13800000001"), a);
		ApiResult taken = a.await(true);
		assertFalse("101".equals(taken.getData().getProperty("back_info")));
		assertEquals("该手机号已被注册", taken.getDetail().split("-")[1]);
		a = new Answer();
		api.validateMobile(params("record.regMobile", "13700000000"), a);
		assertEquals("101", a.await(true).getData().getProperty("back_info"));
		a = new Answer();
		api.validateLoginName(params("record.userLoginName", "zhangsan"), a);
		assertFalse("100".equals(a.await(true).getData().getProperty("back_info")));
		a = new Answer();
		api.validateLoginName(params("record.userLoginName", "lisi"), a);
		assertEquals("100", a.await(true).getData().getProperty("back_info"));
	}

	@Test
	public void refusedSignInReportsError() throws Exception {
		login("13800000001", "wrong", false);
	}

	@Test
	public void sysVersionFeedbackAndFoodNotes() throws Exception {
		Answer a = new Answer();
		CityApi.loadAlternate(params("property.localVersionNo", "1.0.0"), a);
		List<VersionUpdatesInfo> versions = a.await(true).getList();
		assertEquals("9.9.9", versions.get(0).getVersionNo());

		a = new Answer();
		CityApi.loadFallback(params("record.content", "'菜单很好用'", "record.userMobile", "13800000001"), a);
		a.await(true);
		assertEquals("菜单很好用", server.feedback().get(0).get("content"));

		a = new Answer();
		OrderRequest.loadFoodNotes(params("record.paramName", "order_food_notes"), a, null);
		a.await(true);
		assertTrue(AppSettings.getSetting("commonpinzhu").contains("不要香菜"));
	}

	@Test
	public void gpsCityAndCitySearch() throws Exception {
		CityApi api = new CityApi(context);
		Answer a = new Answer();
		api.loadGpsCity(params("record.lat", "30.26", "record.lon", "120.16"), a);
		assertEquals("杭州", a.await(true).getData().getProperties().get("cityName"));

		a = new Answer();
		api.searchCity(params("record.ip", ""), a);
		List<CityInfo> cities = a.await(true).getList();
		assertEquals(3, cities.size());
	}

	@Test
	public void paymentAndRechargeStayUnpaidUntilMarked() throws Exception {
		login("13800000001", "123456", true);
		String key = orderDishes().getData().getProperties().get("orderKey");
		// the pay screen's submit answers the order with what the account can pay it with
		Answer a = new Answer();
		OrderRequest.createOrder(params("record.orderKey", key, "record.isUsingCard", "1", "record.payAtShopFlag", "1"), a, new UserOrder());
		UserOrder toPay = a.await(true).getObject();
		assertEquals(1, toPay.getSuccess());
		assertEquals("120.00", toPay.getCashBalanceTotal());
		a = new Answer();
		OrderRequest.pay(params("record.orderKey", key, "record.bankCode", "alipay"), a, new UserOrder());
		UserOrder order = a.await(true).getObject();
		assertEquals("154.00", order.getAmount());
		a = new Answer();
		OrderRequest.queryOrderStatus(params("record.orderKey", key), a, new UserOrder());
		assertEquals("15", ((UserOrder) a.await(true).getObject()).getOrderStatus());
		server.markOrderPaid(key);
		a = new Answer();
		OrderRequest.queryOrderStatus(params("record.orderKey", key), a, new UserOrder());
		assertEquals("20", ((UserOrder) a.await(true).getObject()).getOrderStatus());

		PayManager pay = new PayManager(context);
		a = new Answer();
		pay.cardRecharge(params("property.cardKey", "C-9001-1", "property.saveMoneySetID", "1"), a);
		String trans = a.await(true).getData().getProperties().get("hllTransKey");
		a = new Answer();
		pay.cardRechargeConfirm(params("property.hllTransKey", trans), a);
		assertEquals("0", a.await(true).getData().getProperties().get("payStatus"));
		server.markRechargePaid(trans);
		a = new Answer();
		pay.getCardInfo(params("property.groupID", "9001"), a);
		assertEquals("160.00", ((CardPackageInfo) a.await(true).getObject()).getBalance());
		// not a member of 9003: BTC12001 with what its card offers (the shop page's register intro)
		a = new Answer();
		pay.getCardInfo(params("property.groupID", "9003", "property.shopID", "104"), a);
		ApiResult none = a.await(false);
		assertEquals("BTC12001", none.getCode());
		assertFalse(((CardPackageInfo) none.getObject()).getRegisterIntro().isEmpty());

		// the balance screen's summary
		a = new Answer();
		new UserApi(context).loadCashDetail(params("record.orderStatus", " "), a);
		assertEquals("120.00", a.await(true).getData().getDataSet("userMasterDs").getFirstRecord().findField("cashBalance").getValue());
	}
}
