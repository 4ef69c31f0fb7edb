/*
 * Date-picker callback that writes the chosen year, month and day into the activity's calendar,
 * then has RegisterVIPCardActivity show the birthday from it.
 */
package com.welvemex.hualala.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class VipCardDateSetListener implements DatePickerDialog.OnDateSetListener {
    final RegisterVIPCardActivity activity;

    VipCardDateSetListener(RegisterVIPCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
        activity.calendar.set(Calendar.YEAR, year);
        // DatePicker's month is zero-based, like Calendar.MONTH, so it is stored without
        // adjustment; for example, March arrives as 2.
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        RegisterVIPCardActivity.showBirthday(activity);
    }
}
