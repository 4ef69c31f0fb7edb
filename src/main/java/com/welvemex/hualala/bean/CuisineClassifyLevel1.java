package com.welvemex.hualala.bean;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;

import java.util.ArrayList;

/**
 * 一级菜系分类，下属二级分类列表的第一项是"全部"，ID与一级分类相同。
 */
public class CuisineClassifyLevel1 {

	private String id;
	private String name;
	private ArrayList<CuisineClassifyLevel2> children = new ArrayList<CuisineClassifyLevel2>();

	public CuisineClassifyLevel1(String id, String name) {
		this.id = id;
		this.name = name;
		children.add(new CuisineClassifyLevel2(id, "全部"));
	}

	public final String getName() {
		return name;
	}

	public final ArrayList<CuisineClassifyLevel2> getChildren() {
		return children;
	}

	/**
	 * 同 getChildren。
	 */
	public final ArrayList<CuisineClassifyLevel2> getLevel2List() {
		return children;
	}

	/**
	 * Builds the two-level list from the search result's "cuisineDs" data set: one flat record per
	 * level-two entry with "cuisineID1", "cuisineName1", "cuisineID2", "cuisineName2". Level-one entries keep the
	 * order they first appear in; a record without a level-two ID only adds its level-one entry.
	 * A null result or a missing data set gives an empty list.
	 */
	public static ArrayList<CuisineClassifyLevel1> parse(DataSet data) {
		ArrayList<CuisineClassifyLevel1> list = new ArrayList<CuisineClassifyLevel1>();
		DataSet ds = data == null ? null : data.getDataSet("cuisineDs");
		if (ds == null || ds.getRecords() == null) {
			return list;
		}
		for (Record record : ds.getRecords()) {
			String id1 = record.getFieldOrEmpty("cuisineID1").toString();
			String id2 = record.getFieldOrEmpty("cuisineID2").toString();
			CuisineClassifyLevel1 level1 = null;
			for (CuisineClassifyLevel1 item : list) {
				if (item.id.equals(id1)) {
					level1 = item;
					break;
				}
			}
			if (level1 == null) {
				level1 = new CuisineClassifyLevel1(id1, record.getFieldOrEmpty("cuisineName1").toString());
				list.add(level1);
			}
			if (id2.length() > 0) {
				level1.children.add(new CuisineClassifyLevel2(id2, record.getFieldOrEmpty("cuisineName2").toString()));
			}
		}
		return list;
	}
}
