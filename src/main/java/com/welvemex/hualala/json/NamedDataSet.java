package com.welvemex.hualala.json;

import java.io.Serializable;

/**
 * @fileoverview 命名数据集
 */
public abstract interface NamedDataSet extends Serializable {
  /**
   * 取得命名
   * @return 命名
   */
  public abstract String getName();

  /**
   * 设置命名
   * @param name 命名
   */
  public abstract void setName(String name);

  /**
   * 设置数据集合
   * @param ds 命名到达的集合
   */
  public abstract void setDataSet(DataSet ds);

  /**
   * 取得命名集合
   * @return 数据集合
   */
  public abstract DataSet getDataSet();
}
