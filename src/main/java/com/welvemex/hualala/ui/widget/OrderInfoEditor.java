/*
 * Text field used for order details. It inflates common_orderinfo_editer into itself and binds the
 * views through CommonEditHolder. It uses the XML contentDescription as the hint and attaches an
 * EditorTextWatcher built with this view. The editor is its own click listener for the delete
 * area: a click empties the text and hides that area. getInputText and setInputText read and write
 * the text field.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvemex.hualala.order.CommonEditHolder;
import com.welvemex.hualala.resource.R;

/** 订单信息自定义编辑框组件 */
public class OrderInfoEditor extends RelativeLayout implements View.OnClickListener {
    CommonEditHolder holder;

    public OrderInfoEditor(Context context) {
        this(context, null);
    }

    public OrderInfoEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_orderinfo_editer, this, true);
        holder = new CommonEditHolder(this);
        // An alpha of 60 out of 255 leaves the delete area's background about 24% opaque.
        holder.commonDeleteLayout.getBackground().setAlpha(60);
        holder.commonDeleteLayout.setOnClickListener(this);
        holder.commonEditText.addTextChangedListener(new EditorTextWatcher(this));
        holder.commonEditText.setHint(getContentDescription());
    }

    public final String getInputText() {
        // toString copies the current editable contents into a String, so later typing does not
        // change the returned value.
        return holder.commonEditText.getText().toString();
    }

    public final void setInputText(String s) {
        holder.commonEditText.setText(s);
    }

    @Override
    public void onClick(View view) {
        // setText fires the attached text watchers, so EditorTextWatcher also sees the text being
        // cleared.
        holder.commonEditText.setText("");
        holder.commonDeleteLayout.setVisibility(View.GONE);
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
