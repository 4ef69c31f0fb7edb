/*
 * Stand-in for the app's backend (test and local use only): the in-memory store and the services
 * the app calls by name, seeded from stubs/server/seed.json. Searches filter, lists page, writes
 * (orders, addresses, accounts, feedback, passwords, cards) are kept and read back. Sign-in and SMS
 * check codes are plain stand-ins. Billing never completes here: payments and card recharges stay
 * unpaid until a test calls StubServer.markOrderPaid / markRechargePaid.
 */
package com.welvemex.hualala.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvemex.hualala.stubserver.StubServer.Req;
import com.welvemex.hualala.stubserver.StubServer.Result;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static com.welvemex.hualala.stubserver.StubServer.empty;
import static com.welvemex.hualala.stubserver.StubServer.toInt;

final class Store {
	private final JSONObject seed;
	private final List<JSONObject> cities, shops, users, addresses, vouchers, shopGifts, cashTrans, pointTrans,
			cards, cardTypes, cardTrans, saveMoneySets, ads;
	private final Map<String, String> tokens = new HashMap<>();
	final Map<String, String> checkCodes = new HashMap<>();
	/** The text of the last SMS "sent" to each number (what the phone would receive). */
	final Map<String, String> smsTexts = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, JSONObject> recharges = new LinkedHashMap<>();
	private final List<Map<String, String>> tableMessages = new ArrayList<>();
	private final AtomicInteger seq = new AtomicInteger(1000);
	private final Random random = new Random();
	private final Map<String, Function<Req, Result>> services = new HashMap<>();
	/** This server as the app last reached it (host:port), for links in answers. */
	private String host = "127.0.0.1";

	/** An order as kept here: header fields and one line per dish unit. */
	static final class Order {
		final Map<String, String> f = new LinkedHashMap<>();
		final List<Map<String, String>> foods = new ArrayList<>();
	}

	Store(JSONObject seed) {
		this.seed = seed;
		cities = list("cities");
		shops = list("shops");
		users = list("users");
		addresses = list("addresses");
		vouchers = list("vouchers");
		shopGifts = list("shopGifts");
		cashTrans = list("cashTrans");
		pointTrans = list("pointTrans");
		cards = list("cards");
		cardTypes = list("cardTypes");
		cardTrans = list("cardTrans");
		saveMoneySets = list("saveMoneySets");
		ads = list("ads");

		// shop
		services.put("shop_searchShopLucene", this::searchShops);
		services.put("shop_searchShopBaseInfoByNearby", this::nearbyShops);
		services.put("shop_searchShopKeyword", this::searchKeyword);
		services.put("shop_searchShopBaseInfo", this::shopBaseInfo);
		services.put("shop_queryShopInfoMb", this::shopInfo);
		services.put("shop_queryShopFood", this::shopFood);
		services.put("shop_foodLocalPosSoldOutQuery", this::soldOut);
		services.put("shop_new_getAllTimeAndPromotion", this::shopPromotions);
		services.put("shop_queryShopAssessmentDetail", this::assessments);
		services.put("shop_qrCodeShopInfo", this::qrCodeShopInfo);
		services.put("shop_queryShopClientAppADService", this::ads);
		services.put("shop_searchCityLucene", this::searchCity);
		services.put("gps_city", this::gpsCity);
		// order
		services.put("order_chooseOrderTime_phone", this::chooseOrderTime);
		services.put("order_changeOrderTime_phone", this::changeOrderTime);
		services.put("css_order_bulkOrder", q -> refusalNamed(submitFoods(q, false), q));
		services.put("css_confirmOrderAtShop", q -> refusalNamed(submitFoods(q, false), q));
		services.put("order_Phone_addFoods", q -> refusalNamed(submitFoods(q, true), q));
		services.put("order_queryOrLoadOrder", this::queryOrLoadOrder);
		services.put("order_queryOrderService", this::queryOrder);
		services.put("order_queryOrderMasterService", this::queryOrderMaster);
		services.put("order_queryOrderPayDetailService", this::queryOrderPayDetail);
		services.put("order_RegularOrderByUser", this::regularOrders);
		services.put("order_Phone_UserCenter", this::userCenter);
		services.put("order_queryTableAndPromotion_phone", this::tablesAndPromotion);
		services.put("css_confirmPayAtShop", this::confirmPayAtShop);
		services.put("css_sendTableOrderMsg", this::sendTableOrderMsg);
		// sys
		services.put("sysbase_querySysPlatformParamsByParamNames", this::sysParams);
		services.put("sys_CheckVersionUpdate", this::checkVersion);
		services.put("sys_FeedBack", this::feedback);
		// user
		services.put("user_sendMsgForRegister", this::sendRegisterMsg);
		services.put("user_validCheckCodeAndRegister", this::register);
		services.put("belvinia_validateRegMobile", this::validateMobile);
		services.put("belvinia_validateUserLoginName", this::validateLoginName);
		services.put("user_modifyPwd", this::modifyPassword);
		services.put("user_modifyAccountInfoWithPhone", this::modifyAccount);
		services.put("user_addAddress", this::addAddress);
		services.put("user_queryAddress", this::queryAddress);
		services.put("user_updateAddress", this::updateAddress);
		services.put("user_deleteAddress", this::deleteAddress);
		// pay and cards
		services.put("pay_onlinePayMobileService", this::onlinePay);
		services.put("pay_confirmPayMobileService", this::confirmPayMobile);
		services.put("pay_queryPayStatusByMobile", this::payStatus);
		services.put("pay_checkInterfaceStatus", this::payStatus);
		services.put("pay_paySuccess", this::paySuccess);
		services.put("pay_giftQueryPayGift", this::queryPayGift);
		services.put("pay_getReturnShopVoucherService", this::returnShopVoucher);
		services.put("pay_queryVoucherDetail", q -> userList(q, vouchers, "voucherStatus"));
		services.put("pay_queryPayUserGiftListByUserID", q -> userList(q, shopGifts, "voucherStatus"));
		services.put("pay_queryCashDetail", this::cashDetail);
		services.put("pay_searchPoints", q -> userList(q, pointTrans, null));
		services.put("pay_getCardPackageInfo", this::cardPackages);
		services.put("pay_getCardInfo", this::cardInfo);
		services.put("pay_crmQueryCardTrans", this::cardTransList);
		services.put("pay_crmQuerySaveMoneySet", this::saveMoneySetList);
		services.put("pay_crmCardRecharge", this::cardRecharge);
		services.put("pay_crmCardRechargeConfirm", this::cardRechargeConfirm);
		services.put("pay_crmRegisteVip", this::registerVip);
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	synchronized Result call(Req q) {
		if (q.host != null) host = q.host;
		Function<Req, Result> s = services.get(q.service);
		if (s == null) return Result.error("404", "未知服务: " + q.service);
		return s.apply(q);
	}

	// ---------------------------------------------------------------- helpers

	/** The string fields of o (nested lists and objects left out). */
	static Map<String, String> flat(JSONObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : o.entrySet()) {
			Object v = e.getValue();
			if (!(v instanceof JSONArray) && !(v instanceof JSONObject)) m.put(e.getKey(), v == null ? "" : v.toString());
		}
		return m;
	}

	private static JSONObject find(List<JSONObject> l, String key, String value) {
		if (empty(value)) return null;
		for (JSONObject o : l) if (value.equals(o.getString(key))) return o;
		return null;
	}

