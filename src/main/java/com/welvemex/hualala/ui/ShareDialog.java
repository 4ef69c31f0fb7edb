/*
 * Creates a dialog from the share layout, whose root spans the full screen width and three tenths
 * of the screen height, with both sizes taken from the application instance.
 */
package com.welvemex.hualala.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

public final class ShareDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout shareLayout;
    private Context context;

    public ShareDialog(Context context) {
        super(context, R.style.pinzhudialog);
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        shareLayout = findViewById(R.id.rel_share);
        shareLayout.getLayoutParams().width = MiscUtils
                .getScreenWidth(HualalaApp.getInstance());
        // Multiplying before dividing keeps the integer result to a single truncation; for
        // example, a 1920-pixel screen gives 1920*3/10 = 576.
        shareLayout.getLayoutParams().height = MiscUtils
                .getScreenHeight(HualalaApp.getInstance()) * 3 / 10;
    }

    @Override
    public final void show() {
        // Only delegates to Dialog.show.
        super.show();
    }

}
