/*
 * Base for the request managers, holding an Android Context. It also provides two static helpers.
 * buildParams flattens a RequestParams map into the DataSet that every task shown here sends. post
 * submits a form and turns the HTTP reply into an ApiResult.
 */
package com.welvemex.hualala.network;

import android.content.Context;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DataSetImpl;
import com.welvemex.hualala.json.FieldFactory;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.json.RecordImpl;
import com.welvemex.hualala.http.HttpClient2;
import com.welvemex.hualala.http.HttpResponse2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public abstract class RequestBase {
	protected Context context;

	public RequestBase(Context context) {
		this.context = context;

	}

	/**
	 * An HTTP error response is converted by ApiResult.fromResponse and then released. A normal
	 * response body goes to ApiClient.parseResponse. Any exception is caught and turned into
	 * ApiResult.fromErrorType(256), so post never throws.
	 */
	public static ApiResult post(String url, List<NameValuePair> nameValuePair) {
		ApiResult result = null;

		try {
			new UrlEncodedFormEntity(nameValuePair, "UTF-8");
			HttpResponse2 response = HttpClient2.postForm(nameValuePair, url);
			if (HttpResponse2.isError(response)) {
				result = ApiResult.fromResponse(response);
				HttpClient2.release(response);
			} else {
				result = ApiClient.parseResponse(response.getBody());
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = ApiResult.fromErrorType(256);
		}

		return result;
	}

	/**
	 * Routes each map key by what it contains. Keys with "record." become fields of one shared
	 * record, and keys with "property." become quoted properties. The four paging keys are
	 * skipped, and every other key becomes a plain attribute. For example, {"record.cardNo": 88,
	 * "property.type": 2, "shopID": 5} gives record field cardNo=88, property 'type'='2' and
	 * attribute shopID="5".
	 */
	public static DataSet buildParams(RequestParams params){
        HashMap<String, Object> _params = params.getMap();
     // 构建请求参数
        Iterator<String> it = _params.keySet().iterator();
        String key = null;
        DataSetImpl businessParam = (DataSetImpl) new DataSetImpl();
        Record record = new RecordImpl();

        while (it.hasNext()) {
                key = it.next().toString();
                // indexOf finds the marker anywhere in the key, and the name used is the part
                // after the first split match, so "record.cardNo" yields "cardNo".
                if (key.indexOf("record.") >= 0) {
                        // The value is joined into a string, so a null value becomes the text
                        // null.
                        record.addField(FieldFactory.newField(""
                                        + key.split("record.")[1] + "", ""
                                        + _params.get(key) + ""));
                } else if (key.indexOf("property.") >= 0) {
                        // Both the name and the value are wrapped in single quotes, so
                        // "property.type" with value 2 is stored as 'type' mapped to '2'.
                        businessParam.putProperty(
                                        "'" + key.split("property.")[1] + "'", "'"
                                                        + _params.get(key) + "'");
                } else {
                        // The paging keys are left out here because they are set separately below.
                        if (key.equalsIgnoreCase("pageNo")
                                        || key.equalsIgnoreCase("pageSize")
                                        || key.equalsIgnoreCase("totalSize")
                                        || key.equalsIgnoreCase("pageCount"))
                                continue;
                        // A null value stays a null attribute instead of becoming the text null.
                        businessParam.putAttribute(key, _params.get(key) == null ? null : _params.get(key).toString());
                }
        }
        // The record is attached only if at least one "record." key was present, so no empty
        // record is sent.
        if (record.getFieldCount() > 0) {
                businessParam.addRecord(record);
        }
        // 构建分页信息
        businessParam.setTotalSize(params.getInt("totalSize"));
        businessParam.setPageCount(params.getInt("pageCount"));
        businessParam.setPageNo(params.getInt("pageNo"));
        businessParam.setPageSize(params.getInt("pageSize"));
		return businessParam;
	}
}
