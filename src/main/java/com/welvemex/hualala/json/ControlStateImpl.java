package com.welvemex.hualala.json;

/**
 * @fileoverview  控件类，表示一个行为状态信息对象。
 */
public final class ControlStateImpl implements ControlState {
    /**
     * 启用属性
     */
    private boolean active;

    /**
     * 编辑状态标识
     */
    private boolean editing;

    /**
     * 标题
     */
    private String title;

    /**
     * 标签
     */
    private String label;

    private DataSet dataSet;

    private String hint;

    private String summary;

    /**
     * 设置DataSet
     *
     * @param ds 数据集
     */
    @Override
    public final void setDataSet(DataSet ds) {
        this.dataSet = ds;
    }

    /**
     * 设置标签
     *
     * @param label 标签
     */
    @Override
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置可用属性
     *
     * @param active 是否可用
     */
    @Override
    public final void setActive(boolean active) {
        // Deactivating also sets editing, which keeps active false.
        this.active = active;
        if (active == false) {
            setEditing(true);
        }
    }

    /**
     * 取得可用属性
     *
     * @return 是否可用
     */
    @Override
    public final boolean getActive() {
        return this.active;
    }

    /**
     * 取得标签
     */
    @Override
    public final String getLabel() {
        return this.label;
    }

    /**
     * 设置标题，标题用户用户界面展示的控件提示
     *
     * @param title 标题
     */
    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * 置编辑状态
     *
     * @param editing 是否编辑状态
     */
    @Override
    public final void setEditing(boolean editing) {
        // Editing forces active to false. setEditing(false) leaves active unchanged, and
        // setActive(true) does not clear editing, so both flags can end up true.
        if (editing) {
            this.active = false;
        }
        this.editing = editing;
    }

    /**
     * 取得DataSet
     *
     * @return 数据集
     */
    @Override
    public final DataSet getDataSet() {
        return this.dataSet;
    }

    /**
     * 设置提示
     *
     * @param hint 提示
     */
    @Override
    public final void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 取得标题
     *
     * @return 标题
     */
    @Override
    public final String getTitle() {
        return this.title;
    }


    /**
     * 设置摘要
     *
     * @param summary the summary to set
     */
    public final void setSummary(String summary) {
        this.summary = summary;
    }
    
    @Override
    public final String getHint() {
		return hint;
	}
    
	/**
	 * 取得摘要
	 * @return  返回摘要
	 */
    @Override
	public final String getSummary(){
		return this.summary;
	}
}
