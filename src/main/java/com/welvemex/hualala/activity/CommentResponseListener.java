/*
 * Merges pages of comments into UserCommentActivity for mark 1 replies, cancelling the loading
 * dialog first on both success and error. Page 1 clears the stored comments so that a reload
 * replaces them, and later pages append. After any reply that carries a list, it sets the footer
 * and installs a CommentLoadMoreListener bound to itself.
 */
package com.welvemex.hualala.activity;

import java.util.ArrayList;
import java.util.List;

import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;

final class CommentResponseListener implements ResultListener {
    final UserCommentActivity activity;

    CommentResponseListener(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int mark, ApiResult ar) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }
        switch (mark) {
            case 1:
                // A null list leaves the footer and the load-more listener untouched.
                if (((ArrayList) ar.getList()) != null) {
                    List newComments = ar.getList();
                    activity.totalPages = ar.getData().getTotalSize();
                    if (newComments.size() > 0) {
                        // For example, a pull back to page 1 with 5 comments replaces the earlier
                        // list, while page 2 adds its 5 to those already stored.
                        if (activity.pageNo == 1) {
                            activity.comments.clear();
                        }
                        activity.comments.addAll(newComments);
                        activity.commentAdapter.setComments(activity.comments);
                        activity.commentAdapter.notifyDataSetChanged();
                        // totalPages holds the reply's getTotalSize() and is compared with the comment count.
                        // State 5 stops CommentLoadMoreListener from requesting more.
                        if (activity.totalPages != activity.comments.size()) {
                            activity.commentListView.footerState = 3;
                        } else {
                            activity.commentListView.footerState = 5;
                        }
                    } else {
                        // An empty page ends paging even if the reported total says more exist.
                        activity.commentListView.footerState = 5;
                    }
                    activity.commentListView.refreshFooter();
                    // A fresh listener is installed on each reply that carries a list, replacing
                    // the previous one.
                    activity.commentListView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(int mark, ApiResult ar) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
        }
    }
}
