package com.welvemex.hualala.json;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @fileoverview 数据集(DataSet)条目，表示一组字段组成的集合。
 */
public abstract interface Record
        extends Serializable {
    /**
     * 取得字段个数
     */
    public abstract int getFieldCount();

    /**
     * 添加字段
     */
    public abstract void addField(Field field);

    /**
     * 是否存在同名字段
     */
    public abstract boolean hasField(String fieldName);

    /**
     * 以字段名查找字段，如果查找不到返回空字段，即字段值为null（getIntValue值为0）的字段，此方法不会返回null。
     */
    public abstract Field getFieldOrEmpty(String column);

    /**
     * 取得所有字段
     */
    public abstract List<Field> getFields();

    /**
     * 以字段名查找字段，同getFieldOrEmpty
     */
    public abstract Field findField(String column);

    /**
     * 以Map方式输出记录
     */
    public abstract Map<String, Object> asMap();
}
