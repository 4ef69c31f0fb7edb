/*
 * Reports a finished payment to the server using the common request parameters. When the reply
 * carries data, that data is converted into a PaySuccessInfo object and attached to the ApiResult
 * for callers to read.
 */
package com.welvemex.hualala.network;

import com.welvemex.hualala.bean.PaySuccessInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 确认支付完成任务
 * 
 */
final class PaySuccessTask extends ApiTask {
	
	private UserOrder order;
	
	public PaySuccessTask(RequestParams params, ResultListener listener, UserOrder source) {
		super(params, listener);
		order = source;
	}
	
	@Override
	protected final ApiResult runRequest() {
		ApiResult result;
		
		// 请求需要的参数信息
		NamedDataSet nds = new NamedDataSetImpl();
		DataSet dataset = RequestBase.buildParams(params);
		nds.setDataSet(dataset);
		nds.setName("pay_paySuccess");
		
		result = ApiClient.sendRequest(ServerConfig.getPayUrl(),
						nds, false);
		// With no data in the reply, the result is returned without an attached object.
		if(result.getData() != null) {
			PaySuccessInfo info = new PaySuccessInfo();
			info.applyResult(result.getData());
			result.setObject(info);
		}
			
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
