/*
 * Interface for a node in a tree of tabular data: a list of records, a string property map, paging
 * numbers and named child datasets. DataSetImpl is the implementation here, and DatasetCodec
 * builds one from JSON and writes it back out as text.
 */
package com.welvemex.hualala.json;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * @fileoverview 数据集
 */
public abstract interface DataSet
        extends Serializable {
    public abstract String getName();

    public abstract void setPageCount(int pageCount);

    public abstract void addDataSet(DataSet ds);

    public abstract void addRecord(Record record);

    public abstract void setName(String name);

    public abstract void putProperty(String key, String value);

    public abstract void setRecords(Collection<Record> records);

    public abstract void putAllProperties(Map<String, String> properties);

    public abstract int getPageNo();

    public abstract void setPageNo(int no);

    public abstract boolean hasProperty(String key);

    public abstract int getTotalSize();

    public abstract String getProperty(String key);

    public abstract void setTotalSize(int totalSize);

    public abstract int getPageSize();

    /**
     * Finds a child dataset by the name it was added under. DataSetImpl returns null when no child
     * has that name.
     */
    public abstract DataSet getDataSet(String dsName);

    public abstract void setPageSize(int pageSize);

    public abstract Map<String, String> getProperties();

    public abstract Record getFirstRecord();

    public abstract List<Record> getRecords();

    public abstract int getRecordCount();

    public abstract List<DataSet> getDataSets();
}
