/*
 * Starts order, payment, table and QR-code requests and converts their server records. Each public
 * entry point builds one ApiTask subclass from the caller's RequestParams and ResultListener, adds
 * an order, order key, order ID or food records where the task takes one, and starts it with
 * executeTask(""). Results arrive through the listener, not as return values. checkoutOrder and
 * addUserOrder first shape their input (params entries or food Records) before starting a task.
 * The static helpers at the end post the orderID form and turn server Records into maps or
 * UserFood beans.
 */
package com.welvemex.hualala.network;

import android.content.Context;

import com.welvemex.hualala.bean.UserFood;
import com.welvemex.hualala.bean.UserFoodUnit;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 封装订单相关任务的请求。Several screens name one task under different names; each such name
 * calls the one method that starts the task.
 */
public final class OrderRequest extends RequestBase {

	/**
	 * Only forwards the context to RequestBase. Every other member here is static, so no instance
	 * is needed to start a task.
	 */
	public OrderRequest(Context context) {
		super(context);
	}

	/**
	 * 查询订单（订单内容和赠品信息），结果对象是传入的订单
	 */
	public static void queryOrderDetail(RequestParams params, ResultListener listener, UserOrder order) {
		new QueryOrderTask(params, listener, order).executeTask("");
	}

	public static void getOrderDetail(RequestParams params, ResultListener listener, UserOrder order) {
		queryOrderDetail(params, listener, order);
	}

	/**
	 * 支付完成信息（pay_paySuccess），结果对象是PaySuccessInfo
	 */
	public static void queryOrderInfo(RequestParams params, ResultListener listener, UserOrder order) {
		new PaySuccessTask(params, listener, order).executeTask("");
	}

	/**
	 * 查询用户的订单列表，结果列表是UserCenterOrderItemInfo
	 */
	public static void request(RequestParams params, ResultListener listener) {
		new QueryUserOrdersTask(params, listener).executeTask("");
	}

	/**
	 * 查询订单头，只更新传入的订单，不设结果对象
	 */
	public static void getOrderList(RequestParams params, ResultListener listener, UserOrder order) {
		new QueryOrderMasterTask(params, listener, order).executeTask("");
	}

	/**
	 * 买单：向订单的桌台发送消息（门店、桌名、订单和附注），回复带订单字段和msgID
	 */
	public static void checkoutOrder(RequestParams params, ResultListener listener, UserOrder order) {
		// The four property.* entries are written into the caller's own params object before it is
		// handed on. Shop and table come from the order, and the order's extra note travels as
		// msgData.
		params.put("property.shopID", order.getShopId());
		params.put("property.tableName", order.getTableName());
		params.put("property.orderKey", order.getOrderKey());
		params.put("property.msgData", order.getExtraNote());
		// Checkout reuses the table-message task, so it sends the same request as a scan plus
		// orderKey and msgData.
		queryTableOrder(params, listener);
	}

	/**
	 * 查询订单支付详情
	 */
	public static void getQrOrderFoods(RequestParams params, ResultListener listener, UserOrder order) {
		new QueryOrderPayDetailTask(params, listener, order).executeTask("");
	}

	/**
	 * 查询支付状态
	 */
	public static void queryOrderStatus(RequestParams params, ResultListener listener, UserOrder order) {
		new QueryPayStatusTask(params, listener, order).executeTask("");
	}

	/**
	 * 确认手机订单
	 */
	public static void createOrder(RequestParams params, ResultListener listener, UserOrder order) {
		new ConfirmPayMobileTask(params, listener, order).executeTask("");
	}

	/**
	 * 在线支付
	 */
	public static void pay(RequestParams params, ResultListener listener, UserOrder order) {
		new OnlinePayTask(params, listener, order).executeTask("");
	}

	/**
	 * 查询支付能拿到的礼品
	 */
	public static void queryShopGift(RequestParams params, ResultListener listener, UserOrder order) {
		new QueryPayGiftTask(params, listener, order).executeTask("");
	}

	/**
	 * 查询菜品备注参数
	 */
	public static void loadFoodNotes(RequestParams params, ResultListener listener, UserOrder order) {
		new FoodRemarkTask(params, listener, order).executeTask("");
	}

	/**
	 * 查询常用订单
	 */
	public static void queryOftenOrder(RequestParams params, ResultListener listener) {
		new QueryRegularOrdersTask(params, listener).executeTask("");
	}

