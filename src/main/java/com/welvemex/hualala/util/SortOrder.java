package com.welvemex.hualala.util;

/**
 * 菜品排序条件枚举：正常，降序，升序.
 */
public enum SortOrder {

	/** 正常. */
	normal,
	
	/** 降序. */
	descend,
	
	/** 升序. */
	acsend
}
