/*
 * Saves the eater dialog's input into the order once the form controller accepts the entered name
 * and phone. Invalid input leaves the dialog open and nothing changes.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;

final class ContactSaveClickListener implements View.OnClickListener {
    final OrderFormController owner;

    ContactSaveClickListener(OrderFormController formController) {
        owner = formController;
    }

    @Override
    public final void onClick(View view) {
        if (owner.validateEater(owner.eaterDialogViews.nameInput.getText().toString(), owner.eaterDialogViews.phoneInput.getText().toString())) {
            // Only the settings copy of the name is trimmed; the order below receives the raw
            // text.
            AppSettings.setEaterName(owner.eaterDialogViews.nameInput.getText().toString().trim());
            owner.dialog.hideSoftInput();
            owner.activity.getOrder().setUserName(owner.eaterDialogViews.nameInput.getText().toString());
            owner.activity.getOrder().setUserMobile(owner.eaterDialogViews.phoneInput.getText().toString());
            // Any selection other than the man button, including no selection, records sex "0".
            if (owner.eaterDialogViews.genderGroup.getCheckedRadioButtonId() == R.id.OrderUserRbMan) {
                owner.activity.getOrder().setUserSex("1");
            } else {
                owner.activity.getOrder().setUserSex("0");
            }
            // Listeners are told of the change before the dialog closes.
            OrderFormController.onEaterInfoChanged(owner);
            owner.dialog.dismiss();
        }
    }
}
