/*
 * Searches shops by keyword using "shop_searchShopKeyword" on the pay URL. Each returned Record is
 * loaded into a SearchShopKeywordItem through loadFromRecord, and the items become the result's
 * list.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.SearchShopKeywordItem;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class SearchShopKeywordTask extends ApiTask {
	public SearchShopKeywordTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}

	protected final ApiResult runRequest() {
		NamedDataSet nds = new NamedDataSetImpl();
		nds.setDataSet(RequestBase.buildParams(params));
		nds.setName("shop_searchShopKeyword");
		ApiResult searchShopKeyword = ApiClient.sendRequest(ServerConfig.getPayUrl(), nds, false);

		if (searchShopKeyword.getData() != null) {
			ArrayList<Record> list = (ArrayList<Record>) searchShopKeyword.getData().getRecords();
			int size = list != null ? list.size() : 0;

			ArrayList<SearchShopKeywordItem> newlist = new ArrayList<SearchShopKeywordItem>();
			if (list != null && size > 0) {
				for (int i = 0; i < size; i++) {
					SearchShopKeywordItem item = new SearchShopKeywordItem();
					item.loadFromRecord(list.get(i));
					newlist.add(item);
				}

				// This is set only when at least one record came back. A null or empty record list
				// leaves getList returning null.
				searchShopKeyword.setList(newlist);
			}
		}

		return searchShopKeyword;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}

}