	private static String money(BigDecimal d) {
		return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal dec(String s) {
		try {
			return empty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** "" "0" and "-1" mean no filter. */
	private static boolean any(String filter) {
		return empty(filter) || "0".equals(filter) || "-1".equals(filter);
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** The caller: the user behind the OAuth token, else the userID the request names. */
	private JSONObject user(Req q) {
		String id = q.token == null ? null : tokens.get(q.token);
		if (id == null) id = q.get("userID");
		return find(users, "userID", id);
	}

	private static Result notSignedIn() {
		return Result.error("401", "请先登录");
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	// ---------------------------------------------------------------- shops

	private Map<String, String> shopRecord(JSONObject s) {
		Map<String, String> r = flat(s);
		JSONObject city = find(cities, "cityID", s.getString("cityID"));
		String cuisineName = "";
		if (city != null) {
			r.put("cityName", city.getString("cityName"));
			JSONObject area = find(list(city, "areas"), "areaID", s.getString("areaID"));
			JSONObject cuisine = find(list(city, "cuisines"), "cuisineID", s.getString("cuisineID"));
			r.put("areaName", area == null ? "" : area.getString("areaName"));
			cuisineName = cuisine == null ? "" : cuisine.getString("cuisineName");
			r.put("cuisineName", cuisineName);
		}
		// the lists read cuisineID_1/cuisineName_1.., the shop page cuisineID1/cuisineName1..; one cuisine each here
		r.put("cuisineID1", s.getString("cuisineID"));
		r.put("cuisineName1", cuisineName);
		r.put("cuisineID_1", s.getString("cuisineID"));
		r.put("cuisineName_1", cuisineName);
		for (String k : new String[] { "cuisineID2", "cuisineName2", "cuisineName_2" }) r.put(k, "");
		for (String k : new String[] { "mapLatitudeValueBaiDu", "mapLatitudeValue", "baiduLatitude", "googleLatitude" }) r.put(k, s.getString("lat"));
		for (String k : new String[] { "mapLongitudeValueBaiDu", "mapLongitudeValue", "baiduLongitude", "googleLongitude" }) r.put(k, s.getString("lon"));
		r.put("shopId", s.getString("shopID"));
		r.put("PCC_L", s.getString("PCCL"));
		r.put("shopStatus", s.getString("status"));
		r.put("supportJustEat", s.getString("supportJusteat"));
		r.put("operationMode", "0");
		r.put("menuVersionNo", "1");
		r.put("imagePath", "shop/" + s.getString("shopID") + ".png");
		r.put("shopPromotion", s.getString("promotionInfo"));
		List<String> tags = new ArrayList<>();
		for (JSONObject p : list(s, "promotions")) tags.add(p.getString("tag"));
		r.put("promotionTag", String.join(",", tags));
		r.put("justeatUiPeriods", "true".equals(s.getString("supportJusteat")) ? uiPeriods(s) : "");
		r.put("justEatRemark", "true".equals(s.getString("supportJusteat")) ? "到店即食，约" + JUSTEAT_ADVANCE + "分钟出餐" : "");
		int sameGroup = 0;
		for (JSONObject o : shops) {
			if (o.getString("groupID").equals(s.getString("groupID")) && o.getString("cityID").equals(s.getString("cityID"))) sameGroup++;
		}
		r.put("cityShopCount", String.valueOf(sameGroup));
		r.put("tableName", "");
		return r;
	}

	/** The shop's serving periods for the order screens: "HHmm,HHmm;HHmm,HHmm" from its time rules, else its opening hours. */
	private static String periods(JSONObject s) {
		List<String> out = new ArrayList<>();
		for (JSONObject t : list(s, "timeRules")) {
			if ("1".equals(t.getString("isActive"))) out.add(t.getString("startTime") + "," + t.getString("endTime"));
		}
		if (out.isEmpty()) {
			String[] h = s.getString("openingHours").replace(":", "").split("-");
			if (h.length == 2) out.add(h[0] + "," + (h[1].compareTo(h[0]) > 0 ? h[1] : "2359"));
		}
		return String.join(";", out);
	}

	/** The same periods as people read them: "11:00-14:00 17:00-21:30". */
	private static String uiPeriods(JSONObject s) {
		List<String> out = new ArrayList<>();
		for (String p : periods(s).split(";")) {
			String[] ab = p.split(",");
			if (ab.length == 2 && ab[0].length() == 4 && ab[1].length() == 4) {
				out.add(ab[0].substring(0, 2) + ":" + ab[0].substring(2) + "-" + ab[1].substring(0, 2) + ":" + ab[1].substring(2));
			}
		}
		return String.join(" ", out);
	}

	/** The next days as yyyyMMdd, comma-joined. */
	private static String openDates(int days) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		List<String> out = new ArrayList<>();
		long day = 24L * 3600 * 1000, t = System.currentTimeMillis();
		for (int i = 0; i < days; i++) out.add(f.format(new Date(t + i * day)));
		return String.join(",", out);
	}

	private static final int JUSTEAT_ADVANCE = 15;

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = o.getJSONArray(key);
		if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private boolean matches(JSONObject s, Map<String, String> rec, String keyword) {
		if (empty(keyword)) return true;
		String k = keyword.replace(" ", "");
		if (rec.get("shopName").contains(k) || rec.get("address").contains(k)
				|| k.equals(rec.get("cuisineName")) || k.equals(rec.get("areaName"))) return true;
		for (JSONObject cat : list(s, "menu"))
			for (JSONObject food : list(cat, "foods")) if (food.getString("foodName").contains(k)) return true;
		return false;
	}

	/** Whether the shop offers one of the order kinds the search names (the app's orderSreverFeature). */
	private static boolean offers(Map<String, String> shop, String features) {
		for (String f : features.split(",")) {
			String flag = f.trim().equals("commonreserve_order") ? "supportCommonReserveOrder" : f.trim().equals("justeat_order") ? "supportJusteat"
					: f.trim().equals("takeout_order") ? "supportTakeout" : f.trim().equals("takeaway_order") ? "supportTakeaway"
					: f.trim().equals("spot_order") ? "supportOrderAtShop" : null;
			if (flag == null || "true".equals(shop.get(flag))) return true;
		}
		return false;
	}

	/** Shops of the request's city, area (or sub-area), cuisine and order kind matching its keyword. */
	private List<Map<String, String>> filterShops(Req q, boolean byCity) {
		String keyword = q.get("keywordLst", "keyword");
		List<Map<String, String>> out = new ArrayList<>();
		for (JSONObject s : shops) {
			Map<String, String> r = shopRecord(s);
			if (byCity && !any(q.get("cityID")) && !q.get("cityID").equals(r.get("cityID"))) continue;
			if (!any(q.get("areaID")) && !q.get("areaID").equals(r.get("areaID")) && !q.get("areaID").equals(r.get("subAreaID"))) continue;
			if (!any(q.get("feature")) && !offers(r, q.get("feature"))) continue;
			if (!any(q.get("cuisineID")) && !q.get("cuisineID").equals(r.get("cuisineID"))) continue;
			if (!any(q.get("groupID")) && !q.get("groupID").equals(r.get("groupID"))) continue;
			if (!matches(s, r, keyword)) continue;
			out.add(r);
		}
		return out;
	}

	/** Adds distance (kilometres, three decimals, as ShopSearchAdapter reads it) from the request's coordinates; false when it sent none. */
	private boolean addDistances(Req q, List<Map<String, String>> shops) {
		double lat = num(q.get("lat", "latitude")), lon = num(q.get("lon", "longitude"));
		if (Double.isNaN(lat) || Double.isNaN(lon)) return false;
		for (Map<String, String> r : shops) {
			String d = String.format(Locale.ROOT, "%.3f", distance(lat, lon, num(r.get("lat")), num(r.get("lon"))) / 1000);
			r.put("distance", d);
			r.put("_distance", d);
		}
		return true;
	}

	private Result searchShops(Req q) {
		List<Map<String, String>> found = filterShops(q, true);
		boolean located = addDistances(q, found);
		String sort = q.get("sortType");
		if ("1".equals(sort) && located) found.sort(Comparator.comparingDouble(r -> num(r.get("distance"))));
		else if ("2".equals(sort)) found.sort(Comparator.comparingDouble(r -> num(r.get("PCCL"))));
		else found.sort(Comparator.comparingDouble(r -> -num(r.get("orderCountRecent"))));
		// the filter lists of the search screen: the city's areas and cuisines
		Result areas = Result.ok(), cuisines = Result.ok();
		JSONObject city = find(cities, "cityID", q.get("cityID"));
		if (city != null) {
			// one record per sub-area (areaID2/areaName2), or one for an area without any
			for (JSONObject a : list(city, "areas")) {
				List<JSONObject> subs = list(a, "subAreas");
				for (int i = 0; i < Math.max(1, subs.size()); i++) {
					Map<String, String> rec = new LinkedHashMap<>();
					rec.put("areaID1", a.getString("areaID"));
					rec.put("areaName1", a.getString("areaName"));
					rec.put("areaID2", subs.isEmpty() ? "" : subs.get(i).getString("areaID"));
					rec.put("areaName2", subs.isEmpty() ? "" : subs.get(i).getString("areaName"));
					areas.record(rec);
				}
			}
			for (JSONObject c : list(city, "cuisines")) {
				Map<String, String> rec = new LinkedHashMap<>();
				rec.put("cuisineID1", c.getString("cuisineID"));
				rec.put("cuisineName1", c.getString("cuisineName"));
				rec.put("cuisineID2", "");
				rec.put("cuisineName2", "");
				cuisines.record(rec);
			}
		}
		return Result.ok().page(found, q.pageNo, q.pageSize).dataset("areaDs", areas).dataset("cuisineDs", cuisines);
	}

	private Result nearbyShops(Req q) {
		List<Map<String, String>> found = filterShops(q, false);
		if (!addDistances(q, found)) return Result.error("400", "缺少坐标");
		int range = toInt(q.get("range", "distance", "radius"));
		long max = range > 0 ? range : 5000;
		found.removeIf(r -> num(r.get("distance")) * 1000 > max);
		found.sort(Comparator.comparingDouble(r -> num(r.get("distance"))));
		return Result.ok().page(found, q.pageNo, q.pageSize);
	}

	private Result searchKeyword(Req q) {
		String keyword = q.get("keywordLst", "keyword").replace(" ", "");
		Map<String, Integer> hits = new LinkedHashMap<>();
		for (JSONObject s : shops) {
			if (!any(q.get("cityID")) && !q.get("cityID").equals(s.getString("cityID"))) continue;
			List<String> words = new ArrayList<>();
			words.add(s.getString("shopName"));
			for (JSONObject cat : list(s, "menu")) for (JSONObject f : list(cat, "foods")) words.add(f.getString("foodName"));
			for (String w : words) if (!empty(keyword) && w.contains(keyword)) hits.merge(w, 1, Integer::sum);
		}
		Result r = Result.ok();
		for (Map.Entry<String, Integer> e : hits.entrySet()) {
			Map<String, String> rec = new LinkedHashMap<>();
			rec.put("keyword", e.getKey());
			rec.put("hits", String.valueOf(e.getValue()));
			rec.put("_score", String.valueOf(e.getKey().equals(keyword) ? 2 : 1));
			r.record(rec);
		}
		return r;
	}

	private JSONObject shop(Req q) {
		return find(shops, "shopID", q.get("shopID", "shopId"));
	}

	private Result shopBaseInfo(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		return Result.ok().record(shopRecord(s));
	}

	/** The shop's ordering settings (orderParamsDs), from its flags, time rules and opening hours. */
	private Map<String, String> orderParams(JSONObject s) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String k : new String[] { "supportCommonReserveOrder", "supportJusteat", "supportTakeout", "supportTakeaway", "supportOrderAtShop",
				"supportPayAtShop", "supportCrm" })
			p.put(k, s.getString(k));
		boolean reserve = "true".equals(s.getString("supportCommonReserveOrder")), justeat = "true".equals(s.getString("supportJusteat")),
				takeaway = "true".equals(s.getString("supportTakeaway")), takeout = "true".equals(s.getString("supportTakeout"));
		p.put("supportReserveOrder", s.getString("supportCommonReserveOrder"));
		p.put("supportTakeOrder", s.getString("supportOrderAtShop"));
		p.put("supportCommitToSoftware", "true");
		p.put("foodNotes", seed.getJSONObject("sysParams").getString("order_food_notes"));
		String periods = periods(s), ui = uiPeriods(s);
		// booking a table
		p.put("commonreserveMinAmount", "0");
		p.put("commonreserveAdvanceTime", "30");
		p.put("commonreserveOpenDates", reserve ? openDates(7) : "");
		p.put("commonreserveUITemp", "1");
		p.put("revBeforTime", "30");
		p.put("revBeforTimeMsg", "请至少提前30分钟预订");
		p.put("revNotice", s.getString("reserveNotice"));
		p.put("reserveTableInfo", s.getJSONArray("tables") == null ? "" : s.getJSONArray("tables").size() + "张桌台可订");
		// eat at once on arrival
		p.put("justeatMinAmount", "0");
		p.put("justeatAdvanceTime", String.valueOf(JUSTEAT_ADVANCE));
		p.put("justeatOpenDates", justeat ? openDates(1) : "");
		p.put("justeatPeriods", justeat ? periods : "");
		p.put("justeatUITemp", "1");
		// delivery (takeaway) and self pick-up (takeout; the app also reads it as "takeaout")
		p.put("takeawayMinAmount", takeaway ? "20" : "0");
		p.put("takeawayAdvanceTime", "45");
		p.put("takeawayOpenDates", takeaway ? openDates(3) : "");
		p.put("takeawayPeriods", takeaway ? periods : "");
		p.put("takeawayUiPeriods", takeaway ? ui : "");
		p.put("takeawayScopeDesc", takeaway ? "门店周边3公里内" : "");
		p.put("takeawayAmountDesc", takeaway ? "满20元起送" : "");
		p.put("takeawayNotice", s.getString("takeawayNotes"));
		p.put("takeawayUITemp", "1");
		for (String pre : new String[] { "takeout", "takeaout" }) {
			p.put(pre + "MinAmount", "0");
			p.put(pre + "AdvanceTime", "20");
			p.put(pre + "OpenDates", takeout ? openDates(3) : "");
			p.put(pre + "Periods", takeout ? periods : "");
			p.put(pre + "UiPeriods", takeout ? ui : "");
			p.put(pre + "ScopeDesc", takeout ? "到店自取：" + s.getString("address") : "");
		}
		p.put("takeoutUITemp", "1");
		p.put("spotOrderUITemp", "1");
		p.put("payBeforeCommit", "0");
		p.put("payMethodAtShop", "true".equals(s.getString("supportPayAtShop")) ? "1" : "0");
		p.put("needFetchTableOrder", "0");
		p.put("fetchFoodMode", "0");
		p.put("shopPromotionInfo", s.getString("promotionInfo"));
		// 1 while the shop runs a promotion, 0 without
		p.put("shopPromotionType", list(s, "promotions").isEmpty() && empty(s.getString("promotionInfo")) ? "0" : "1");
		return p;
	}

	private Result shopInfo(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		Result r = Result.ok();
		r.props.putAll(shopRecord(s));
		Result assess = Result.ok();
		for (JSONObject a : list(s, "assessments")) assess.record(comment(a));
		assess.prop("assessmentCount", assess.records.size());
		Result recommended = Result.ok();
		for (Map<String, String> line : menuLines(s)) if ("1".equals(line.get("isRecommend"))) recommended.record(line);
		Result times = Result.ok();
		for (JSONObject t : list(s, "timeRules")) times.record(flat(t));
		Result rules = Result.ok();
		for (JSONObject p : list(s, "promotions")) {
			Map<String, String> m = flat(p);
			m.put("promotionRule", p.getString("promotionDesc"));
			rules.record(m);
		}
		// the shop page reads the first rule: a shop without promotions has one empty rule
		if (rules.records.isEmpty()) rules.record(new LinkedHashMap<>(Map.of("promotionRule", "")));
		return r.dataset("assessmentDs", assess).dataset("recommendedFoodDs", recommended).dataset("shopTimeDs", times)
				.dataset("promotionRuleDs", rules).dataset("orderParamsDs", Result.ok().record(orderParams(s)));
	}

	/** The menu as the app reads it: one line per dish unit, category fields repeated. */
	private List<Map<String, String>> menuLines(JSONObject s) {
		List<Map<String, String>> out = new ArrayList<>();
		for (JSONObject cat : list(s, "menu")) {
			for (JSONObject food : list(cat, "foods")) {
				for (JSONObject unit : list(food, "units")) {
					Map<String, String> line = new LinkedHashMap<>();
					line.put("foodCategoryID", cat.getString("foodCategoryID"));
					line.put("foodCategoryName", cat.getString("foodCategoryName"));
					line.putAll(flat(food));
					line.putAll(flat(unit));
					line.put("prePrice", unit.getString("price"));
					line.putIfAbsent("vipPrice", "");
					line.put("imgePath", "food/" + food.getString("foodID") + ".png");
					line.put("isHasImage", "1");
					line.put("imageHWP", "1");
					line.put("minOrderCount", "1");
					line.put("incrementUnit", "1");
					for (String k : new String[] { "isSpecialty", "isRecommend", "isSetFood", "isNew", "IsNeedConfirmFoodNumber", "adsID" }) line.putIfAbsent(k, "0");
					for (String k : new String[] { "setFoodDetailLst", "clickAlertMess", "tasteList", "makingMethodList", "hotTag" }) line.putIfAbsent(k, "");
					// how often the unit was ordered, from the orders kept here
					BigDecimal clicks = BigDecimal.ZERO;
					for (Order o : orders.values())
						for (Map<String, String> l : o.foods) if (unit.getString("itemID").equals(l.get("itemID"))) clicks = clicks.add(dec(l.get("foodAmount")));
					line.put("recentClickAmount", clicks.stripTrailingZeros().toPlainString());
					line.put("starLevel", String.valueOf(Math.min(5, 3 + clicks.intValue() / 5)));
					line.put("shopID", s.getString("shopID"));
					out.add(line);
				}
			}
		}
		return out;
	}

	private Map<String, String> menuLine(JSONObject s, String itemID) {
		for (Map<String, String> line : menuLines(s)) if (line.get("itemID").equals(itemID)) return line;
		return null;
	}

	private Result shopFood(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		Result r = Result.ok().prop("shopID", s.getString("shopID")).prop("menuVersionNo", "1");
		r.records.addAll(menuLines(s));
		return r;
	}

	private Result soldOut(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		JSONArray sold = new JSONArray();
		JSONArray names = s.getJSONArray("soldOut");
		for (Map<String, String> line : menuLines(s)) {
			if (names != null && names.contains(line.get("foodName"))) {
				JSONObject f = new JSONObject(true);
				f.put("foodID", line.get("foodID"));
				f.put("foodName", line.get("foodName"));
				sold.add(f);
			}
		}
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("shopID", s.getString("shopID"));
		rec.put("foodLst", sold.toJSONString());
		return Result.ok().record(rec);
	}

	private Result promotionSet(JSONObject s) {
		Result p = Result.ok();
		for (JSONObject o : list(s, "promotions")) p.record(flat(o));
		return p;
	}

	private Result shopPromotions(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		Result times = Result.ok();
		for (JSONObject t : list(s, "timeRules")) times.record(flat(t));
		return Result.ok().dataset("shopPromotion", promotionSet(s)).dataset("shop_CustomPromotionInfo", promotionSet(s))
				.dataset("shopTimeDs", times);
	}

	/** A comment; a shop's reply shares its comment's itemID (the screens group them by it), ADItemID the same. */
	private static Map<String, String> comment(JSONObject a) {
		Map<String, String> m = flat(a);
		m.put("ADItemID", a.getString("itemID"));
		return m;
	}

	private Result assessments(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		List<Map<String, String>> all = new ArrayList<>();
		for (JSONObject a : list(s, "assessments")) all.add(comment(a));
		return Result.ok().prop("assessmentCount", all.size()).page(all, q.pageNo, q.pageSize);
	}

	/**
	 * A scanned code: a table's (ordering at the table: the screens then ask the till for the
	 * table's order) or a shop's pay code (payCodes: straight to paying). The flags are the QR
	 * screens' switches, from the shop's settings and the caller's card.
	 */
	private Result qrCodeShopInfo(Req q) {
		String code = q.get("QRContent");
		// the app sends the whole scanned link (http://<its QR host>/<code>); the seed names the code
		String key = code.substring(code.lastIndexOf('/') + 1);
		for (JSONObject s : shops) {
			JSONObject table = null;
			for (JSONObject t : list(s, "tables")) if (t.getString("QRContent").equals(key)) table = t;
			JSONArray payCodes = s.getJSONArray("payCodes");
			boolean payOnly = table == null && payCodes != null && payCodes.contains(key);
			if (table == null && !payOnly) continue;
			String tableName = table == null ? "" : table.getString("tableName");
			boolean atShop = "true".equals(s.getString("supportOrderAtShop")) && "1".equals(s.getString("status"));
			Map<String, String> qr = new LinkedHashMap<>();
			qr.put("QRCodeID", code);
			qr.put("QRType", "1");
			qr.put("shopID", s.getString("shopID"));
			qr.put("shopName", s.getString("shopName"));
			qr.put("groupID", s.getString("groupID"));
			qr.put("tableName", tableName);
			qr.put("typeKeyValue", tableName);
			List<String> promos = new ArrayList<>();
			for (JSONObject p : list(s, "promotions")) promos.add(p.getString("promotionDesc"));
			qr.put("promotionDesc", String.join(";", promos));
			qr.put("checkCode", "");
			qr.put("tbsign", "");
			// 1 a pay code (DirectPay), 0 a table code
			qr.put("payMode", payOnly ? "1" : "0");
			qr.put("serviceType", payOnly ? "1" : "0");
			qr.put("directPayFlag", payOnly ? "1" : "0");
			// 0: look up the table's order first rather than opening the menu straight away
			qr.put("menuFlag", "0");
			qr.put("isExpShop", String.valueOf(atShop || payOnly));
			qr.put("canExpOrder", atShop || payOnly ? "1" : "0");
			qr.put("canPay", "1".equals(s.getString("status")) ? "1" : "0");
			qr.put("status", s.getString("status"));
			JSONObject u = user(q), card = null;
			if (u != null) for (JSONObject c : cards) if (u.getString("userID").equals(c.getString("userID")) && c.getString("groupID").equals(s.getString("groupID"))) card = c;
			qr.put("memberFlag", String.valueOf(card != null));
			qr.put("cardKey", card == null ? "" : card.getString("cardKey"));
			Map<String, String> params = orderParams(s);
			Order open = table == null ? null : openOrder(s.getString("shopID"), null, tableName);
			params.put("orderKey", open == null ? "" : open.f.get("orderKey"));
			return Result.ok().dataset("shopInfoDs", Result.ok().record(shopRecord(s))).dataset("qrCodeDs", Result.ok().record(qr))
					.dataset("orderParamsDs", Result.ok().record(params));
		}
		return Result.error("404", "二维码无效");
	}

	private Result ads(Req q) {
		Result r = Result.ok().prop("isSuccess", "1").prop("lastUpdateTime", now());
		for (JSONObject a : ads) {
			if (!"0".equals(a.getString("adsType")) || !any(q.get("cityID")) && !q.get("cityID").equals(a.getString("cityID"))) continue;
			Map<String, String> ad = flat(a);
			// a web-page ad (50) naming a path here opens on this server, as the app reaches it
			if (ad.get("target").startsWith("/") && q.host != null) ad.put("target", "http://" + q.host + ad.get("target"));
			// the gallery loads the image from the address as given: one on this server
			if (q.host != null) ad.put("imageUrl", "http://" + q.host + "/" + ad.get("imageUrl"));
			r.record(ad);
		}
		return r;
	}

	/** The food ad the menu screen posts for (form fields groupID, adsType, adsID). */
	synchronized Result foodAds(Map<String, String> form) {
		for (JSONObject a : ads) {
			if (a.getString("adsID").equals(form.get("adsID"))) {
				Map<String, String> rec = flat(a);
				rec.put("body", "<h3>" + a.getString("adsTitle") + "</h3><p>" + a.getString("adsContent") + "</p>");
				return Result.ok().record(rec);
			}
		}
		return Result.error("404", "广告不存在");
	}

	private Map<String, String> cityRecord(JSONObject c) {
		Map<String, String> r = flat(c);
		int n = 0;
		for (JSONObject s : shops) if (c.getString("cityID").equals(s.getString("cityID"))) n++;
		r.put("cityShopCount", String.valueOf(n));
		return r;
	}

	private Result searchCity(Req q) {
		String k = q.get("keywordLst", "keyword", "cityName").toLowerCase();
		Result r = Result.ok();
		for (JSONObject c : cities) {
			if (empty(k) || c.getString("cityName").contains(k) || c.getString("cityPinyin").startsWith(k)) r.record(cityRecord(c));
		}
		return r;
	}

	private Result gpsCity(Req q) {
		double lat = num(q.get("lat", "latitude")), lon = num(q.get("lon", "longitude", "lng"));
		if (Double.isNaN(lat) || Double.isNaN(lon)) return Result.error("400", "缺少坐标");
		JSONObject best = Collections.min(cities, Comparator.comparingDouble(c -> distance(lat, lon, num(c.getString("lat")), num(c.getString("lon")))));
		Map<String, String> rec = cityRecord(best);
		Result r = Result.ok().record(rec);
		r.props.putAll(rec);
		return r;
	}

	// ---------------------------------------------------------------- orders

	private Order order(Req q) {
		String key = q.get("orderKey");
		if (!empty(key)) return orders.get(key);
		String id = q.get("orderID", "myOrderNo");
		for (Order o : orders.values()) if (id.equals(o.f.get("orderID")) || id.equals(o.f.get("myOrderNo"))) return o;
		return null;
	}

	/** The latest unpaid order of a shop for this user or table. */
	private Order openOrder(String shopID, String userID, String tableName) {
		Order found = null;
		for (Order o : orders.values()) {
			if (!o.f.get("shopID").equals(shopID) || !"10,15".contains(o.f.get("orderStatus"))) continue;
			if (userID != null && userID.equals(o.f.get("userID"))) found = o;
			if (tableName != null && tableName.equals(o.f.get("tableName"))) found = o;
		}
		return found;
	}

	private Order newOrder(JSONObject shop, JSONObject user) {
		Order o = new Order();
		int n = seq.incrementAndGet();
		o.f.put("orderKey", "OK" + n + Integer.toHexString(random.nextInt(0xffff)));
		o.f.put("orderID", String.valueOf(n));
		o.f.put("myOrderNo", "NO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + n);
		o.f.put("shopID", shop.getString("shopID"));
		o.f.put("shopName", shop.getString("shopName"));
		o.f.put("groupID", shop.getString("groupID"));
		o.f.put("address", shop.getString("address"));
		o.f.put("tel", shop.getString("tel"));
		o.f.put("userID", user == null ? "" : user.getString("userID"));
		o.f.put("userName", user == null ? "" : user.getString("userName"));
		o.f.put("userMobile", user == null ? "" : user.getString("userMobile"));
		o.f.put("userSex", user == null ? "" : user.getString("userSex"));
		o.f.put("orderCheckPWD", String.format("%04d", random.nextInt(10000)));
		o.f.put("orderStatus", "10");
		o.f.put("orderStatusName", "待下单");
		o.f.put("isAlreadyPaid", "0");
		o.f.put("paidAmount", "0.00");
		o.f.put("orderTotal", "0.00");
		o.f.put("foodAmount", "0.00");
		o.f.put("foodCount", "0");
		o.f.put("createTime", now());
		// yyyyMMddHHmm, as a booking's date and time (the QR order screens show it 4.2.2 HH:mm)
		o.f.put("orderTime", o.f.get("createTime").substring(0, 12));
		orders.put(o.f.get("orderKey"), o);
		return o;
	}

	/** Copies the header fields the request carries onto the order. */
	private static void applyHeader(Order o, Req q) {
		for (String k : new String[] { "dateValue", "timeID", "person", "userName", "userMobile", "userSex", "orderRemark",
				"invoiceTitle", "takeoutAddress", "tableName", "orderType", "orderSubtype" }) {
			String v = q.get(k);
			if (!empty(v)) o.f.put(k, v);
		}
		// dateValue "0": a takeout or pick-up as soon as possible, whose time the order detail reads as "0"
		if (o.f.containsKey("dateValue")) o.f.put("orderTime", "0".equals(o.f.get("dateValue")) ? "0" : o.f.get("dateValue") + o.f.getOrDefault("timeID", ""));
	}

	private Map<String, String> orderProps(Order o) {
		Map<String, String> p = new LinkedHashMap<>(o.f);
		p.put("isSuccess", "1");
		p.put("createStatus", "0");
		p.putIfAbsent("msgID", "");
		// a paid table order takes no more dishes and no second payment; the table screen shows why
		boolean paid = "1".equals(o.f.get("isAlreadyPaid"));
		p.put("allowCommitOrder", paid ? "0" : "1");
		p.put("allowCommitPay", paid ? "0" : "1");
		p.put("cannotAddFoodRemark", paid ? "账单已支付，不能再加菜" : "");
		p.put("cannotCheckoutRemark", paid ? "账单已支付" : "");
		// what the order detail's share hands the share client: the shop's offer page here
		p.put("shareTitle", o.f.get("shopName"));
		p.put("shareContent", "我在" + o.f.get("shopName") + "点了餐，订单" + o.f.get("myOrderNo"));
		p.put("shareImg", "http://" + host + "/shop/" + o.f.get("shopID") + ".png");
		p.put("shareUrl", "http://" + host + "/shop_offer_detail?i=" + o.f.get("shopID"));
		// amounts the pay screen computes with (numbers, never empty)
		for (String k : new String[] { "promotionTotalAmount", "freeAmount", "serviceAmount", "takeoutPackagingAmount", "cardDiscountAmount",
				"shopRefundAmount", "giftAmount" }) p.putIfAbsent(k, "0.00");
		for (String k : new String[] { "rebate", "returnRebateRate", "returnVoucher", "returnRebate", "returnPoints", "preferentialFlg", "giftRebateFlag" })
			p.putIfAbsent(k, "0");
		p.putIfAbsent("presentInfo", "");
		p.put("billingAmount", o.f.get("orderTotal"));
		p.put("scantTotal", p.get("promotionTotalAmount"));
		p.put("PreAmount", paid ? o.f.get("paidAmount") : "");
		p.put("payComponent", paid ? payComponent(o) : "");
		// the till's voucher number once it has the order (table orders reach it at once here)
		p.put("shopOrderKey", empty(o.f.get("tableName")) ? "" : "POS" + o.f.get("orderID"));
		p.put("shopOrderFlowNo", empty(o.f.get("tableName")) ? "" : o.f.get("orderID"));
		p.put("insideUserVoucherAmount", money(dec(o.f.get("payVoucher"))));
		p.put("currentReturnVoucher", "0");
		for (String k : new String[] { "giftPayItems0", "giftPayItems2", "giftPayItems3" }) p.putIfAbsent(k, "");
		for (String k : new String[] { "giftValueTotal0", "giftValueTotal2", "giftValueTotal3" }) p.putIfAbsent(k, "0.00");
		p.putIfAbsent("useVoucherRate", "1");
		p.putIfAbsent("payVoucherRate", "1");
		// the order kind's minimum (10 booking, 11 eat at once, 20 delivery, 21 pick-up); the shop page parses it
		JSONObject shop = find(shops, "shopID", o.f.get("shopID"));
		String kind = o.f.containsKey("orderSubtype") ? o.f.get("orderSubtype") : o.f.getOrDefault("orderType", "");
		String min = shop == null ? "0" : orderParams(shop).get("11".equals(kind) ? "justeatMinAmount" : "20".equals(kind) ? "takeawayMinAmount"
				: "21".equals(kind) ? "takeaoutMinAmount" : "commonreserveMinAmount");
		p.put("minAmount", empty(min) ? "0" : min);
		p.put("supportJustEat", shop == null ? "false" : shop.getString("supportJusteat"));
		p.put("justEatOrderTimeFlag", "11".equals(kind) ? "1" : "0");
		p.put("justEatMinute", String.valueOf(JUSTEAT_ADVANCE));
		p.put("justEatRemark", shop == null ? "" : shopRecord(shop).get("justEatRemark"));
		List<String> rules = new ArrayList<>();
		if (shop != null) for (JSONObject pr : list(shop, "promotions")) rules.add(pr.getString("promotionDesc"));
		p.put("promotionRules", String.join(";", rules));
		p.put("shopPromotionInfo", shop == null ? "" : shop.getString("promotionInfo"));
		p.putAll(accountProps(o));
		return p;
	}

	/** What the order's user can pay it with: account cash, platform vouchers, the shop group's card, credit. */
	private Map<String, String> accountProps(Order o) {
		Map<String, String> p = new LinkedHashMap<>();
		JSONObject u = find(users, "userID", o.f.get("userID"));
		BigDecimal due = dec(o.f.get("orderTotal"));
		BigDecimal cash = u == null ? BigDecimal.ZERO : dec(u.getString("cashBalance"));
		BigDecimal voucher = u == null ? BigDecimal.ZERO : dec(u.getString("voucherBalance"));
		p.put("cashBalanceTotal", money(cash));
		p.put("cashBalanceTotalNew", money(cash));
		p.put("cashBalanceAble", money(cash.min(due).max(BigDecimal.ZERO)));
		p.put("cashBalanceThr", "0.00");
		p.put("voucherBalance", money(voucher));
		p.put("voucherBalanceAble", money(voucher.min(due).max(BigDecimal.ZERO)));
		JSONObject card = null;
		if (u != null) {
			for (JSONObject c : cards) if (u.getString("userID").equals(c.getString("userID")) && c.getString("groupID").equals(o.f.get("groupID"))) card = c;
		}
		BigDecimal balance = card == null ? BigDecimal.ZERO : dec(card.getString("balance"));
		BigDecimal points = card == null ? BigDecimal.ZERO : dec(card.getString("point"));
		BigDecimal pointMoney = points.divide(BigDecimal.valueOf(100));
		p.put("cardID", card == null ? "" : card.getString("cardKey"));
		p.put("moneyBalance", money(balance));
		p.put("moneyBalanceAble", money(balance.min(due).max(BigDecimal.ZERO)));
		p.put("pointBalance", points.stripTrailingZeros().toPlainString());
		p.put("pointBalanceAble", money(pointMoney.min(due).max(BigDecimal.ZERO)));
		p.put("pointExchangeRate", "100");
		p.put("cardPointAsMoney", money(pointMoney));
		p.put("isPointCanPay", card != null && points.signum() > 0 ? "1" : "0");
		BigDecimal credit = u == null ? BigDecimal.ZERO : dec(u.getString("creditAmount"));
		String until = u == null || empty(u.getString("validUntilDate")) ? "" : u.getString("validUntilDate");
		boolean expired = !until.isEmpty() && until.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) < 0;
		p.put("creditAmount", money(credit));
		p.put("creditBalanceAble", money(expired ? BigDecimal.ZERO : credit.min(due).max(BigDecimal.ZERO)));
		p.put("creditIsExpired", String.valueOf(expired));
		p.put("repaymentDays", u == null || empty(u.getString("repaymentDays")) ? "0" : u.getString("repaymentDays"));
		p.put("validUntilDate", until);
		return p;
	}

	private Result orderResult(Order o) {
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		r.records.addAll(o.foods);
		return r;
	}

	/**
	 * One order as order_queryOrderService answers it: the order in the properties and in the one
	 * record (the screens load order and voucher-choice fields from both), the dish lines in
	 * foodDs, the shop vouchers the user holds for the shop in giftDisDs.
	 */
	private Result orderDetail(Order o, Req q) {
		Result gifts = queryPayGift(q);
		Map<String, String> rec = orderProps(o);
		rec.put("giftMaxValueTotal", gifts.props.get("giftMaxValueTotal"));
		rec.put("giftMaxTotal", gifts.props.get("giftMaxTotal"));
		rec.put("giftValueTotal", gifts.props.get("giftValueTotal"));
		rec.put("giftPayItems", gifts.props.get("giftPayItems"));
		Result r = Result.ok().record(rec);
		r.props.putAll(orderProps(o));
		Result foods = Result.ok();
		foods.records.addAll(o.foods);
		Result giftDis = Result.ok();
		giftDis.records.addAll(gifts.records);
		return r.dataset("foodDs", foods).dataset("giftDisDs", giftDis);
	}

	Map<String, String> orderView(String orderKey) {
		Order o = orders.get(orderKey);
		return o == null ? null : new LinkedHashMap<>(o.f);
	}

	private Result chooseOrderTime(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		if (empty(q.get("dateValue"))) return Result.error("400", "请选择就餐时间");
		if (slotFull(s, q, null)) return slotFullAnswer();
		Order o = newOrder(s, user(q));
		o.f.put("orderType", "10");
		applyHeader(o, q);
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("orderKey", o.f.get("orderKey"));
		rec.put("orderID", o.f.get("orderID"));
		rec.put("minAmount", orderParams(s).get("commonreserveMinAmount"));
		Result r = Result.ok().record(rec);
		r.props.putAll(orderProps(o));
		r.prop("flag", "1");
		return r;
	}

	/** Whether no table fits the party in the time slot asked for (an order being moved is not counted). */
	private boolean slotFull(JSONObject s, Req q, Order moving) {
		JSONObject rule = null;
		for (JSONObject t : list(s, "timeRules")) {
			int hhmm = toInt(q.get("timeID"));
			if (q.get("timeID").equals(t.getString("timeID"))
					|| q.get("timeID").length() == 4 && hhmm >= toInt(t.getString("startTime")) && hhmm < toInt(t.getString("endTime"))) rule = t;
		}
		if (rule == null || empty(q.get("dateValue"))) return false;
		int person = toInt(q.get("person")), fitting = 0;
		for (JSONObject table : list(s, "tables")) if (person <= 0 || toInt(table.getString("person")) >= person) fitting++;
		// booked tables may be any size: free = fitting tables, at most all tables less the booked ones
		return Math.min(fitting, list(s, "tables").size() - booked(s, q.get("dateValue"), rule, moving)) <= 0;
	}

	/** flag 0 refuses with the reason (the date screen reads comfirmCode, the change and pay screens confirmCode). */
	private static Result slotFullAnswer() {
		String why = "该时段已订满，请选择其他时间";
		return Result.ok().prop("flag", "0").prop("comfirmCode", why).prop("confirmCode", why);
	}

	private Result changeOrderTime(Req q) {
		// the date screen sends an order without key here too (UserOrder.getOrderKey gives ""): a new booking
		if (empty(q.get("orderKey"))) return chooseOrderTime(q);
		Order o = order(q);
		// flag 2: the order can no longer be moved; the screen then books anew
		if (o == null || !"10,15".contains(o.f.get("orderStatus"))) return Result.ok().prop("flag", "2");
		JSONObject s = find(shops, "shopID", o.f.get("shopID"));
		if (slotFull(s, q, o)) return slotFullAnswer();
		applyHeader(o, q);
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("orderKey", o.f.get("orderKey"));
		rec.put("minAmount", orderParams(s).get("commonreserveMinAmount"));
		Result r = Result.ok().record(rec);
		r.props.putAll(orderProps(o));
		r.prop("flag", "1");
		return r;
	}

	/** A refused order submission also names its reason in errorMsg and the order in orderKey (the confirm screen reads both). */
	private static Result refusalNamed(Result r, Req q) {
		if (!"000".equals(r.code)) {
			r.props.putIfAbsent("errorMsg", r.msg);
			if (!empty(q.get("orderKey"))) r.props.putIfAbsent("orderKey", q.get("orderKey"));
		}
		return r;
	}

	/** Stores the dishes sent (foodUnitID = the unit's itemID, foodAmount, foodRemark) and totals them from the menu prices. */
	private Result submitFoods(Req q, boolean append) {
		Order o = order(q);
		JSONObject s = o != null ? find(shops, "shopID", o.f.get("shopID")) : shop(q);
		if (s == null) return Result.error("404", o == null && !empty(q.get("orderKey")) ? "订单不存在" : "门店不存在");
		if (o != null && !"10,15".contains(o.f.get("orderStatus"))) return Result.error("403", "订单已支付或已取消");
		List<Map<String, String>> lines = new ArrayList<>();
		for (Map<String, String> rec : q.records) {
			String itemID = rec.getOrDefault("foodUnitID", rec.getOrDefault("itemID", ""));
			Map<String, String> menu = menuLine(s, itemID);
			if (menu == null) return Result.error("002", "菜品不存在: " + itemID);
			BigDecimal amount = dec(rec.getOrDefault("foodAmount", rec.get("amount")));
			if (amount.signum() <= 0) continue;
			Map<String, String> line = new LinkedHashMap<>();
			for (String k : new String[] { "foodCategoryID", "foodCategoryName", "foodID", "foodName", "itemID", "unit", "price" }) line.put(k, menu.get(k));
			line.put("foodUnitID", itemID);
			line.put("foodAmount", amount.stripTrailingZeros().toPlainString());
			line.put("foodRemark", rec.getOrDefault("foodRemark", "").trim());
			line.put("foodPriceTotal", money(dec(menu.get("price")).multiply(amount)));
			line.put("foodPrice", menu.get("price"));
			line.put("foodPrePrice", menu.get("prePrice"));
			line.put("foodUnit", menu.get("unit"));
			line.put("foodType", menu.get("foodCategoryName"));
			line.put("ID", String.valueOf(seq.incrementAndGet()));
			lines.add(line);
		}
		if (lines.isEmpty()) return Result.error("400", "请选择菜品");
		// dishes the till has marked sold out are refused (BO0101 names them in foodSoldOutName)
		JSONArray soldOut = s.getJSONArray("soldOut");
		List<String> gone = new ArrayList<>();
		Result refused = Result.error("BO0101", "菜品已售完");
		for (Map<String, String> l : lines) {
			if (soldOut != null && soldOut.contains(l.get("foodName")) && !gone.contains(l.get("foodName"))) {
				gone.add(l.get("foodName"));
				Map<String, String> rec = new LinkedHashMap<>();
				rec.put("foodID", l.get("foodID"));
				rec.put("foodName", l.get("foodName"));
				refused.record(rec);
			}
		}
		if (!gone.isEmpty()) return refused.prop("foodSoldOutName", String.join(",", gone));
		if (o == null) {
			o = newOrder(s, user(q));
			// 41 in-shop self-service (a table's order), 10 booking
			o.f.put("orderType", empty(q.get("tableName")) ? "10" : "41");
		}
		applyHeader(o, q);
		if (!append) o.foods.clear();
		o.foods.addAll(lines);
		BigDecimal total = BigDecimal.ZERO, count = BigDecimal.ZERO;
		for (Map<String, String> l : o.foods) {
			total = total.add(dec(l.get("foodPriceTotal")));
			count = count.add(dec(l.get("foodAmount")));
		}
		o.f.put("orderTotal", money(total));
		o.f.put("foodAmount", money(total));
		o.f.put("foodCount", count.stripTrailingZeros().toPlainString());
		o.f.put("orderStatus", "15");
		o.f.put("orderStatusName", "待支付");
		if (!empty(o.f.get("tableName"))) {
			o.f.put("msgID", tableMessage(s, o.f.get("tableName"), o, user(q), "2", "").get("msgID"));
		}
		return orderResult(o);
	}

	private Result queryOrLoadOrder(Req q) {
		Order o = order(q);
		if (o == null && !empty(q.get("shopID"))) {
			JSONObject u = user(q);
			o = openOrder(q.get("shopID"), u == null ? "" : u.getString("userID"), empty(q.get("tableName")) ? null : q.get("tableName"));
		}
		if (o == null) return Result.ok().prop("flag", "0");
		Result r = orderResult(o);
		r.prop("flag", "1".equals(o.f.get("isAlreadyPaid")) ? "2" : "1");
		return r;
	}

	private Result queryOrder(Req q) {
		Order o = order(q);
		if (o != null) {
			// with the shop vouchers the order's user holds for the shop (the chosen-dishes screen reads giftDisDs)
			return orderDetail(o, q);
		}
		if (q.get("orderID").startsWith("M")) return messageReply(q.get("orderID"));
		if (!empty(q.get("orderKey", "orderID"))) return Result.error("404", "订单不存在");
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		// orderStatus names order states ("10,15"); the all-orders tabs send queryStatus 0 all,
		// 1 to pay, 2 to eat (paid), 3 done
		String tab = q.get("queryStatus");
		String status = !empty(q.get("orderStatus")) ? q.get("orderStatus")
				: "1".equals(tab) ? "10,15" : "2".equals(tab) ? "20" : "3".equals(tab) ? "40" : "";
		List<Map<String, String>> mine = new ArrayList<>();
		// hisData 1 asks the archive of old orders, which this stand-in does not keep: all orders are current
		if ("1".equals(q.get("hisData"))) return Result.ok().page(mine, q.pageNo, q.pageSize);
		for (Order each : orders.values()) {
			if (!u.getString("userID").equals(each.f.get("userID"))) continue;
			if (!any(status) && !("," + status + ",").contains("," + each.f.get("orderStatus") + ",")) continue;
			Map<String, String> item = new LinkedHashMap<>(each.f);
			item.putIfAbsent("shopRefundAmount", "0.00");
			// the list shows an as-soon-as-possible order (orderTime "0") at the time it was placed
			if ("0".equals(item.get("orderTime"))) item.put("orderTime", each.f.get("createTime").substring(0, 12));
			mine.add(0, item);
		}
		return Result.ok().page(mine, q.pageNo, q.pageSize);
	}

	private Result queryOrderMaster(Req q) {
		Order o = order(q);
		if (o == null) return Result.error("404", "订单不存在");
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		return r;
	}

	private Result queryOrderPayDetail(Req q) {
		Order o = order(q);
		if (o == null) return Result.error("404", "订单不存在");
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		if ("1".equals(o.f.get("isAlreadyPaid"))) {
			Map<String, String> pay = new LinkedHashMap<>();
			pay.put("payMethodName", o.f.getOrDefault("payMethodName", "在线支付"));
			pay.put("payAmount", o.f.get("paidAmount"));
			r.record(pay);
		}
		return r;
	}

	private Result regularOrders(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		Map<String, Map<String, String>> often = new LinkedHashMap<>();
		for (Order o : orders.values()) {
			if (!u.getString("userID").equals(o.f.get("userID")) || (!any(q.get("shopID")) && !q.get("shopID").equals(o.f.get("shopID")))) continue;
			for (Map<String, String> l : o.foods) {
				Map<String, String> f = often.computeIfAbsent(l.get("itemID"), k -> {
					Map<String, String> m = new LinkedHashMap<>(l);
					m.put("shopID", o.f.get("shopID"));
					m.put("shopName", o.f.get("shopName"));
					m.put("orderCount", "0");
					m.put("foodAmount", "0");
					return m;
				});
				f.put("orderCount", String.valueOf(toInt(f.get("orderCount")) + 1));
				f.put("foodAmount", dec(f.get("foodAmount")).add(dec(l.get("foodAmount"))).stripTrailingZeros().toPlainString());
			}
		}
		List<Map<String, String>> list = new ArrayList<>(often.values());
		list.sort(Comparator.comparingInt(m -> -toInt(m.get("orderCount"))));
		return Result.ok().page(list, q.pageNo, q.pageSize);
	}

	private Result userCenter(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		Result r = Result.ok();
		for (String k : new String[] { "point", "voucherBalance", "giftValueTotal", "cashBalance" }) r.prop(k, u.getString(k));
		int cardCount = 0;
		for (JSONObject c : cards) if (u.getString("userID").equals(c.getString("userID"))) cardCount++;
		r.prop("countCardPackages", cardCount);
		for (String status : new String[] { "15", "20" }) {
			int n = 0;
			for (Order o : orders.values()) if (u.getString("userID").equals(o.f.get("userID")) && status.equals(o.f.get("orderStatus"))) n++;
			Map<String, String> rec = new LinkedHashMap<>();
			rec.put("orderStatus", status);
			rec.put("orderCount", String.valueOf(n));
			r.record(rec);
		}
		return r;
	}

	/** Live orders of the shop booked on that date in that time rule (its id, or a time HHmm inside it). */
	private int booked(JSONObject s, String date, JSONObject rule) {
		return booked(s, date, rule, null);
	}

	private int booked(JSONObject s, String date, JSONObject rule, Order except) {
		int n = 0;
		for (Order o : orders.values()) {
			if (o == except || !s.getString("shopID").equals(o.f.get("shopID")) || !date.equals(o.f.get("dateValue")) || "0,30".contains(o.f.get("orderStatus"))) continue;
			String time = o.f.getOrDefault("timeID", "");
			int hhmm = toInt(time);
			if (time.equals(rule.getString("timeID"))
					|| time.length() == 4 && hhmm >= toInt(rule.getString("startTime")) && hhmm < toInt(rule.getString("endTime"))) n++;
		}
		return n;
	}

	/**
	 * With a date: free tables per time slot (surplusCount2) for the party size. Without: the
	 * shop's tables (or the one named) and the open order on each. Both carry the time rules.
	 */
	private Result tablesAndPromotion(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		String date = q.get("dateValue");
		int person = toInt(q.get("person"));
		Result r = Result.ok(), rules = Result.ok();
		for (JSONObject t : list(s, "timeRules")) {
			rules.record(flat(t));
			if (empty(date)) continue;
			int fitting = 0;
			for (JSONObject table : list(s, "tables")) if (person <= 0 || toInt(table.getString("person")) >= person) fitting++;
			int free = Math.max(0, Math.min(fitting, list(s, "tables").size() - booked(s, date, t)));
			Map<String, String> rec = flat(t);
			rec.put("dateValue", date);
			rec.put("surplusCount2", String.valueOf(free));
			rec.put("surplusCount", String.valueOf(free));
			r.record(rec);
		}
		if (empty(date)) {
			for (JSONObject t : list(s, "tables")) {
				if (!empty(q.get("tableName")) && !q.get("tableName").equals(t.getString("tableName"))) continue;
				Map<String, String> rec = flat(t);
				rec.remove("QRContent");
				Order open = openOrder(s.getString("shopID"), null, t.getString("tableName"));
				rec.put("orderKey", open == null ? "" : open.f.get("orderKey"));
				rec.put("isAvailable", open == null ? "1" : "0");
				r.record(rec);
			}
		}
		return r.dataset("shop_CustomPromotionInfo", rules).dataset("shopPromotion", promotionSet(s));
	}

	private Result confirmPayAtShop(Req q) {
		Order o = order(q);
		if (o == null) return Result.error("404", "订单不存在");
		o.f.put("payAtShopFlag", "1");
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		return r;
	}

	/** A message to the shop's till about a table (what the QR screens keep as QROrderParamsDs). */
	private Map<String, String> tableMessage(JSONObject s, String tableName, Order order, JSONObject caller, String type, String data) {
		Map<String, String> msg = new LinkedHashMap<>();
		msg.put("msgID", "M" + seq.incrementAndGet());
		msg.put("msgType", type);
		msg.put("msgTypeName", "1".equals(type) ? "桌台查询" : "点菜下单");
		msg.put("msgSubject", s.getString("shopName") + " " + tableName);
		msg.put("channelName", "手机点菜");
		msg.put("shopID", s.getString("shopID"));
		msg.put("shopName", s.getString("shopName"));
		msg.put("groupID", s.getString("groupID"));
		msg.put("tableName", tableName);
		msg.put("orderKey", order == null ? "" : order.f.get("orderKey"));
		msg.put("orderKeyChannel", order == null ? "" : order.f.get("orderKey"));
		msg.put("userID", order != null && !empty(order.f.get("userID")) ? order.f.get("userID") : caller == null ? "" : caller.getString("userID"));
		msg.put("msgData", data);
		msg.put("isNeedReply", "1");
		// the till answers at once here
		msg.put("replyData", order == null ? "桌台暂无订单" : "已接单");
		msg.put("createTime", now());
		msg.put("endSendTime", now());
		tableMessages.add(msg);
		return msg;
	}

	private Result sendTableOrderMsg(Req q) {
		JSONObject s = shop(q);
		if (s == null) return Result.error("404", "门店不存在");
		Order open = !empty(q.get("orderKey")) ? orders.get(q.get("orderKey")) : openOrder(s.getString("shopID"), null, q.get("tableName"));
		Map<String, String> msg = tableMessage(s, q.get("tableName"), open, user(q), "1", q.get("msgData", "orderRemark"));
		Result r = Result.ok().prop("isSuccess", "1").record(msg);
		if (open != null) r.props.putAll(orderProps(open));
		r.props.putAll(msg);
		return r;
	}

	/**
	 * The till's reply to a table message (form field orderID = the msgID): the table's order;
	 * CO20004 when the table has none yet (the app then starts one), 10003 for an unknown message.
	 */
	private Result messageReply(String msgID) {
		for (Map<String, String> msg : tableMessages) {
			if (!msg.get("msgID").equals(msgID)) continue;
			Order o = !empty(msg.get("orderKey")) ? orders.get(msg.get("orderKey")) : openOrder(msg.get("shopID"), null, msg.get("tableName"));
			if (o == null) return Result.error("CO20004", "桌台暂无订单").prop("msgID", msgID);
			Req q = new Req("order_queryOrderService", new LinkedHashMap<>(), null);
			q.attrs.put("orderKey", o.f.get("orderKey"));
			q.attrs.put("userID", o.f.get("userID"));
			Result r = orderDetail(o, q);
			r.prop("msgID", msgID);
			return r;
		}
		return Result.error("10003", "二维码已失效，请重新扫码");
	}

	// ---------------------------------------------------------------- sys

	private Result sysParams(Req q) {
		JSONObject params = seed.getJSONObject("sysParams");
		Result r = Result.ok();
		for (String name : q.get("paramName", "paramNames").split(",")) {
			if (params.containsKey(name.trim())) {
				Map<String, String> rec = new LinkedHashMap<>();
				rec.put("paramName", name.trim());
				rec.put("paramValue", params.getString(name.trim()));
				r.record(rec);
			}
		}
		return r;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	private Result checkVersion(Req q) {
		JSONObject v = seed.getJSONObject("version");
		String local = q.get("localVersionNo", "appVersionNo");
		Result r = Result.ok();
		boolean newer = compareVersions(v.getString("versionNo"), local) > 0;
		r.prop("hasNewVersion", newer ? "1" : "0");
		// always one record: updateType 0 optional / 1 forced, promptFlag 1 when there is a newer
		// version to offer (the more screen says "already the latest" on 0/0)
		Map<String, String> rec = flat(v);
		rec.put("updateType", newer ? v.getString("updateType") : "0");
		rec.put("promptFlag", newer ? "1" : "0");
		if (!newer) rec.put("versionNo", local);
		return r.record(rec);
	}

	private Result feedback(Req q) {
		Map<String, String> fb = new LinkedHashMap<>(q.attrs);
		fb.putAll(q.props);
		for (Map<String, String> rec : q.records) fb.putAll(rec);
		fb.values().removeIf(String::isEmpty);
		if (fb.isEmpty()) return Result.error("400", "反馈内容为空");
		JSONObject u = user(q);
		if (u != null) fb.put("userID", u.getString("userID"));
		fb.put("itemID", String.valueOf(seq.incrementAndGet()));
		fb.put("createTime", now());
		feedback.add(fb);
		return Result.ok().prop("isSuccess", "1").prop("flag", "1").prop("itemID", fb.get("itemID"));
	}

	// ---------------------------------------------------------------- users

	private Map<String, String> userView(JSONObject u) {
		Map<String, String> m = flat(u);
		m.remove("password");
		for (String k : new String[] { "nickName", "email", "birthday", "photoImage" }) m.putIfAbsent(k, "");
		// numbers the account holds count as verified (sign-in by check code or registration)
		m.put("phoneVerified", empty(u.getString("userMobile")) ? "0" : "1");
		m.put("emailVerified", "0");
		return m;
	}

	/** The OAuth access-token post: x_auth_username / x_auth_password, or x_auth_mobile / x_auth_checkCode. */
	synchronized Result login(Map<String, String> form) {
		String name = form.getOrDefault("x_auth_username", "");
		JSONObject u = null;
		for (JSONObject each : users) {
			if (name.equals(each.getString("userMobile")) || name.equals(each.getString("userLoginName"))) u = each;
		}
		String mobile = form.get("x_auth_mobile"), code = form.get("x_auth_checkCode");
		boolean byCode = !empty(mobile) && !empty(code) && code.equals(checkCodes.get(mobile));
		if (byCode) {
			u = find(users, "userMobile", mobile);
			if (u == null) u = newUser(mobile, mobile, "", "", "", "");
		}
		if (!empty(mobile) && !byCode) return Result.error("BU20004", "手机验证码错误");
		String pwd = form.get("x_auth_password");
		if (u == null || !byCode && (empty(pwd) || !pwd.equals(u.getString("password")))) {
			return Result.error("40111", "用户名或密码错误");
		}
		if (byCode) checkCodes.remove(mobile);
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("userID"));
		Map<String, String> view = userView(u);
		view.put("accessToken", token);
		view.put("oauth_token", token);
		view.put("oauth_access_token", token);
		Result r = Result.ok().record(view);
		r.props.putAll(view);
		return r;
	}

	private Result sendRegisterMsg(Req q) {
		String mobile = q.get("regMobile", "userMobile");
		if (!mobile.matches("1\\d{10}")) return Result.error("400", "手机号格式不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		checkCodes.put(mobile, code);
		smsTexts.put(mobile, "【点菜】您的验证码是" + code + "，5分钟内有效，请勿告诉他人。");
		return Result.ok().prop("isSuccess", "1");
	}

	private Result register(Req q) {
		String mobile = q.get("regMobile", "userMobile"), code = q.get("checkCode");
		// the check-code screen picks its tip from the message: 1 wrong code, 4 mobile taken,
		// 5 login name taken, 6 details wrong
		if (empty(code) || !code.equals(checkCodes.get(mobile))) return Result.error("40012", "1");
		if (find(users, "userMobile", mobile) != null) return Result.error("40013", "4");
		String login = q.get("userLoginName");
		if (!empty(login) && find(users, "userLoginName", login) != null) return Result.error("40014", "5");
		String pwd = q.get("userLoginPWD", "password", "newPassword");
		if (empty(pwd)) return Result.error("400", "6");
		checkCodes.remove(mobile);
		JSONObject u = newUser(empty(login) ? mobile : login, mobile, pwd, q.get("userName"), q.get("userSex"), q.get("regEmail"));
		Result r = Result.ok().prop("isSuccess", "1").record(userView(u));
		r.props.putAll(userView(u));
		return r;
	}

	synchronized String issueResetCode(String mobile) {
		if (find(users, "userMobile", mobile) == null) return "手机号未注册";
		checkCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
		smsTexts.put(mobile, "【点菜】您正在找回密码，验证码是" + checkCodes.get(mobile) + "，5分钟内有效。");
		return "验证码已发送";
	}

	synchronized String resetPassword(String mobile, String code, String password) {
		JSONObject u = find(users, "userMobile", mobile);
		if (u == null || empty(code) || !code.equals(checkCodes.get(mobile))) return "验证码错误";
		if (empty(password)) return "请输入新密码";
		checkCodes.remove(mobile);
		u.put("password", password);
		return "密码已重置";
	}

	private JSONObject newUser(String login, String mobile, String pwd, String name, String sex, String email) {
		JSONObject u = new JSONObject(true);
		u.put("userID", String.valueOf(seq.incrementAndGet()));
		u.put("userLoginName", login);
		u.put("userMobile", mobile);
		u.put("password", pwd);
		u.put("userName", name);
		// "-1": no sex chosen yet (the personal-info screen reads the number)
		u.put("userSex", empty(sex) ? "-1" : sex);
		u.put("email", email);
		for (String k : new String[] { "cashBalance", "voucherBalance", "giftValueTotal" }) u.put(k, "0.00");
		u.put("point", "0");
		users.add(u);
		return u;
	}

	/**
	 * The screens read the check's outcome from back_info (and, when it is not the success value,
	 * show the part of the message after "-"), so a taken or bad value is still answered "000".
	 */
	private static Result backInfo(String backInfo, String message) {
		Result r = Result.ok().prop("back_info", backInfo).prop("isSuccess", "1");
		r.msg = backInfo + "-" + message;
		return r;
	}

	private Result validateMobile(Req q) {
		String mobile = q.get("regMobile", "userMobile");
		if (!mobile.matches("1\\d{10}")) return backInfo("202", "手机号格式不正确");
		if (find(users, "userMobile", mobile) != null) return backInfo("201", "该手机号已被注册");
		return backInfo("101", "手机号可以注册");
	}

	private Result validateLoginName(Req q) {
		String name = q.get("userLoginName");
		if (empty(name)) return backInfo("203", "请输入用户名");
		if (find(users, "userLoginName", name) != null) return backInfo("200", "该用户名已被注册");
		return backInfo("100", "用户名可以使用");
	}

	private Result modifyPassword(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		if (!u.getString("password").equals(q.get("oldPassword"))) return backInfo("204", "原密码错误");
		String pwd = q.get("newPassword");
		if (empty(pwd)) return backInfo("205", "请输入新密码");
		String confirm = q.get("confirmpwd");
		if (!empty(confirm) && !confirm.equals(pwd)) return backInfo("206", "两次输入的密码不一致");
		u.put("password", pwd);
		return backInfo("102", "修改密码成功");
	}

	private Result modifyAccount(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		for (String k : new String[] { "userName", "userSex", "nickName", "photoImage" }) {
			String v = q.get(k);
			if (!empty(v)) u.put(k, v);
		}
		if (!empty(q.get("userBirthday", "birthday"))) u.put("birthday", q.get("userBirthday", "birthday"));
		if (!empty(q.get("regEmail", "email"))) u.put("email", q.get("regEmail", "email"));
		String mobile = q.get("userMobile");
		if (!empty(mobile) && !mobile.equals(u.getString("userMobile"))) {
			if (find(users, "userMobile", mobile) != null) return Result.error("40013", "手机号已注册");
			u.put("userMobile", mobile);
		}
		Result r = Result.ok().prop("isSuccess", "1").record(userView(u));
		r.props.putAll(userView(u));
		return r;
	}

	private static final String[] ADDRESS_FIELDS = { "address", "userName", "userMobile", "userSex", "cityID",
			"mapLatitudeValueBaiDu", "mapLongitudeValueBaiDu" };

	private Result addAddress(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		if (empty(q.get("address"))) return Result.error("400", "请输入地址");
		JSONObject a = new JSONObject(true);
		a.put("itemID", String.valueOf(seq.incrementAndGet()));
		a.put("userID", u.getString("userID"));
		for (String k : ADDRESS_FIELDS) a.put(k, q.get(k));
		a.put("createTime", now());
		addresses.add(a);
		return Result.ok().prop("isSuccess", "1").prop("itemID", a.getString("itemID")).record(addressView(a));
	}

	/** An address with how often and when last the user's orders went to it. */
	private Map<String, String> addressView(JSONObject a) {
		Map<String, String> m = flat(a);
		int n = 0;
		String last = "";
		for (Order o : orders.values()) {
			if (a.getString("userID").equals(o.f.get("userID")) && a.getString("address").equals(o.f.get("takeoutAddress"))) {
				n++;
				if (o.f.get("createTime").compareTo(last) > 0) last = o.f.get("createTime");
			}
		}
		m.put("orderCount", String.valueOf(n));
		m.put("lastUseingTime", last);
		m.putIfAbsent("createTime", "");
		m.putIfAbsent("actionTime", "");
		m.putIfAbsent("action", "0");
		m.putIfAbsent("clientIP", "");
		for (String k : new String[] { "mapLatitudeValueBaiDu", "mapLongitudeValueBaiDu" }) m.putIfAbsent(k, "");
		return m;
	}

	private JSONObject address(Req q, JSONObject u) {
		JSONObject a = find(addresses, "itemID", q.get("itemID"));
		return a != null && u.getString("userID").equals(a.getString("userID")) ? a : null;
	}

	private Result queryAddress(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		List<Map<String, String>> mine = new ArrayList<>();
		for (JSONObject a : addresses) if (u.getString("userID").equals(a.getString("userID"))) mine.add(addressView(a));
		return Result.ok().page(mine, q.pageNo, q.pageSize);
	}

	private Result updateAddress(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		JSONObject a = address(q, u);
		if (a == null) return Result.error("404", "地址不存在");
		for (String k : ADDRESS_FIELDS) if (!empty(q.get(k))) a.put(k, q.get(k));
		a.put("actionTime", now());
		return Result.ok().prop("isSuccess", "1").record(addressView(a));
	}

	private Result deleteAddress(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		JSONObject a = address(q, u);
		if (a == null) return Result.error("404", "地址不存在");
		addresses.remove(a);
		return Result.ok().prop("isSuccess", "1");
	}

	// ---------------------------------------------------------------- pay (never completes here)

	/** Accepts the payment request and leaves the order unpaid; the pay client would do the rest. */
	private Result onlinePay(Req q) {
		Order o = order(q);
		if (o == null) return Result.error("404", "订单不存在");
		if ("1".equals(o.f.get("isAlreadyPaid"))) {
			// OnlinePayTask shows erroMsg / erroFlag when isSuccess is not above 0
			return Result.ok().prop("isSuccess", "0").prop("erroMsg", "订单已支付").prop("erroFlag", "9").prop("orderKey", o.f.get("orderKey"));
		}
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		// what is left for the pay channel after the account parts the screen chose
		BigDecimal due = dec(o.f.get("orderTotal")).subtract(dec(q.get("giftAmount"))).subtract(dec(q.get("giftPayAmount")))
				.subtract(dec(q.get("voucherBalance"))).subtract(dec(q.get("balance"))).subtract(dec(q.get("moneyBalance")))
				.subtract(dec(q.get("pointBalance"))).subtract(dec(q.get("creditBalance"))).max(BigDecimal.ZERO);
		if (!empty(q.get("bankCode"))) o.f.put("payChannel", q.get("bankCode"));
		// the split the pay screen chose, shown once the payment is through
		o.f.put("payBalance", money(dec(q.get("balance"))));
		o.f.put("payVoucher", money(dec(q.get("voucherBalance"))));
		o.f.put("payGift", money(dec(q.get("giftAmount")).add(dec(q.get("giftPayAmount")))));
		o.f.put("payMoney", money(dec(q.get("moneyBalance"))));
		o.f.put("payPoint", money(dec(q.get("pointBalance"))));
		o.f.put("payCredit", money(dec(q.get("creditBalance"))));
		o.f.put("payInterface", money(due));
		// the pay screen: 1 nothing left for a channel, 2 the alipay client, 4 the weixin client
		r.prop("isSuccess", due.signum() == 0 ? "1" : "weixin".equals(q.get("bankCode")) ? "4" : "2");
		r.props.putAll(channelProps(o.f.get("orderKey")));
		r.prop("amount", money(due)).prop("payInterfaceAmount", money(due)).prop("productName", o.f.get("shopName"))
				.prop("productDescription", "订单" + o.f.get("myOrderNo")).prop("partner", "stand-in").prop("seller", "stand-in")
				.prop("notifyURL", "http://notify.example/pay").prop("rsaPrivate", "").prop("rsaAlipayPublic", "");
		Result gifts = queryPayGift(q);
		for (String k : new String[] { "giftPayItems", "giftValueTotal" }) r.prop(k, gifts.props.get(k));
		Result userGift = Result.ok();
		userGift.props.putAll(gifts.props);
		Map<String, String> ret = new LinkedHashMap<>();
		ret.put("voucherNum", "0");
		ret.put("voucherType", "");
		ret.put("voucherValue", "0");
		Result giftDis = Result.ok();
		giftDis.records.addAll(gifts.records);
		return r.dataset("userGiftDs", userGift).dataset("returnVoucherDs", Result.ok().record(ret)).dataset("giftDisDs", giftDis);
	}

	/** What the weixin pay client is handed (the stand-in client never completes a payment). */
	private Map<String, String> channelProps(String prepay) {
		Map<String, String> p = new LinkedHashMap<>();
		p.put("appid", "stand-in-app");
		p.put("appkey", "stand-in-key");
		p.put("partnerid", "stand-in");
		p.put("prepayid", prepay);
		p.put("noncestr", Integer.toHexString(random.nextInt()));
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		p.put("packageValue", "Sign=WXPay");
		return p;
	}

	/**
	 * The pay screen's submit (createOrder): the order with what it can be paid with. Refusals keep
	 * isSuccess empty and name the screen's next step in erroFlag (9 order detail, 10 back to the shop).
	 */
	private Result confirmPayMobile(Req q) {
		Order o = order(q);
		// ConfirmPayMobileTask reads isSuccess (and erroMsg/erroFlag when it is empty) from every answer
		if (o == null) return Result.error("404", "订单不存在").prop("isSuccess", "").prop("erroMsg", "订单不存在").prop("erroFlag", "10");
		Result r = Result.ok();
		if ("1".equals(o.f.get("isAlreadyPaid"))) return r.prop("isSuccess", "").prop("erroMsg", "订单已支付").prop("erroFlag", "9");
		String date = o.f.getOrDefault("dateValue", ""), time = o.f.getOrDefault("timeID", "");
		if (date.length() == 8 && time.length() == 4 && (date + time).compareTo(new SimpleDateFormat("yyyyMMddHHmm").format(new Date())) < 0) {
			return r.prop("isSuccess", "").prop("erroMsg", "就餐时间已过，请重新选择").prop("erroFlag", "10");
		}
		// 0 pay at the shop (where it offers that), 1 pay online
		String way = q.get("payAtShopFlag");
		JSONObject s = find(shops, "shopID", o.f.get("shopID"));
		if ("0".equals(way) && s != null && "true".equals(s.getString("supportPayAtShop"))) o.f.put("payMethod", "0");
		else if ("1".equals(way) || !o.f.containsKey("payMethod")) o.f.put("payMethod", "1");
		o.f.put("payMethodName", "0".equals(o.f.get("payMethod")) ? "到店支付" : "在线支付");
		r.props.putAll(orderProps(o));
		Result gifts = queryPayGift(q);
		for (String k : new String[] { "giftPayItems", "giftValueTotal", "giftMaxValueTotal", "giftMaxTotal" }) r.prop(k, gifts.props.get(k));
		return r;
	}

	/** The paid order's split as people read it: "余额30.00元+支付宝124.00元". */
	private static String payComponent(Order o) {
		List<String> parts = new ArrayList<>();
		String[][] names = { { "payBalance", "余额" }, { "payVoucher", "代金券" }, { "payGift", "店铺券" }, { "payMoney", "会员卡" },
				{ "payPoint", "积分" }, { "payCredit", "信用额度" } };
		for (String[] n : names) if (dec(o.f.get(n[0])).signum() > 0) parts.add(n[1] + o.f.get(n[0]) + "元");
		BigDecimal channel = o.f.containsKey("payInterface") ? dec(o.f.get("payInterface")) : dec(o.f.get("paidAmount"));
		if (channel.signum() > 0) parts.add(("weixin".equals(o.f.get("payChannel")) ? "微信支付" : "支付宝") + money(channel) + "元");
		return String.join("+", parts);
	}

	/** The order finish screen's summary: what was paid how, points earned, the order in the first record. */
	private Result paySuccess(Req q) {
		Order o = order(q);
		if (o == null) return Result.error("404", "订单不存在");
		boolean paid = "1".equals(o.f.get("isAlreadyPaid"));
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		r.prop("insideUserCashBalanceAmount", money(dec(o.f.get("payBalance"))));
		r.prop("insideUserVoucherAmount", money(dec(o.f.get("payVoucher"))));
		r.prop("giftAmount", money(dec(o.f.get("payGift"))));
		r.prop("insideMoneyBalanceAmount", money(dec(o.f.get("payMoney"))));
		r.prop("insidePointBalanceAmount", money(dec(o.f.get("payPoint"))));
		r.prop("insideCreditBalanceAmount", money(dec(o.f.get("payCredit"))));
		r.prop("payInterfaceAmount", o.f.containsKey("payInterface") ? o.f.get("payInterface") : o.f.get("paidAmount"));
		// points as markOrderPaid credits them: one a yuan
		r.prop("returnPoints", paid ? String.valueOf(dec(o.f.get("orderTotal")).intValue()) : "0");
		r.prop("returnVoucher", "0");
		r.prop("paySuccessDescription", paid ? "支付成功" : "订单尚未支付");
		r.prop("payMethodName", o.f.getOrDefault("payMethodName", "在线支付"));
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("orderKey", o.f.get("orderKey"));
		rec.put("orderTotal", o.f.get("orderTotal"));
		rec.put("isAlreadyPaid", o.f.get("isAlreadyPaid"));
		Map<String, String> ret = new LinkedHashMap<>();
		ret.put("voucherNum", "0");
		ret.put("voucherType", "");
		ret.put("voucherValue", "0");
		return r.record(rec).dataset("returnVoucherDs", Result.ok().record(ret));
	}

	/** Whether an order (or a card recharge, by its myOrderNo) is paid: isSuccess 1 paid, 0 not yet. */
	private Result payStatus(Req q) {
		Order o = order(q);
		if (o == null) {
			JSONObject t = recharges.get(q.get("myOrderNo", "hllTransKey", "transKey"));
			if (t == null) return Result.error("404", "订单不存在");
			boolean paid = "1".equals(t.getString("isAlreadyPaid"));
			Result r = Result.ok();
			r.props.putAll(flat(t));
			return r.prop("isSuccess", paid ? "1" : "0").prop("payStatus", paid ? "2" : "0");
		}
		boolean paid = "1".equals(o.f.get("isAlreadyPaid"));
		Result r = Result.ok();
		r.props.putAll(orderProps(o));
		r.prop("isSuccess", paid ? "1" : "0");
		r.prop("payStatus", o.f.get("isAlreadyPaid"));
		return r;
	}

	/** Shop vouchers the user holds for the shop, unused. */
	private Result queryPayGift(Req q) {
		JSONObject u = user(q);
		Order o = order(q);
		String shopID = o != null ? o.f.get("shopID") : q.get("shopID");
		Result r = Result.ok();
		BigDecimal total = BigDecimal.ZERO;
		List<String> ids = new ArrayList<>();
		if (u != null) {
			for (JSONObject g : shopGifts) {
				String until = g.getString("validUntilTime");
				boolean expired = until != null && until.length() >= 8 && until.substring(0, 8).compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) < 0;
				if (u.getString("userID").equals(g.getString("userID")) && shopID.equals(g.getString("shopID")) && "1".equals(g.getString("voucherStatus")) && !expired) {
					Map<String, String> rec = flat(g);
					rec.put("faceValue", g.getString("amount"));
					rec.put("validDate", g.getString("validUntilTime"));
					rec.put("voucherCount", g.getString("count"));
					rec.put("discount", "0");
					r.record(rec);
					ids.add(g.getString("itemID"));
					total = total.add(dec(g.getString("amount")));
				}
			}
		}
		r.prop("selectedItemID", ids.isEmpty() ? "" : ids.get(0)).prop("selectedGiftItemID", ids.isEmpty() ? "" : ids.get(0));
		r.prop("giftPayItems", String.join(",", ids)).prop("giftValueTotal", money(total)).prop("giftMaxValueTotal", money(total))
				.prop("giftMaxTotal", ids.size());
		if (o != null) r.prop("orderKey", o.f.get("orderKey")).prop("orderTotal", o.f.get("orderTotal"));
		return r;
	}

	private Result returnShopVoucher(Req q) {
		Order o = order(q);
		if (o == null) return Result.error("404", "订单不存在");
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("voucherNum", "0");
		rec.put("voucherType", "");
		rec.put("voucherValue", "0");
		return Result.ok().record(rec);
	}

	/** The caller's rows of a user-owned list, optionally filtered by one status field, paged. */
	private Result userList(Req q, List<JSONObject> rows, String statusField) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		String status = statusField == null ? "" : q.get(statusField, "giftStatus");
		List<Map<String, String>> mine = new ArrayList<>();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (JSONObject o : rows) {
			if (!u.getString("userID").equals(o.getString("userID"))) continue;
			Map<String, String> row = flat(o);
			// 1 unused, 2 used, 3 expired: an unused one past its validUntilTime counts as expired
			String until = row.getOrDefault("validUntilTime", "");
			if (statusField != null && "1".equals(row.get(statusField)) && until.length() >= 8 && until.substring(0, 8).compareTo(today) < 0) {
				row.put(statusField, "3");
			}
			if (!any(status) && !status.equals(row.get(statusField))) continue;
			mine.add(row);
		}
		return Result.ok().page(mine, q.pageNo, q.pageSize);
	}

	/** The account's cash movements, with its balance and credit line (userMasterDs, properties). */
	private Result cashDetail(Req q) {
		Result r = userList(q, cashTrans, null);
		JSONObject u = user(q);
		if (u == null) return r;
		Map<String, String> master = new LinkedHashMap<>();
		master.put("userID", u.getString("userID"));
		master.put("cashBalance", u.getString("cashBalance"));
		master.put("creditAmount", money(dec(u.getString("creditAmount"))));
		r.dataset("userMasterDs", Result.ok().record(master));
		r.prop("creditAmount", master.get("creditAmount"));
		r.prop("repaymentDays", empty(u.getString("repaymentDays")) ? "0" : u.getString("repaymentDays"));
		r.prop("validUntilDate", empty(u.getString("validUntilDate")) ? "" : u.getString("validUntilDate"));
		String until = u.getString("validUntilDate");
		r.prop("creditIsExpired", String.valueOf(!empty(until) && until.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) < 0));
		return r;
	}

