/*
 * Builds a confirmation dialog from its own layout. The setters only record the title, message,
 * button texts, click listeners and three visibility flags in fields, and onCreate copies them
 * into the views when the dialog is first created. Android calls onCreate once, before the first
 * show, so settings changed after that reach the fields but not the screen. The twoButtons flag
 * picks between a paired OK/cancel row and a lone OK button. The listeners are attached as given,
 * so a button closes the dialog only if its listener does so.
 */
package com.welvemex.hualala.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

/**
 * 统一对话框
 */
public final class ConfirmDialog2 extends AlertDialog {
    /**
     * View references are looked up in onCreate and stay null until then.
     */
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button cancelButton;
    private RelativeLayout buttonsLayout;
    private View dividerView;
    private Context context;
    /**
     * All three flags start true, and their setters can only turn them off; no call turns one back
     * on.
     */
    private boolean showDivider = true;
    private boolean showMessage = true;
    private boolean twoButtons = true;
    private String cancelText;
    private String title;
    private String message;
    private String okText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog2(Context context) {
        super(context, R.style.tip_dialog);
        this.context = context;
    }

    public final void hideDivider() {
        this.showDivider = false;
    }

    public final void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public final void setTitleText(String title) {
        this.title = title;
    }

    public final void useSingleButton() {
        this.twoButtons = false;
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public final void setCancelText(String text) {
        this.cancelText = text;
    }


    public final void hideMessage() {
        this.showMessage = false;
    }

    public final void setMessageText(String message) {
        this.message = message;
    }

    /** Same as setMessageText: the name the more, order and table screens call (AlertDialog's own message is not in this layout). */
    public final void setMessage(String message) {
        setMessageText(message);
    }

    public final void setOkText(String text) {
        this.okText = text;
    }

    /** The names below are the ones some screens use for the OK and cancel button. */
    public final void setPositiveText(String text) {
        setOkText(text);
    }

    public final void setNegativeText(String text) {
        setCancelText(text);
    }

    public final void setPositiveListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public final void setNegativeListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    /** Neither back nor a touch outside closes the dialog. */
    public final void setNotCancelable() {
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
        // The root layout is stretched to the full screen width and height, so the dialog's
        // content covers the whole window.
        layout.getLayoutParams().width = MiscUtils
                .getScreenWidth(this.context);
        layout.getLayoutParams().height = MiscUtils
                .getScreenHeight(this.context);

        this.buttonsLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutTwo);

        this.titleView = (TextView) findViewById(R.id.DialogTitle);
        this.titleView.setText(title);

        // The cancel button gets its text and listener whatever twoButtons says; a null listener
        // leaves it with no click handler.
        this.cancelButton = (Button) findViewById(R.id.TwoDialogCancel);
        this.cancelButton.setText(cancelText);
        this.cancelButton.setOnClickListener(cancelListener);
        // positiveButton is pointed at whichever OK button this mode shows, so the text and
        // listener set below always land on the visible one. Two-button mode shows the button row
        // and hides the lone DialogOk; single-button mode does the reverse.
        if (this.twoButtons) {
            this.positiveButton = (Button) findViewById(R.id.TwoDialogOk);
            this.buttonsLayout.setVisibility(View.VISIBLE);
            (findViewById(R.id.DialogOk)).setVisibility(View.GONE);
        } else {
            this.positiveButton = (Button) findViewById(R.id.DialogOk);
            this.positiveButton.setVisibility(View.VISIBLE);
            this.buttonsLayout.setVisibility(View.GONE);
        }
        this.positiveButton.setText(this.okText);
        this.positiveButton.setOnClickListener(this.okListener);
        this.dividerView = findViewById(R.id.Line1);
        this.messageView = (TextView) findViewById(R.id.DialogText);
        // A scrolling movement method lets a message longer than the view be scrolled inside it
        // instead of being cut off.
        this.messageView.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        this.messageView.setText(message);
        if (this.showDivider) {
            this.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.dividerView.setVisibility(View.GONE);
        }
        if (this.showMessage) {
            this.messageView.setVisibility(View.VISIBLE);
        } else {
            this.messageView.setVisibility(View.GONE);
        }
    }
}
