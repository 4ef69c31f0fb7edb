/*
 * Base for the network tasks. A subclass builds and sends its request in runRequest, which runs on
 * the AsyncTask background thread. onPostExecute then runs on the main thread and hands the
 * ApiResult to the ResultListener as a success or an error, tagged with the mode from the
 * RequestParams.
 */
package com.welvemex.hualala.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welvemex.hualala.util.ApiTestDialog;
import com.welvemex.hualala.util.ServerConfig;

/**
 * 在后台执行网络请求的任务
 */
public class ApiTask extends AsyncTask {

	/**
	 * 请求参数保存
	 */
	protected RequestParams params;

	/**
	 * 请求结果的监听回调接口
	 */
	protected ResultListener listener;

	/**
	 * 构造方法
	 */
	public ApiTask(RequestParams params, ResultListener listener) {
		this.params = params;
		this.listener = listener;
	}

	/**
	 * 在后台线程进行网络加载
	 */
	protected ApiResult runRequest() {
		// This default yields null, which onPostExecute reports through onError with a null
		// result.
		return null;
	}

	final void executeTask(String timeString) {
		Log.d("execute", "execute");
		super.execute(new String[] { timeString });
	}

	/**
	 * In the test environment the task is not started here. A dialog is shown with timeString, and
	 * the ExecuteCallback starts the task when the dialog completes. Either way the task itself
	 * receives the empty string as its parameter.
	 */
	public final void executeWithContext(String timeString, Context context) {
		if (ServerConfig.isTestEnvironment()) {
			ApiTestDialog.showApiTestDialog(timeString,
					new ExecuteCallback(this, this), context);
		} else {
			executeTask("");
		}
	}

	@Override
	protected Object doInBackground(Object[] urlString) {
		return runRequest();
	}

	/**
	 * 后台线程结束，执行回调
	 */
	@Override
	protected void onPostExecute(Object resultObject) {
		// error stays true for a null result or for one with state 1. Only a non-null result with
		// any other state reaches onSuccess. Without a listener, nothing is reported.
		ApiResult result = (ApiResult) resultObject;
		int mode = params.getMode();
		boolean error = true;
		if (listener != null) {
			if (result == null) {
				Log.d("EsApiResult", "result is null");
			} else if (!(1 == result.getState())) {
				error = false;
			} else {
				Log.d("EsApiResult",
						"result is error, errorCode = "
								+ result.getErrorMessage());
				Log.d("EsApiResult",
						"result is error, errorCode = " + result.getErrorType());
			}

			if (error) {
				listener.onError(mode, result);
			} else {
				listener.onSuccess(mode, result);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