	/** A card as the app reads it: its own fields over what its group's card offers (cardTypes). */
	private Map<String, String> cardView(JSONObject c) {
		JSONObject type = find(cardTypes, "groupID", c.getString("groupID"));
		Map<String, String> m = type == null ? new LinkedHashMap<>() : flat(type);
		m.putAll(flat(c));
		m.remove("userID");
		BigDecimal pointValue = dec(c.getString("point")).divide(BigDecimal.valueOf(100));
		m.put("pointAsMoney", money(pointValue));
		m.put("cardPointAsMoney", m.get("pointAsMoney"));
		for (String k : new String[] { "cardIntroduce", "registerIntro", "pointIntroduce", "memberDescription", "backgroundColor", "textColor",
				"groupNameColor", "showTag", "hllTransKey", "logoPath", "tel" }) m.putIfAbsent(k, "");
		return m;
	}

	private Result cardPackages(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		Result r = Result.ok();
		for (JSONObject c : cards) if (u.getString("userID").equals(c.getString("userID"))) r.record(cardView(c));
		return r.prop("countCardPackages", r.records.size());
	}

	private JSONObject card(Req q, JSONObject u) {
		JSONObject c = find(cards, "cardKey", q.get("cardKey"));
		if (c == null && u != null) {
			for (JSONObject each : cards) if (u.getString("userID").equals(each.getString("userID")) && q.get("groupID").equals(each.getString("groupID"))) c = each;
		}
		return c;
	}

