/*
 * A plain WebView subclass whose two constructors only forward to WebView. The (Context,
 * AttributeSet) one is the one layout inflation calls.
 */
package com.welvemex.hualala.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内的网页控件, 由布局创建
 */
public class HualalaWebView extends WebView {

    public HualalaWebView(Context context) {
        super(context);
    }

    public HualalaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
