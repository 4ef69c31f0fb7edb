/*
 * Shows one line of text with no buttons, on the same tip_dialog layout as MessageDialog. onCreate
 * hides the title, the divider and both button rows, and writes the message.
 */
package com.welvemex.hualala.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

/**
 * 提示对话框: 只有一段提示, 没有确定按钮
 * <p>
 * Without a message it tells the user to wait. The back button R.id.btn_back stays hidden
 * until a caller shows it.
 */
public final class TipDialog extends AlertDialog {
    private final Context context;
    /**
     * There is no setter, and onCreate reads the message only once, so only the constructor can
     * change it.
     */
    private String message = "请稍候...";

    public TipDialog(Context context) {
        super(context, R.style.tip_dialog);
        this.context = context;
    }

    public TipDialog(Context context, String message) {
        this(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
        // Sized to the full screen, as in MessageDialog.
        layout.getLayoutParams().width = MiscUtils.getScreenWidth(context);
        layout.getLayoutParams().height = MiscUtils.getScreenHeight(context);
        findViewById(R.id.DialogTitle).setVisibility(View.GONE);
        findViewById(R.id.Line1).setVisibility(View.GONE);
        findViewById(R.id.DialogOk).setVisibility(View.GONE);
        findViewById(R.id.RelativeLayoutTwo).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.DialogText)).setText(message);
    }
}
