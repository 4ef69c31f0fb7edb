/*
 * Runs the shop_searchCityLucene search against the pay URL. When the reply has data and its code
 * is "000", every record is mapped to a CityInfo. The list keeps the server's order and is set on
 * the result.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.CityInfo;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

final class SearchCityTask extends ApiTask {

	public SearchCityTask(RequestParams params, ResultListener listener) {
		super(params, listener);
	}

	@Override
	protected final ApiResult runRequest() {
		NamedDataSet requestParams = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		requestParams.setDataSet(dataset);
		requestParams.setName("shop_searchCityLucene");
		ApiResult result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
				requestParams, false);
		// A reply with data but any code other than "000" is returned without a list.
		if (result.getData() != null
				&& result.getCode().equals("000")) {

			ArrayList<Record> records = (ArrayList<Record>) result.getData()
					.getRecords();
			// An empty or null record list leaves setList uncalled.
			if (records != null && records.size() > 0) {
				ArrayList<CityInfo> list = new ArrayList<CityInfo>();
				for (int i = 0; i < records.size(); i++) {
					// A new CityInfo per record, filled by fromRecord.
					CityInfo city = new CityInfo();
					city.fromRecord(records.get(i));
					list.add(city);
				}
				result.setList(list);
			}
		}
		// The same result object is returned, with the city list added when there was one.
		return result;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return runRequest();
	}

}
