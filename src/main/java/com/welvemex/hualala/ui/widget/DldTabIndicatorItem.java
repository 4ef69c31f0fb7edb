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

    /**
     * Only an XML-inflation constructor exists. The icon, title and tip views are looked up after
     * the layout is inflated into this item.
     */
    public DldTabIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.main_tab_indicator, this, true);
        iconView = (ImageView) findViewById(R.id.tab_indicator_icon);
        titleView = (TextView) findViewById(R.id.tab_indicator_title);
        tipView = (TextView) findViewById(R.id.tab_indicator_tip);
    }

}
