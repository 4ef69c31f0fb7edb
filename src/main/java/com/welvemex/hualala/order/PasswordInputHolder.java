/*
 * Finds a spinner text and an old-password delete image by id once, at construction, and keeps
 * them as public fields.
 */
package com.welvemex.hualala.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

public final class PasswordInputHolder extends ViewFinder{
    public TextView spinnerText;
    public ImageView oldPasswordDeleteButton;
    public PasswordInputHolder(Object holded) {
        super(holded);
        spinnerText = (TextView) findView(R.id.tv_spinner);
        oldPasswordDeleteButton = (ImageView) findView(R.id.BtnOldPasswordDelect);
    }
}
