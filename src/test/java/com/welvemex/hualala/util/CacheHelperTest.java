/*
 * Round-trips values through CacheHelper's storage under string keys. A parsed DataSet saved with
 * saveObject comes back from loadResult with its properties and records. A key that was never
 * saved reads as null from both loaders. An order saved and then overwritten with null reads back
 * as null.
 */
package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DatasetCodec;
import com.welvemex.hualala.json.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cached replies (ads, menus, time rules) are stored with saveObject and read with loadResult;
 * orders with saveObject and loadOrder.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {

	@Test
	public void aSavedDataSetIsReadBackWithItsPropertiesAndRecords() {
		DataSet reply = DatasetCodec.parse(com.alibaba.fastjson.JSON.parseObject(
				"{\"properties\":{\"isSuccess\":\"1\"},"
				+ "\"records\":[{\"ruleID\":\"7\",\"startTime\":\"1100\"},{\"ruleID\":\"8\",\"startTime\":\"1730\"}]}"));

		// The key is only a name: using the same key for saving and loading is all that links the
		// two calls.
		CacheHelper.saveObject("TimeRuleList12", reply);
		DataSet cached = CacheHelper.loadResult("TimeRuleList12");

		assertEquals("1", cached.getProperty("isSuccess"));
		assertEquals(2, cached.getRecords().size());
		// Index 1 is the second record, so this also checks that records keep the order they were
		// parsed in.
		Record second = cached.getRecords().get(1);
		assertEquals("8", second.getFieldOrEmpty("ruleID").getValue());
		assertEquals("1730", second.getFieldOrEmpty("startTime").getValue());
	}

	@Test
	public void nothingCachedGivesNull() {
		assertNull(CacheHelper.loadResult("AD_INFO_none"));
		assertNull(CacheHelper.loadOrder("UserOrder_none"));
	}

	@Test
	public void anOrderIsReadBackAndClearedWithNull() {
		UserOrder order = new UserOrder();
		order.setShopId("1001");
		CacheHelper.saveObject("ORDER_USERFOOD", order);
		assertEquals("1001", CacheHelper.loadOrder("ORDER_USERFOOD").getShopId());

		// The cast makes the null an Object argument, and saving it clears what the key held, so
		// the later load gives null.
		CacheHelper.saveObject("ORDER_USERFOOD", (Object) null);
		assertNull(CacheHelper.loadOrder("ORDER_USERFOOD"));
	}
}
