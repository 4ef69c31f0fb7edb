/*
 * Checks DatasetCodec in both directions. parse turns a JSON object with page, properties, records
 * and datasets keys into a DataSet, and toText writes a DataSet back as single-quoted text.
 * RequestBase.buildParams is also checked: request values become attributes, while paging values
 * stay on the data set. It runs as plain JUnit with no Android runtime.
 */
package com.welvemex.hualala.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.welvemex.hualala.network.RequestBase;
import com.welvemex.hualala.network.RequestParams;

import org.junit.Test;

public class DatasetCodecTest {

	@Test
	public void parseReadsPagePropertiesRecordsAndNamedChildSets() {
		DataSet ds = DatasetCodec.parse(JSONObject.parseObject("{"
				+ "\"page\":{\"pageNo\":2,\"pageSize\":10,\"totalSize\":25},"
				+ "\"properties\":{\"shopName\":\"一号店\",\"note\":null,\"flag\":\"null\"},"
				+ "\"records\":[{\"foodID\":7,\"foodName\":\"鱼\"}],"
				+ "\"datasets\":{\"giftDs\":{\"records\":[{\"giftID\":\"g1\"}]}}}"));

		assertEquals(2, ds.getPageNo());
		assertEquals(10, ds.getPageSize());
		assertEquals(25, ds.getTotalSize());
		assertEquals("一号店", ds.getProperty("shopName"));
		// A JSON null and the text null both read back as the empty string.
		assertEquals("", ds.getProperty("note"));
		assertEquals("", ds.getProperty("flag"));
		assertEquals(1, ds.getRecordCount());
		// numbers come back as their text
		assertEquals("7", ds.getFirstRecord().getFieldOrEmpty("foodID").getValue());
		assertEquals("鱼", ds.getFirstRecord().getFieldOrEmpty("foodName").getValue());
		// Child sets under datasets are looked up by their key and carry that key as their name.
		DataSet gifts = ds.getDataSet("giftDs");
		assertEquals("giftDs", gifts.getName());
		assertEquals("g1", gifts.getFirstRecord().getFieldOrEmpty("giftID").getValue());
	}

	@Test
	public void parseTurnsFoodLstIntoRecordsAheadOfTheRecordsKey() {
		DataSet ds = DatasetCodec.parse(JSONObject.parseObject("{"
				+ "\"properties\":{\"foodLst\":[{\"foodID\":\"1\"},{\"foodID\":\"2\"}]},"
				+ "\"records\":[{\"foodID\":\"3\"}]}"));

		// foodLst is taken out of the properties and its entries go first, so two listed entries
		// plus one under records give three, in the order 1, 2, 3.
		assertFalse(ds.hasProperty("foodLst"));
		assertEquals(3, ds.getRecordCount());
		assertEquals("1", ds.getRecords().get(0).getFieldOrEmpty("foodID").getValue());
		assertEquals("2", ds.getRecords().get(1).getFieldOrEmpty("foodID").getValue());
		assertEquals("3", ds.getRecords().get(2).getFieldOrEmpty("foodID").getValue());
	}

	@Test
	public void toTextWritesPageOnlyWithAPageSizeAndJoinsBlocks() {
		DataSetImpl ds = new DataSetImpl();
		ds.putProperty("'shopID'", "'5'");
		// With no page size set, no page block is written; keys and values are written as given,
		// so the test supplies its own quotes.
		assertEquals("'properties': {'shopID': '5'}", DatasetCodec.toText(ds).toString());

		ds.setPageNo(2);
		ds.setPageSize(10);
		ds.addRecord(FieldFactory.newRecord(new Field[] { FieldFactory.newField("foodID", "7") }));
		// Once a page size is set the page block leads, the blocks are joined by commas, and the
		// record's unquoted name and value stay unquoted.
		assertEquals("'page': {'pageNo': '2','pageSize': '10'},"
				+ "'properties': {'shopID': '5'},"
				+ "'records': [{foodID: 7}]", DatasetCodec.toText(ds).toString());
	}

	@Test
	public void requestParamsSendNumbersAsTextAndKeepPagingApart() {
		RequestParams params = new RequestParams(1);
		params.put("cityID", 1);
		params.put("totalSize", 25);
		DataSetImpl ds = (DataSetImpl) RequestBase.buildParams(params);
		// cityID goes out as quoted text, while totalSize is kept off the text and held in the
		// data set's paging field.
		assertEquals("'cityID':'1'", DatasetCodec.toText(ds).toString());
		assertEquals(25, ds.getTotalSize());
	}

	@Test
	public void toTextQuotesAttributesAndAcceptsNull() {
		DataSetImpl ds = new DataSetImpl();
		ds.putAttribute("cityID", "1");
		assertEquals("'cityID':'1'", DatasetCodec.toText(ds).toString());
		// A null data set writes as empty text instead of throwing.
		assertEquals("", DatasetCodec.toText(null).toString());
	}
}
