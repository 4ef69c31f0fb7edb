package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;

import java.util.ArrayList;

/**
 * 一级区域分类，下属二级分类列表的第一项是"全部"，ID与一级分类相同。
 */
public class AreaClassifyLevel1 {

	private String id;
	private String name;
	private ArrayList<AreaClassifyLevel2> children = new ArrayList<AreaClassifyLevel2>();

	public AreaClassifyLevel1(String id, String name) {
		this.id = id;
		this.name = name;
		children.add(new AreaClassifyLevel2(id, "全部"));
	}

	public final String getName() {
		return name;
	}

	public final ArrayList<AreaClassifyLevel2> getChildren() {
		return children;
	}

	/**
	 * 同 getChildren。
	 */
	public final ArrayList<AreaClassifyLevel2> getLevel2List() {
		return children;
	}

	/**
	 * Builds the two-level list from the search result's "areaDs" data set: one flat record per
	 * level-two entry with "areaID1", "areaName1", "areaID2", "areaName2". Level-one entries keep the
	 * order they first appear in; a record without a level-two ID only adds its level-one entry.
	 * A null result or a missing data set gives an empty list.
	 */
	public static ArrayList<AreaClassifyLevel1> parse(DataSet data) {
		ArrayList<AreaClassifyLevel1> list = new ArrayList<AreaClassifyLevel1>();
		DataSet ds = data == null ? null : data.getDataSet("areaDs");
		if (ds == null || ds.getRecords() == null) {
			return list;
		}
		for (Record record : ds.getRecords()) {
			String id1 = record.getFieldOrEmpty("areaID1").toString();
			String id2 = record.getFieldOrEmpty("areaID2").toString();
			AreaClassifyLevel1 level1 = null;
			for (AreaClassifyLevel1 item : list) {
				if (item.id.equals(id1)) {
					level1 = item;
					break;
				}
			}
			if (level1 == null) {
				level1 = new AreaClassifyLevel1(id1, record.getFieldOrEmpty("areaName1").toString());
				list.add(level1);
			}
			if (id2.length() > 0) {
				level1.children.add(new AreaClassifyLevel2(id2, record.getFieldOrEmpty("areaName2").toString()));
			}
		}
		return list;
	}
}
