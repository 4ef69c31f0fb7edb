package com.welvemex.hualala.bean;

/**
 * 搜索提示条目的基类，具体条目（如 SearchShopKeywordItem）由它派生。
 */
public abstract class SearchItemBase {
}
