/*
 * A dataset holds records in an ArrayList, properties and named children in HashMaps, and a
 * separate attribute map that lies outside the DataSet interface. DatasetCodec.parse fills these
 * through the setters and add methods, and DatasetCodec.toText reads them back, reaching the
 * attributes by casting to this class. Property values are stored as Object, but only Strings
 * arrive through putProperty. Readers convert each value with toString.
 */
package com.welvemex.hualala.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @fileoverview 数据集的默认实现，包含记录、属性和子数据集。
 */
public final class DataSetImpl implements DataSet {
    /**
     * 名称
     */
    private String name;

    /**
     * The paging fields start at 0. Their setters reject negative input, so each stays >= 0.
     */
    private int pageNo;

    private int pageCount;

    private int pageSize;

    private int totalSize;

    private List<Record> records = new ArrayList<Record>();
    /**
     * Children are keyed by name, so adding a second child with the same name replaces the first.
     * getDataSets and toString list children in hash order, not in the order they were added.
     */
    private HashMap<String, DataSet> dataSets = new HashMap<String, DataSet>();
    private HashMap<String, Object> properties = new HashMap<String, Object>();

    /**
     * Attributes are reachable only through DataSetImpl. DatasetCodec.toText appends them at the
     * end as quoted 'key':'value' pairs.
     */
    private HashMap<String, String> attributes = new HashMap<String, String>();
    private boolean enabled = true;

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setPageCount(int pageCount) {
        // A negative value is dropped silently and the previous value is kept. This also holds for
        // pageNo, totalSize and pageSize.
        if (pageCount >= 0) {
            this.pageCount = pageCount;
        }
    }

    @Override
    public final void addDataSet(DataSet ds) {
        // A child with a null or blank name is renamed in place to "dataset" plus the current
        // child count. For example, with two children already stored it becomes "dataset2".
        if ((ds.getName() == null) || (ds.getName().trim().equals(""))) {
            ds.setName("dataset" + this.dataSets.size());
        }
        this.dataSets.put(ds.getName(), ds);
    }

    @Override
    public final void addRecord(Record record) {
        this.records.add(record);
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void putProperty(String key, String value) {
        this.properties.put(key, value);
    }

    @Override
    public final void setRecords(Collection<Record> records) {
        // The entries are copied into the internal list after clearing it, so later changes to the
        // caller's collection do not reach this dataset.
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public final void putAllProperties(Map<String, String> properties) {
        for (String key : properties.keySet()) {
            String val = (String) properties.get(key);
            // Entries with a null key or value are skipped here, although putProperty itself would
            // store them.
            if ((key != null) && (val != null)) {
                putProperty(key, val);
            }
        }
    }

    @Override
    public final int getPageNo() {
        return this.pageNo;
    }

    @Override
    public final void setPageNo(int pageNo) {
        if (pageNo >= 0) {
            this.pageNo = pageNo;
        }
    }

    public final void putAttribute(String key, String value) {
        this.attributes.put(key, value);
    }

    @Override
    public final boolean hasProperty(String key) {
        return this.properties.containsKey(key);
    }

    @Override
    public final int getTotalSize() {
        return this.totalSize;
    }

    @Override
    public final String getProperty(String key) {
        String val = null;
        // Returns null when the key is absent. Otherwise returns the stored value's text.
        if (this.properties.containsKey(key)) {
            val = this.properties.get(key).toString();
        }
        return val;
    }

    @Override
    public final void setTotalSize(int totalSize) {
        if (totalSize >= 0) {
            this.totalSize = totalSize;
        }
    }

    @Override
    public final int getPageSize() {
        return this.pageSize;
    }

    @Override
    public final DataSet getDataSet(String dsName) {
        return (DataSet) this.dataSets.get(dsName);
    }

    @Override
    public final void setPageSize(int pageSize) {
        if (pageSize >= 0) {
            this.pageSize = pageSize;
        }
    }

    @Override
    public final Map<String, String> getProperties() {
        // Builds a fresh map of the values' text, so changes to the returned map do not alter the
        // dataset.
        Map<String, String> retv = new HashMap<String, String>();
        for (String key : this.properties.keySet()) {
            retv.put(key, this.properties.get(key).toString());
        }
        return retv;
    }

    @Override
    public final Record getFirstRecord() {
        Record r = null;
        // Returns null for a dataset with no records rather than throwing.
        if (getRecordCount() > 0) {
            r = this.records.get(0);
        }
        return r;
    }

    @Override
    public final List<Record> getRecords() {
        // Returns the internal list itself, so adding to or removing from it changes this dataset.
        return this.records;
    }

    @Override
    public final int getRecordCount() {
        return this.records.size();
    }

    @Override
    public final List<DataSet> getDataSets() {
        // Builds a new list on each call, in the HashMap's iteration order.
        List<DataSet> children = new ArrayList<DataSet>();
        for (String key : this.dataSets.keySet()) {
            children.add(this.dataSets.get(key));
        }
        return children;
    }

    /**
     * Returns the live map. Entries put into it show up in toText just as those added through
     * putAttribute do.
     */
    public final HashMap<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Produces text such as " properties:{a:1,b:2};records:{[x:1][x:2]};datasets:{...}", with each
     * child's own toString appended one after another without separators.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" properties:{");
        for (String key : this.properties.keySet()) {
            sb.append(key).append(":").append(this.properties.get(key))
                    .append(",");
        }
        // Strips the comma left after the last property. With no properties the text ends in "{",
        // so nothing is removed.
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("};");
        sb.append("records:{");
        for (Record r : this.records) {
            sb.append("[");
            sb.append(r.toString());
            sb.append("]");
        }
        sb.append("};");
        sb.append("datasets:{");
        if (this.dataSets.size() > 0) {
            for (String key : this.dataSets.keySet()) {
                DataSet d = this.dataSets.get(key);
                sb.append(d.toString());
            }
        }
        sb.append("}");

        return sb.toString();
    }
}
