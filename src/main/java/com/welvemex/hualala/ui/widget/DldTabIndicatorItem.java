/*
 * Tab title item for the main screen. It inflates main_tab_indicator into itself with attachToRoot
 * true, then keeps references to the icon, title and tip views found in that layout. Callers set
 * the icon and the title by resource id.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/** 主界面Tab title组件 */
public class DldTabIndicatorItem extends RelativeLayout {
    private Context context;

    private ImageView iconView;
    private TextView  titleView;
    private TextView  tipView;

    /** 代码里创建的标签（ToolBarActivity） */
    public DldTabIndicatorItem(Context context) {
        // Passing null attrs means no XML styling applies; the layout is inflated the same way as
        // for XML-created tabs.
        this(context, null);
    }

    /**
     * The icon, title and tip views are looked up after the layout is inflated into this item.
     */
    public DldTabIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.main_tab_indicator, this, true);
        iconView = (ImageView) findViewById(R.id.tab_indicator_icon);
        titleView = (TextView) findViewById(R.id.tab_indicator_title);
        tipView = (TextView) findViewById(R.id.tab_indicator_tip);
    }

    public void setIconResource(int resId) {
        // Takes a drawable resource id and replaces whatever image the layout gave the icon.
        iconView.setImageResource(resId);
    }

    public void setTextResource(int resId) {
        // Takes a string resource id, not literal text.
        titleView.setText(resId);
    }

}
