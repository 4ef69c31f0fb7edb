package com.welvemex.hualala.network;

import static org.junit.Assert.assertEquals;

import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.json.Field;
import com.welvemex.hualala.json.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The one network call of the app no job test sends: the order-at-shop confirmation
 * (ConfirmOrderAtShopTask, from the often-ordered dishes screen), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerNetworkTest {
	@Rule
	public StandIn standIn = new StandIn();

	private static Record dish(String unitId, String amount, String remark) {
		return FieldFactory.newRecord(new Field[] { FieldFactory.newField("'foodUnitID'", "'" + unitId + "'"),
				FieldFactory.newField("'foodAmount'", "'" + amount + "'"), FieldFactory.newField("'foodRemark'", "'" + remark + "'") });
	}

	@Test
	public void orderAtShopSendsItsHeaderAndDishes() {
		List<Record> foods = new ArrayList<Record>();
		foods.add(dish("110101", "2", "微辣 "));
		foods.add(dish("110202", "1", " "));
		Map<String, String> header = new HashMap<String, String>();
		header.put("'shopID'", "'101'");
		header.put("'person'", "'3'");
		header.put("'tableName'", "'A1'");
		ApiResult[] answer = new ApiResult[1];
		OrderRequest.confirmOrder(new RequestParams(1), new ResultListener() {
			public void onSuccess(int mode, ApiResult r) {
				answer[0] = r;
			}

			public void onError(int mode, ApiResult r) {
				answer[0] = r;
			}
		}, foods, header);
		StandIn.await("the confirmation", () -> answer[0] != null);
		assertEquals("000", answer[0].getCode());
		// the total is the stand-in's sum of the dishes sent; the order is stored for the table sent
		Map<String, String> order = answer[0].getData().getProperties();
		assertEquals("154.00", order.get("orderTotal"));
		assertEquals("A1", standIn.server.order(order.get("orderKey")).get("tableName"));
	}
}
