/*
 * Click handler that accepts the located city on the main screen: it cancels the dialog, flags the
 * city as changed, and saves the activity's cityId and locatedCity as the current city.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.util.ServerConfig;

final class MainResumeConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    final ConfirmDialog2 dialog;

    MainResumeConfirmListener(MainActivity activity,
            ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ServerConfig.cityChanged = true;
        AppSettings.setCurrentCityId(this.activity.cityId);
        AppSettings.setCurrentCityName(this.activity.locatedCity);
        // Called directly rather than by the system, so the activity's resume logic runs again
        // with the new city settings.
        this.activity.onResume();
    }
}
