/*
 * Confirms a mobile payment order with the server. When the reply reports success, it loads the
 * returned fields into the caller's UserOrder and attaches that order to the ApiResult for later
 * screens. When isSuccess is missing, the server's error message and error flag are copied into
 * the result's title and subtitle instead.
 */
package com.welvemex.hualala.network;

import android.text.TextUtils;

import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 确认手机订单任务
 * 
 */
final class ConfirmPayMobileTask extends ApiTask {
	
	private UserOrder order;
	
	public ConfirmPayMobileTask(RequestParams params, ResultListener listener, UserOrder source) {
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
		nds.setName("pay_confirmPayMobileService");
		
		result = ApiClient.sendRequest( ServerConfig.getPayUrl(),
						nds, false);
		
		if(result.getData() != null) {
			// isSuccess holds a number as text. A positive value means the order went through.
			// Zero or a negative value leaves the result without an attached order and without
			// error text.
			String isSuccess = (String) result.getData().getProperties().get("isSuccess");
			
			//isSuccess为空,下单失败
			if(!TextUtils.isEmpty(isSuccess)){
				if(Integer.parseInt(isSuccess)>0){
					// 设置当前用户的订单内容
					order.loadOrderFields(result.getData().getProperties());
					
					// 设为后续页面需要的对象
					result.setObject(order);
				}
			}else{
				// Reached only when isSuccess is null or empty. The error text becomes the title
				// and the error flag becomes the subtitle.
				result.setTitle(((String) result.getData().getProperties().get("erroMsg")).toString());
				result.setSubtitle(((String) result.getData().getProperties().get("erroFlag")).toString());
			}
			
		}
			
		
		return result;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return runRequest();
	}
}
