package com.welvemex.hualala.ui;

/**
 * 选择时间确定事件监听器
 *
 */
public interface OnConfirmListener {

    /**
     * 点击确定
     */
    public void onConfirm();
}
