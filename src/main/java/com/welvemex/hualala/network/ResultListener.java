package com.welvemex.hualala.network;

/**
 * 客户端做网络请求后返回对象的一个接口
 * 
 */
public interface ResultListener {

	/**
	 * 网络返回正常的时候调用这个方法，但mode不同。
	 * 
	 * @param mode
	 *            请求网络的自定义值，用mode进行参数分离
	 * @param result
	 *            网络请求的返回值
	 */
	public void onSuccess(int mode, ApiResult result);

	/**
	 * 网络返回异常时，即连接超时等异常问题
	 * 
	 * @param mode
	 *            请求网络的自定义值，用mode进行参数分离
	 * @param result
	 *            请求结果
	 */
	public void onError(int mode, ApiResult result);

}