	/**
	 * 查询桌位和优惠（门店、日期和时段的可订桌位）
	 */
	public static void queryTableCount(RequestParams params, ResultListener listener) {
		new QueryTablePromotionTask(params, listener).executeTask("");
	}

	/**
	 * 向扫码的桌台发送订台消息（门店和桌名）
	 */
	public static void queryTableOrder(RequestParams params, ResultListener listener) {
		new SendTableOrderMsgTask(params, listener).executeTask("");
	}

	public static void queryTable(RequestParams params, ResultListener listener) {
		queryTableOrder(params, listener);
	}

	public static void checkTable(RequestParams params, ResultListener listener) {
		queryTableOrder(params, listener);
	}

	/**
	 * 二维码商家信息查询
	 */
	public static void queryQrCode(RequestParams params, ResultListener listener) {
		new QrCodeShopInfoTask(params, listener).executeTask("");
	}

	public static void queryQRCode(RequestParams params, ResultListener listener) {
		queryQrCode(params, listener);
	}

	public static void scanQrCode(RequestParams params, ResultListener listener) {
		queryQrCode(params, listener);
	}

	/**
	 * 查询或加载门店的上一个订单
	 */
	public static void queryLastOrder(RequestParams params, ResultListener listener, String orderKey) {
		new QueryOrLoadOrderTask(params, listener, orderKey).executeTask("");
	}

	public static void loadOrder(RequestParams params, ResultListener listener, String orderKey) {
		queryLastOrder(params, listener, orderKey);
	}

	/**
	 * 选择订单时间（orderKey为null），或改变已有订单的时间
	 */
	public static void sendOrder(RequestParams params, ResultListener listener, String orderKey) {
		new ChooseOrderTimeTask(params, listener, orderKey).executeTask("");
	}

	/**
	 * 提交订座订单：菜品记录和订单参数
	 */
	public static void submit(RequestParams params, ResultListener listener,
			List<Record> foods, Map<String, String> orderParams) {
		new BulkOrderTask(params, listener, foods, orderParams).executeTask("");
	}

	/**
	 * 把已点菜品提交到订单：每个规格一条记录（与常点菜确认时同样的字段）；bulk为true时整单提交，否则加菜
	 */
	public static void addUserOrder(RequestParams params, ResultListener listener, UserOrder order,
			List<UserFood> foods, boolean bulk) {
		// One Record per unit. A food with units small and large gives 2 records that share
		// shopID. A food with no units adds nothing, and an empty foods list still starts a task
		// with no records.
		List<Record> records = new ArrayList<Record>();
		for (UserFood food : foods) {
			for (UserFoodUnit unit : food.getUnits()) {
				// Keys and values both carry literal single quotes, e.g. key 'shopID' with value
				// '12', and the orderKey entry below is quoted the same way.
				records.add(FieldFactory.newRecord(new Field[] {
						FieldFactory.newField("'shopID'", "'" + order.getShopId() + "'"),
						FieldFactory.newField("'foodUnitID'", "'" + unit.getFoodUnitId() + "'"),
						FieldFactory.newField("'foodAmount'", "'" + unit.getFoodAmount() + "'") }));
			}
		}
		// The order key is the only extra order parameter passed to either task.
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("'orderKey'", "'" + order.getOrderKey() + "'");
		// The same records and extras go to BulkOrderTask when bulk is true (a whole-order submit)
		// and to AddFoodsTask otherwise (adding dishes).
		if (bulk) {
			new BulkOrderTask(params, listener, records, extras).executeTask("");
		} else {
			new AddFoodsTask(params, listener, records, extras).executeTask("");
		}
	}

	/**
	 * 到店确认订单：菜品记录和订单参数
	 */
	public static void confirmOrder(RequestParams params, ResultListener listener,
			List<Record> foods, Map<String, String> orderParams) {
		new ConfirmOrderAtShopTask(params, listener, foods, orderParams).executeTask("");
	}

	/**
	 * 按消息或订单ID取订单的回复，结果对象是填好的订单
	 */
	public static void commitOrder(RequestParams params, ResultListener listener, String orderId, UserOrder order) {
		new QueryOrderDetailTask(params, listener, orderId, order).executeTask("");
	}

	public static void postOrder(RequestParams params, ResultListener listener, String orderId, UserOrder order) {
		commitOrder(params, listener, orderId, order);
	}

	public static void send(RequestParams params, ResultListener listener, String orderId, UserOrder order) {
		commitOrder(params, listener, orderId, order);
	}

