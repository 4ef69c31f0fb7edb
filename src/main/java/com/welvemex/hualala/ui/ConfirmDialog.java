/*
 * Two-button confirm dialog built on the shared tip_dialog layout. Its setters only store message,
 * button texts and listeners. onCreate applies them once and hides the title, line and single-OK
 * button so only the two-button row shows.
 */
package com.welvemex.hualala.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

/**
 * 确认对话框: 一段消息, 确定与取消两个按钮
 * <p>
 * Nothing here closes the dialog; each listener dismisses it itself.
 */
public final class ConfirmDialog extends AlertDialog {
    private final Context context;
    private String message;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.tip_dialog);
        this.context = context;
    }

    /**
     * Overrides AlertDialog.setMessage to store the text. onCreate reads it on first show, so
     * later calls don't update the shown text. A null message stays null.
     */
    @Override
    public void setMessage(CharSequence message) {
        this.message = message == null ? null : message.toString();
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
        // Makes the dialog's root layout as large as the screen.
        layout.getLayoutParams().width = MiscUtils.getScreenWidth(context);
        layout.getLayoutParams().height = MiscUtils.getScreenHeight(context);
        findViewById(R.id.DialogTitle).setVisibility(View.GONE);
        findViewById(R.id.Line1).setVisibility(View.GONE);
        findViewById(R.id.DialogOk).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.DialogText)).setText(message);
        Button okButton = (Button) findViewById(R.id.TwoDialogOk);
        okButton.setText(positiveText);
        // Each stored listener is attached as given. With none set, the button does nothing and
        // the dialog stays open.
        okButton.setOnClickListener(positiveListener);
        Button cancelButton = (Button) findViewById(R.id.TwoDialogCancel);
        cancelButton.setText(negativeText);
        cancelButton.setOnClickListener(negativeListener);
    }
}
