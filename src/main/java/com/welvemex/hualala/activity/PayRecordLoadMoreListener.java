/*
 * On load-more, moves MyCardPayRecordListActivity to the next page number before calling
 * refreshRecords, so the refresh requests that page.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class PayRecordLoadMoreListener implements OnLoadMoreListener {
    final MyCardPayRecordListActivity activity;

    PayRecordLoadMoreListener(MyCardPayRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.pageNo = (1 + activity.pageNo);
        int i = activity.pageSize;
        activity.refreshRecords();
    }
}
