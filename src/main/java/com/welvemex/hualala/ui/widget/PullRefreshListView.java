/*
 * ListView with a load-more footer. When the list is at its last position and the user drags
 * upward far enough and releases, the footer changes state and OnLoadMoreListener.onLoadMore is
 * called. The footer comes from layout head; it is measured once for its height and added as a
 * non-selectable footer. onScroll keeps lastVisibleIndex up to date, and onTouchEvent compares it
 * with getCount() to detect the end of the list. updateHeaderView maps footerState onto the arrow,
 * loading image, tip text and badge. Touch tracking starts only after a listener setter has been
 * called.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/** 上拉加载更多的自定义列表组件 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Touch handling moves only between PULL_TO_REFRESH, PULL_PULLING and PULL_TO_LOADING, and
     * enters PULL_LOADING on release from PULL_TO_REFRESH. From PULL_NONE no drag changes state,
     * so callers set the public footerState field to start the cycle and to leave PULL_LOADING;
     * PULL_LOADING_FINISHED and PULL_ALL_LOADINGLISTENER_FINISHED block further pulls.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int PULL_PULLING = 1;
    private static final int PULL_LOADING = 2;
    private static final int PULL_TO_LOADING = 3;
    private static final int PULL_ALL_LOADINGLISTENER_FINISHED = 4;
    private static final int PULL_LOADING_FINISHED = 5;
    private static final int PULL_NONE = 6;

    private LayoutInflater inflater;
    private LinearLayout headView;
    private TextView tipsText;
    public ImageView arrowImage;
    private ImageView progressBar;
    private ImageView headBadgeImage;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /** 标识最后一个可见项的索引值 */
    private int lastVisibleIndex;

    /** 加载更多监听 */
    private OnLoadMoreListener refreshListener;

    /**
     * The measured footer height in pixels. A drag counts as far enough once half of its upward
     * distance reaches this value, so a 60 px footer needs 120 px of travel.
     */
    private int headHeight;

    /**
     * Holds one of the PULL_ constants and starts as PULL_NONE. It is public so screens can set
     * the state between loads.
     */
    public int footerState;

    /** 最开始滚动时候的该组件Y坐标 */
    private int touchStartY;

    /** 是否已记录起始Y坐标 */
    private boolean pullStarted;

    /**
     * Becomes true as soon as a listener setter runs, even with a null listener. Until then
     * onTouchEvent only passes events to ListView.
     */
    private boolean listenerSet;

    /**
     * Static, so every instance writes to the same flag; it holds the last scroll state reported
     * by any of these lists.
     */
    public static boolean scrollIdle = true;

    public PullRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        // A transparent cache colour hint stops the list from filling its background with a solid
        // colour while it scrolls.
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);

        headView = (LinearLayout) inflater.inflate(R.layout.head, null);
        // 箭头向上旋转90度
        flipUpAnimation = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        // fillAfter keeps the arrow at its final angle after the 250 ms rotation, until
        // clearAnimation or the opposite flip resets it.
        flipUpAnimation.setFillAfter(true);

        // 向下旋转90度
        flipDownAnimation = new RotateAnimation(-90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        progressBar = (ImageView) headView.findViewById(R.id.head_progressBar);
        progressBar.setBackgroundResource(R.anim.small_loading);

        tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
        headBadgeImage = (ImageView) headView.findViewById(R.id.head_bFImageView);

        // The footer is measured before it is attached, so headHeight is ready for the drag
        // threshold in onTouchEvent.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headView.getMeasuredWidth();
        headView.invalidate();
        // isSelectable false keeps the footer from being clicked or selected. It still counts in
        // getCount, so getCount() - 1 is the footer's position and a match with lastVisibleIndex
        // means the footer is showing.
        addFooterView(headView, null, false);
        setOnScrollListener(this);

        footerState = PULL_NONE;
        listenerSet = false;
    }

    /**
     * Changes only visibility, padding, text and the arrow animation. PULL_PULLING and
     * PULL_ALL_LOADINGLISTENER_FINISHED have no case, so those states leave the footer as the
     * previous state drew it. PULL_NONE hides the children but keeps whatever padding was set
     * earlier.
     */
    private void updateHeaderView() {
        switch (footerState) {
            case PULL_NONE:
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                headBadgeImage.setVisibility(View.GONE);
                break;
            case PULL_TO_REFRESH:
                headView.setPadding(0, 10, 0, 10);
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                headBadgeImage.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.update_bottom_2);
                arrowImage.clearAnimation();
                // Clearing the animation first makes the flip replay from 0 degrees, even if the
                // arrow is already turned.
                arrowImage.startAnimation(flipUpAnimation);
                tipsText.setText("松开读取更多...");
                break;
            case PULL_TO_LOADING:
                headView.setPadding(0, 10, 0, 10);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                headBadgeImage.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.update_bottom_2);
                arrowImage.startAnimation(flipDownAnimation);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("更多...");
                break;
            case PULL_LOADING:
                headView.setPadding(0, 10, 0, 10);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setPadding(0, 3, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                headBadgeImage.setVisibility(View.GONE);
                // Tip visibility is left unchanged. On touch, PULL_LOADING is reached only from
                // PULL_TO_REFRESH, where the tip is already visible.
                tipsText.setText("载入中...");
                break;
            case PULL_LOADING_FINISHED:
                headView.setPadding(0, 10, 0, 10);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                // The badge is shown only when the last visible index is 6 or more. At 5 or below
                // it keeps its previous visibility.
                if (lastVisibleIndex > 5)
                    headBadgeImage.setVisibility(View.VISIBLE);
                break;
        }

    }

    public final void refreshHeaderView() {
        updateHeaderView();
    }

    public final void setBaseAdapter(BaseAdapter adapter) {
        // Because the footer was added first, ListView wraps this adapter, and getCount includes
        // the footer.
        super.setAdapter(adapter);
    }

    /**
     * Builds measure specs for a view that has no parent yet. A parent spec of 0 is UNSPECIFIED,
     * so the width is not constrained. The height is EXACTLY when the params give a positive pixel
     * value; otherwise it is UNSPECIFIED, so the view takes its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int height = lp.height;
        int heightSpec;

        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, heightSpec);
    }

    public final void setRefreshListener(OnLoadMoreListener loadMoreListener) {
        refreshListener = loadMoreListener;
        listenerSet = true;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        setRefreshListener(loadMoreListener);
    }

    /**
     * A page has arrived: the loading footer goes back to PULL_NONE and is redrawn. Screens then
     * set footerState to PULL_TO_LOADING (3) when more pages remain, or PULL_LOADING_FINISHED (5)
     * when all are loaded. The other names below are the same step as the screens call it.
     */
    public final void resetLoading() {
        // Clearing pullStarted makes the next drag record a new start Y instead of reusing the old
        // one.
        pullStarted = false;
        footerState = PULL_NONE;
        updateHeaderView();
    }

    public final void onLoadComplete() {
        resetLoading();
    }

    public final void onRefreshComplete() {
        resetLoading();
    }

    public final void stopRefresh() {
        resetLoading();
    }

    public final void stopLoadMore() {
        resetLoading();
    }

    public final void finishLoading() {
        resetLoading();
    }

    /** Redraws the footer for the footerState a screen has set. */
    public final void refreshFooter() {
        updateHeaderView();
    }

    public final void updateFooter() {
        updateHeaderView();
    }

    public final void hideFooter() {
        hideHeader();
    }

    public final void showHeader() {
        headView.setVisibility(VISIBLE);
    }

    public final void hideHeader() {
        headView.setVisibility(GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts header and footer positions. With first 10 and 6 visible the value is 15, which
        // equals getCount() - 1 only when the footer is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            scrollIdle = true;
        }
        else {
            scrollIdle = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the switch is skipped. Every event still reaches ListView at the end,
        // so normal scrolling continues either way.
        if (listenerSet)
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press records its start only when the footer is already visible. Otherwise
                    // ACTION_MOVE starts tracking once the list reaches the end.
                    if (lastVisibleIndex == getCount() - 1 && !pullStarted) {
                        // 记录起始Y坐标，用于判断拖动方向。
                        pullStarted = true;
                        touchStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The state changes to PULL_LOADING before onLoadMore runs. If the listener
                    // finishes at once and calls resetLoading, the state ends as PULL_NONE rather
                    // than being overwritten afterwards.
                    if (footerState != PULL_LOADING && footerState != PULL_ALL_LOADINGLISTENER_FINISHED) {
                        int lastState = footerState;
                        if (footerState == PULL_TO_REFRESH) {
                            footerState = PULL_LOADING;
                            updateHeaderView();
                            if (refreshListener != null)
                                refreshListener.onLoadMore();
                        }
                    }
                    // Tracking ends on every release, so each pull needs a new start position.
                    pullStarted = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pullStarted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // touchStartY - currentY is positive while the finger is above its start
                    // point, meaning the drag is upward.
                    int currentY = (int) ev.getY();
                    if (!pullStarted && (lastVisibleIndex == getCount() - 1)) {
                        pullStarted = true;
                        touchStartY = currentY;
                    }

                    // The three checks below run in order on the same event. For example, with
                    // headHeight 60, a state of PULL_TO_LOADING and a 30 px upward drag, the third
                    // check moves to PULL_PULLING. A later move at 130 px passes 65 >= 60, and the
                    // second check moves to PULL_TO_REFRESH.
                    if (lastVisibleIndex == getCount() - 1 && footerState != PULL_LOADING) {
                        if (pullStarted && footerState != PULL_ALL_LOADINGLISTENER_FINISHED && footerState != PULL_LOADING_FINISHED) {
                            if (footerState == PULL_TO_REFRESH) {
                                // Re-selecting the last position keeps the footer pinned in view
                                // while the finger moves.
                                setSelection(getCount() - 1);
                                // In PULL_TO_REFRESH, a drag whose half is still at or above
                                // headHeight matches neither branch, so the state stays
                                // PULL_TO_REFRESH.
                                if ((touchStartY - currentY) / 2 < headHeight && (touchStartY - currentY) > 0) {
                                    footerState = PULL_PULLING;
                                    updateHeaderView();
                                }
                                else if (touchStartY - currentY <= 0) {
                                    // A finger back at or below its start point drops to
                                    // PULL_TO_LOADING, so a release then does not load.
                                    footerState = PULL_TO_LOADING;
                                    updateHeaderView();
                                }
                            }

                            if (footerState == PULL_PULLING) {
                                setSelection(getCount() - 1);
                                if ((touchStartY - currentY) / 2 >= headHeight) {
                                    footerState = PULL_TO_REFRESH;
                                    updateHeaderView();
                                }
                                else if (touchStartY - currentY <= 0) {
                                    footerState = PULL_TO_LOADING;
                                    updateHeaderView();
                                }
                            }

                            // Checked last, so from PULL_TO_LOADING an upward move reaches
                            // PULL_PULLING only; reaching PULL_TO_REFRESH takes a later event.
                            if (footerState == PULL_TO_LOADING && (touchStartY - currentY) > 0) {
                                footerState = PULL_PULLING;
                                updateHeaderView();
                            }
                        }
                    }
                    break;
            }
        return super.onTouchEvent(ev);
    }

}
