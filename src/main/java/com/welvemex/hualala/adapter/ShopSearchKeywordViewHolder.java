/*
 * Holds the keyword and hit count views of one search keyword row, cached as that row's tag.
 */
package com.welvemex.hualala.adapter;

import android.widget.TextView;

final class ShopSearchKeywordViewHolder {
    final ShopSearchKeywordAdapter adapter;
    public TextView keywordView;
    public TextView hitsView;

    ShopSearchKeywordViewHolder(ShopSearchKeywordAdapter adapter) {
        this.adapter = adapter;
    }
}
