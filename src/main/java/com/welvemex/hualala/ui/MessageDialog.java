/*
 * Shows a title, a message and either one OK button or OK plus cancel, on the tip_dialog layout
 * and style. Each setter stores its value in a field and calls apply(), which writes every field
 * to the views. apply() does nothing until onCreate has set the content view and raised created,
 * and onCreate then calls apply() once itself. The OK button runs the confirm listener when one is
 * set and otherwise dismisses the dialog. build() calls create(), so the views exist before the
 * dialog is shown.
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
 * 消息对话框: 标题、消息和一个确定按钮(或确定与取消)
 * <p>
 * Setters may run before or after the views exist (build() creates them); either way the value
 * is shown. The buttons do not close the dialog by themselves: without a listener the OK button
 * just dismisses it. Layout tip_dialog also holds a hidden back button, R.id.btn_back, for
 * callers to show.
 */
public final class MessageDialog extends AlertDialog {
    private final Context context;
    private String title;
    private String message;
    private String positiveText = "确定";
    private boolean singleButton;
    private View.OnClickListener confirmListener;
    /**
     * False until onCreate has set the layout; while false, findViewById would return no views, so
     * apply() leaves them alone.
     */
    private boolean created;

    public MessageDialog(Context context) {
        super(context, R.style.tip_dialog);
        this.context = context;
    }

    public MessageDialog(Context context, String message) {
        this(context);
        this.message = message;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title stays null, which apply() turns into a GONE title view rather than an empty
        // one.
        this.title = title == null ? null : title.toString();
        apply();
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message == null ? null : message.toString();
        apply();
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
        apply();
    }

    public void setButtonText(String text) {
        setPositiveText(text);
    }

    /** 只显示一个确定按钮 */
    public void setSingleButton() {
        this.singleButton = true;
        apply();
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        apply();
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    /** 创建控件 */
    public void build() {
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
        // The root layout takes the full screen width and height that MiscUtils reports.
        layout.getLayoutParams().width = MiscUtils.getScreenWidth(context);
        layout.getLayoutParams().height = MiscUtils.getScreenHeight(context);
        // The cancel listener is set only here; apply() changes just the button's text, so cancel
        // dismisses whatever confirm listener is set.
        findViewById(R.id.TwoDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // created must be raised before apply(), or the values set before creation would never
        // reach the views.
        created = true;
        apply();
    }

    private void apply() {
        if (!created) {
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.DialogTitle);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.DialogText)).setText(message);
        // A fresh dismissing listener is made on each apply(), so passing null to
        // setOnConfirmListener brings back plain dismiss on OK.
        View.OnClickListener okListener = confirmListener != null ? confirmListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        Button okButton;
        // singleButton only ever becomes true, so after setSingleButton() the two-button row stays
        // hidden.
        if (singleButton) {
            findViewById(R.id.RelativeLayoutTwo).setVisibility(View.GONE);
            okButton = (Button) findViewById(R.id.DialogOk);
            okButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.DialogOk).setVisibility(View.GONE);
            findViewById(R.id.RelativeLayoutTwo).setVisibility(View.VISIBLE);
            okButton = (Button) findViewById(R.id.TwoDialogOk);
            ((Button) findViewById(R.id.TwoDialogCancel)).setText("取消");
        }
        // The text and listener go only to whichever OK button the branch above chose.
        okButton.setText(positiveText);
        okButton.setOnClickListener(okListener);
    }
}
