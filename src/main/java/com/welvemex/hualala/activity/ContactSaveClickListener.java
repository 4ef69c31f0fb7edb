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
        if (owner.validateEater(owner.eaterDialogViews.nameInput.getText(), owner.eaterDialogViews.phoneInput.getText())) {
            AppSettings.setEaterName(owner.eaterDialogViews.nameInput.getText().toString().trim());
            owner.dialog.hideSoftInput();
            owner.activity.getOrder().setEaterName(owner.eaterDialogViews.nameInput.getText());
            owner.activity.getOrder().setEaterPhone(owner.eaterDialogViews.phoneInput.getText());
            if (owner.eaterDialogViews.genderGroup.getCheckedRadioButtonId() == R.id.OrderUserRbMan) {
                owner.activity.getOrder().setEaterGender("1");
            } else {
                owner.activity.getOrder().setEaterGender("0");
            }
            OrderFormController.onEaterInfoChanged(owner);
            owner.dialog.dismiss();
        }
    }
}