	/**
	 * The caller's card of the group (or the card named). Without one: BTC12001 with what the
	 * group's card offers, for the register button and intro; a group with no card: BTC00017, on which
	 * the table screen hides its card block. The
	 * cardInfo set comes with every answer (GetCardInfoTask reads it whatever the code).
	 */
	private Result cardInfo(Req q) {
		JSONObject u = user(q);
		JSONObject c = card(q, u);
		Result info = Result.ok();
		if (c != null) {
			info.props.putAll(cardView(c));
			return Result.ok().record(cardView(c)).dataset("cardInfo", info);
		}
		JSONObject s = shop(q);
		String group = !empty(q.get("groupID")) ? q.get("groupID") : s == null ? "" : s.getString("groupID");
		JSONObject type = find(cardTypes, "groupID", group);
		if (type == null) return Result.error("BTC00017", "该商户暂未开通会员卡").dataset("cardInfo", info);
		Map<String, String> offer = flat(type);
		offer.put("shopID", s == null ? "" : s.getString("shopID"));
		offer.put("shopName", s == null ? "" : s.getString("shopName"));
		offer.put("balance", "0.00");
		offer.put("point", "0");
		info.props.putAll(offer);
		return Result.error("BTC12001", u == null ? "请先登录" : "尚未注册会员卡").record(offer).dataset("cardInfo", info);
	}

