/*
 * Background task that builds the food search index and then sets dataLoaded to true;
 * FoodSearchHandler runs it on a new thread.
 */
package com.welvemex.hualala.activity;

final class BuildIndexRunnable implements Runnable {
    final FoodSearchHandler handler;

    BuildIndexRunnable(FoodSearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // 创建索引
        handler.searchController.buildSearchIndex();
        // 标记搜索条目已加载
        handler.searchController.dataLoaded = true;
    }
}