	public static void submitOrder(RequestParams params, ResultListener listener, String orderId, UserOrder order) {
		commitOrder(params, listener, orderId, order);
	}

	public static void submitQrOrder(RequestParams params, ResultListener listener, String orderId, UserOrder order) {
		commitOrder(params, listener, orderId, order);
	}

	public static void queryQROrder(RequestParams params, ResultListener listener, String orderId, UserOrder order) {
		commitOrder(params, listener, orderId, order);
	}

	/**
	 * 在调用线程上向消息回复地址查询订单：表单字段orderID，已登录时带上授权令牌
	 */
	static ApiResult requestOrderDetail(String url, String orderId) {
		// orderID is always sent. The token pair is added only when AppSettings returns a non-null
		// token, so without one the form has just orderID.
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("orderID", orderId));
		String token = AppSettings.getOauthAccessToken();
		if (token != null) {
			form.add(new BasicNameValuePair(ParamKeys.oauthAccessToken, token));
		}
		// Returns post's ApiResult as is, with no parsing here.
		return post(url, form);
	}

	/**
	 * 把所有记录的字段合成一个Map，同名字段以后面的记录为准
	 */
	public static Map<String, String> recordsToMap(List<Record> records) {
		// A null list yields an empty map, not null, so callers can look up keys without a null
		// check.
		Map<String, String> map = new HashMap<String, String>();
		if (records == null) {
			return map;
		}
		// Fields are keyed by their key's name. With records [{a=1},{a=2,b=3}] the map ends as
		// {a=2,b=3}.
		for (Record r : records) {
			for (Field f : r.getFields()) {
				map.put(f.getKey().getName(), f.getValue());
			}
		}
		return map;
	}

	/**
	 * 每条记录是一个菜品的一个规格；同一foodID的记录合成一个菜品，按首次出现的顺序
	 */
	static ArrayList<UserFood> parseFoods(List<Record> records) {
		// The LinkedHashMap is keyed by the raw foodID string, which groups units and keeps
		// first-seen order. Records with foodIDs 7, 9, 7 give two foods: 7 with two units, then 9
		// with one.
		LinkedHashMap<String, UserFood> foods = new LinkedHashMap<String, UserFood>();
		if (records == null) {
			// A null list returns a fresh empty list, not null.
			return new ArrayList<UserFood>();
		}
		for (Record r : records) {
			String foodId = r.getFieldOrEmpty("foodID").getValue();
			UserFood food = foods.get(foodId);
			// ID, name and type are read only from the first record of each foodID. Later records
			// for that food only add units, so differing names in them are ignored.
			if (food == null) {
				food = new UserFood();
				food.setId(NumberUtils.toInt(r.getFieldOrEmpty("ID").getValue()));
				food.setFoodId(NumberUtils.toInt(foodId));
				food.setFoodName(r.getFieldOrEmpty("foodName").getValue());
				food.setFoodType(r.getFieldOrEmpty("foodType").getValue());
				foods.put(foodId, food);
			}
			UserFoodUnit unit = new UserFoodUnit();
			unit.setUnitId(NumberUtils.toInt(r.getFieldOrEmpty("foodUnitID").getValue()));
			unit.setAmount(NumberUtils.toInt(r.getFieldOrEmpty("foodAmount").getValue()));
			// Prices are parsed as double and narrowed to float for the bean.
			unit.setPrice((float) NumberUtils.toDouble(r.getFieldOrEmpty("foodPrice").getValue()));
			unit.setPrePrice((float) NumberUtils.toDouble(r.getFieldOrEmpty("foodPrePrice").getValue()));
			unit.setUnitName(r.getFieldOrEmpty("foodUnit").getValue());
			food.getUnits().add(unit);
		}
		// Copying values() gives a standalone ArrayList in first-seen order.
		return new ArrayList<UserFood>(foods.values());
	}

	/**
	 * 每条支付明细记录变成一个字段Map，按服务器顺序
	 */
	static ArrayList<Map<String, String>> parsePayDetails(List<Record> records) {
		// A null list returns an empty list, not null.
		ArrayList<Map<String, String>> details = new ArrayList<Map<String, String>>();
		if (records == null) {
			return details;
		}
		for (Record r : records) {
			// Each record gets its own HashMap, so details share no state. A key repeated within
			// one record keeps its last value.
			Map<String, String> detail = new HashMap<String, String>();
			for (Field f : r.getFields()) {
				detail.put(f.getKey().getName(), f.getValue());
			}
			details.add(detail);
		}
		return details;
	}
}
