/*
 * A TextView whose setContent and setTextContent both end in setText, so text set through any of
 * the three shows the same way.
 */
package com.welvemex.hualala.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示店铺说明等多行文字的控件
 */
public class TextViewNew extends TextView {

    public TextViewNew(Context context) {
        super(context);
    }

    public TextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置显示的文字 */
    public void setTextContent(String content) {
        setText(content);
    }

    public void setContent(String content) {
        setTextContent(content);
    }
}
