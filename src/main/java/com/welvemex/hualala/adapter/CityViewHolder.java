/*
 * Caches the city-name view of one row. CityAdapter builds it through the package-private
 * constructor, which ignores its byte argument and delegates to the private one.
 */
package com.welvemex.hualala.adapter;

import android.widget.TextView;

final class CityViewHolder {
	final CityAdapter adapter;
	TextView cityNameView;

	private CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}

	CityViewHolder(CityAdapter adapter, byte unused) {
		this(adapter);
	}
}