	private Result cardTransList(Req q) {
		JSONObject c = card(q, user(q));
		if (c == null) return Result.error("404", "会员卡不存在");
		List<Map<String, String>> l = new ArrayList<>();
		for (JSONObject t : cardTrans) if (c.getString("cardKey").equals(t.getString("cardKey"))) l.add(0, flat(t));
		return Result.ok().page(l, q.pageNo, q.pageSize);
	}

	private Result saveMoneySetList(Req q) {
		String group = q.get("groupID");
		Result r = Result.ok();
		for (JSONObject s : saveMoneySets) {
			if (!any(group) && !group.equals(s.getString("groupID"))) continue;
			Map<String, String> m = flat(s);
			m.put("remark", "充" + dec(s.getString("cashValue")).stripTrailingZeros().toPlainString() + "元送"
					+ dec(s.getString("giveValue")).stripTrailingZeros().toPlainString() + "元及" + s.getString("givePointValue") + "积分");
			r.record(m);
		}
		// the recharge screen shows balance as the account's (哗啦啦余额) and takes its part from it
		JSONObject u = user(q);
		if (u != null) r.prop("balance", u.getString("cashBalance"));
		return r;
	}

	/** Opens a recharge and leaves it unpaid (status 0); the pay client is asked for what the account balance leaves. */
	private Result cardRecharge(Req q) {
		JSONObject c = card(q, user(q));
		if (c == null) return Result.error("404", "会员卡不存在");
		JSONObject set = find(saveMoneySets, "saveMoneySetID", q.get("saveMoneySetID"));
		BigDecimal cash = set != null ? dec(set.getString("cashValue")) : dec(q.get("cashValue"));
		if (cash.signum() <= 0) return Result.error("400", "充值金额无效");
		JSONObject t = new JSONObject(true);
		t.put("hllTransKey", "RT" + seq.incrementAndGet());
		t.put("cardKey", c.getString("cardKey"));
		t.put("cashValue", money(cash));
		t.put("giveValue", money(set != null ? dec(set.getString("giveValue")) : dec(q.get("giveValue"))));
		t.put("givePointValue", set != null ? set.getString("givePointValue") : q.get("givePointValue"));
		t.put("isAlreadyPaid", "0");
		t.put("myOrderNo", t.getString("hllTransKey"));
		t.put("hualalaPay", money(dec(q.get("hualalaPay"))));
		t.put("productName", c.getString("cardName") + "充值");
		t.put("productDescription", "充" + t.getString("cashValue") + "元送" + t.getString("giveValue") + "元");
		recharges.put(t.getString("hllTransKey"), t);
		Result r = Result.ok();
		r.props.putAll(flat(t));
		r.props.putAll(channelProps(t.getString("hllTransKey")));
		if (!empty(q.get("bankCode"))) t.put("bankCode", q.get("bankCode"));
		// the card pay screen: 2 the weixin client, 4 the alipay client, 1 straight to the confirm poll
		// (also when the balance covers it all: nothing is left for a pay client, bankPay 0)
		String via = dec(q.get("bankPay")).signum() <= 0 ? "1"
				: "weixin".equals(q.get("bankCode")) ? "2" : "alipay".equals(q.get("bankCode")) ? "4" : "1";
		r.prop("transKey", t.getString("hllTransKey")).prop("amount", money(cash.subtract(dec(t.getString("hualalaPay"))))).prop("isSuccess", via)
				.prop("partner", "stand-in").prop("seller", "stand-in").prop("notifyURL", "http://notify.example/recharge");
		return r;
	}

