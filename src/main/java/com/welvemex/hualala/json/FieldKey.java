package com.welvemex.hualala.json;

import java.io.Serializable;

/**
 * @fileoverview 字段名称key
 */
public interface FieldKey extends Serializable {
    /**
     * 名称
     */
    String getName();

    /**
     * 标签，供用户理解的标签文本
     */
    String getLabel();
}
