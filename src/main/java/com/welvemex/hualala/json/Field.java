package com.welvemex.hualala.json;

import java.io.Serializable;

/**
 * @fileoverview 字段接口
 */
public interface Field extends Serializable {

    /**
     * 取得字段值
     */
    String getValue();

    /**
     * 取得字段的主键
     */
    FieldKey getKey();

    /**
     * 以整形取得字段值
     */
    int getIntValue();
}
