package com.welvemex.hualala.json;

import java.io.Serializable;

/**
 * @fileoverview 状态信息对象接口，封装前台UI展示的行为状态信息。具体的状态信息接口，由各种子类来扩展。
 */
public abstract interface ControlState extends Serializable {
    /**
     * 设置DataSet
     *
     * @param ds 数据集
     */
    public abstract void setDataSet(DataSet ds);

    /**
     * 设置标签
     *
     * @param label 标签
     */
    public abstract void setLabel(String label);

    /**
     * 设置可用状态
     *
     * @param active 可用属性
     */
    public abstract void setActive(boolean active);

    /**
     * 取得可用属性
     *
     * @return 是否可用
     */
    public abstract boolean getActive();

    /**
     * 取得标签
     */
    public abstract String getLabel();

    /**
     * 设置标题，标题用户用户界面展示的控件提示
     *
     * @param title 标题
     */
    public abstract void setTitle(String title);

    /**
     * 设置是否编辑状态
     *
     * @param editing 是否编辑状态
     */
    public abstract void setEditing(boolean editing);

    /**
     * 取得DataSet
     *
     * @return 数据集
     */
    public abstract DataSet getDataSet();

    /**
     * 设置提示
     *
     * @param hint 提示
     */
    public abstract void setHint(String hint);

    /**
     * 取得标题
     *
     * @return 标题
     */
    public abstract String getTitle();

    /**
     * 置摘要
     */
    public abstract void setSummary(String summary);
    
    /**
     * 返回提示
     * @return 提示
     */
    public abstract String getHint();

    /**
     * 取得摘要
     * @return  返回摘要
     */
    public abstract String getSummary();

}
