/*
 * Collects the feedback screen's views into public fields: a title bar, a scroll view, and two
 * matching groups, one for the content text and one for the mail address. Each group holds a title
 * text, a container, an edit field, a clear frame and a delete image. All lookups run once in the
 * constructor, after ViewFinder's constructor has received the holded object.
 */
package com.welvemex.hualala.order;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

public final class FeedbackHolder extends ViewFinder {
    public TitleBarView titleBar;
    public ScrollView scrollView;
    public TextView feedbackTitleText;
    public RelativeLayout contentLayout;
    public EditText feedbackContentEdit;
    public FrameLayout clearContentLayout;
    public ImageView contentDeleteButton;
    public TextView feedbackMailTitleText;
    public RelativeLayout mailLayout;
    public EditText feedbackMailEdit;
    public FrameLayout clearMailLayout;
    public ImageView mailDeleteButton;

    /**
     * Java requires super to run first, so ViewFinder is given holded before any findView call
     * below.
     */
    public FeedbackHolder(Object holded) {
        super(holded);

        titleBar = (TitleBarView) findView(R.id.TitleBar);
        scrollView = (ScrollView) findView(R.id.ScrollView);
        feedbackTitleText = (TextView) findView(R.id.FeedBackTextTitle);
        contentLayout = (RelativeLayout) findView(R.id.RelativeLayoutContent);
        feedbackContentEdit = (EditText) findView(R.id.FeedBackContent);
        clearContentLayout = (FrameLayout) findView(R.id.FrameLayoutClearContent);
        contentDeleteButton = (ImageView) findView(R.id.BtnContextDelect);
        feedbackMailTitleText = (TextView) findView(R.id.FeedBackMailTitle);
        mailLayout = (RelativeLayout) findView(R.id.RelativeLayoutMail);
        feedbackMailEdit = (EditText) findView(R.id.FeedBackMail);
        clearMailLayout = (FrameLayout) findView(R.id.FrameLayoutClearMail);
        mailDeleteButton = (ImageView) findView(R.id.BtnMailDelect);

    }
}
