/*
 * Click handler for the first option of a confirm dialog on the personal info screen. It cancels
 * the dialog, then starts the activity's photo-taking flow.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class FirstOptionClickListener implements android.view.View.OnClickListener
{

    final ConfirmDialog2 dialog;
    final PersoninfoActivity activity;

    FirstOptionClickListener(PersoninfoActivity activity, ConfirmDialog2 dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.cancel();
        activity.takePhoto();
    }
}
