/*
 * Drop-down-style field that inflates common_dld_spinner directly into itself and wraps the result
 * in a PasswordInputHolder. The holder's spinnerText first shows the contentDescription set for
 * this view, and setSpinnerText replaces that text.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.welvemex.hualala.order.PasswordInputHolder;
import com.welvemex.hualala.resource.R;

/** 自定义下拉框组件 */
public class DLDSpinner extends RelativeLayout {
    PasswordInputHolder holder;

    public DLDSpinner(Context context) {
        // With null attrs no contentDescription is read, so the initial text is null and the
        // TextView shows it as empty.
        this(context, null);
    }

    public DLDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_dld_spinner, this, true);
        holder = new PasswordInputHolder(this);
        // The super constructor reads contentDescription from XML, so the description given in the
        // layout becomes the spinner's starting label.
        holder.spinnerText.setText(getContentDescription());
    }

    public final void setSpinnerText(String text) {
        holder.spinnerText.setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
