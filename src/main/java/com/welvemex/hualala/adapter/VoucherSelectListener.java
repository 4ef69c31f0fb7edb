package com.welvemex.hualala.adapter;

/**
 * 代金券选择监听
 */
public interface VoucherSelectListener {
}
