/*
 * Carries the outcome of one API call from the background request to the ResultListener. A normal
 * result has state 0, comes from the public constructor, and is filled through setters with the
 * server's DataSet, code, detail, title and hint. An error result has state 1, is built by
 * fromErrorType or fromResponse, and carries a client-side errorType instead. Task classes attach
 * parsed beans through setList or setObject, and listeners read them back through the generic
 * getters, whose casts are unchecked.
 */
package com.welvemex.hualala.network;

import java.util.ArrayList;

import org.json.JSONObject;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.http.HttpResponse2;

/**
 * Api请求的返回类
 */
public final class ApiResult {
	/**
	 * 异常返回的状态值
	 */
	private int state = 0;

	/**
	 * 因为网络等错误而在客户端生成的错误值
	 */
	private int errorType = 0;

	/**
	 * 异常错误值说明
	 */
	private String cause = null;

	/**
	 * 成功加载的结果
	 */
	private DataSet data;

	/**
	 * JSONObject对象
	 */
	private JSONObject json = null;

	/**
	 * 请求返回代码
	 */
	private String code;

	/**
	 * 请求返回的详细信息
	 */
	private String detail;

	/**
	 * 请求返回的内容标题
	 */
	private String title;

	/**
	 * 请求返回的内容副标题
	 */
	private String subtitle;

	/**
	 * 自定义额外信息
	 */
	private String extra;

	/**
	 * 保存从json释放出来的字符串或数组
	 */
	private Object list;

	/**
	 * 请求返回的状态简单描述
	 */
	private String hint;

	/**
	 * 保存从json释放出的对象
	 */
	private Object object;

	/**
	 * 传递参数的载体
	 */
	private RequestParams extras = null;

	public ApiResult() {
		state = 0;
	}

	/**
	 * The flag is ignored. The parameter only sets this constructor apart from the public one, so
	 * the factories can create results already marked as errors (state 1).
	 */
	private ApiResult(byte flag) {
		state = 1;
	}

	public static ApiResult fromErrorType(int errorType) {
		ApiResult result = new ApiResult((byte) 0);
		result.errorType = errorType;
		return result;
	}

	/**
	 * 根据{@link HttpResponse2}生成一个异常状态的{@link ApiResult}对象。
	 * 
	 * @param response
	 *            对应的{@link HttpResponse2}
	 * @return 一个创建好的{@link ApiResult}对象
	 */
	public static ApiResult fromResponse(HttpResponse2 response) {
		// Status codes map to errorType as follows: 16, 256 or 4096 give 1, 65536 gives 16,
		// 1114112 gives 256, and any other code gives 0. A null response also gives 256, so it
		// shows the same message as code 1114112.
		ApiResult result = new ApiResult((byte) 0);
		if (response == null) {
			result.errorType = 256;
		} else {
			int code = response.getStatusCode();
			if (16 == code) {
				result.errorType = 1;
			} else if (256 == code) {
				result.errorType = 1;
			} else if (4096 == code) {
				result.errorType = 1;
			} else if (65536 == code) {
				result.errorType = 16;
			} else if (1114112 == code) {
				result.errorType = 256;
			} else {
				result.errorType = 0;
			}
		}
		return result;
	}

	/**
	 * 获取这次网络调用的结果内容。
	 * 
	 * @return 这次网络调用的结果内容
	 */
	public final DataSet getData() {
		return data;
	}

	/**
	 * 设置一个DataSet对象
	 * 
	 * @param ds
	 */
	public void setData(DataSet ds) {
		data = ds;
	}

	/**
	 * 设置（自定义）一个对象
	 */
	public final <T> void setObject(T object) {
		this.object = object;
	}

	/**
	 * 设置返回代码
	 * 
	 * @param flag
	 */
	public void setCode(String flag) {
		code = flag;
	}

	/**
	 * 设置（自定义）一个数组列表
	 * 
	 * @param list
	 */
	public final <T> void setList(java.util.List<T> list) {
		// An ArrayList is stored as the same instance, and any other List is copied into a new
		// ArrayList, so the cast in getList succeeds. Null is stored as null.
		this.list = (list == null || list instanceof ArrayList) ? list : new ArrayList<T>(list);
	}

	/**
	 * 设置json对象
	 * 
	 * @param json
	 */
	public void setJson(JSONObject json) {
		this.json = json;
	}

	/**
	 * 获取执行状态
	 * 
	 * @return int 0表示正常，其它表示出现异常
	 */
	public int getState() {
		return state;
	}

	/**
	 * 设置详细信息
	 * 
	 * @param detail
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * 标记为异常状态
	 */
	public final void markError() {
		state = 1;
	}

	/**
	 * 额外信息
	 * 
	 * @param value
	 */
	public void setExtra(String value) {
		extra = value;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Only errorType 1, 16 and 256 have their own messages. A value of 0 or anything else falls
	 * through to the default text, so an error result from fromResponse with an unlisted status
	 * code shows that default.
	 */
	public String getErrorMessage() {
		if (errorType == 1) {
			return "哎呦～网络连接有问题哦～";
		}
		if (errorType == 16) {
			return "服务异常";
		}
		if (errorType == 256) {
			return "客户端异常";
		}
		return "客官请稍等";
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取返回代码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置子标题
	 * 
	 * @param subtitle
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * 获取详细信息
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * 获取状态描述
	 */
	public String getHint() {
		return hint;
	}

	/**
	 * 获取数组列表
	 */
	public final <T> ArrayList<T> getList() {
		// The element type is whatever the task passed to setList. The call returns null when no
		// list was set, for example when a task received zero records.
		return (ArrayList<T>) list;
	}

	/**
	 * 获取自定义对象
	 */
	public final <T> T getObject() {
		return (T) object;
	}
}
