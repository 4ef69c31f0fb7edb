/*
 * Holds the name and label given to the constructor and has no setters. RecordImpl keys fields by
 * the name, and DatasetCodec.toText prints the label.
 */
package com.welvemex.hualala.json;

/**
 * @fileoverview 字段名称key的实现
 */
public final class FieldKeyImpl implements FieldKey {
    private String defaultValue = "";

    private String name;

    private String label;

    public FieldKeyImpl(String name, String label) {
        this.name = name;
        this.label = label;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