	private Result cardRechargeConfirm(Req q) {
		JSONObject t = recharges.get(q.get("hllTransKey", "transKey"));
		if (t == null) return Result.error("404", "充值记录不存在");
		JSONObject c = find(cards, "cardKey", t.getString("cardKey"));
		Result r = Result.ok();
		r.props.putAll(flat(t));
		// payStatus: 0 not paid yet (the screen asks again), 2 paid
		r.prop("isSuccess", t.getString("isAlreadyPaid")).prop("payStatus", "1".equals(t.getString("isAlreadyPaid")) ? "2" : "0").prop("balance", c.getString("balance")).prop("point", c.getString("point"));
		if (!"1".equals(t.getString("isAlreadyPaid"))) r.msg = "尚未支付";
		return r;
	}

	private Result registerVip(Req q) {
		JSONObject u = user(q);
		if (u == null) return notSignedIn();
		JSONObject s = shop(q);
		String group = !empty(q.get("groupID")) ? q.get("groupID") : s == null ? "" : s.getString("groupID");
		if (empty(group)) return Result.error("400", "缺少集团");
		for (JSONObject c : cards) {
			if (u.getString("userID").equals(c.getString("userID")) && group.equals(c.getString("groupID"))) return Result.error("40015", "已是会员");
		}
		JSONObject c = new JSONObject(true);
		int n = seq.incrementAndGet();
		c.put("cardKey", "C-" + group + "-" + n);
		c.put("cardNO", String.valueOf(600000 + n));
		c.put("userID", u.getString("userID"));
		c.put("groupID", group);
		c.put("shopID", s == null ? "" : s.getString("shopID"));
		c.put("shopName", s == null ? "" : s.getString("shopName"));
		JSONObject type = find(cardTypes, "groupID", group);
		if (type == null) return Result.error("BTC12002", "该商户暂未开通会员卡");
		c.put("groupName", type.getString("groupName"));
		c.put("cardName", type.getString("cardName"));
		c.put("cardType", type.getString("cardType"));
		c.put("tel", s == null ? "" : s.getString("tel"));
		c.put("logoPath", type.getString("logoPath"));
		c.put("balance", "0.00");
		c.put("point", "0");
		c.put("canPay", type.getString("canPay"));
		c.put("payStatus", "0");
		for (String k : new String[] { "userName", "userSex" }) if (!empty(q.get(k))) u.put(k, q.get(k));
		if (!empty(q.get("userBirthday"))) u.put("birthday", q.get("userBirthday"));
		cards.add(c);
		Result r = Result.ok().prop("isSuccess", "1").record(cardView(c));
		r.props.putAll(cardView(c));
		return r;
	}

