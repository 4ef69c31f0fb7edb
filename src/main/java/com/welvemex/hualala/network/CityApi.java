/*
 * Entry points that start city-related tasks. The static methods execute their task at once and
 * skip the test dialog. searchCity and loadGpsCity go through executeWithContext instead, so in
 * the test environment they first show the dialog, which receives their label string and this
 * object's context.
 */
package com.welvemex.hualala.network;

import android.content.Context;

public final class CityApi extends RequestBase {
	public CityApi(Context context) {
		super(context);
	}

	public static void loadDefault(RequestParams params, ResultListener listener) {
		new AdInfoTask(params, listener).executeTask("");
	}

	public static void loadAlternate(RequestParams params, ResultListener listener) {
		new CheckVersionTask(params, listener).executeTask("");
	}

	public static void loadFallback(RequestParams params, ResultListener listener) {
		new FeedBackTask(params, listener).executeTask("");
	}

	public final void searchCity(RequestParams params, ResultListener listener) {
		new SearchCityTask(params, listener).executeWithContext("shop_searchCityLucene", context);
	}

	public final void loadGpsCity(RequestParams params, ResultListener listener) {
		new GpsCityTask(this, params, listener).executeWithContext("gps_city", context);
	}
}
