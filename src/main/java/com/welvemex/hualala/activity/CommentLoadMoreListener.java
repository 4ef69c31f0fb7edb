/*
 * Loads the next comment page for UserCommentActivity through the response listener that created
 * it. It increases pageNo and requests comments only while the list footer is not in the finished
 * state 5.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.ui.widget.OnLoadMoreListener;

final class CommentLoadMoreListener implements OnLoadMoreListener {
    final CommentResponseListener responseListener;

    CommentLoadMoreListener(CommentResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public final void onLoadMore() {
        if (responseListener.activity.commentListView.footerState != 5) {
            responseListener.activity.pageNo++;
            responseListener.activity.requestComments();
        }
    }
}