	// ---------------------------------------------------------------- web pages

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	/** The page a web-page ad names by its path here, or null. */
	String adPage(String path) {
		for (JSONObject a : ads) {
			if (path.equals(a.getString("target"))) return html(a.getString("adsTitle"), "<p>" + a.getString("text") + "</p>");
		}
		return null;
	}

	/** The shop's offers page (shop_offer_detail?i=shopID). */
	String offerPage(String shopID) {
		JSONObject s = find(shops, "shopID", shopID);
		if (s == null) return html("门店不存在", "");
		StringBuilder b = new StringBuilder("<p>" + s.getString("promotionInfo") + "</p><ul>");
		for (JSONObject p : list(s, "promotions")) b.append("<li>").append(p.getString("promotionDesc")).append(" (").append(p.getString("startDate"))
				.append("-").append(p.getString("endDate")).append(")</li>");
		return html(s.getString("shopName") + " 优惠", b.append("</ul>").toString());
	}

	/** A shop voucher's page (shop_voucher_detail?i=voucherID&c=amount&d=date&s=...; the app puts the voucher id first). */
	String voucherPage(String voucherID, String amount) {
		JSONObject v = find(shopGifts, "voucherID", voucherID);
		if (v == null) return html("代金券", "<p>" + (amount == null ? "" : amount.replace("<", "")) + "</p>");
		return html(v.getString("shopName") + " 代金券", "<p>" + v.getString("amount") + " 元，" + v.getString("useCondition")
				+ "，有效期至 " + v.getString("validUntilTime") + "</p>");
	}

