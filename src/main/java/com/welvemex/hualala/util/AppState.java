/*
 * Static flags that the ordering screens read and write directly; they live only in the process
 * and start as false when the class loads.
 */
package com.welvemex.hualala.util;

/**
 * 点菜页面之间共享的运行时状态, 进程内有效
 */
public final class AppState {

	/** 菜单缓存是否可用 */
	public static boolean menuCacheValid;

	/** 退出点菜时是否提交订单 */
	public static boolean submitOrderOnExit;

	/** 列表模式(否则为瀑布流) */
	public static boolean listMode;

	public static boolean loggedIn;

	/** 是否显示常点菜 */
	public static boolean showOftenOrder;

	/** 返回时是否刷新 */
	public static boolean needRefresh;

	private AppState() {
	}
}
