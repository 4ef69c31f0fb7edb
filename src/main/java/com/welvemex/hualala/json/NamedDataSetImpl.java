/*
 * Pairs a name with a DataSet through plain getters and setters. Both start null, and nothing here
 * keeps this name in step with the dataset's own getName.
 */
package com.welvemex.hualala.json;

/**
 * @fileoverview 命名数据集
 */
public final class NamedDataSetImpl implements NamedDataSet {
    private String name;

    private DataSet dataSet;

    /**
     * @see NamedDataSet#getName()
     */
    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * @see NamedDataSet#setName(String)
     */
    @Override
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @see NamedDataSet#setDataSet(DataSet)
     */
    @Override
    public final void setDataSet(DataSet dataSet) {
        // Stores the reference as given, so later changes to that dataset show through getDataSet.
        this.dataSet = dataSet;
    }

    /**
     * @see NamedDataSet#getDataSet()
     */
    @Override
    public final DataSet getDataSet() {
        return this.dataSet;
    }
}