	// ---------------------------------------------------------------- test hooks

	synchronized boolean markOrderPaid(String orderKey) {
		Order o = orders.get(orderKey);
		if (o == null) return false;
		o.f.put("orderStatus", "20");
		o.f.put("orderStatusName", "已支付");
		o.f.put("isAlreadyPaid", "1");
		o.f.put("paidAmount", o.f.get("orderTotal"));
		JSONObject u = find(users, "userID", o.f.get("userID"));
		if (u != null) u.put("point", String.valueOf(toInt(u.getString("point")) + dec(o.f.get("orderTotal")).intValue()));
		return true;
	}

	synchronized boolean markOrderConsumed(String orderKey) {
		Order o = orders.get(orderKey);
		if (o == null || !"1".equals(o.f.get("isAlreadyPaid"))) return false;
		o.f.put("orderStatus", "40");
		o.f.put("orderStatusName", "已完成");
		return true;
	}

	synchronized boolean markRechargePaid(String transKey) {
		JSONObject t = recharges.get(transKey);
		if (t == null || "1".equals(t.getString("isAlreadyPaid"))) return false;
		t.put("isAlreadyPaid", "1");
		JSONObject c = find(cards, "cardKey", t.getString("cardKey"));
		BigDecimal add = dec(t.getString("cashValue")).add(dec(t.getString("giveValue")));
		c.put("balance", money(dec(c.getString("balance")).add(add)));
		c.put("point", String.valueOf(toInt(c.getString("point")) + toInt(t.getString("givePointValue"))));
		// the part the recharge took from the account balance
		JSONObject u = find(users, "userID", c.getString("userID"));
		u.put("cashBalance", money(dec(u.getString("cashBalance")).subtract(dec(t.getString("hualalaPay")))));
		JSONObject tr = new JSONObject(true);
		tr.put("cardKey", c.getString("cardKey"));
		tr.put("transID", transKey);
		// as a person reads it: the card's record list shows it as given
		tr.put("transDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		tr.put("transTypeName", "储值");
		tr.put("cardBalanceChangeAmount", money(add));
		tr.put("pointBalanceChange", t.getString("givePointValue"));
		tr.put("transShopName", c.getString("shopName"));
		tr.put("transRemark", "会员卡充值");
		cardTrans.add(tr);
		return true;
	}
}
