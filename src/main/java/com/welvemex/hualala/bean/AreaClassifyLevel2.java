/*
 * Holds one area entry's ID and name; getNames maps a list of entries to their names for display.
 */
package com.welvemex.hualala.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级区域分类：ID和名称。
 */
public class AreaClassifyLevel2 {

	private String id;
	private String name;

	public AreaClassifyLevel2(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * 取出各分类的名称，顺序不变。
	 */
	public static List<String> getNames(List<AreaClassifyLevel2> list) {
		List<String> names = new ArrayList<String>();
		// A null list gives an empty list, not null.
		if (list != null) {
			for (AreaClassifyLevel2 item : list) {
				names.add(item.getName());
			}
		}
		return names;
	}
}
