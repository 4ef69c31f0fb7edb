package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.Record;

/**
 * 城市信息：城市ID和城市名称。
 */
public class CityInfo {

	private String cityId; // 城市ID
	private String cityName; // 城市名称

	public CityInfo() {
	}

	/**
	 * Reads "cityID" and "cityName"; absent keys keep their values, a null record changes nothing.
	 */
	public final void fromRecord(Record record) {
		if (record != null) {
			if (record.hasField("cityID")) {
				cityId = record.getFieldOrEmpty("cityID").toString();
			}
			if (record.hasField("cityName")) {
				cityName = record.getFieldOrEmpty("cityName").toString();
			}
		}
	}

	public final String getCityId() {
		return cityId;
	}

	public final String getCityName() {
		return cityName;
	}

	/**
	 * 同 getCityName，城市列表按此显示。
	 */
	public final String getName() {
		return cityName;
	}
}
